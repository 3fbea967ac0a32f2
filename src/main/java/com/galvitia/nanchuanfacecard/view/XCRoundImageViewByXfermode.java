package com.galvitia.nanchuanfacecard.view;

import android.content.Context;
import android.util.AttributeSet;

/** The user centre's round avatar; CircularImageView does the rounding. */
public class XCRoundImageViewByXfermode extends CircularImageView {

	/**
	 * There is only the XML constructor, so this view is made by inflating a layout.
	 */
	public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
