package com.galvitia.nanchuanfacecard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvitia.nanchuanfacecard.util.ImageUtil;

/**
 * Banner: shows the given images (urls, else local drawables) in an endless row, advances on a
 * timer, marks the current one in a row of dots and tells a tap by the image's index.
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {

	/**
	 * Receives the image's index (0 to count - 1), not the adapter position.
	 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private MyOnItemClickListener listener;
	private String[] urls;
	private int[] localIds;
	private int count, switchMs, focused, normal;
	private LinearLayout dots;
	/**
	 * Bound to the main looper so the timer's setSelection runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setSelection(getSelectedItemPosition() + 1);
			// Reposts itself, so the banner keeps advancing until stopTimer removes it.
			handler.postDelayed(this, switchMs);
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Reduces the endless position to the image's index.
					listener.onItemClick(position % count);
				}
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; dots != null && i < dots.getChildCount(); i++) {
					// Only the dot matching the shown image's index gets the focused drawable.
					dots.getChildAt(i).setBackgroundResource(i == position % count ? focused : normal);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * @param urls images to load, or null to show localIds
	 * @param switchMs time each image stays before the next
	 * @param dotsLayout gets one dot per image
	 */
	public void start(Context context, String[] urls, int[] localIds, int switchMs, LinearLayout dotsLayout,
			int focusedDrawable, int normalDrawable) {
		this.urls = urls;
		this.localIds = localIds;
		this.switchMs = switchMs;
		this.dots = dotsLayout;
		this.focused = focusedDrawable;
		this.normal = normalDrawable;
		// Urls win when given; with urls null, localIds must not be null.
		count = urls != null ? urls.length : localIds.length;
		if (dotsLayout != null) {
			dotsLayout.removeAllViews();
			// Dots are 8 dp square with half that as margin on each side. At density 2 that is 16
			// px dots, 8 px apart from each edge.
			int size = (int) (8 * context.getResources().getDisplayMetrics().density);
			for (int i = 0; i < count; i++) {
				View dot = new View(context);
				dot.setBackgroundResource(normalDrawable);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(size / 2, 0, size / 2, 0);
				dotsLayout.addView(dot, params);
			}
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// With more than one image the row is made practically endless. One image or none
				// gives a plain, non-wrapping row.
				return count > 1 ? Integer.MAX_VALUE : count;
			}

			@Override
			public Object getItem(int position) {
				return position % count;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views can only be ImageViews, since this adapter creates no other kind.
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				if (MyAdGallery.this.urls != null) {
					ImageUtil.displayImageUseDefOptions(MyAdGallery.this.urls[position % count], image);
				} else {
					image.setImageResource(MyAdGallery.this.localIds[position % count]);
				}
				return image;
			}
		});
		// Start in the middle of the endless row, on the first image, so it can be swiped both ways.
		setSelection(count > 1 ? Integer.MAX_VALUE / 2 / count * count : 0);
	}

	public void startTimer() {
		// Clearing first means repeated calls never leave two timers posted.
		stopTimer();
		// A single image or none never advances.
		if (count > 1) {
			handler.postDelayed(next, switchMs);
		}
	}

	public void stopTimer() {
		handler.removeCallbacks(next);
	}
}
