/*
 * Handles the reply to a calibration request. On code 1 it stores a triple in Calibrator's shared
 * ring buffer: the local time when the reply arrives, the value carried in transit.arg4, and the
 * server's "result" long. It then asks Calibrator to recompute its offset, whatever the code was.
 * If the reply carries a "maintaince" object, it also opens SystemDialogActivity with that object.
 */
package util.misc;

import android.content.Intent;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.activity.SystemDialogActivity;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

final class CalibrationResultListener implements HttpManagerListener
{
	public void httpDownloadProgress(int bytesLoaded, int bytesTotal, AsyncTaskTransit transit)
	{
	}

	public void httpFinished(HttpManager obj, HttpResult result,
			AsyncTaskTransit transit, int status_code)
	{
		// Cleared on every reply, whether it succeeded or failed.
		Calibrator.requestId = 0;
		
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1)
		{
			long t1 = System.currentTimeMillis();
			long t0 = transit.arg4;
			long t2 = JsonUtils.getLong(result.mJson, "result", 0);
			
			Calibrator.samples[Calibrator.writeIndex * 3 + 0] = t1;
			Calibrator.samples[Calibrator.writeIndex * 3 + 1] = t0;
			Calibrator.samples[Calibrator.writeIndex * 3 + 2] = t2;
			Calibrator.writeIndex++;
			// The buffer holds samples.length / 3 slots. With 12 longs there are 4 slots, and
			// writeIndex runs 0, 1, 2, 3 and then wraps to 0.
			if(Calibrator.writeIndex == Calibrator.samples.length / 3)
			{
				Calibrator.writeIndex = 0;
			}
			
			// A full buffer drops its oldest sample. When the write index lands on the read index,
			// the read index moves one slot ahead and wraps just below. With 4 slots, the fourth
			// write wraps writeIndex to 0, which equals readIndex 0, so readIndex becomes 1.
			if(Calibrator.writeIndex == Calibrator.readIndex)
			{
				Calibrator.readIndex++;
			}
			
			if(Calibrator.readIndex == Calibrator.samples.length / 3)
			{
				Calibrator.readIndex = 0;
			}
		}
		Calibrator.updateOffset();
		
		final Object system = JsonUtils.getObject(result.mJson, "maintaince");
		if(system != null)
		{
			Intent dialogIntent = new Intent(MyApplication.mInstance, SystemDialogActivity.class);
			// Android requires FLAG_ACTIVITY_NEW_TASK because the activity is started from the
			// application context, not from an activity.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialogIntent.putExtra("json", (Serializable)system);
			MyApplication.mInstance.startActivity(dialogIntent);
		}
	}

	public void httpUploadProgress(int bytesLoaded, int bytesTotal, AsyncTaskTransit transit)
	{
	}
}
