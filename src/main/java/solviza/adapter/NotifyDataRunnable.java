/*
 * Runnable that calls notifyDataSetChanged on the given contact adapter.
 */
package solviza.adapter;

class NotifyDataRunnable implements Runnable {
	final ContactAdapter adapter;
	NotifyDataRunnable(ContactAdapter a ){ adapter=a; }
	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
