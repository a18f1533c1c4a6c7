package solviza;

import android.view.LayoutInflater;
import android.view.View;

import solviza.activity.person.SnsInviteActivity;
import solviza.adapter.ContactAdapter;
import solviza.view.LetterScroller;
import solviza.view.PinnedHeaderListView;

/**
 * The phone-contacts page of the invite screen: the contact list with its pinned letter header
 * and letter scroller, and the numbers picked for an SMS invite.
 */
public class ContactPersonController
{
	final SnsInviteActivity activity;
	final View contentView;
	PinnedHeaderListView listView;
	ContactAdapter adapter;

	public ContactPersonController(SnsInviteActivity activity)
	{
		this.activity = activity;
		contentView = LayoutInflater.from(activity).inflate(R.layout.layout_select_contact, null);
		// The invite screen draws its own bar, so the layout's bar is hidden.
		contentView.findViewById(R.id.navigation_bar).setVisibility(View.GONE);
		listView = (PinnedHeaderListView) contentView.findViewById(R.id.pinned_header_list);
		adapter = new ContactAdapter(activity.getContentResolver());
		listView.setAdapter(adapter);
		// The adapter is list, scroll and click listener at once; setting another listener on the
		// list takes that role from it.
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(adapter);
		// With false, listView only supplies the layout params; the header is not added as a
		// child.
		listView.setPinnedHeaderView(LayoutInflater.from(activity).inflate(R.layout.item_contact_header, listView, false));
		((LetterScroller) contentView.findViewById(R.id.letter_scroller))
				.setOnIndexerChangedListener(new SectionIndexerListener(this));
	}

	public View getView()
	{
		return contentView;
	}

	public void bindData()
	{
		adapter.bindData();
	}

	/** The picked numbers, as ContactAdapter joins them; empty when none is picked. */
	public String getSelected()
	{
		return adapter.getSelected();
	}

	public void clearInvites()
	{
		adapter.clearSelected();
	}

	public void destroy()
	{
		// recycle is called only when rows were loaded; an empty adapter is left as it is.
		if (adapter.getCount() > 0)
			adapter.recycle();
	}
}
