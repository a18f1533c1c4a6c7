/*
 * Applies the same index-to-section jump as the contact picker to SelectorActivity's list and
 * mAdapter: a space goes to the top and "#" goes to the last section.
 */
package solviza.activity;

import solviza.view.LetterScroller.OnIndexerChangedListener;

class SelectorIndexerListener implements OnIndexerChangedListener {
	final SelectorActivity activity;
	
	SelectorIndexerListener(SelectorActivity activity) {
		this.activity = activity;
	}		
	
	@Override
	public void onIndexerChanged(String index) {
		if (index != null) {
			int position = -1;
			if (index.equals(" ")) {
				activity.listView.setSelection(0);
			} else {
				Object[] sections = activity.mAdapter.getSections();
				if (sections != null && sections.length != 0) {
					if ("#".equalsIgnoreCase(index)) { 
						position = activity.mAdapter.getPositionForSection(sections.length - 1);
					} else if (("#".equalsIgnoreCase((String) sections[sections.length - 1]))) {
						for(int i = sections.length - 2; i >= 0; i--) {
							if(index.compareTo(sections[i].toString()) >= 0) {
								position = activity.mAdapter.getPositionForSection(i);
								break;
							}
						}
					} else {
						for(int i = sections.length - 1; i >= 0; i--) {
							if(index.equalsIgnoreCase(sections[i].toString())) {
								position = activity.mAdapter.getPositionForSection(i);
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
