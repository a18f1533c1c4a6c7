/*
 * Offers the same block-or-report choice for PersonActivityChopOrigin. Index 0 logs an event and
 * asks for confirmation. Any other index opens ComplainActivity with the person's id and with a
 * name taken from origin.person.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.ComplainActivity;

import util.misc.JsonUtils;

class OriginBlackReportListener implements DialogInterface.OnClickListener {
    final PersonActivityChopOrigin origin;

    OriginBlackReportListener(PersonActivityChopOrigin a) {
        origin = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 is treated as report.
        if (which == 0) {
            MobclickAgent.onEvent(origin, "profile_act_black");
            AlertDialog.Builder builder = new AlertDialog.Builder(origin);
            builder.setTitle("拉黑");
            builder.setMessage("若该用户对你造成了骚扰，你可以将他拉黑。拉黑后，你们自动解除好友关系，他不能查看你的信息，也不能给你发私信。");
            // The confirmed block is handled by BlacklistClickListener, which is given this
            // listener; the negative button only closes the dialog.
            builder.setPositiveButton("拉黑此人", new BlacklistClickListener(this));
            builder.setNegativeButton("不拉黑", null);
            builder.show();
        } else {
            Intent intent = new Intent(origin.getBaseContext(), ComplainActivity.class);
            intent.putExtra("person_id", origin.personId);
            // The name defaults to an empty string when the person JSON lacks it.
            intent.putExtra("name", JsonUtils.getString(origin.person.getData(),
                    "name", ""));
            origin.startActivity(intent);
            MobclickAgent.onEvent(origin, "profile_act_report");
        }
    }
}
