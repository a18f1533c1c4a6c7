/*
 * Keeps an offset between the device clock and server time, and a per-second tick for registered
 * TimerListeners. When the server-adjusted second changes, notifySecondPass calls every listener
 * and then syncServerTime. After ten such ticks syncServerTime checks foreground state and, while
 * requestId is zero, requests the server time endpoint. updateOffset turns stored sample triples
 * into the offset that currentServerMsTime adds to the device clock.
 */
package util.misc;

import java.util.Vector;

import solviza.MyApplication;
import solviza.app.AppUtil;
import solviza.data.CommodityList;
import solviza.data.Common;

public class Calibrator {
	/**
	 * Parallel to environments: index i in both lists belongs to the same registration, so every
	 * add and remove touches both.
	 */
	static Vector<TimerListener> listeners = new Vector<TimerListener>();
	static Vector<int[]> environments = new Vector<int[]>();
	
	static {
		new TickTimerTask();
	}
	
	static int tickCount;
 	static int requestId;
	static long lastSecond;
	static double offset;
	static boolean inForeground;
	
	/**
	 * A ring of 101 triples; regressionInput holds up to 100 pairs derived from them.
	 */
	static long samples[] = new long [303];
	static int readIndex, writeIndex;
	static double regressionInput[] = new double[200];
	
	public static void Cancel(int[] environment)
	{
		int size = environments.size();
		
		for (int i = 0; i < size; i++)
		{
			if (Environment.CheckEnvironment(environments.elementAt(i), environment)){
				listeners.removeElementAt(i);
				environments.removeElementAt(i);
				// Stepping i and size back rechecks the element that slid into the removed slot.
				i--;
				size--;
			}
		}
	}
	
	public static void CheckAndListened(TimerListener listener)
	{
		if (listeners.indexOf(listener) == -1) {
			listeners.addElement(listener);
			environments.addElement(Environment.getEnvironment());
		}
	}
	
	public static void RemoveListener(TimerListener listener)
	{		
		int index = listeners.indexOf(listener);
		if (index >= 0) {
			listeners.removeElementAt(index);
			environments.removeElementAt(index);
		}
	}
	
	static void syncServerTime()
	{
		if (tickCount >= 10) {
			boolean foreground = AppUtil.isRunInForground();
			
			if (foreground && !inForeground){
				MyApplication.activateMe();
			}
			
			if (!foreground)
				CommodityList.cleanCoordinate();	
			
			inForeground = foreground;
			
			// A non-zero requestId blocks a new request, and tickCount is reset only when one is
			// sent.
			if (requestId == 0) {
				AsyncTaskTransit data = new AsyncTaskTransit();
				data.arg4 = System.currentTimeMillis();// my time.
				
				String url = "&lat=" + CommodityList.mLatitude;
				url += "&lng=" + CommodityList.mLontitude;
				
				requestId = Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
						"/general/time.json?" + "&auth_token=" + url,
						new CalibrationResultListener(), data , 0);
				tickCount = 0;
			}
		}
		
		tickCount++;
	}
		
	static void updateOffset()
	{		
		if (readIndex == writeIndex)
			return;
		
		if (writeIndex - readIndex == 1) {
			long s0, s1, s2;
			
			s0 = samples[readIndex * 3 + 0];
			s1 = samples[readIndex * 3 + 1];
			s2 = samples[readIndex * 3 + 2];
			// With a single sample, s0=1000, s1=1200 and s2=5100 give 5100 - 1100 = 4000 ms.
			offset = s2 - (s0 + s1 ) / 2L;
		}else {
			int count = writeIndex - readIndex;
			// A negative difference means writeIndex has wrapped; 100 pairs are then read, the
			// most regressionInput holds.
			if (count < 0) count = 100;
			
			int index = readIndex;
			
			for (int i = 0; i < count; i++) {
				long s0, s1, s2;
				
				s0 = samples[index * 3 + 0];
				s1 = samples[index * 3 + 1];
				s2 = samples[index * 3 + 2];
				
				regressionInput[ (i << 1) + 0] = s0 - s1;
				regressionInput[ (i << 1) + 1] = s2 - s1;
				
				index ++;
				
				if (index == samples.length / 3)
					index = 0;
			}
			
			double[] results = LinearRegression.OneRegression(regressionInput,count,null);
			offset =results[0];
		}
	}

	public static final long currentServerMsTime()
	{
		return (long)(offset + System.currentTimeMillis() );
	}
	
	static void notifySecondPass()
	{
		long time = currentServerMsTime();
		
		// Runs once per change of the server-adjusted second; a time of 0 is skipped.
		if (lastSecond != time / 1000 && time != 0) {
			lastSecond = time / 1000;
			
			for (TimerListener listener : listeners) {
				listener.secondPass(time);
			}
			
			syncServerTime();
		}
	}
	
	public static final long getTimeLag(){
		return (long)offset;
	}
}
