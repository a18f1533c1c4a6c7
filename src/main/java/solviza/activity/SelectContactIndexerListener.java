/*
 * Scrolls the contact list when the letter scroller's index changes. A space jumps to the top, "#"
 * jumps to the last section, and any other index is matched against the adapter's sections.
 */
package solviza.activity;

import solviza.view.LetterScroller.OnIndexerChangedListener;

class SelectContactIndexerListener implements OnIndexerChangedListener {
	final SelectContactActivity activity;
	
	SelectContactIndexerListener(SelectContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onIndexerChanged(String index) {
		if (index != null) {
			int position = -1;
			if (index.equals(" ")) {
				activity.listView.setSelection(0);
			} else {
				Object[] sections = activity.contactAdapter.getSections();
				if (sections != null && sections.length != 0) {
					if ("#".equalsIgnoreCase(index)) { 
						position = activity.contactAdapter.getPositionForSection(sections.length - 1);
					} else if (("#".equalsIgnoreCase((String) sections[sections.length - 1]))) {
						for(int i = sections.length - 2; i >= 0; i--) {
							if(index.compareTo(sections[i].toString()) >= 0) {
								position = activity.contactAdapter.getPositionForSection(i);
								break;
							}
						}
					} else {
						// Without a trailing "#", only an exact, case-insensitive section match
						// moves the list.
						for(int i = sections.length - 1; i >= 0; i--) {
							if(index.equalsIgnoreCase(sections[i].toString())) {
								position = activity.contactAdapter.getPositionForSection(i);
								break;
							}
						}
					}
					if (position >= 0) {
						activity.listView.setSelection(position);
					}
				}
			}
		}
	}

}
