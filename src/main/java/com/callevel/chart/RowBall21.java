/*
 * Draws eight numbers as bold text on one row, placing each number in the column whose index
 * equals its value. setNumbers stores the values and their text forms, and onDraw reads both. The
 * constructor fixes the column width, row height and left margin from the screen height using the
 * Common helpers. Nothing is drawn while any of the eight values is zero.
 */
package com.callevel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.callevel.util.Common;

public class RowBall21 extends View {

	/**
	 * Text forms of the numbers, built only in setNumbers; they stay null until then, which is
	 * harmless only because onDraw returns early while the values are still zero.
	 */
	private String mNumberString1;
	private String mNumberString2;
	private String mNumberString3;
	private String mNumberString4;
	private String mNumberString5;
	private String mNumberString6;
	private String mNumberString7;
	private String mNumberString8;
	
	/**
	 * Pixel offset of the left edge of column 1, set in the constructor.
	 */
	private float mMarginLeft = 0;
	private static final float CELL_Height = 25.0f;
	private float mCellWidth;
	private float mCellHeight;
	
	/**
	 * Column indices counted from 1; zero means unset and hides the whole row.
	 */
	private int mCurrentNumber1 = 0;
	private int mCurrentNumber2 = 0;
	private int mCurrentNumber3 = 0;
	private int mCurrentNumber4 = 0;
	private int mCurrentNumber5 = 0;
	private int mCurrentNumber6 = 0;
	private int mCurrentNumber7 = 0;
	private int mCurrentNumber8 = 0;
	
	private Paint mPaint;
	private Paint mTextPaint;
	private Paint mTextPaint2;
	
	public RowBall21(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The width left after a 32 dp allowance is split into 26 equal columns. For example, a
		// 552 dp height gives unit = (552 - 32) / 26 = 20 dp per column.
		float unit = (Common.getHeightDip(context) - 32.0f) / 26.0f;
		mCellWidth = Common.dip2px(context, unit);
		mCellHeight = Common.dip2px(context, CELL_Height);
		// The margin is 30 dp plus three columns plus 0.2 dp, so with a 20 dp unit, column 1
		// starts at 90.2 dp.
		mMarginLeft = Common.dip2px(context, 30 + unit * 3 + 0.2f);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#00A8FF"));
		mPaint.setStrokeWidth(1.0f);
		
		// Both text paints use the same size and flags and differ only in colour; mTextPaint2 is
		// the red one.
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(Common.dip2px(getContext(), 20));
		
		mTextPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		mTextPaint2.setAntiAlias(true);
		mTextPaint2.setColor(Color.RED);
		mTextPaint2.setTextSize(Common.dip2px(getContext(), 20));
	}
	
	/**
	 * Values are meant to be at least 1, since each one picks a column. This method does not
	 * request a redraw, so the caller must trigger one for the new numbers to appear.
	 */
	public void setNumbers(int number1, int number2, int number3, int number4, int number5, int number6, int number7, int number8) {
		mCurrentNumber1 = number1;
		mCurrentNumber2 = number2;
		mCurrentNumber3 = number3;
		mCurrentNumber4 = number4;
		mCurrentNumber5 = number5;
		mCurrentNumber6 = number6;
		mCurrentNumber7 = number7;
		mCurrentNumber8 = number8;
		mNumberString1 = mCurrentNumber1 + "";
		mNumberString2 = mCurrentNumber2 + "";
		mNumberString3 = mCurrentNumber3 + "";
		mNumberString4 = mCurrentNumber4 + "";
		mNumberString5 = mCurrentNumber5 + "";
		mNumberString6 = mCurrentNumber6 + "";
		mNumberString7 = mCurrentNumber7 + "";
		mNumberString8 = mCurrentNumber8 + "";
	}

	/**
	 * Each x is margin + (n - 0.5) * cellWidth - 8 dp, which puts the text near the middle of
	 * column n. With a 20 dp unit and n = 3, x = 90.2 + 50 - 8 = 132.2 dp. Every number shares one
	 * baseline at 0.4 of the cell height plus 8 dp.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// One zero value suppresses all eight numbers, including the state before setNumbers is
		// ever called.
		if(mCurrentNumber1 == 0 || mCurrentNumber2 == 0 || mCurrentNumber3 == 0 || mCurrentNumber4 == 0 || mCurrentNumber5 == 0 || mCurrentNumber6 == 0 || mCurrentNumber7 == 0 || mCurrentNumber8 == 0) {
			return;
		}
		
		// the first three numbers are drawn in red, the rest in black
		//1
		canvas.drawText(mNumberString1, Math.round(mMarginLeft + (mCurrentNumber1 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint2);
		
		//2
		canvas.drawText(mNumberString2, Math.round(mMarginLeft + (mCurrentNumber2 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint2);
		
		//3
		canvas.drawText(mNumberString3, Math.round(mMarginLeft + (mCurrentNumber3 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint2);
		
		//4
		canvas.drawText(mNumberString4, Math.round(mMarginLeft + (mCurrentNumber4 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint);
		
		//5
		canvas.drawText(mNumberString5, Math.round(mMarginLeft + (mCurrentNumber5 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint);
		
		//6
		canvas.drawText(mNumberString6, Math.round(mMarginLeft + (mCurrentNumber6 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint);
		
		//7
		canvas.drawText(mNumberString7, Math.round(mMarginLeft + (mCurrentNumber7 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint);
		
		//8
		canvas.drawText(mNumberString8, Math.round(mMarginLeft + (mCurrentNumber8 - 0.5) * mCellWidth - Common.dip2px(getContext(), 8)), Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)), mTextPaint);
	}

}
