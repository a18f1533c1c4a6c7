/*
 * Scrolls the contact list when the letter scroller reports a letter. A space jumps to the top,
 * and "#" jumps to the last section. Any other letter jumps to the matching section or, when the
 * last section is "#", to the nearest section at or before it.
 */
package solviza;

import solviza.view.LetterScroller;

class SectionIndexerListener implements LetterScroller.OnIndexerChangedListener
{
	final ContactPersonController controller;

	SectionIndexerListener(ContactPersonController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onIndexerChanged(String word)
	{
		// A null word is ignored and leaves the list where it is.
		if (word != null)
			if (word.equals(" "))
				controller.listView.setSelection(0);
			else
			{
				Object[] sections = controller.adapter.getSections();
				if (sections != null && sections.length != 0)
				{
					int section = -1;
					if ("#".equalsIgnoreCase(word))
						section = controller.adapter.getPositionForSection(sections.length - 1);
					else
					{
						// With a trailing "#" section, jump to the last section not after the letter
						if ("#".equalsIgnoreCase((String) sections[sections.length - 1]))
						{
							// Uses case-sensitive compareTo, so the closest earlier letter wins.
							// For sections [A, C, F, #] and word "D", F compares below and is
							// skipped, then C compares at or above and gives section 1.
							for (int i = sections.length - 2; i >= 0; -- i)
								if (word.compareTo(sections[i].toString()) >= 0)
								{
									section = controller.adapter.getPositionForSection(i);
									break;
								}
						}
						else
						{
							// Without a trailing "#", only an exact case-insensitive label match
							// scrolls the list.
							for (int i = sections.length - 1; i >= 0; -- i)
								if (word.equalsIgnoreCase(sections[i].toString()))
								{
									section = controller.adapter.getPositionForSection(i);
									break;
								}
						}
					}
					// A section of -1 means nothing matched, so the list is not moved.
					if (section >= 0)
						controller.listView.setSelection(section);
				}
			}
	}
	
}
