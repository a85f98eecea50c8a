/*
 * Has only the constructor that inflation from XML uses; a repeat limit of -1 scrolls forever, and
 * reporting focus lets the marquee run without real focus.
 */
package com.callevel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行滚动显示的 TextView：总是视为获得焦点，跑马灯一直滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
