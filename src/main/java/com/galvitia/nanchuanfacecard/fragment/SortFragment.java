/*
 * Shows the home page category grid and opens one activity for each of twelve image tiles. The
 * tiles are looked up and wired once per view creation in initView. Several tiles send a "title"
 * extra and some also send an "hid" string. The food tile sends an int "type" instead.
 * ImageUtil.initClear runs whenever the fragment stops.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.ChildPlay;
import com.galvitia.nanchuanfacecard.activity.DeliciousFoodActivity;
import com.galvitia.nanchuanfacecard.activity.Entertainment;
import com.galvitia.nanchuanfacecard.activity.FilmTicket;
import com.galvitia.nanchuanfacecard.activity.Hotel;
import com.galvitia.nanchuanfacecard.activity.IntegralStore;
import com.galvitia.nanchuanfacecard.activity.NativeProductsActivity;
import com.galvitia.nanchuanfacecard.activity.ProductsCategoryActivity;
import com.galvitia.nanchuanfacecard.activity.ReservationServiceActivity;
import com.galvitia.nanchuanfacecard.activity.RuralTourismActivity;
import com.galvitia.nanchuanfacecard.activity.ShoppingClassificationActivity;
import com.galvitia.nanchuanfacecard.oil.ui.activity.OilHomeActivity;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

/**
 * 首页-分类模块
 *
 */

public class SortFragment extends Fragment {


    /**
     * Inflated again on each onCreateView; initView looks up the tiles from it.
     */
    View view;
    ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies layout params, but attachToRoot is false because the fragment
        // manager adds the returned view itself.
        view = inflater.inflate(R.layout.main_sort, container, false);
        initView();
        return view;
    }

    private void initView() {
        // An id missing from main_sort leaves its field null, and setting that tile's listener
        // below then throws.
        img1 = view.findViewById(R.id.sort_img1);
        img2 = view.findViewById(R.id.sort_img2);
        img3 = view.findViewById(R.id.sort_img3);
        img4 = view.findViewById(R.id.sort_img4);
        img5 = view.findViewById(R.id.sort_img5);
        img6 = view.findViewById(R.id.sort_img6);
        img7 = view.findViewById(R.id.sort_img7);
        img8 = view.findViewById(R.id.sort_img8);
        img9 = view.findViewById(R.id.sort_img9);
        img10 = view.findViewById(R.id.sort_img10);
        img11 = view.findViewById(R.id.sort_img11);
        img12 = view.findViewById(R.id.sort_img12);
        /*批发商城*/
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductsCategoryActivity.class);
                // hid is sent as a String, so the target activity must read it with
                // getStringExtra; getIntExtra would return its default.
                intent.putExtra("hid", "630");
                intent.putExtra("title", "批发商城");
                startActivity(intent);
            }
        });
        /*美食*/
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeliciousFoodActivity.class);
                // type is an int extra, unlike the String hid extras of the other tiles, so it is
                // read with getIntExtra.
                intent.putExtra("type", 0);
                intent.putExtra("title", "美食");
                startActivity(intent);
            }
        });
        /*土特产*/
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NativeProductsActivity.class);
                intent.putExtra("hid", "826");
                intent.putExtra("title", "土特产");
                startActivity(intent);
            }
        });
        /*酒店*/
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with no extras, like the entertainment, rural tourism, child play, points
                // store, film ticket and fuel tiles.
                Intent intent = new Intent(getActivity(), Hotel.class);
                startActivity(intent);
            }
        });
        /*休闲娱乐*/
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Entertainment.class);
                startActivity(intent);
            }
        });
        /*购物*/
        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShoppingClassificationActivity.class);
                // Same hid and title pair as the wholesale and local produce tiles, with a
                // different hid value.
                intent.putExtra("hid","700");
                intent.putExtra("title","购物");
                startActivity(intent);
            }
        });
        /*乡村旅游*/
        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RuralTourismActivity.class);
                startActivity(intent);
            }
        });
        /*预约服务*/
        img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReservationServiceActivity.class);
                // Sends only a title, with no hid.
                intent.putExtra("title", "预约服务");
                startActivity(intent);
            }
        });
        /*儿童玩耍*/
        img9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChildPlay.class);
                startActivity(intent);
            }
        });
        /*积分商城*/
        img10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IntegralStore.class);
                startActivity(intent);
            }
        });
        /*电影票*/
        img11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FilmTicket.class);
                startActivity(intent);
            }
        });
        /*加油*/
        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OilHomeActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs in onStop, not onDestroy, so it repeats every time the fragment leaves the screen,
        // not only when it is destroyed.
        ImageUtil.initClear();
    }
}
