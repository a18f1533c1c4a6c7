/*
 * Asks the user to confirm logging out: the dialog's title carries the whole message, the positive
 * button hands off to LogoutConfirmListener, and the null negative listener just dismisses the
 * dialog.
 */
package solviza.activity.person.setting;

import android.app.AlertDialog;
import android.view.View;

class LogoutClickListener implements View.OnClickListener
{

    final PreferenceActivity activity;

    LogoutClickListener(PreferenceActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        AlertDialog.Builder logoutStr = new AlertDialog.Builder(activity);
        logoutStr.setTitle("你确定退出登录吗？\n下次登录依然可以使用本帐号");
        logoutStr.setPositiveButton("退出登录", new LogoutConfirmListener(this));
        logoutStr.setNegativeButton("取消", null);
        logoutStr.show();
    }
}
