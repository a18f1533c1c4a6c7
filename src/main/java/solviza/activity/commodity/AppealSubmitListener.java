/*
 * Validates and submits the appeal form in AppealActivity. It checks the optional amount field,
 * then the chosen reason. It fills the activity's shared extras map with the checked values and
 * sends the order action with them. Invalid input shows a toast and sends nothing.
 */
package solviza.activity.commodity;

import android.text.TextUtils;
import android.view.View;

import solviza.data.action.AcionCommond;

import util.misc.CustomToast;
import util.misc.JsonUtils;

class AppealSubmitListener implements View.OnClickListener {
    final AppealActivity activity;

    AppealSubmitListener(AppealActivity paramAppealActivity) {
        activity = paramAppealActivity;
    }

    public void onClick(View v) {
        // The amount is checked only when the "seller" extra is present and equal to 0; a missing
        // extra defaults to 1 and skips the check.
        if ((activity.priceInput.getText() != null) && (activity.getIntent().getIntExtra("seller", 1) == 0)) {
            boolean invalid = false;
            try {
                // An empty or non-numeric entry throws here and is treated as invalid. For
                // example, with price 50, "60" is rejected, "abc" is rejected and "30" is
                // accepted.
                int amount = Integer.valueOf(activity.priceInput.getText().toString()).intValue();
                if (amount > activity.price)
                    invalid = true;
            } catch (NumberFormatException e) {
                invalid = true;
            }
            if (invalid) {
                CustomToast.showToast("麦圈数为整数且不能大于你的出价" + activity.price + "麦圈", false, false);
                return;
            }
            activity.extras.put("solviza", activity.priceInput.getText().toString());
        }
        String s = activity.otherReasonInput.getText().toString();
        // An index of -1 means no reason was chosen. The last list entry is the free-text option,
        // so it also needs non-empty text.
        if ((activity.selectedIndex == -1) || ((activity.selectedIndex == activity.mData.mList.length - 1) && (TextUtils.isEmpty(s)))) {
            CustomToast.showToast("请填写申述理由", false, false);
        } else {
            if (activity.selectedIndex == activity.mData.mList.length - 1) {
                activity.extras.put("comment", s);
            } else {
                // For a preset reason the numeric "key" of that entry is sent, falling back to 1
                // when the key is absent.
                int index = JsonUtils.getInteger(activity.mData.mList[activity.selectedIndex], "key", 1);
                activity.extras.put("reason", Integer.valueOf(index));
            }
            // The action is skipped if one is already running for this order, so repeated taps do
            // not send it twice.
            if (!AcionCommond.isCommodityActionDoing(activity.orderId))
                AcionCommond.doCommdodityAction(activity.orderId, activity.action, new FinishOnActionListener(this), activity.extras);
        }
    }
}
