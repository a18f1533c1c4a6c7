/*
 * Runs a multi-step guided flow inside one activity, swapping the whole layout for each step.
 * onCreate registers a broadcast receiver and opens step 1, a web page. After that, the step
 * changes in three ways: a broadcast carrying a "step" extra, a successful result for request 106,
 * or a leftward swipe while on step 7. Every change passes through checkStep, which records the
 * current step and sets the static chopChecking flag. onDestroy clears that flag and unregisters
 * the receiver.
 */
package solviza.activity.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;

import solviza.R;
import solviza.activity.BaseActivity;
import solviza.data.Common;

import util.share.QQUtils;
import util.misc.ActionManager;
import util.misc.SnsLoginController;
import util.network.WebUtils;

public class ChopTestActivity extends BaseActivity {
    /** 第一步，网页测试 */
    public static final int CHOP_GUIDE_STEP_TEST = 1;
    /**
     * checkStep has no case for this value or the next one, so either step only records
     * mCurrentStep and sets the flag, and the current layout stays on screen.
     */
    public static final int CHOP_GUIDE_STEP_TEST_START = 2;
    public static final int CHOP_GUIDE_STEP_TEST_CANCEL = 3;
    /** 开始点击绑定 */
    public static final int CHOP_GUIDE_STEP_SECOND = 4;
    /** 绑定成功后开始左右滑动 */
    public static final int CHOP_GUIDE_STEP_THIRD = 7;
    /** 结束绑定教程 */
    public static final int CHOP_GUIDE_STEP_FOUTH = 8;
    public static final String ACTION_CHOP_GUIDE = "solviza.activity.person.ChopTestActivity.ACTION_CHOP_GUIDE";

    /** 正处于抓捕测试流程中 */
    private static boolean chopChecking = false;

    /**
     * Created and registered in onCreate, then unregistered and set to null in onDestroy, so the
     * registration never outlives the activity.
     */
    protected ChopGuideBroadCast mReceiver;
    protected int mCurrentStep = -1;
    /**
     * Raw screen X of the last ACTION_DOWN. It is -1 until the first press on step 7.
     */
    float touchStartX = -1;

    /**
     * Shared across instances because the field is static; it reads true from the first checkStep
     * call until onDestroy.
     */
    public static boolean isChopChecking() {
        return chopChecking;
    }

    void showTestPage() {
        setContentView(R.layout.activity_chop_test);
        WebView wv = (WebView) findViewById(R.id.wv_chop_test);
        WebUtils.setCacheSettings(wv);
        // Exposes the bridge to page scripts under the name "solviza", with a listener bound to
        // this activity.
        wv.addJavascriptInterface(new DoJSAction(this,
                new ChopTestJsListener(this)), "solviza");
        // Builds the URL from the current account's login URL plus a fixed path, and passes it
        // through signatureWapUrl before loading.
        wv.loadUrl(ActionManager.signatureWapUrl(Common.GetSingletonsInstance().getAccount().getLoginUrl() + "/wap/splash.json"));
    }

    void showSecondStep() {
        setContentView(R.layout.activity_chop_second_step);
        findViewById(R.id.tv_chop_bind).setOnClickListener(
                new ChopTestStepClickListener(this));
        findViewById(R.id.sns_btn_qq).setOnClickListener(
                new QqLoginClickListener(this));
        findViewById(R.id.sns_btn_weibo).setOnClickListener(
                new SinaLoginClickListener(this));
    }

    void showThirdStep() {
        setContentView(R.layout.activity_chop_third_step);
    }

    protected void checkStep(int step) {
        // Set before the switch, so even a step with no matching case marks the flow as in
        // progress.
        chopChecking = true;
        mCurrentStep = step;
        switch (step) {
        case CHOP_GUIDE_STEP_TEST:
            showTestPage();
            break;
        case CHOP_GUIDE_STEP_SECOND:
            showSecondStep();
            break;
        case CHOP_GUIDE_STEP_THIRD:
            showThirdStep();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both login callbacks receive every result before the request code is checked, so the
        // step-advance test below does not block them.
        SnsLoginController.getInstance().loginCallback(requestCode, resultCode,
                data);
        QQUtils.loginCallback(requestCode, resultCode, data);

        // Only request 106 with RESULT_OK advances the flow; a cancel or any other code leaves the
        // current step unchanged.
        if (requestCode == 106
                && resultCode == Activity.RESULT_OK) {
            checkStep(CHOP_GUIDE_STEP_THIRD);// 进入第三步
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_CHOP_GUIDE);
        mReceiver = new ChopGuideBroadCast(this);
        registerReceiver(mReceiver, filter);
        checkStep(CHOP_GUIDE_STEP_TEST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        chopChecking = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swipes are tracked only on step 7. Once step 8 is set, this check fails and further
        // moves do nothing.
        if (mCurrentStep == CHOP_GUIDE_STEP_THIRD) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a press at x=400 followed by a move to x=340 gives 60 > 50, which moves
                // to step 8. A rightward move gives a negative value and is ignored.
                if (touchStartX - event.getRawX() > 50) {
                    checkStep(CHOP_GUIDE_STEP_FOUTH);
                }
                break;
            default:
                break;
            }
        }
        // The event is always passed on to super, whether or not a swipe was detected.
        return super.onTouchEvent(event);
    }

    public static class ChopGuideBroadCast extends BroadcastReceiver {
        final ChopTestActivity activity;



        protected ChopGuideBroadCast(ChopTestActivity chopTestActivity) {
            activity = chopTestActivity;
        }



        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0. That value, and any step of 0 or below, is dropped
            // instead of reaching checkStep.
            int step = intent.getIntExtra("step", 0);
            if (step > 0)
                activity.checkStep(step);
        }
    }
}
