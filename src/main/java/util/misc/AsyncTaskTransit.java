/*
 * Holds a bit mask, four int and four long arguments and one object, passed along with async
 * tasks. msg_mask tests a data instance against a transit used as a filter.
 */
package util.misc;

public class AsyncTaskTransit {
	public int mask;
	public int arg0;
	public int arg1;
	public int arg2;
	public int arg3;
	public long arg4;
	public long arg5;
	public long arg6;
	public long arg7;
	public Object obj;

	public AsyncTaskTransit() {

	}

	/**
	 * A null copy leaves every field zero; obj is copied as a reference, so both instances point
	 * to the same object.
	 */
	public AsyncTaskTransit(AsyncTaskTransit copy) {
		if (copy != null) {
			mask = copy.mask;
			arg0 = copy.arg0;
			arg1 = copy.arg1;
			arg2 = copy.arg2;
			arg3 = copy.arg3;
			arg4 = copy.arg4;
			arg5 = copy.arg5;
			arg6 = copy.arg6;
			arg7 = copy.arg7;
			obj = copy.obj;
		}
	}

	/**
	 * The masks must share a bit. Args are then compared in order, and the first zero arg in
	 * transit ends the test as a match. For example, transit arg0=5, arg1=0, arg2=9 matches data
	 * with arg0=5 whatever its arg2.
	 */
	public static boolean msg_mask(AsyncTaskTransit data,
			AsyncTaskTransit transit) {
		return (data != null
				&& transit != null
				&& (data.mask & transit.mask) != 0
				&& (   transit.arg0 == 0 || transit.arg0 == data.arg0 && 
					(transit.arg1 == 0 || transit.arg1 == data.arg1 && 
					(transit.arg2 == 0 || transit.arg2 == data.arg2 && 
					(transit.arg3 == 0 || transit.arg3 == data.arg3 && 
					(transit.arg4 == 0 || transit.arg4 == data.arg4 && 
					(transit.arg5 == 0 || transit.arg5 == data.arg5 && 
					(transit.arg6 == 0 || transit.arg6 == data.arg6 && 
					(transit.arg7 == 0 || transit.arg7 == data.arg7      )))))))));
	}
}
