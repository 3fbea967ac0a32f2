/*
 * Fills each prebuilt category page when the pager asks for it. Each page's tag must be its List
 * of TypesBean, and its first two children are rows holding four tiles each. A tile's image and
 * text come from one category, and the bean is stored on the tile for the click handler. Pages are
 * reused from the given list: added in instantiateItem and removed in destroyItem.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.TypesBean;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home category pager: each page (typeitemsnew, two rows of four tiles) carries its categories as its tag; a
 * tile shows one category and keeps it under the key R.layout.typeitemsnew for MainActivity.things.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		List<TypesBean> types = (List<TypesBean>) page.getTag();
		// Tile i sits in row i/4 and column i%4. For example, i = 5 gives row 1, column 1, the
		// second tile of the second row.
		for (int i = 0; i < 8; i++) {
			ViewGroup tile = (ViewGroup) ((ViewGroup) ((ViewGroup) page).getChildAt(i / 4)).getChildAt(i % 4);
			// Pages with fewer than eight categories hide the spare tiles as INVISIBLE, which
			// keeps the grid spacing. Every tile is rebound each time the page is instantiated.
			if (i < types.size()) {
				TypesBean bean = types.get(i);
				ImageUtil.displayImageUseDefOptions(Constant.TYPE_HEAD_URL + bean.pic, (ImageView) tile.getChildAt(0));
				((TextView) tile.getChildAt(1)).setText(bean.name);
				// setTag with a key needs a resource id, so the layout id serves as the key that
				// MainActivity reads.
				tile.setTag(R.layout.typeitemsnew, bean);
				tile.setVisibility(View.VISIBLE);
			} else {
				tile.setVisibility(View.INVISIBLE);
			}
		}
		// The same page view is added here and removed in destroyItem, so it is never in the
		// container twice.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
