/*
 * Binds each album grid cell. It sizes the cell to a third of the usable screen width and loads
 * either the take-photo drawable or the image file with Glide. Because cells are reused, it
 * restores each cell's tick state from TempUploadPhotoUtil.tempItem on every bind. Each cell's
 * ToggleButton carries its position as a tag, and ToggleClickListener reads the tag back to call
 * the registered OnItemClickListener, which does the selection work.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.util.DisplayUtil;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.io.File;
import java.util.List;

/**
 * 适配器
 */
public class CommonAlbumAdapter extends BaseAdapter<AlbumImageItem> {

	private OnItemClickListener mOnItemClickListener;

	public CommonAlbumAdapter(Context context, List<AlbumImageItem> list) {
		super(context, list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(mInflater,
				R.layout.adapter_album_item, position, convertView,
				parent);
		int COLUMNS=3;
		ImageView imageView = viewHolder.getView(R.id.id_album_item);
		RelativeLayout toggle = viewHolder.getView(R.id.toggle);

		int mScreenWidth = DisplayUtil.getDisplayWidthPixels(mContext);
		// Width left after an 8dp margin is split into 3; if 8dp is 24px on a 1080px screen, each
		// cell is (1080 - 24) / 3 = 352px square.
		int mItemWidth = (mScreenWidth - DisplayUtil.dip2px(mContext, 8)) / COLUMNS;

		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		
		para.height = mItemWidth;
		para.width = mItemWidth;

		imageView.setLayoutParams(para);
		// The toggle overlay gets the same params object, so it covers exactly the image's area.
		toggle.setLayoutParams(para);

	    // In CommonAlbumActivity, position 0 holds the placeholder item, which is given only a
	    // drawable id and no image path.
	    if(position==0) {
	    	Glide.with(mContext).load(mList.get(0).getDrawableId()).into(imageView);
	    }else{
			File file=new File(mList.get(position).getImagePath());
			Glide.with(mContext).load(file).into(imageView);
		}

		/** set mChooseButton click listener to set click toggle color. */
		ToggleButton mChooseButton = viewHolder.getView(R.id.toggle_button);
	    Button chooseToggle = viewHolder.getView(R.id.chooseBtn);
	    // The shared listener learns which cell was clicked only from this tag, since views are
	    // recycled.
	    mChooseButton.setTag(position);
        chooseToggle.setTag(position);
	    mChooseButton.setOnClickListener(new ToggleClickListener(chooseToggle));

		// State is set both ways on every bind, or a recycled view would keep the tick of the item
		// it showed before.
		if (TempUploadPhotoUtil.tempItem.contains(mList.get(position))) {
            mChooseButton.setChecked(true);
            chooseToggle.setVisibility(View.VISIBLE);
        }
		else {
            mChooseButton.setChecked(false);
            chooseToggle.setVisibility(View.GONE);
        }

		return viewHolder.getConvertView();
	}


	private class ToggleClickListener implements View.OnClickListener {
		Button chooseBtn;

		public ToggleClickListener(Button chooseBtn){
			this.chooseBtn=chooseBtn;
		}

		public void onClick(View view) {
		    if(view instanceof  ToggleButton) {
                ToggleButton mChooseButton = (ToggleButton) view;
				int position = (Integer) mChooseButton.getTag();

				// The size check guards against a tag left from a longer list, and nothing happens
				// until a listener is registered.
				if (null != mList && null != mOnItemClickListener && position < mList.size()) {
					mOnItemClickListener.onItemClick(mChooseButton,position,mChooseButton.isChecked(),chooseBtn);
				}
			}
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(ToggleButton view,int position,boolean isChecked,Button chooseBt);
	}

	/**
	 * A null argument is ignored, so a listener already set stays in place.
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		if(l != null){
			this.mOnItemClickListener = l;
		}
	}


}
