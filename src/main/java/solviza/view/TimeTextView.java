/*
 * Shows a countdown to endTime, given in seconds. setTime registers the view with Calibrator as a
 * TimerListener and renders it at once. Each secondPass call takes server time in milliseconds,
 * formats the remaining seconds with prefix and suffix, optionally shrinks the unit characters,
 * and shows "已结束" once the end is reached.
 */
package solviza.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import util.misc.Calibrator;
import util.misc.TimerListener;

public class TimeTextView extends TextView implements TimerListener {
    /**
     * Seconds since the epoch, because secondPass compares it with serverMsTime / 1000.
     */
    long endTime;

    private boolean checkSecond = false;
    boolean needStyle = false;
    private String prefix = "";
    private String suffix = "";
    
    public void SetPrefix(String p)
    {
        prefix = p;
    }
    
    public void SetSuffix(String s)
    {
        suffix = s;
    }

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Units that come out as zero are left out, except that seconds print as "0秒". For example,
     * 90061 gives 1 day, 3661 left, then 1 hour, 61 left, then 1 minute and 1 second: "1天1小时1分1秒".
     * With checkSecond set, this becomes "1天1小时1分".
     */
    protected String TimeToString(long time) {
        long day = time / 86400L;
        time = time % 86400L;
        long hour = time / 3600L;
        time = time % 3600L;
        long minute = time / 60L;
        long second = time % 60L;

        // Seconds are left out when more than a day remains and checkSecond is set
        if (day > 0 && checkSecond) {
            return new StringBuilder().append(day == 0 ? "" : String.valueOf(day) + "天").append(hour == 0 ? "" : String.valueOf(hour) + "小时")
            .append(minute == 0 ? "" : String.valueOf(minute) + "分").toString();
        } else {
            return new StringBuilder().append(day == 0 ? "" : String.valueOf(day) + "天").append(hour == 0 ? "" : String.valueOf(hour) + "小时")
            .append(minute == 0 ? "" : String.valueOf(minute) + "分").append(second == 0 ? "0秒" : String.valueOf(second) + "秒").toString();
        }

    }

    @Override
    public void secondPass(long serverMsTime) {
        // The countdown runs only strictly before the end, so remaining time is always positive.
        // At the exact end second, "已结束" is shown.
        if (serverMsTime/1000 < endTime) {
            long time = endTime - serverMsTime/1000;
            // More than 100 days remaining is logged and reported to MobclickAgent with both
            // times, but the text is still shown. The throw and catch produce the exception whose
            // message is sent.
            if (time > 100 * 86400) {
                try {
                    throw new RuntimeException("m_lTime=" + endTime + " --- serverTime" + serverMsTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.onError(getContext(), e.getMessage());
                }
            }

            String str = prefix + TimeToString(time) + this.suffix;
            // Each unit character found gets an AbsoluteSizeSpan 5 pixels smaller than the text
            // size. A match must be at index above 0 to count. For example, in "2小时5分0秒", 小时 at
            // index 1 gets a span over indexes 1 to 3.
            if(needStyle) {
                Spannable WordtoSpan = new SpannableString(str);  
                int h, m;
                if((h = str.indexOf("小时")) > 0) {
                    h = h + 2;
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int)getTextSize() - 5), h - 2, h , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                }
                
                if((m = str.indexOf("分")) > 0) {
                    m = m + 1;
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int)getTextSize() - 5), m - 1, m, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                }
                
                int s = str.indexOf("秒");
                if(s > 0) 
                    s = Math.min(str.length(), s + 1);
                if(s > 0) {
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int)getTextSize() - 5), s - 1, s, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                int f;
                if((f = str.indexOf("天")) > 0) {
                    f = f + 1;
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int)getTextSize() - 5), f - 1, f, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(WordtoSpan);
            }
            else
                setText(str);
        } else {
            setText("已结束");
        }
    }
    
    public void setCheckSecond(boolean needChk) {
        checkSecond = needChk;
    }
    
    public void setNeedStyle() {
        needStyle = true;
    }

    /**
     * The view is registered before endTime is stored. The immediate secondPass call shows text
     * without waiting for the next tick.
     */
    public void setTime(long time) {
        Calibrator.CheckAndListened(this);
        
        endTime = time;

        secondPass(Calibrator.currentServerMsTime());
    }
}
