/*
 * Fills one list row with the number of the next draw, a countdown to that draw's sales cutoff
 * and, when enabled, twenty colour-coded count cells. The constructor looks up the row's views
 * once, and the twenty count cells are looked up only when showhot is true. setLottery works out
 * the period and cutoff from HttpService.mLastPeriod, then calls showLeftTime and, if enabled,
 * getHot. showLeftTime can be called again on its own to refresh the countdown from the stored
 * mEndTime.
 */
package com.callevel.chart;

import android.graphics.Color;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevel.k10.R;
import com.callevel.service.HttpService;
import com.callevel.util.MarqueeTextView;
import com.callevel.util.StringInfo;

import java.text.DecimalFormat;

public class NewLotteryItem {
	/**
	 * Number of the next draw; after setLottery it is between 1 and StringInfo.MAX_LOTTERY_COUNT.
	 */
	private int mPeriod;
	private Time mTime = new Time();
	// 格式：两位
	private DecimalFormat mDecimalFormat = new DecimalFormat("00");
	private TextView mTextView0;
	private TextView mTextView1;
	private MarqueeTextView mTextView2;
	/**
	 * The twenty count cells stay null when showhot is false, so getHot and showHot must not run
	 * in that case.
	 */
	private TextView mHot1;
	private TextView mHot2;
	private TextView mHot3;
	private TextView mHot4;
	private TextView mHot5;
	private TextView mHot6;
	private TextView mHot7;
	private TextView mHot8;
	private TextView mHot9;
	private TextView mHot10;
	private TextView mHot11;
	private TextView mHot12;
	private TextView mHot13;
	private TextView mHot14;
	private TextView mHot15;
	private TextView mHot16;
	private TextView mHot17;
	private TextView mHot18;
	private TextView mHot19;
	private TextView mHot20;
	private LinearLayout mHotView;
	private boolean mShowhot = false;
	private View mLine;
	/**
	 * Starts as twenty zeros; setLottery replaces it with the caller's array rather than copying
	 * it.
	 */
	private int[] mCountList = new int[20];
	private int mNumber;
	/**
	 * Cutoff as seconds after today's midnight; it can go past 86400 when the cutoff falls
	 * tomorrow.
	 */
	private int mEndTime;

	public NewLotteryItem(View convertView,boolean showhot) {
		mShowhot = showhot;
		mHotView = (LinearLayout) convertView.findViewById(R.id.hotview);
		mLine = convertView.findViewById(R.id.line);
		if(!mShowhot){
			mHotView.setVisibility(LinearLayout.GONE);
			mLine.setVisibility(View.GONE);
		}else{
			mHotView.setVisibility(LinearLayout.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			mHot1 = (TextView) convertView.findViewById(R.id.hot_1);
			mHot2 = (TextView) convertView.findViewById(R.id.hot_2);
			mHot3 = (TextView) convertView.findViewById(R.id.hot_3);
			mHot4 = (TextView) convertView.findViewById(R.id.hot_4);
			mHot5 = (TextView) convertView.findViewById(R.id.hot_5);
			mHot6 = (TextView) convertView.findViewById(R.id.hot_6);
			mHot7 = (TextView) convertView.findViewById(R.id.hot_7);
			mHot8 = (TextView) convertView.findViewById(R.id.hot_8);
			mHot9 = (TextView) convertView.findViewById(R.id.hot_9);
			mHot10 = (TextView) convertView.findViewById(R.id.hot_10);
			mHot11 = (TextView) convertView.findViewById(R.id.hot_11);
			mHot12 = (TextView) convertView.findViewById(R.id.hot_12);
			mHot13 = (TextView) convertView.findViewById(R.id.hot_13);
			mHot14 = (TextView) convertView.findViewById(R.id.hot_14);
			mHot15 = (TextView) convertView.findViewById(R.id.hot_15);
			mHot16 = (TextView) convertView.findViewById(R.id.hot_16);
			mHot17 = (TextView) convertView.findViewById(R.id.hot_17);
			mHot18 = (TextView) convertView.findViewById(R.id.hot_18);
			mHot19 = (TextView) convertView.findViewById(R.id.hot_19);
			mHot20 = (TextView) convertView.findViewById(R.id.hot_20);
		}
		mTextView0 = (TextView) convertView.findViewById(R.id.list_item_0);
		mTextView1 = (TextView) convertView.findViewById(R.id.list_item_1);
		mTextView2 = (MarqueeTextView) convertView.findViewById(R.id.list_item_2);
		// The marquee text is set once here and is not changed by setLottery.
		mTextView2.setText(StringInfo.JIANGCHI);
	}

	public void setLottery(int[] countList,int number) {
		// The "00" prefix makes sure there are at least two characters, so taking the last two
		// always works. For example, last period 5 becomes "005", then 5, then the next period 6.
		String period = "00" + HttpService.mLastPeriod;
		mPeriod = Integer.parseInt(period.substring(period.length() - 2, period.length())) + 1;
		// 计算本期截止时间（当天秒数）
		mEndTime = (int) (StringInfo.FIRST_END_TIME + (mPeriod-1)*(600.0+StringInfo.DELAY));
		// After the last draw of the day the count wraps to period 1. From hour 22 on, the first
		// cutoff is tomorrow, so one day of seconds is added to keep timeLeft positive.
		if (mPeriod > StringInfo.MAX_LOTTERY_COUNT) {
			mPeriod = 1;
			mTime.setToNow();
			if (mTime.hour > 21) {
				mEndTime = StringInfo.FIRST_END_TIME + 60 * 60 * 24;
			} else {
				mEndTime = StringInfo.FIRST_END_TIME;
			}
		}

		// Shown with two digits, so 6 appears as "06".
		mTextView0.setText(mDecimalFormat.format(mPeriod));
		showLeftTime();
		if(mShowhot){
			mCountList = countList;
			mNumber = number;
			getHot();
		}
		
	}
	
	public void showLeftTime(){
		mTime.setToNow();
		// 当前时间（当天秒数）
		int nowTime = mTime.hour * 60 * 60 + mTime.minute * 60 + mTime.second;
		int timeLeft = mEndTime - nowTime;
		// Integer division splits the value up. For example, 125 s gives 0 h, 2 min, 5 s and shows
		// "2分05秒", while 3725 s gives 1 h and shows only the hours.
		int timeLeftHour = timeLeft / (60 * 60);
		int timeLeftSecond = timeLeft - timeLeftHour * (60 * 60);
		int timeLeftMinute = (timeLeftSecond) / 60;
		int second = timeLeftSecond - timeLeftMinute * 60;
		// Tested after the split, so negative parts are never shown; they only lead to the
		// closed-sales text.
		if (timeLeft < 0) {
			mTextView1.setText("销售已截止");
		} else {
			if (timeLeftHour > 0) {
				mTextView1.setText("销售还剩：" + Integer.toString(timeLeftHour) + "小时");
			} else {
				mTextView1.setText("销售还剩：" + Integer.toString(timeLeftMinute) + "分"
						+ mDecimalFormat.format(second) + "秒");
			}
		}
	}
	
	/**
	 * Count i goes to cell i+1. countList must have at least 20 entries, or indexing throws.
	 */
	public void getHot(){
		showHot(mHot1,mCountList[0]); 
   		showHot(mHot2,mCountList[1]); 
   		showHot(mHot3,mCountList[2]); 
   		showHot(mHot4,mCountList[3]); 
   		showHot(mHot5,mCountList[4]);
   		showHot(mHot6,mCountList[5]); 
   		showHot(mHot7,mCountList[6]); 
   		showHot(mHot8,mCountList[7]); 
   		showHot(mHot9,mCountList[8]); 
   		showHot(mHot10,mCountList[9]);
   		showHot(mHot11,mCountList[10]); 
   		showHot(mHot12,mCountList[11]); 
   		showHot(mHot13,mCountList[12]); 
   		showHot(mHot14,mCountList[13]); 
   		showHot(mHot15,mCountList[14]);
   		showHot(mHot16,mCountList[15]); 
   		showHot(mHot17,mCountList[16]); 
   		showHot(mHot18,mCountList[17]); 
   		showHot(mHot19,mCountList[18]); 
   		showHot(mHot20,mCountList[19]);
	}
	
	public void showHot(TextView view,int count){
		int base;
    	// When mNumber is 40 the limits are doubled. With base 2, a count of 20 is neither at
    	// least 22 nor at most 18, so it gets the third style.
    	if(mNumber == 40){
    		base = 2;
    	}else{
    		base = 1;
    	}
   		if(count >= 11 *base){
   			view.setBackgroundColor(Color.parseColor("#FF7256"));
   			view.setTextColor(Color.parseColor("#ffffff"));
   		}else if(count <= 9 *base){
   			view.setBackgroundColor(Color.parseColor("#00ABFF"));
   			view.setTextColor(Color.parseColor("#ffffff"));
   		}else{
   			view.setBackgroundColor(Color.parseColor("#EBF3FF"));
   			view.setTextColor(Color.parseColor("#272727"));
   		}
   		// The count is turned into a String first, because setText(int) would treat the int as a
   		// resource id.
   		view.setText(count+"");
	}
}
