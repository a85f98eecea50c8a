/*
 * Does the same record-to-row work as ChartH1Activity, but with a different layout and a RowBall20
 * view. Each record in mData holds eight Integers under "n1" to "n8". setTextViewList binds the
 * cells, and getListViewItem then fills cells 1 to 8 with the numbers, cell 29 with the repeat
 * count against the previous record, cell 30 with the span and cell 31 with the big-number count.
 * Next and previous both lead to ChartV2Activity.
 */
package com.callevel.k10;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.callevel.chart.RowBall20;
import com.callevel.util.StringInfo;

public class ChartV1Activity extends ChartActivity {

	@Override
	protected int getTextViewCount() {
		// Returns 36, but setTextViewList binds only indices 0 to 31 (item_1 to item_32), and
		// getListViewItem writes no index above 31.
		return 36;
	}

	@Override
	protected int getListItemResId() {
		return R.layout.list_item_chart1;
	}

	@Override
	protected int getNewItemResId() {
		return R.layout.list_item_chart_new3;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chart1;
	}

	@Override
	protected void setTextViewList(View view) {
		// Index i holds the view with id item_(i+1); the indices used in getListViewItem depend on
		// this mapping.
		mTextViewList[0] = (TextView) view.findViewById(R.id.item_1);
		mTextViewList[1] = (TextView) view.findViewById(R.id.item_2);
		mTextViewList[2] = (TextView) view.findViewById(R.id.item_3);
		mTextViewList[3] = (TextView) view.findViewById(R.id.item_4);
		mTextViewList[4] = (TextView) view.findViewById(R.id.item_5);
		mTextViewList[5] = (TextView) view.findViewById(R.id.item_6);
		mTextViewList[6] = (TextView) view.findViewById(R.id.item_7);
		mTextViewList[7] = (TextView) view.findViewById(R.id.item_8);
		mTextViewList[8] = (TextView) view.findViewById(R.id.item_9);
		mTextViewList[9] = (TextView) view.findViewById(R.id.item_10);
		mTextViewList[10] = (TextView) view.findViewById(R.id.item_11);
		mTextViewList[11] = (TextView) view.findViewById(R.id.item_12);
		mTextViewList[12] = (TextView) view.findViewById(R.id.item_13);
		mTextViewList[13] = (TextView) view.findViewById(R.id.item_14);
		mTextViewList[14] = (TextView) view.findViewById(R.id.item_15);
		mTextViewList[15] = (TextView) view.findViewById(R.id.item_16);
		mTextViewList[16] = (TextView) view.findViewById(R.id.item_17);
		mTextViewList[17] = (TextView) view.findViewById(R.id.item_18);
		mTextViewList[18] = (TextView) view.findViewById(R.id.item_19);
		mTextViewList[19] = (TextView) view.findViewById(R.id.item_20);
		mTextViewList[20] = (TextView) view.findViewById(R.id.item_21);
		mTextViewList[21] = (TextView) view.findViewById(R.id.item_22);
		mTextViewList[22] = (TextView) view.findViewById(R.id.item_23);
		mTextViewList[23] = (TextView) view.findViewById(R.id.item_24);
		mTextViewList[24] = (TextView) view.findViewById(R.id.item_25);
		mTextViewList[25] = (TextView) view.findViewById(R.id.item_26);
		mTextViewList[26] = (TextView) view.findViewById(R.id.item_27);
		mTextViewList[27] = (TextView) view.findViewById(R.id.item_28);
		mTextViewList[28] = (TextView) view.findViewById(R.id.item_29);
		mTextViewList[29] = (TextView) view.findViewById(R.id.item_30);
		mTextViewList[30] = (TextView) view.findViewById(R.id.item_31);
		mTextViewList[31] = (TextView) view.findViewById(R.id.item_32);
	}

	/**
	 * Rewrites every written cell from mData on each call, so a reused row view shows only the
	 * current position's values.
	 */
	@Override
	protected void getListViewItem(int position, View view, LotteryAdapter adapter) {
		// A missing key unboxes null and throws NullPointerException, and a non-Integer value
		// fails the cast.
		int[] num = new int[8];
		num[0] = (Integer) mData.get(position).get("n1");
		num[1] = (Integer) mData.get(position).get("n2");
		num[2] = (Integer) mData.get(position).get("n3");
		num[3] = (Integer) mData.get(position).get("n4");
		num[4] = (Integer) mData.get(position).get("n5");
		num[5] = (Integer) mData.get(position).get("n6");
		num[6] = (Integer) mData.get(position).get("n7");
		num[7] = (Integer) mData.get(position).get("n8");

		// Cells 1 to 8 take the numbers in key order; cell 0 and cells 9 to 28 stay untouched
		// here.
		mTextViewList[1].setText(num[0] + "");
		mTextViewList[2].setText(num[1] + "");
		mTextViewList[3].setText(num[2] + "");
		mTextViewList[4].setText(num[3] + "");
		mTextViewList[5].setText(num[4] + "");
		mTextViewList[6].setText(num[5] + "");
		mTextViewList[7].setText(num[6] + "");
		mTextViewList[8].setText(num[7] + "");

		/* 重号 */
		if (position > 0) {
			// Reads the record at position - 1 so that StringInfo.getDuplicate can compare it with
			// the current eight numbers.
			int[] num2 = new int[8];
			num2[0] = (Integer) mData.get(position - 1).get("n1");
			num2[1] = (Integer) mData.get(position - 1).get("n2");
			num2[2] = (Integer) mData.get(position - 1).get("n3");
			num2[3] = (Integer) mData.get(position - 1).get("n4");
			num2[4] = (Integer) mData.get(position - 1).get("n5");
			num2[5] = (Integer) mData.get(position - 1).get("n6");
			num2[6] = (Integer) mData.get(position - 1).get("n7");
			num2[7] = (Integer) mData.get(position - 1).get("n8");
			mTextViewList[29].setText(StringInfo.getDuplicate(num, num2) + "");
		} else {
			// The first row has no earlier record, so it shows "0" instead of a comparison.
			mTextViewList[29].setText("0");
		}

		/* 跨度 */
		mTextViewList[30].setText(StringInfo.getSpan(num) + "");

		/* 大号 */
		mTextViewList[31].setText(StringInfo.getBig(num) + "");

		// The row layout's row_ball view must be a RowBall20 for this cast; it gets the eight
		// numbers in key order.
		RowBall20 rowBall = (RowBall20) view.findViewById(R.id.row_ball);
		rowBall.setNumbers(num[0], num[1], num[2], num[3], num[4], num[5], num[6], num[7]);
	}

	@Override
	protected Class getNextView() {
		// getNextView and getPreviousView both return ChartV2Activity.
		return ChartV2Activity.class;
	}

	@Override
	protected Class getPreviousView() {
		return ChartV2Activity.class;
	}

	@Override
	protected int getDirection() {
		// ChartH1Activity returns SCREEN_ORIENTATION_PORTRAIT for this override.
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	@Override
	protected String getHome() {
		return "v1";
	}

}
