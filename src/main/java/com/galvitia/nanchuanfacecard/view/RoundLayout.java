/*
 * A FrameLayout that clips its children to rounded corners, by default with a radius of half its
 * width, so a square view shows as a circle. dispatchDraw picks the radius, drawRadius subtracts
 * four corner contours from the canvas clip, and the children are drawn afterwards inside that
 * clip. setCornerRadius overrides the radius for later draws, and the nested LayoutParams
 * positions children by left and top margins.
 */
package com.galvitia.nanchuanfacecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * @Description: 随意自定义的圆角属性FrameLayout
 */

public class RoundLayout extends FrameLayout {

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 宽度
	 */
	private int width = 5;
	/**
	 * 弧度颜色
	 */
	private int color = Color.BLUE;

	/**
	 * 圆角的宽度
	 */
	private int roundWidth = 0;
	/**
	 * 圆角的高度
	 */
	private int roundHeight = 0;
	private Path mPath;

	public RoundLayout(Context context) {
		super(context);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(width);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPath = new Path();
	}

	public RoundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(width);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPath = new Path();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (roundWidth == 0) {
			// Before layout getWidth() is 0, so the radius stays 0, no clip is made and the next
			// draw tries again. Once a width is seen (120 gives a radius of 60), that radius is
			// kept even if the view later resizes.
			roundWidth = getWidth() / 2;
			roundHeight = getWidth() / 2;
		}
		// 圆角为0时不裁剪
		if (roundHeight != 0) {
			drawRadius(canvas, mPath);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * 设置圆角半径
	 * 
	 * @param radius
	 */
	public void setCornerRadius(int radius) {
		roundWidth = radius;
		roundHeight = radius;
	}

	/**
	 * 画圆角
	 * 
	 * @param canvas
	 * @param mPath
	 */
	private void drawRadius(Canvas canvas, Path mPath) {
		mPath.reset();
		// 左上
		mPath.moveTo(0, roundHeight);
		mPath.lineTo(0, 0);
		mPath.lineTo(roundWidth, 0);
		// A sweep of -90 runs counter-clockwise from the top point (roundWidth,0) to the left
		// point (0,roundHeight), which closes the top-left piece between the corner and the arc.
		mPath.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
		// 右上
		mPath.moveTo(getWidth(), roundHeight);
		mPath.lineTo(getWidth(), 0);
		mPath.lineTo(getWidth() - roundWidth, 0);
		mPath.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(),
				roundHeight * 2 + 0), -90, 90);
		// 右下
		mPath.moveTo(getWidth() - roundWidth, getHeight());
		mPath.lineTo(getWidth(), getHeight());
		mPath.lineTo(getWidth(), getHeight() - roundHeight);
		mPath.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight()
				- roundHeight * 2, getWidth(), getHeight()), 0, 90);
		// 左下
		mPath.moveTo(0, getHeight() - roundHeight);
		mPath.lineTo(0, getHeight());
		mPath.lineTo(roundWidth, getHeight());
		mPath.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2
				+ 0, getHeight()), 90, 90);
		mPath.close();
		// Only the region left after removing the corner pieces stays drawable for
		// super.dispatchDraw.
		canvas.clipPath(mPath, Region.Op.DIFFERENCE);
	}

	/**
	 * 继承FrameLayout.LayoutParams布局
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public LayoutParams(float width, float height, float marginLeft,
				float marginTop) {
			// Float sizes and margins are truncated to int, so 10.7 becomes 10, and NO_GRAVITY
			// leaves the margins as the only placement.
			super((int) width, (int) height);
			this.gravity = Gravity.NO_GRAVITY;
			setMargins((int) marginLeft, (int) marginTop, 0, 0);
		}
	}
}
