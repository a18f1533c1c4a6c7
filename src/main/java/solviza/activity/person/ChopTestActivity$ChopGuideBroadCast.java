package solviza.activity.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards guide-step broadcasts to the activity that registered it.
 */
public class ChopTestActivity$ChopGuideBroadCast extends BroadcastReceiver {
    final ChopTestActivity activity;



    protected ChopTestActivity$ChopGuideBroadCast(ChopTestActivity chopTestActivity) {
        activity = chopTestActivity;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        int step = intent.getIntExtra("step", 0);
        // A missing or non-positive step is ignored.
        if (step > 0)
            activity.checkStep(step);
    }
}
