/*
 * Shows one AlbumImageItem full size in a zoomable PhotoView. newInstance stores the item in the
 * arguments, onCreate reads it back, and initData loads its file with Glide. Taps on the photo and
 * taps on the area around it both go to the host activity, which must implement
 * OnPhotoTapListener.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseFragment;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewFragment extends BaseFragment {

    private static final String ARG_PARAM = "item";

    private AlbumImageItem item;

    private OnPhotoTapListener mListener;

    public ImagePreviewFragment() {
    }

    public static ImagePreviewFragment newInstance(AlbumImageItem item) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        // The literal key equals ARG_PARAM, which onCreate uses to read the item back.
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = getArguments().getParcelable(ARG_PARAM);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    protected void initData() {
        PhotoView imageView = (PhotoView)mRootView.findViewById(R.id.preview_image);
        String filePath = item.getImagePath();
        // The path is turned into a file URI string for Glide; item is non-null here only if the
        // fragment was built through newInstance.
        Glide.with(getActivity()).load("file:///" + filePath).into(imageView);
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mListener.onTap(view,x,y);
            }
        });
        // Taps outside the drawn image go through the same callback, so the host gets one kind of
        // tap event.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                mListener.onTap(view,x,y);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface fails here on attach with a clear message, rather
            // than later on a tap.
            mListener = (OnPhotoTapListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPhotoTapListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    public interface OnPhotoTapListener {
        public void onTap(View v, float x, float y);
    }

}
