/*
 * Shows the photos picked for upload as square thumbnails followed by an add-photo tile. Row count
 * and content come from the static UploadPhotoUtil.tempSelectBitmap rather than from mList.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.galvitia.nanchuanfacecard.oil.ui.album.AlbumImageItem;
import com.galvitia.nanchuanfacecard.oil.ui.album.UploadPhotoUtil;
import com.galvitia.nanchuanfacecard.oil.util.DisplayUtil;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.io.File;
import java.util.List;

public class UploadImageAdapter extends BaseAdapter<AlbumImageItem> {

    public UploadImageAdapter(Context context, List<AlbumImageItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 声明一个ViewHolder

        ViewHolder holder = ViewHolder.getViewHolder(mInflater,
                R.layout.adapter_add_image_item, position, convertView, parent);
        ImageView imageView = holder
                .getView(R.id.id_zt_add_image_item_image);

        // Four thumbnails share the width less a margin, and the size is recomputed on each call.
        // For example, 1080 px with dip2px(56) giving 168 yields 912 / 4 = 228 px per side.
        int count = 4;
        int widthPixels = DisplayUtil.getDisplayWidthPixels(mContext);
        int itemWidth = (widthPixels - DisplayUtil.dip2px(mContext, 56))
                / count;
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) imageView
                .getLayoutParams();
        para.height = itemWidth;
        para.width = itemWidth;
        imageView.setLayoutParams(para);

        // Positions past the selected photos are the add tile and draw the add-photo drawable.
        // Positions inside the selection load that item's image file through Glide.
        if (position >= UploadPhotoUtil.tempSelectBitmap.size()) {

            Glide.with(mContext).load(R.drawable.ic_discovery_add_photo)
                    .into(imageView);
            if (position == AppConfig.MAX_UPLOAD_IMAGE_COUNT) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            // Any exception while building the file or starting the load is printed, and the
            // thumbnail is left as it was.
            try {
                File f = new File(UploadPhotoUtil.tempSelectBitmap.get(position)
                        .getImagePath());
                Glide.with(mContext).load(f).into(imageView);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // One extra row is counted for the add tile until the selection size equals
        // MAX_UPLOAD_IMAGE_COUNT, so 2 selected photos give 3 rows. At that size only the photos
        // are counted.
        return UploadPhotoUtil.tempSelectBitmap.size() != AppConfig.MAX_UPLOAD_IMAGE_COUNT ? (UploadPhotoUtil.tempSelectBitmap
                .size() + 1) : (UploadPhotoUtil.tempSelectBitmap.size());

    }
}
