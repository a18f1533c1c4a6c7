/*
 * Steps through five guide strings with a shaking effect, showing the close button only on the
 * last step and then wrapping around. The step counter starts at 1, so the first call to
 * showNextStep displays the second string.
 */
package solviza.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

public class MeetStyleFirstUseGuide extends BaseActivity {

    public MeetStyleFirstUseGuide() {
        step = 1;
        guideImages = (new int[] {
                R.string.meet_guide_assist_text1, R.string.meet_guide_assist_text2, R.string.meet_guide_assist_text3, R.string.meet_guide_assist_text4, R.string.meet_guide_assist_text5
        });
    }

    void initViews() {
        setContentView(R.layout.activity_meet_guide_assist_dialog);
        guideText = (TextView) findViewById(R.id.text);
        nextButton = (Button) findViewById(R.id.next_step_btn);
        nextButton.setOnClickListener(new MeetGuideNextListener(this));
        findViewById(R.id.close_btn).setOnClickListener(new MeetGuideCloseListener(this));
    }

    void shakeView(View view) {
        // Pivot type 1 is relative to the view, so the view rocks 5 degrees each way about its
        // center. REVERSE mode (2) with 4 repeats gives five 50 ms passes, 250 ms in all.
        RotateAnimation rotateanimation = new RotateAnimation(-5F, 5F, 1, 0.5F, 1, 0.5F);
        rotateanimation.setDuration(50L);
        rotateanimation.setRepeatMode(2);
        rotateanimation.setRepeatCount(4);
        view.startAnimation(rotateanimation);
    }

    void showNextStep() {
        guideText.setText(guideImages[step]);
        nextButton.setText(R.string.next_step);
        shakeView(guideText);
        switch (step) {
            default:
                break;

            // 4 is INVISIBLE: the close button keeps its space but is hidden while the guide runs
            // again.
            case 0:
                findViewById(R.id.close_btn).setVisibility(4);
                break;

            case 4:
                // last step: show close and start over on the next click
                findViewById(R.id.close_btn).setVisibility(0);
                nextButton.setText(R.string.common_close);
                // Set to -1 so the increment below yields 0, and the next call restarts at index
                // 0.
                step = -1;
                break;
        }
        step = step + 1;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
    }

    int step;
    int guideImages[];
    TextView guideText;
    Button nextButton;
}
