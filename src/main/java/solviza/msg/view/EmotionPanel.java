/*
 * Emotion picker made of tab buttons, a flipper of EmotionGrid pages and a dot indicator. The
 * constructor inflates the layout, wires the tab listener and sets up the flipper, whose size and
 * dot listeners reach back through the static accessors. buildSmallGrids and buildLargeGrids split
 * the emoji list into pages, using the stored width, height and a cell-size dimension.
 * populateFlipper adds a page list to the flipper and sets the dot count. A portrait or landscape
 * change resizes the container for the new orientation, drops the large grids and empties the
 * flipper.
 */
package solviza.msg.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Iterator;

import solviza.view.SlideDotView;

public class EmotionPanel extends LinearLayout
{

	private Activity activity;
	ArrayList<EmotionGrid> smallGrids;
	ArrayList<EmotionGrid> largeGrids;
	MyFlipper flipper;
	RadioGroup tabGroup;
	SlideDotView dotView;
	boolean needsRefresh;
	int width;
	int height;
	RadioButton smileTab;
	RadioButton otherTab;
	int selectedTabId;
	private int selectedGroup;
	private int selectedPage;
	private IonClickSmile clickSmileListener;

	static int getSelectedGroup(EmotionPanel emotionpanel)
	{
		return emotionpanel.selectedGroup;
	}

	static int setSelectedGroup(EmotionPanel emotionpanel, int i)
	{
		emotionpanel.selectedGroup = i;
		return i;
	}

	private void setupFlipper()
	{
		flipper = (MyFlipper) findViewById(2131100284);
		View view;
		android.widget.LinearLayout.LayoutParams layoutparams;
		// Orientation 2 is landscape; each orientation takes the container height from its own
		// dimension resource.
		if (activity.getResources().getConfiguration().orientation != 2) {
			view = findViewById(2131100283);
			layoutparams = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			layoutparams.height = activity.getResources()
					.getDimensionPixelSize(2131296356);
			view.setLayoutParams(layoutparams);
		} else {
			view = findViewById(2131100283);
			layoutparams = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			layoutparams.height = activity.getResources()
					.getDimensionPixelSize(2131296357);
			view.setLayoutParams(layoutparams);
		}
		// Existing pages are removed before the size and dot listeners are attached again.
		flipper.removeAllViews();
		flipper.setOnSizeChangedListener(new EmotionPanelSizeListener(this));
		flipper.setCkDotview(new EmotionPanelDotListener(this));
	}

	static void populateFlipper(EmotionPanel emotionpanel,
			ArrayList<EmotionGrid> arraylist) {
		// The loop body is empty: each step of the header adds the next grid to the flipper at
		// match-parent size.
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); emotionpanel.flipper
				.addView((EmotionGrid) iterator.next(),
						new android.widget.LinearLayout.LayoutParams(-1, -1)))
			;
		// Dots are shown only with two or more pages, starting at the first page; a single page
		// hides them.
		if (arraylist.size() > 1) {
			emotionpanel.dotView.setVisibility(0);
			emotionpanel.dotView.init(arraylist.size());
			emotionpanel.dotView.setSelected(0);
		} else {
			emotionpanel.dotView.setVisibility(8);
		}
	}

	static int setSelectedPage(EmotionPanel emotionpanel, int i)
	{
		emotionpanel.selectedPage = i;
		return i;
	}

	static ArrayList<EmotionGrid> getLargeGrids(EmotionPanel emotionpanel)
	{
		return emotionpanel.largeGrids;
	}

	static void buildLargeGrids(EmotionPanel emotionpanel) {
		emotionpanel.largeGrids = new ArrayList<EmotionGrid>();
		int i = emotionpanel.activity.getResources().getDimensionPixelSize(
				2131296361);
		// Columns and rows are the number of whole cells that fit in width and height, and l is
		// the number of cells on a page.
		int j = emotionpanel.width / i;
		int k = emotionpanel.height / i;
		int l = j * k;
		int i1 = SmileArray.getEmoji().size();
		// Example: 7 columns by 3 rows give 21 cells, so 20 items fit on a page, and 45 emoji
		// leave 25, then 5, then -15, which makes 3 pages. With one cell or fewer, no page is
		// built.
		int j1 = 0;
		int l1;
		// page count: each page holds one item less than its cell count
		for (l1 = i1; l1 > 0 && l > 1; j1++)
			l1 -= -1 + l;

		for (int j2 = 0; j2 < j1; j2++) {
			EmotionGrid emotiongrid = (EmotionGrid) LayoutInflater.from(
					emotionpanel.activity).inflate(2130903202, null);
			// Every page gets the same totals and page count and differs only in its index j2.
			emotiongrid.setParameters(1, j2, i1, l, j1, j);
			emotionpanel.largeGrids.add(emotiongrid);
		}

		int k1 = 0;
		// Hands the current smile listener to each page, so a listener set later does not reach
		// pages that are already built.
		do {
			if (k1 >= emotionpanel.largeGrids.size())
				return;
			((EmotionGrid) emotionpanel.largeGrids.get(k1))
					.setOnClickSmile(emotionpanel.clickSmileListener);
			k1++;
		} while (true);
	}

	static int getSelectedPage(EmotionPanel emotionpanel)
	{
		return emotionpanel.selectedPage;
	}

	static void buildSmallGrids(EmotionPanel emotionpanel) {
		emotionpanel.smallGrids = new ArrayList<EmotionGrid>();
		// Uses the same paging as buildLargeGrids, but a different cell-size dimension, so the
		// page and column counts differ.
		int i = emotionpanel.activity.getResources().getDimensionPixelSize(
				2131296358);
		int j = emotionpanel.width / i;
		int k = emotionpanel.height / i;
		int l = j * k;
		int i1 = SmileArray.getEmoji().size();
		int j1 = 0;
		int l1;
		// page count: each page holds one item less than its cell count
		for (l1 = i1; l1 > 0 && l > 1; j1++)
			l1 -= -1 + l;

		for (int j2 = 0; j2 < j1; j2++) {
			EmotionGrid emotiongrid = (EmotionGrid) LayoutInflater.from(
					emotionpanel.activity).inflate(2130903202, null);
			emotiongrid.setParameters(1, j2, i1, l, j1, j);
			emotionpanel.smallGrids.add(emotiongrid);
		}

		int k1 = 0;
		do {
			if (k1 >= emotionpanel.smallGrids.size())
				return;
			((EmotionGrid) emotionpanel.smallGrids.get(k1))
					.setOnClickSmile(emotionpanel.clickSmileListener);
			k1++;
		} while (true);
	}

	public EmotionPanel(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		activity = null;
		smallGrids = null;
		largeGrids = null;
		flipper = null;
		tabGroup = null;
		dotView = null;
		needsRefresh = false;
		width = 0;
		height = 0;
		smileTab = null;
		otherTab = null;
		clickSmileListener = null;
		// Nothing is inflated in edit mode, so layout previews show an empty panel.
		if (!isInEditMode()) {
			needsRefresh = false;
			// The first tab starts as the selected one; selectedTabId holds the same view id as
			// smileTab.
			selectedTabId = 2131100287;
			activity = (Activity) context;
			inflate(context, 2130903203, this);
			tabGroup = (RadioGroup) findViewById(2131100286);
			smileTab = (RadioButton) findViewById(2131100287);
			otherTab = (RadioButton) findViewById(2131100288);
			tabGroup.setOnCheckedChangeListener(new EmotionPanelCheckListener(
					this));
			dotView = (SlideDotView) findViewById(2131100285);
			setupFlipper();
		}
	}

	public void onConfigurationChanged(Configuration configuration)
	{
		// Only portrait (1) and landscape (2) trigger the rebuild: the large grids are dropped
		// while smallGrids is kept.
		if (configuration.orientation == 1
				|| configuration.orientation == 2) {
			needsRefresh = false;
			largeGrids = null;
			setupFlipper();
		}
	}

	public final void setOnclickSmileListener(IonClickSmile ionclicksmile)
	{
		// Only grids built after this call receive the listener.
		clickSmileListener = ionclicksmile;
	}

	public interface IonClickSmile
	{

		public abstract void onClickSmile(int i, int j, String s);
	}
}
