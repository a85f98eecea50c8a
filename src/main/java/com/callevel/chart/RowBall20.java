/*
 * Draws one row of eight numbered balls, where each ball sits in the column whose position equals
 * its number. The constructor sizes the columns and left margin from the screen height and sets up
 * three paints. setNumbers stores the eight values and their text, and onDraw reads them. onDraw
 * paints the first three values as red balls and the other five as blue balls, each with its
 * number in white on top. Nothing is drawn until all eight values are non-zero.
 */
package com.callevel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.callevel.util.Common;

public class RowBall20 extends View {

    /**
     * Row height in dip, converted to pixels in the constructor; unlike the column width it does
     * not change with screen height.
     */
    private static final float CELL_Height = 25f;

    /**
     * Decimal text of each value, built by setNumbers; these stay null until then, which onDraw
     * tolerates only because the numbers are still 0 and it returns early.
     */
    private String mNumberString1, mNumberString2, mNumberString3,
            mNumberString4, mNumberString5, mNumberString6,
            mNumberString7, mNumberString8;

    private Paint mPaint, mTextPaint, mPaint2;
    private float mCellWidth, mCellHeight;
    private float mMarginLeft = 0;
    /**
     * A value of 0 means the row is not set; each value is also a 1-based column index, so value n
     * is drawn in column n.
     */
    private int mCurrentNumber1 = 0, mCurrentNumber2 = 0, mCurrentNumber3 = 0,
            mCurrentNumber4 = 0, mCurrentNumber5 = 0, mCurrentNumber6 = 0,
            mCurrentNumber7 = 0, mCurrentNumber8 = 0;

    public RowBall20(Context context, AttributeSet attrs) {
        super(context, attrs);
        float heightDip = Common.getHeightDip(context);
        // unit scales the column width to the screen height in dip, e.g. a height of 640 dip gives
        // (640 - 30.5) / 174 ≈ 3.5, so each column is about 21 dip wide.
        float unit = (heightDip - 30.5f) / 174f;
        // Each column is 6 unit dip wide, converted to pixels.
        mCellWidth = Common.dip2px(context, 6 * unit);
        mCellHeight = Common.dip2px(context, CELL_Height);
        // The left margin uses the same unit factor as the column width, so the balls stay aligned
        // with the columns on any screen height.
        mMarginLeft = Common.dip2px(context, 30 + 40 * unit + 0.2f);
        // 末期号码的颜色
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#00A8FF"));
        mPaint.setStrokeWidth(1);
        // 末期号码字体的颜色
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mTextPaint.setAntiAlias(true);//抗锯齿
        mTextPaint.setColor(Color.WHITE);
        // The text size is fixed at 15 dip, while the ball radius follows the row height.
        mTextPaint.setTextSize(Common.dip2px(getContext(), 15));
        // 重号的颜色
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);//抗锯齿
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setColor(Color.RED);
        mPaint2.setStrokeWidth(1);
    }

    /**
     * Stores the values in order without range checks, so the first three are the red balls and
     * the last five are the blue ones. The new values appear on the view's next draw.
     */
    public void setNumbers(int num1, int num2, int num3,
                           int num4, int num5, int num6, int num7, int num8) {
        this.mCurrentNumber1 = num1;
        this.mCurrentNumber2 = num2;
        this.mCurrentNumber3 = num3;
        this.mCurrentNumber4 = num4;
        this.mCurrentNumber5 = num5;
        this.mCurrentNumber6 = num6;
        this.mCurrentNumber7 = num7;
        this.mCurrentNumber8 = num8;
        mNumberString1 = mCurrentNumber1 + "";
        mNumberString2 = mCurrentNumber2 + "";
        mNumberString3 = mCurrentNumber3 + "";
        mNumberString4 = mCurrentNumber4 + "";
        mNumberString5 = mCurrentNumber5 + "";
        mNumberString6 = mCurrentNumber6 + "";
        mNumberString7 = mCurrentNumber7 + "";
        mNumberString8 = mCurrentNumber8 + "";
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If any one of the eight values is 0, the whole row is skipped. This also keeps the null
        // strings from being drawn.
        if (mCurrentNumber1 == 0 || mCurrentNumber2 == 0 || mCurrentNumber3 == 0 ||
                mCurrentNumber4 == 0 || mCurrentNumber5 == 0 || mCurrentNumber6 == 0 ||
                mCurrentNumber7 == 0 || mCurrentNumber8 == 0) {
            return;
        }
        // 画第一个数的重号
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber1 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint2);
        // The text starts 8 dip left of the ball centre, with its baseline at 0.4 of the row
        // height plus 8 dip. The offset is fixed, so it does not depend on the width of the
        // number's text. With a 25 dip row the baseline sits at 18 dip, while the ball centre is
        // at 12.5 dip with an 11.25 dip radius.
        canvas.drawText(mNumberString1,
                Math.round(mMarginLeft + (mCurrentNumber1 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第二个数的重号
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber2 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint2);
        // The second value uses the same geometry: for value n the centre x is margin + (n - 0.5)
        // × column width. For example, n = 1 gives margin + 0.5 column, the middle of the first
        // column.
        canvas.drawText(mNumberString2,
                Math.round(mMarginLeft + (mCurrentNumber2 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第三个数的重号
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber3 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint2);
        // The third value is the last one drawn with the red paint.
        canvas.drawText(mNumberString3,
                Math.round(mMarginLeft + (mCurrentNumber3 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第四个数
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber4 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint);
        // From the fourth value on, circles use the blue paint. If two values are equal their
        // balls land on the same spot, and the later one is drawn over the earlier.
        canvas.drawText(mNumberString4,
                Math.round(mMarginLeft + (mCurrentNumber4 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第五个数
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber5 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint);
        canvas.drawText(mNumberString5,
                Math.round(mMarginLeft + (mCurrentNumber5 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第六个数
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber6 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint);
        canvas.drawText(mNumberString6,
                Math.round(mMarginLeft + (mCurrentNumber6 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第七个数
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber7 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint);
        canvas.drawText(mNumberString7,
                Math.round(mMarginLeft + (mCurrentNumber7 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
        // 画第八个数
        canvas.drawCircle(Math.round(mMarginLeft + (mCurrentNumber8 - 0.5) * mCellWidth),
                Math.round(mCellHeight * 0.5),
                Math.round(mCellHeight * 0.45),
                mPaint);
        // The eighth value is drawn last, so it lies on top of any earlier ball it overlaps.
        canvas.drawText(mNumberString8,
                Math.round(mMarginLeft + (mCurrentNumber8 - 0.5) * mCellWidth
                        - Common.dip2px(getContext(), 8)),
                Math.round(mCellHeight * 0.4 + Common.dip2px(getContext(), 8)),
                mTextPaint);
    }

}
