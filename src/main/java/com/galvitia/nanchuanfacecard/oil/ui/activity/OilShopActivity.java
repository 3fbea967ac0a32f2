/*
 * Shows a fixed grid of six shop categories, each a label paired with a drawable, all built in
 * code with no server call. initData builds the list and hands it to OilShopAdapter on the
 * ScrollGridView, and back closes the screen.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.OilShopEntity;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.OilShopAdapter;
import com.galvitia.nanchuanfacecard.oil.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class OilShopActivity extends BaseActivity {

    private ScrollGridView mShopList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oil_shop);

        mShopList = (ScrollGridView) findViewById(R.id.grid);


    }

    @Override
    protected void initData() {
        // The categories are handed to the adapter in the order they are added here. Adding or
        // reordering one means editing this list and supplying a matching drawable resource.
        List<OilShopEntity> categories = new ArrayList<>();
        OilShopEntity category = new OilShopEntity("精粮副食",R.drawable.oil_shop_class_1);
        categories.add(category);
        category = new OilShopEntity("润滑油",R.drawable.oil_shop_class_2);
        categories.add(category);
        category = new OilShopEntity("香烟",R.drawable.oil_shop_class_3);
        categories.add(category);
        category = new OilShopEntity("休闲食品",R.drawable.oil_shop_class_4);
        categories.add(category);
        category = new OilShopEntity("饮料",R.drawable.oil_shop_class_5);
        categories.add(category);
        category = new OilShopEntity("酒类",R.drawable.oil_shop_class_6);
        categories.add(category);
        // The adapter is set once and is never refreshed after that.
        OilShopAdapter adapter = new OilShopAdapter(this,categories);
        mShopList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    public void back(View view) {
        finish();
    }

}
