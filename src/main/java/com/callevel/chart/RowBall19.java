/*
 * Draws one row of eight numbered balls, each placed horizontally according to its own value on a
 * grid of equal cells. The first three are filled with the red paint and the other five with the
 * second fill paint. setNumbers stores the values and builds padded label strings, but does not
 * ask for a redraw itself. onDraw draws nothing unless all eight values are non-zero.
 */
package com.callevel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.callevel.util.Common;

/**
 * 绘制一行八个号码球，前三个为红色
 */
public class RowBall19 extends View {

	/**
	 * Pixel x of the left edge of cell 1; ball n is centred in cell n, measured from here.
	 */
	private float mMarginLeft = 0.0f;
	private float mCellWidth;
	private float mCellHeight;
	/**
	 * Zero means unset, and any zero here stops onDraw from drawing the whole row.
	 */
	private int mCurrentNumber1 = 0;
	private int mCurrentNumber2 = 0;
	private int mCurrentNumber3 = 0;
	private int mCurrentNumber4 = 0;
	private int mCurrentNumber5 = 0;
	private int mCurrentNumber6 = 0;
	private int mCurrentNumber7 = 0;
	private int mCurrentNumber8 = 0;
    /**
     * mPaint fills balls 4 to 8, mPaint2 fills balls 1 to 3, and mTextPaint draws the white bold
     * labels on all eight.
     */
    private Paint mPaint;
    private Paint mPaint2;
    private Paint mTextPaint;
    
    /**
     * 方格高度
     */
    private final static float CELL_Height = 25;
    /**
     * Label text for each ball; it stays null until setNumbers runs.
     */
    private String mNumberString1;
    private String mNumberString2;
    private String mNumberString3;
    private String mNumberString4;
    private String mNumberString5;
    private String mNumberString6;
    private String mNumberString7;
    private String mNumberString8;
	
	public RowBall19(Context context, AttributeSet attrs) {
		super(context, attrs);
		float screenWidth = Common.getWidthDip(context);
		// The width from Common.getWidthDip, minus 30, is split into 180 units, which gives room
		// for 30 cells of 6 units each. For a width of 360 the unit is 1.8333, the cell input is
		// 11 and the margin input is 40*1.8333+30+0.2 = 103.53. Each input is then passed through
		// Common.dip2px.
		float unit = (screenWidth - 30) / 180f;
		mCellWidth = Common.dip2px(context, 6 * unit);
		mCellHeight = Common.dip2px(context, CELL_Height);
		mMarginLeft = Common.dip2px(context, unit * 40 + 30 + 0.2f);
	    mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#00A8FF"));
        mPaint.setStrokeWidth(1);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(Common.dip2px(getContext(), 15));
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setColor(Color.RED);
        mPaint2.setStrokeWidth(1);
	}
	
	/**
	 * 设置要显示的号码
	 * @param number1 号码1
	 * @param number2 号码2
	 * @param number3 号码3
	 * @param number4 号码4
	 * @param number5 号码5
	 * @param number6 号码6
	 * @param number7 号码7
	 * @param number8 号码8
	 */
	public void setNumbers(int number1,int number2,int number3,int number4,int number5,int number6,int number7,int number8){
		// The numbers are only stored here, so the caller must trigger a redraw for them to
		// appear.
		mCurrentNumber1 = number1;
		mCurrentNumber2 = number2;
		mCurrentNumber3 = number3;
		mCurrentNumber4 = number4;
		mCurrentNumber5 = number5;
		mCurrentNumber6 = number6;
		mCurrentNumber7 = number7;
		mCurrentNumber8 = number8;
		//号码1
		if(mCurrentNumber1 > 9){
			mNumberString1 = mCurrentNumber1+"";
		}else{
			// Values of 9 or less, including zero and negatives, get a leading space; for example
			// 7 becomes " 7" while 12 stays "12". Every label starts at the same left offset, so
			// the space helps keep single digits centred in the ball.
			mNumberString1 = " "+mCurrentNumber1;
		}
		//号码2
		if(mCurrentNumber2 > 9){
			mNumberString2 = mCurrentNumber2+"";
		}else{
			mNumberString2 = " "+mCurrentNumber2;
		}
		//号码3
		if(mCurrentNumber3 > 9){
			mNumberString3 = mCurrentNumber3+"";
		}else{
			mNumberString3 = " "+mCurrentNumber3;
		}
		//号码4
		if(mCurrentNumber4 > 9){
			mNumberString4 = mCurrentNumber4+"";
		}else{
			mNumberString4 = " "+mCurrentNumber4;
		}
		//号码5
		if(mCurrentNumber5 > 9){
			mNumberString5 = mCurrentNumber5+"";
		}else{
			mNumberString5 = " "+mCurrentNumber5;
		}
		//号码6
		if(mCurrentNumber6 > 9){
			mNumberString6 = mCurrentNumber6+"";
		}else{
			mNumberString6 = " "+mCurrentNumber6;
		}
		//号码7
		if(mCurrentNumber7 > 9){
			mNumberString7 = mCurrentNumber7+"";
		}else{
			mNumberString7 = " "+mCurrentNumber7;
		}
		//号码8
		if(mCurrentNumber8 > 9){
			mNumberString8 = mCurrentNumber8+"";
		}else{
			mNumberString8 = " "+mCurrentNumber8;
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The row is drawn only when all eight values are set, so before setNumbers, or with any
		// zero value, the view stays blank.
		if(mCurrentNumber1 != 0 &&mCurrentNumber2 != 0 &&mCurrentNumber3 != 0&&mCurrentNumber4 != 0 &&mCurrentNumber5 != 0&&mCurrentNumber6 != 0 &&mCurrentNumber7 != 0 &&mCurrentNumber8 != 0

				){
//			绘制红色圆点
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber1-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint2);
//			绘制数字
			canvas.drawText(mNumberString1, Math.round(mMarginLeft + (mCurrentNumber1-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight + Common.dip2px(getContext(), 8)),mTextPaint);
//			绘制红色圆点
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber2-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint2);
//			绘制数字
			canvas.drawText(mNumberString2, Math.round(mMarginLeft + (mCurrentNumber2-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
//			绘制红色圆点
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber3-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint2);
//			绘制数字
			canvas.drawText(mNumberString3, Math.round(mMarginLeft + (mCurrentNumber3-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
//			绘制点
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber4-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint);
//			绘制数字
			canvas.drawText(mNumberString4, Math.round(mMarginLeft + (mCurrentNumber4-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
			// Each ball is centred at x = margin + (n-0.5)*cellWidth. With a 100 px margin and 20
			// px cells, ball 5 sits at 190. The radius is 0.45 of the cell height at mid-height,
			// so the ball fills 90% of the row. The label starts 8 dip to the left of centre, with
			// its baseline at 0.4 of the height plus 8 dip.
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber5-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint);
//			绘制数字
			canvas.drawText(mNumberString5, Math.round(mMarginLeft + (mCurrentNumber5-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
//			绘制点
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber6-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint);
//			绘制数字
			canvas.drawText(mNumberString6, Math.round(mMarginLeft + (mCurrentNumber6-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
			// The x position depends only on the value, so two equal values are drawn in the same
			// place, one on top of the other.
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber7-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint);
//			绘制数字
			canvas.drawText(mNumberString7, Math.round(mMarginLeft + (mCurrentNumber7-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
//			绘制点
			canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber8-0.5)*mCellWidth), Math.round(0.5*mCellHeight), Math.round(0.45*mCellHeight), mPaint);
//			绘制数字
			canvas.drawText(mNumberString8, Math.round(mMarginLeft + (mCurrentNumber8-0.5)*mCellWidth - Common.dip2px(getContext(), 8)) ,Math.round(0.4*mCellHeight+ Common.dip2px(getContext(), 8)),mTextPaint);
		}
	}
	
}
