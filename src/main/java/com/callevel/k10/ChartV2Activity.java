/*
 * Renders one row of a chart whose rows each hold a draw of eight numbers, as a ChartActivity
 * subclass that supplies the layouts, the view count and the per-row binding. setTextViewList
 * fills the 27 slots of mTextViewList, and getTextViewCount gives that size. getListViewItem then
 * writes into those slots for each position of mData: the first three numbers, a value computed
 * against the previous row, span and big counts, and a RowBall21 ball strip. It also marks the
 * numbers in a 20-cell grid, coloured by the longest run of consecutive numbers, or all eight for
 * extreme odd or big counts.
 */
package com.callevel.k10;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.callevel.chart.RowBall21;
import com.callevel.util.StringInfo;

import java.util.Arrays;

public class ChartV2Activity extends ChartActivity {

    /**
     * Binds the slots in a fixed order that getListViewItem relies on. Slots 0 to 3 take item_1 to
     * item_4, and slots 4 to 6 take item_30 to item_32. Slots 7 to 26 take item_10 to item_29 and
     * form the grid, where number n sits at slot n + 6.
     */
    @Override
    protected void setTextViewList(View view) {

	    mTextViewList[0] = (TextView) view.findViewById(R.id.item_1);
	    mTextViewList[1] = (TextView) view.findViewById(R.id.item_2);
	    mTextViewList[2] = (TextView) view.findViewById(R.id.item_3);
	    mTextViewList[3] = (TextView) view.findViewById(R.id.item_4);

	    mTextViewList[4] = (TextView) view.findViewById(R.id.item_30);
	    mTextViewList[5] = (TextView) view.findViewById(R.id.item_31);
	    mTextViewList[6] = (TextView) view.findViewById(R.id.item_32);

	    mTextViewList[7] = (TextView) view.findViewById(R.id.item_10);
	    mTextViewList[8] = (TextView) view.findViewById(R.id.item_11);
	    mTextViewList[9] = (TextView) view.findViewById(R.id.item_12);
	    mTextViewList[10] = (TextView) view.findViewById(R.id.item_13);
	    mTextViewList[11] = (TextView) view.findViewById(R.id.item_14);
	    mTextViewList[12] = (TextView) view.findViewById(R.id.item_15);
	    mTextViewList[13] = (TextView) view.findViewById(R.id.item_16);
	    mTextViewList[14] = (TextView) view.findViewById(R.id.item_17);
	    mTextViewList[15] = (TextView) view.findViewById(R.id.item_18);
	    mTextViewList[16] = (TextView) view.findViewById(R.id.item_19);
	    mTextViewList[17] = (TextView) view.findViewById(R.id.item_20);
	    mTextViewList[18] = (TextView) view.findViewById(R.id.item_21);
	    mTextViewList[19] = (TextView) view.findViewById(R.id.item_22);
	    mTextViewList[20] = (TextView) view.findViewById(R.id.item_23);
	    mTextViewList[21] = (TextView) view.findViewById(R.id.item_24);
	    mTextViewList[22] = (TextView) view.findViewById(R.id.item_25);
	    mTextViewList[23] = (TextView) view.findViewById(R.id.item_26);
	    mTextViewList[24] = (TextView) view.findViewById(R.id.item_27);
	    mTextViewList[25] = (TextView) view.findViewById(R.id.item_28);
	    mTextViewList[26] = (TextView) view.findViewById(R.id.item_29);

    }

    /**
     * Binds row position of mData into the slots set up by setTextViewList. Every n1..n8 entry
     * must hold an Integer, because each one is unboxed straight to int.
     */
    @Override
    protected void getListViewItem(int position, View view, LotteryAdapter adapter) {

        final int n1 = (int) mData.get(position).get("n1");
        final int n2 = (int) mData.get(position).get("n2");
        final int n3 = (int) mData.get(position).get("n3");
        final int n4 = (int) mData.get(position).get("n4");
        final int n5 = (int) mData.get(position).get("n5");
        final int n6 = (int) mData.get(position).get("n6");
        final int n7 = (int) mData.get(position).get("n7");
        final int n8 = (int) mData.get(position).get("n8");

        final int[] raw = {n1, n2, n3, n4, n5, n6, n7, n8};

	    // Slots 1 to 3 show the first three numbers in draw order, not sorted order.
	    mTextViewList[1].setText("" + raw[0]);
	    mTextViewList[2].setText("" + raw[1]);
	    mTextViewList[3].setText("" + raw[2]);

	    // Row position - 1 supplies the previous draw for StringInfo.getDuplicate. The first row
	    // has none, so its cell is set to 0 rather than reading index -1.
	    if (position > 0) {
		    final int[] previous = {(int) mData.get(position - 1).get("n1"), (int) mData.get(position - 1).get("n2"), (int) mData.get(position - 1).get("n3"), (int) mData.get(position - 1).get("n4"), (int) mData.get(position - 1).get("n5"), (int) mData.get(position - 1).get("n6"), (int) mData.get(position - 1).get("n7"), (int) mData.get(position - 1).get("n8")};
		    mTextViewList[4].setText("" + StringInfo.getDuplicate(raw, previous));
	    }
	    else mTextViewList[4].setText("0");
	    mTextViewList[5].setText("" + StringInfo.getSpan(raw));
	    mTextViewList[6].setText("" + StringInfo.getBig(raw));

        // The ball strip gets all eight numbers in draw order.
        RowBall21 rowBall21 = (RowBall21) view.findViewById(R.id.row_ball);
        rowBall21.setNumbers(raw[0], raw[1], raw[2], raw[3], raw[4], raw[5], raw[6], raw[7]);

	    // All 20 grid cells are blanked first, both text and background. The colouring below only
	    // sets backgrounds on the cells it marks, so without this step a colour set by an earlier
	    // call on the same view would stay.
	    for (int i = 0; i < 20; i++) {
		    mTextViewList[7 + i].setBackgroundResource(0x00000000);
		    mTextViewList[7 + i].setText("");
	    }

	    // Sorted copy of the draw, used for run detection and for grid positions; raw keeps draw
	    // order for the text cells and the ball strip.
	    int order[] = new int[8];
	    order[0] = n1;
	    order[1] = n2;
	    order[2] = n3;
	    order[3] = n4;
	    order[4] = n5;
	    order[5] = n6;
	    order[6] = n7;
	    order[7] = n8;
	    Arrays.sort(order);

	    // With sorted distinct numbers, order[i + d] - order[i] == d means the d + 1 values
	    // starting at i are consecutive. Longer runs are tested first, so dif ends as the longest
	    // run length minus one. Runs of three or fewer leave dif at 0 and nothing is coloured.
	    // Example: sorted 2,3,4,5,6,9,14,18 fails every 7, 6 and 5 test, then passes order[4] -
	    // order[0] == 4, so dif is 4.
	    int dif = 0;
	    if (order[7] - order[0] == 7) {
		    dif = 7; // 8顺
	    }
	    else if (order[6] - order[0] == 6 || order[7] - order[1] == 6) {
		    dif = 6; // 7顺
	    }
	    else if (order[5] - order[0] == 5 || order[6] - order[1] == 5 || order[7] - order[2] == 5) {
		    dif = 5; // 6顺
	    }
	    else if (order[4] - order[0] == 4 || order[5] - order[1] == 4 || order[6] - order[2] == 4 || order[7] - order[3] == 4) {
		    dif = 4; // 5顺
	    }
	    else if (order[3] - order[0] == 3 || order[4] - order[1] == 3 || order[5] - order[2] == 3 || order[6] - order[3] == 3 || order[7] - order[4] == 3) {
		    dif = 3; // 4顺
	    }

	    // All eight cells turn #FF9933 when the draw is one run of eight, or when getOdd or getBig
	    // returns 0 or 8. This test is checked before the run tiers, so such a draw never gets the
	    // shorter-run colours.
	    if (dif == 7 || StringInfo.getOdd(raw) == 0 || StringInfo.getOdd(raw) == 8 || StringInfo.getBig(raw) == 8 || StringInfo.getBig(raw) == 0) {
		    // A number n is marked at slot n + 6, so 1 lands on slot 7 and 20 on slot 26. Numbers
		    // must lie between 1 and 20 to hit a grid cell.
		    mTextViewList[order[0] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
		    mTextViewList[order[7] + 6].setBackgroundColor(Color.parseColor("#FF9933"));
	    }
	    else if (dif == 6) {
		    // Seven-number window starting at order[0]; the else branch covers order[1] through
		    // order[7], the same set listed from the top.
		    if (order[6] - order[0] == 6) {
			    mTextViewList[order[0] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
		    }
		    else if (order[7] - order[1] == 6) {
			    mTextViewList[order[7] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
		    }
	    }
	    else if (dif == 5) {
		    // Six-number windows are tried in the same order as in the dif test: starting at
		    // order[0], then order[1], then order[2].
		    if (order[5] - order[0] == 5) {
			    mTextViewList[order[0] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
		    }
		    else if (order[6] - order[1] == 5) {
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
		    }
		    else if (order[7] - order[2] == 5) {
			    mTextViewList[order[7] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#6699CC"));
		    }
	    }
	    else if (dif == 4) {
		    if (order[4] - order[0] == 4) {
			    mTextViewList[order[0] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[5] - order[1] == 4) {
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[6] - order[2] == 4) {
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[7] - order[3] == 4) {
			    mTextViewList[order[7] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
	    }
	    else if (dif == 3) {
		    if (order[3] - order[0] == 3) {
			    mTextViewList[order[0] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[4] - order[1] == 3) {
			    mTextViewList[order[1] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[5] - order[2] == 3) {
			    mTextViewList[order[2] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[6] - order[3] == 3) {
			    mTextViewList[order[3] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
		    else if (order[7] - order[4] == 3) {
			    mTextViewList[order[7] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[4] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[5] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
			    mTextViewList[order[6] + 6].setBackgroundColor(Color.parseColor("#AFCAFF"));
		    }
	    }

    }

    /**
     * Must equal the number of slots bound in setTextViewList: slots 0 to 26 give 27.
     */
    @Override
    protected int getTextViewCount() {

        return 27;

    }

    @Override
    protected int getDirection() {

        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    }

    @Override
    protected String getHome() {

        return "v2";

    }

    @Override
    protected int getNewItemResId() {

        return R.layout.list_item_chart_new_v2;

    }

    @Override
    protected int getListItemResId() {

        return R.layout.list_item_chart_v2;

    }

    @Override
    protected int getLayoutResId() {

        return R.layout.chartv2;

    }

    /**
     * Next and previous both return ChartV1Activity, so paging in either direction from this chart
     * switches to that one.
     */
    @Override
    protected Class getNextView() {

        return ChartV1Activity.class;

    }

    @Override
    protected Class getPreviousView() {

        return ChartV1Activity.class;

    }

}
