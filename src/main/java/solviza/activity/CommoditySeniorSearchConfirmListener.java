/*
 * Confirm-button handler that packs the choices held on CommoditySeinorSearchActivity into a
 * Bundle of extras. It returns them as a RESULT_OK Intent, then finishes the activity.
 */
package solviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CommoditySeniorSearchConfirmListener implements View.OnClickListener
{

    final CommoditySeinorSearchActivity activity;

    CommoditySeniorSearchConfirmListener(
        CommoditySeinorSearchActivity activity_)
    {
        activity = activity_;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // Maps the list position in searchType to the code sent back: 0 gives 7, 1 gives 8, 2
        // gives 9, 3 gives 10 and 4 gives 5. A value of -1, or any other value, stays -1.
        int sType = -1;
        if(activity.searchType == -1)
        {
            sType = -1;
        }
        else if(activity.searchType == 0)
        {
            sType = 7;
        }
        else if(activity.searchType == 1)
        {
            sType = 8;
        }
        else if(activity.searchType == 2)
        {
            sType = 9;
        }
        else if(activity.searchType == 3)
        {
            sType = 10;
        }
        else if(activity.searchType == 4)
        {
            sType = 5;
        }


        // A negative code leaves search_type out of the bundle, so the caller finds no key rather
        // than -1. The support_mail value is always put in.
        if(sType > 0)
        {
            b.putInt("search_type", sType);
        }
        b.putInt("support_mail", activity.supportMail);
        intent.putExtras(b);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
