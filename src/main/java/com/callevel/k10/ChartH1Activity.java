/*
 * Fills the rows of a 33-cell number chart from mData, a list of records that each hold eight
 * Integers under the keys "n1" to "n8". The base ChartActivity supplies mData and mTextViewList
 * and calls these overrides. For each row view, setTextViewList binds the cells first, and then
 * getListViewItem writes into them. The eight numbers go to cells 1 to 8 and derived figures go to
 * cells 29 to 32. The same eight numbers are also drawn by a RowBall19 view, and the repeat figure
 * needs the record one position earlier in mData.
 */
package com.callevel.k10;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.callevel.chart.RowBall19;
import com.callevel.util.StringInfo;

public class ChartH1Activity extends ChartActivity {

	/**
	 * 列表项数
	 */
	@Override
	protected int getTextViewCount() {
		// Matches the 33 ids, item_1 to item_33, that setTextViewList binds to indices 0 to 32.
		return 33;
	}

	/**
	 * 列表项布局
	 */
	@Override
	protected int getListItemResId() {
		return R.layout.list_item_chart2;
	}

	/**
	 * 新列表项布局
	 */
	@Override
	protected int getNewItemResId() {
		return R.layout.list_item_chart_new2;
	}

	/**
	 * 页面布局
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.chart2;
	}

	/**
	 * 设置列表项
	 */
	@Override
	protected void setTextViewList(View view) {
		// Index i holds the view with id item_(i+1), and getListViewItem addresses cells only by
		// these indices, so reordering this list moves values to other cells.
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
		mTextViewList[32] = (TextView) view.findViewById(R.id.item_33);
	}

	/**
	 * Rebuilds every written cell of the row from mData on each call, so a reused row view keeps
	 * nothing from the position it showed before. The odd and prime ratios print the helper's
	 * count next to 8 minus that count, so a count of 5 shows as "5:3". That complement only holds
	 * because every record holds exactly eight numbers.
	 */
	@Override
	protected void getListViewItem(int position, View view, LotteryAdapter adapter) {
		// Each key must map to an Integer: a missing key unboxes null and throws
		// NullPointerException, and a value of another type fails the cast.
		int[] num = new int[8];
		num[0] = (Integer) mData.get(position).get("n1");
		num[1] = (Integer) mData.get(position).get("n2");
		num[2] = (Integer) mData.get(position).get("n3");
		num[3] = (Integer) mData.get(position).get("n4");
		num[4] = (Integer) mData.get(position).get("n5");
		num[5] = (Integer) mData.get(position).get("n6");
		num[6] = (Integer) mData.get(position).get("n7");
		num[7] = (Integer) mData.get(position).get("n8");

		// Cells 1 to 8 show the numbers in key order; this method never writes cell 0 or cells 9
		// to 28.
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
			// Loads the record at position - 1 so that StringInfo.getDuplicate can compare the two
			// sets of eight numbers.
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
			// Position 0 has no earlier record, so the repeat cell shows a fixed "0" instead of a
			// computed value.
			mTextViewList[29].setText("0");
		}

		/* 跨度 */
		mTextViewList[30].setText(StringInfo.getSpan(num) + "");

		/* 奇偶比 */
		mTextViewList[31].setText(StringInfo.getOdd(num) + ":" + (8 - StringInfo.getOdd(num)));

		/* 质合比 */
		mTextViewList[32].setText(StringInfo.getPrime(num) + ":" + (8 - StringInfo.getPrime(num)));

		// The cast requires the row layout's row_ball view to be a RowBall19; it receives the same
		// eight numbers in key order.
		RowBall19 rowBall = (RowBall19) view.findViewById(R.id.row_ball);
		rowBall.setNumbers(num[0], num[1], num[2], num[3], num[4], num[5], num[6], num[7]);
	}

	/**
	 * 下一视图
	 */
	@Override
	protected Class getNextView() {
		// getNextView and getPreviousView both return this same class.
		return ChartH1Activity.class;
	}

	/**
	 * 上一视图
	 */
	@Override
	protected Class getPreviousView() {
		return ChartH1Activity.class;
	}

	@Override
	protected int getDirection() {
		// ChartV1Activity returns SCREEN_ORIENTATION_LANDSCAPE for this override.
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	protected String getHome() {
		return "h1";
	}

}
