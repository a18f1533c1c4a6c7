/*
 * Orders contact entries by the pinyin position of the first character of their names. Ties fall
 * back to a case-insensitive comparison of the names, and then of the numbers.
 */
package solviza.adapter;

import java.util.Comparator;

import util.misc.Pinyin;

class ContactComparator implements Comparator<Object> {
	final ContactAdapter adapter;
	ContactComparator(ContactAdapter A /*outer pointer*/){ adapter=A; }
	
	//use spell position to sort
	public int compareContacts(ContactAdapter.ContactPerson lhs,ContactAdapter.ContactPerson rhs){
		int ret;
		// charAt(0) needs a non-empty name; an empty name throws StringIndexOutOfBoundsException.
		char lc = lhs.name.charAt(0);
		int lv  = Pinyin.getPinYinPosition(lc);
		char rc = rhs.name.charAt(0);
		int rv  = Pinyin.getPinYinPosition(rc);
		
		if(lv> rv){
			ret= 1;
		}else if(lv <rv){
			ret=-1;
		}else{
			ret = lhs.name.compareToIgnoreCase(rhs.name);
			if(ret==0)
				ret = lhs.number.compareToIgnoreCase(rhs.number);
		}
		return ret;		
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments are cast, so anything other than a ContactPerson throws
		// ClassCastException.
		return compareContacts((ContactAdapter.ContactPerson)arg0,(ContactAdapter.ContactPerson)arg1);
	}
}
