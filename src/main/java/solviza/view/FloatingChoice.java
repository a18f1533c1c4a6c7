/*
 * Lays a floating button, with a panel of five choices that can be shown or hidden, over an
 * activity's content view. The constructor inflates the layout and wires the button and each
 * choice to a listener class that holds this instance. It then marks region 0 and attaches the
 * root to android.R.id.content. show and dismiss toggle only the panel's visibility.
 * updateSelection keeps the three region rows and the button icon in step, and destroy detaches
 * everything.
 */
package solviza.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A round button laid over an activity's content (bottom right) that opens a small panel of
 * choices: the regions country, city and nearby (0-2), the introduction (3) and earning coins
 * (4). A tap on a choice closes the panel and tells the listener; a region tap also becomes the
 * current region, which the button shows.
 */
public class FloatingChoice {

	/**
	 * Indexed by region number in the same order as regionViews, so updateSelection accepts only
	 * 0-2; any other value runs off this array.
	 */
	private static final int[] REGION_ICONS = { R.drawable.discovery_region_icon_country,
			R.drawable.discovery_region_icon_same_city, R.drawable.discovery_region_icon_nearby };

	FloatingChoiceListener listener;
	/**
	 * The region chosen last, 0 (country) until one is tapped.
	 */
	int currentRegion = 0;

	private View root;
	View panel;
	private ImageView button;
	private TextView[] regionViews;

	public FloatingChoice(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The content view is passed only so the layout gets proper layout params; attach is
		// false, and the root is added at the end of the constructor.
		root = LayoutInflater.from(activity).inflate(R.layout.layout_floating_choice, content, false);
		panel = root.findViewById(R.id.floating_choice_panel);
		button = (ImageView) root.findViewById(R.id.floating_choice_button);
		regionViews = new TextView[] { (TextView) root.findViewById(R.id.floating_choice_country),
				(TextView) root.findViewById(R.id.floating_choice_city),
				(TextView) root.findViewById(R.id.floating_choice_nearby) };

		button.setOnClickListener(new FloatingChoiceButtonListener(this));
		regionViews[0].setOnClickListener(new FirstChoiceListener(this));
		regionViews[1].setOnClickListener(new SecondChoiceListener(this));
		regionViews[2].setOnClickListener(new ThirdChoiceListener(this));
		root.findViewById(R.id.floating_choice_intro).setOnClickListener(new FourthChoiceListener(this));
		root.findViewById(R.id.floating_choice_earn).setOnClickListener(new FifthChoiceListener(this));

		// Run before the root is attached, so the button already shows region 0's icon and the
		// country row is highlighted when it first appears.
		updateSelection(currentRegion);
		content.addView(root);
	}

	public void setListener(FloatingChoiceListener listener) {
		this.listener = listener;
	}

	public int getCurrentRegion() {
		return currentRegion;
	}

	/**
	 * Opens the panel of choices.
	 */
	void show() {
		panel.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the panel; the button stays.
	 */
	public void dismiss() {
		panel.setVisibility(View.GONE);
	}

	/**
	 * Marks the region in the panel and shows its icon on the button.
	 */
	public void updateSelection(int region) {
		for (int i = 0; i < regionViews.length; i++) {
			regionViews[i].setSelected(i == region);
			// Exactly one row ends up selected and coloured; the other two get the plain colour,
			// so repeated calls never leave two rows marked.
			regionViews[i].setTextColor(i == region ? 0xff3a9d5d : 0xff333333);
		}
		button.setImageResource(REGION_ICONS[region]);
	}

	/**
	 * Takes the button and the panel off the activity.
	 */
	public void destroy() {
		ViewGroup parent = (ViewGroup) root.getParent();
		// After one destroy the root has no parent, so a second call removes nothing.
		if (parent != null)
			parent.removeView(root);
	}

	/**
	 * Told which choice of a FloatingChoice was tapped: 0 country, 1 city, 2 nearby (the regions), 3
	 * the introduction, 4 earning coins.
	 */
	public interface FloatingChoiceListener {
		void onChoiceClick(int choice);
	}
}
