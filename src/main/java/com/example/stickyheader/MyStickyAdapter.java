/*
 * Adapts a list of products, already grouped by branch name, for a list with sticky headers and a
 * section index. At construction, and again in restore, it scans the products once to find where
 * each run of equal branch names starts. From those start positions it derives the section titles.
 * Header ids, header text and section lookups all read these two arrays. Each product row is bound
 * through a recycled ChildHold, whose plus and minus buttons change the product's chosen flag and
 * count in place. They also notify the activity's static handler and EventBus.
 */
package com.example.stickyheader;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.base.Product;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private final Context mContext;

	private LayoutInflater mInflater;
	private List<Product> products;
	/**
	 * Start position of each section in products, ascending; always the same length as
	 * mSectionLetters.
	 */
	private int[] mSectionIndices;
	private String[] mSectionLetters;

	public MyStickyAdapter(Context context, List<Product> pros) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.products = pros;
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * Only consecutive equal names form one section, so the list must already be sorted by branch.
	 * Names A,A,B,B,B,C give [0,2,5]; A,B,A gives [0,1,2]. The list must be non-empty because
	 * products.get(0) is read first.
	 */
	public int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String lastFirstName = products.get(0).getBranch_name();
		int count = products.size();
		sectionIndices.add(0);

		for (int i = 1; i < count; i++) {
			String firstName = products.get(i).getBranch_name();
			if (!lastFirstName.equals(firstName)) {
				lastFirstName = firstName;
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Takes the branch name at each section start, for example [A,B,C] for starts [0,2,5]. It must
	 * run after mSectionIndices is set.
	 */
	private String[] getSectionLetters() {
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = products.get(mSectionIndices[i]).getBranch_name();
		}
		return letters;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView text;
	}

	public void loadImage(String logo, ImageView img) {
		BaseActivity.loadImage(img, logo, mContext, 180, 160);
	}
	private void setTextN (TextView tv,String before,String highlighted,String after) {
		String[] t = new String[]{before,highlighted,after};
		int color [] = new int[3];
		color[0] = mContext.getResources().getColor(R.color.black_text);
		color[1] = mContext.getResources().getColor(R.color.blue_light);
		color[2] = mContext.getResources().getColor(R.color.black_text);
		tv.setText(setTextColorChonge(t, color));
	}
	
	/**
	 * Joins the texts and colours each piece by its own index. For ["ab","c","de"], location
	 * becomes [2,3,5], and spans cover [0,2), [2,3) and [3,5) of "abcde". The colors array must be
	 * at least as long as texts.
	 */
	private SpannableStringBuilder setTextColorChonge (String[] texts,int colors[]) {
		int location[] = new int[texts.length];
		String strA = "";
		ForegroundColorSpan[] fcSpan = new ForegroundColorSpan[texts.length];
		for (int i = 0; i < texts.length; i++) {
			if (i==0) {
				location[i]=texts[i].length();
			} else {
				location[i]=location[i-1]+texts[i].length();
			}
			strA += texts[i];
			fcSpan[i] = new ForegroundColorSpan(colors[i]);
		}
		SpannableStringBuilder ssbA = new SpannableStringBuilder(strA);
		for (int i = 0;i < fcSpan.length; i++) {
			ssbA.setSpan(fcSpan[i], i==0?0: location[i - 1], location[i],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssbA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildHold c_holder = null;
		// A fresh row builds a ChildHold, which finds its views and attaches the click listeners
		// once. Recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dish_books_list_item, null);
			c_holder = new ChildHold(convertView);
			convertView.setTag(c_holder);
		} else {
			c_holder = (ChildHold) convertView.getTag();
		}
		c_holder.initData(products.get(position));
		return convertView;
	}
	
	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// All positions in one section share a branch name, so every row in a section shows the
		// same header text.
		holder.text.setText(products.get(position).getBranch_name());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Header id is the section index, so each branch has its own header.
		return getSectionForPosition(position);
	}

	@Override
	public int getSectionPosition(int section) {
		// Unlike getPositionForSection, this indexes the array directly, so section must be in
		// range.
		return mSectionIndices[section];
	}

	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}
		// Out-of-range sections are clamped. With starts [0,2,5], section 7 returns 5 and section
		// -1 returns 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start that exceeds position. With starts [0,2,5],
		// position 3 stops at i=2 and returns 1. Position 5 runs past the loop and returns 2.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {

				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * This clears the same List object passed to the constructor, so the caller's list is emptied
	 * too. The section arrays are reset so lookups see no sections.
	 */
	public void clear() {
		products.clear();
		mSectionIndices = new int[0];
		mSectionLetters = new String[0];
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds both arrays from the current products, indices first because letters read them.
	 * Products must be non-empty again before this is called.
	 */
	public void restore() {
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();
	}
	
	class ChildHold {
		TextView tv_name, tv_total, tv_dbli_sale;
		ImageView img_logo;

		View tv_jia, tv_jian;
		TextView et_n;

		TextView tv_n;
		/**
		 * Prints at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456 gives
		 * "3.46", 10.0 gives "10".
		 */
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		public ChildHold(View myView) {

			tv_name = (TextView) myView.findViewById(R.id.tv_dbli_name);
			tv_total = (TextView) myView.findViewById(R.id.tv_dbli_total);
			tv_jia = myView.findViewById(R.id.tv_dbli_jia);
			tv_jian = myView.findViewById(R.id.tv_dbli_jian);
			tv_n = (TextView) myView.findViewById(R.id.tv_dbli_n);
			img_logo = (ImageView) myView.findViewById(R.id.img_dbli_logo);
			et_n = (TextView) myView.findViewById(R.id.et_dbli_num);
			tv_dbli_sale = (TextView) myView.findViewById(R.id.tv_dbli_sale);

			tv_jia.setOnClickListener(clickListener);
			tv_jian.setOnClickListener(clickListener);

		}

		public void initData(Product product) {

			loadImage(product.getImag(), img_logo);
			tv_name.setText(product.getName());
			Double price = product.getPrice();
			tv_total.setText(decimalFormat.format(price));

			// An unchosen product always has its count reset to 0 and its minus button and count
			// hidden. A chosen one shows its stored count.
			if (!product.isChoosed()) {
				tv_jian.setVisibility(View.INVISIBLE);
				et_n.setVisibility(View.INVISIBLE);
				et_n.setText("0");
				product.setNum(0);
			} else {
				tv_jian.setVisibility(View.VISIBLE);
				et_n.setVisibility(View.VISIBLE);
				et_n.setText(product.getNum() + "");
			}
			
			tv_dbli_sale.setText("月销量 " + product.sales_num);
			img_logo.setTag(R.id.img_dbli_logo, product);
			// Holders are recycled across positions, so these tags are rebound on every bind. The
			// click listener reads the product from the tag and so acts on the row currently
			// shown.
			tv_jia.setTag(product);
			tv_jian.setTag(product);
		}
		
		View.OnClickListener cb_click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Product p = (Product) v.getTag();
				CheckBox cb = (CheckBox) v;
				if (cb.isChecked()) {
					p.setChoosed(true);
				} else {
					p.setChoosed(false);
				}
				GourmetMerchantDetailsActivity3.handler.sendEmptyMessage(213);
				EventBus.getDefault().post(new DetailsListFragment.UpdateListEvent(v,img_logo.getDrawable()));
			}
		};

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.tv_dbli_jian:
					Product p = (Product) v.getTag();
					int num = p.num;
					// Minus does nothing at 0. Going from 1 to 0 unchooses the product and hides
					// the minus button and count, which matches what initData shows for unchosen
					// products.
					if (num > 0) {
						num--;
						if (num == 0) {
							p.setChoosed(false);
							tv_jian.setVisibility(View.INVISIBLE);
							et_n.setVisibility(View.INVISIBLE);
						}
						et_n.setText(num + "");
						p.setNum(num);
						if (GourmetMerchantDetailsActivity3.handler != null) {
							GourmetMerchantDetailsActivity3.handler.sendEmptyMessage(213);
						}
					}
					break;

				case R.id.tv_dbli_jia:
					p = (Product) v.getTag();
					// Plus always marks the product chosen before counting up. The first press
					// therefore takes it from 0 to 1 and reveals the minus button and count.
					p.setChoosed(true);
					int nn = p.num;
					nn++;
					p.setNum(nn);
					et_n.setText(nn + "");
					tv_jian.setVisibility(View.VISIBLE);
					et_n.setVisibility(View.VISIBLE);

					EventBus.getDefault().post(new DetailsListFragment.UpdateListEvent(v,img_logo.getDrawable()));
					if (p.isChoosed()) {
						if (GourmetMerchantDetailsActivity3.handler != null) {
							GourmetMerchantDetailsActivity3.handler.sendEmptyMessage(213);
						}
					}
					break;

				}
			}
		};

	}
}
