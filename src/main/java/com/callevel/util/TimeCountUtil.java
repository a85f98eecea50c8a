/*
 * Counts down on a button. While it runs, the button cannot be clicked and shows the seconds left,
 * with those digits in red. When it ends, the button becomes clickable again with its prompt text,
 * white text and selected background. CountDownTimer calls onTick and onFinish after start(), and
 * the activity is used only to load drawables.
 */
package com.callevel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.callevel.k10.R;

public class TimeCountUtil extends CountDownTimer{

    private Activity mActivity;
    private Button btn;

    /**
     * @param btn      倒计时显示的按钮
     */
    public TimeCountUtil(Activity activity,long millisInFuture, long countDownInterval,
                         Button btn) {
        // CountDownTimer delivers its callbacks through a Handler on the creating thread's looper,
        // so making this on the UI thread keeps the button updates there.
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.btn = btn;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        // Runs on every tick and resets the whole style each time. The text is rebuilt with only
        // its seconds in red.
        btn.setClickable(false);
        // Integer division floors, so 59999 ms left shows as 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        btn.setTextColor(Color.parseColor("#272727"));
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_normal));
        SpannableString spannableString = new
                SpannableString(btn.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span covers the digits of the seconds left.
        spannableString.setSpan(span, 0, String.valueOf(millisUntilFinished / 1000).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(spannableString);

    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        // Undoes every change each tick made: text, clickability, text colour and background.
        btn.setText("获取验证码");
        btn.setClickable(true);
        btn.setTextColor(Color.parseColor("#ffffff"));
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_selected));
    }
}
