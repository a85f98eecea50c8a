/*
 * Shows how often each number from 1 to 20 was drawn in the latest 20, 30 and 100 draws, as counts
 * and coloured bars. onCreate loads the draw rows from DatabaseHelper into the static mData and
 * fills the three groups through showAllHot. It then registers Receiver, which reloads mData and
 * redraws on a new-period or list broadcast. When the stored "Orientation" preference is
 * "landscape", the whole view is rotated 50 ms after creation.
 */
package com.callevel.k10;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.callevel.db.DatabaseHelper;
import com.callevel.util.AndroidTools;
import com.callevel.util.Common;
import com.callevel.util.StringInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class HotActivity extends Activity {
	private Context mContext;
	private LinearLayout mViewLayout;
	int screenWidth;
	int screenHeight;
	/**
	 * Rows of n1..n8 draw numbers plus "period". The code treats the last row as the latest draw.
	 * The field is replaced in onCreate and again by Receiver, and showAllHot always reads
	 * whatever it holds at that moment.
	 */
	public static List<Map<String, Object>> mData;
	private TextView mStatusText;
	private DatabaseHelper mDatabaseHelper;
	private Receiver mReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_hot_chart);
		mContext = this;
		mStatusText = (TextView) findViewById(R.id.text_status);
		mViewLayout = (LinearLayout) findViewById(R.id.view);
		mDatabaseHelper = new DatabaseHelper(mContext);
		// Must be loaded before showAllHot, since showHot and showStatus index into it directly.
		mData = mDatabaseHelper.showLottery();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
		showAllHot();
		mReceiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringInfo.HTTP_ACTION);
		registerReceiver(mReceiver, intentFilter);
		// Rotation is applied 50 ms after onCreate, and only when the "Orientation" preference
		// equals "landscape".
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("landscape".equals(AndroidTools.getSharedPreferences(mContext, "config", "Orientation"))) {
					setRotation();
				}
			}
		}, 50);
	}

	@SuppressLint("NewApi")
	public void setRotation() {
		if ("90".equals(AndroidTools.getSharedPreferences(mContext, "config", "landscape"))) {
			mViewLayout.setRotation(90);			
		} else {
			mViewLayout.setRotation(270);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.width = screenHeight;
		params.height = screenWidth;
		mViewLayout.setLayoutParams(params);
		// Re-centres the rotated view vertically. For example, a 1080x1920 screen gives a
		// 1920x1080 view shifted down by (1920 - 1080) / 2 = 420 px.
		mViewLayout.setTranslationY((screenHeight - screenWidth) / 2);
	}

	/**
	 * Fills three groups (20, 30 and 100 draws) from the current mData, then refreshes the status
	 * line.
	 */
	private void showAllHot() {
		showHot((LinearLayout) findViewById(R.id.group_01), 20);
		showHot((LinearLayout) findViewById(R.id.group_02), 30);
		showHot((LinearLayout) findViewById(R.id.group_03), 100);
		showStatus();
	}

	/**
	 *
	 * @param period
	 *            统计最近多少期
	 */
	private void showHot(LinearLayout layout, int period) {
		TextView periodTitle = (TextView) layout.findViewById(R.id.text_view_1);
		periodTitle.setText("近" + period + "期冷热号");
		TextView averageView = (TextView) layout.findViewById(R.id.text_view_2);
		DecimalFormat df1 = new DecimalFormat("0.0");
		// Each draw contributes 8 of the 20 possible numbers, so the expected count per number is
		// period * 8 / 20. For example, 20 draws give 8.0, 30 give 12.0 and 100 give 40.0. The
		// expected count depends on period alone, not on how many rows were actually read.
		float average = period * 8f / 20f;
		averageView.setText("平均出现" + df1.format(average) + "次");
		int[] counts = new int[20];
		// Walks back from the last row over at most period rows. When mData holds fewer rows than
		// period, every row is counted.
		for (int i = mData.size() - 1; i >= Math.max(0, mData.size() - period); i--) {
			int[] nums = new int[] { (Integer) mData.get(i).get("n1"), (Integer) mData.get(i).get("n2"),
					(Integer) mData.get(i).get("n3"), (Integer) mData.get(i).get("n4"), (Integer) mData.get(i).get("n5"),
					(Integer) mData.get(i).get("n6"), (Integer) mData.get(i).get("n7"), (Integer) mData.get(i).get("n8") };
			for (int j = 0; j < 8; j++) {
				// Draw numbers 1..20 map to slots 0..19.
				counts[nums[j] - 1]++;
			}
		}
		// The largest count sets the scale, so the most frequent number gets the full bar height.
		int maxCount = 0;
		for (int i = 0; i < 20; i++) {
			if (counts[i] > maxCount)
				maxCount = counts[i];
		}
		TextView[] countsView = new TextView[] { (TextView) layout.findViewById(R.id.text_count_01),
				(TextView) layout.findViewById(R.id.text_count_02), (TextView) layout.findViewById(R.id.text_count_03),
				(TextView) layout.findViewById(R.id.text_count_04), (TextView) layout.findViewById(R.id.text_count_05),
				(TextView) layout.findViewById(R.id.text_count_06), (TextView) layout.findViewById(R.id.text_count_07),
				(TextView) layout.findViewById(R.id.text_count_08), (TextView) layout.findViewById(R.id.text_count_09),
				(TextView) layout.findViewById(R.id.text_count_10), (TextView) layout.findViewById(R.id.text_count_11),
				(TextView) layout.findViewById(R.id.text_count_12), (TextView) layout.findViewById(R.id.text_count_13),
				(TextView) layout.findViewById(R.id.text_count_14), (TextView) layout.findViewById(R.id.text_count_15),
				(TextView) layout.findViewById(R.id.text_count_16), (TextView) layout.findViewById(R.id.text_count_17),
				(TextView) layout.findViewById(R.id.text_count_18), (TextView) layout.findViewById(R.id.text_count_19),
				(TextView) layout.findViewById(R.id.text_count_20) };
		for (int i = 0; i < 20; i++) {
			countsView[i].setText("" + counts[i]);
		}
		View[] linesView = new View[] { layout.findViewById(R.id.image_count_01),
				layout.findViewById(R.id.image_count_02), layout.findViewById(R.id.image_count_03),
				layout.findViewById(R.id.image_count_04), layout.findViewById(R.id.image_count_05),
				layout.findViewById(R.id.image_count_06), layout.findViewById(R.id.image_count_07),
				layout.findViewById(R.id.image_count_08), layout.findViewById(R.id.image_count_09),
				layout.findViewById(R.id.image_count_10), layout.findViewById(R.id.image_count_11),
				layout.findViewById(R.id.image_count_12), layout.findViewById(R.id.image_count_13),
				layout.findViewById(R.id.image_count_14), layout.findViewById(R.id.image_count_15),
				layout.findViewById(R.id.image_count_16), layout.findViewById(R.id.image_count_17),
				layout.findViewById(R.id.image_count_18), layout.findViewById(R.id.image_count_19),
				layout.findViewById(R.id.image_count_20) };
		float lineMax = Common.dip2px(mContext, 60.0f);
		// Counts within 15% of the average are yellow, below that blue, above it red. For example,
		// with 20 draws the average is 8.0 and the gap 1.2, so coldLimit = round(6.8) = 7 and
		// hotLimit = round(9.2) = 9. With 100 draws the limits are 34 and 46.
		float gap = average * 0.15f;
		int coldLimit = Math.round(average - gap);
		int hotLimit = Math.round(average + gap);
		for (int i = 0; i < 20; i++) {
			ViewGroup.LayoutParams params = linesView[i].getLayoutParams();
			// Bar height is proportional to count, up to 60 dp for maxCount. When every count is
			// 0, 0/0 is NaN and Math.round gives a height of 0.
			params.height = Math.round(counts[i] * lineMax / maxCount);
			linesView[i].setLayoutParams(params);
			if (counts[i] < coldLimit) {
				linesView[i].setBackgroundResource(R.drawable.hot_line_blue);
			} else if (counts[i] > hotLimit) {
				linesView[i].setBackgroundResource(R.drawable.hot_line_red);
			} else {
				linesView[i].setBackgroundResource(R.drawable.hot_line_yellow);
			}

		}
	}

	private void showStatus() {
		// Shows the period of the last row in mData as the latest update.
		mStatusText.setText("最后更新: " + mData.get(mData.size() - 1).get("period").toString() + "期  ");
	}


    @Override
    public void onResume() {
    	super.onResume();
    	// The same page name is passed to onPageStart here and onPageEnd in onPause, so the two
    	// calls pair up.
    	MobclickAgent.onPageStart("冷热数据");
    }
     
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("冷热数据");     
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The receiver is cleared after unregistering so it is unregistered only once.
    	if (mReceiver != null) {
    		unregisterReceiver(mReceiver);
    		mReceiver= null;
    	}
    }
	
    private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			int up = extras.getInt(StringInfo.HTTP_UP);
			// Only new-period and list broadcasts trigger a reload. Other values of HTTP_UP are
			// ignored.
			if (up == StringInfo.MSG_NEW_PERIOD || up == StringInfo.MSG_LIST) {
				mData = null;
				mData = mDatabaseHelper.showLottery();
				showAllHot();
			}
		}

	}
}
