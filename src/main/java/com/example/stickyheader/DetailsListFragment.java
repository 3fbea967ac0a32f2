/*
 * Shows a sectioned product list with sticky headers beside a floating list of section names, and
 * keeps the two in step. Clicking a name jumps the product list to that section, and an incoming
 * HeaderUpdateEvent highlights the matching name. Clicking a product opens a detail overlay. In
 * that overlay, the add-to-cart button raises the product's count and posts an UpdateListEvent,
 * which this fragment receives through EventBus to redraw the list. The arguments supply the
 * products, the section names and an initial section and item to scroll to.
 */
package com.example.stickyheader;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DetailsListFragment extends Fragment {
    private MyStickyAdapter adapter;
    FloatListView floatlist, floatListView;
    MyFloatAdapter myFloatAdapter;
    ProductHold hold;
    /**
     * The product last clicked in the list. The overlay's add-to-cart button changes this object.
     */
    Product popProduct;

    private ViewGroup scrollParent;
    private int distance;

    /**
     * Must run before onCreateView for both float lists to receive the scroll parent and distance.
     * The distance is truncated, so 80.9 becomes 80.
     */
    public void setScrollParent(LinearLayout scrollParent, float distant) {
        this.scrollParent = scrollParent;
        distance = (int) distant;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, null);

        StickyListHeadersListView listview = (StickyListHeadersListView) view
                .findViewById(R.id.stickyListView);

        Bundle bundle = getArguments();
        ArrayList<Product> products = (ArrayList<Product>) bundle
                .getSerializable("values");
        // The initial target is item selectIndex within section selectSectionIndex, and both
        // default to 0.
        int selectIndex = bundle.getInt("selectIndex", 0);
        int selectSectionIndex = bundle.getInt("selectSectionIndex", 0);
        if (products == null)
            products = new ArrayList<Product>();

        adapter = new MyStickyAdapter(getContext(), products);
        listview.setAdapter(adapter);

        floatlist = (FloatListView) view.findViewById(R.id.floatListView);


        // The sticky list's own FloatListView gets the same scroll parent and distance as
        // floatlist.
        floatListView = listview.getFloatListView();
        if (scrollParent == null)
            scrollParent = (ViewGroup) getActivity().findViewById(
                    R.id.container);
        floatListView.setScrollParent(scrollParent);
        floatListView.setScrollParentScrollDistance(distance);

        String[] names = bundle.getStringArray("names");
        if (names == null) {
            names = new String[0];
        }
        myFloatAdapter = new MyFloatAdapter(getActivity(), names);
        floatlist.setAdapter(myFloatAdapter);
        floatlist.setScrollParent(scrollParent);
        floatlist.setScrollParentScrollDistance(distance);
        floatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions in the name list are section indexes, so the clicked position is also
                // the section to jump to.
                listview.setSelectSection(position);
                myFloatAdapter.setSelect(position);

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popProduct = (Product) parent.getItemAtPosition(position);
                initProductDetails(popProduct);
            }
        });
        // Registers for the onEventMainThread handlers below, until the view is destroyed.
        EventBus.getDefault().register(this);
        // The absolute row is the section's first row plus the item offset. For example, a section
        // starting at row 12 with item 3 selects row 15. Any exception here is only printed, so
        // view creation still completes.
        try {
            int index = adapter.getSectionPosition(selectSectionIndex)
                    + selectIndex;
            listview.setSelection(index);
            // A non-zero target means the list starts away from the top. The parent is then
            // scrolled by the full distance, and the action bar is given its opaque style to
            // match.
            if (index != 0) {
                scrollParent.scrollBy(0, distance);
                initActionBar();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    public TextView actionbarTitile;
    public View head2_content;
    public ImageView head2_backto;
    public ImageView head2_more;

    /**
     * Looks the views up in the activity, so it does nothing when head2_content is not found. The
     * title text is restored from the tag stored on the title view.
     */
    public void initActionBar() {
        head2_content = getActivity().findViewById(R.id.head2_content);
        actionbarTitile = (TextView) getActivity().findViewById(R.id.head2_title);
        head2_backto = (ImageView) getActivity().findViewById(R.id.head2_backto);
        head2_more = (ImageView) getActivity().findViewById(R.id.head2_more);
        if (head2_content != null) {
            head2_content.setAlpha(1);
            if (actionbarTitile.getTag() != null) {
                actionbarTitile.setText(actionbarTitile.getTag().toString());
            }
            actionbarTitile.setTextColor(Color.parseColor("#363636"));
            head2_backto.setImageResource(R.drawable.blue_backto_white);
            head2_more.setImageResource(R.drawable.blue_head_more);
        }
    }

    public void initProductDetails(Product product) {
        // The overlay is built once on first use and reused for every later product.
        if (hold == null)
            hold = new ProductHold();
        if (product != null) {
            hold.initData(product);

            hold.show();
        }
    }

    public static class UpdateListEvent {
        public View view;
        public Drawable drawable;

        public UpdateListEvent(View view, Drawable drawable) {
            this.view = view;
            this.drawable = drawable;
        }

        public UpdateListEvent() {
        }
    }

    /**
     * Redraws the list so that changed product counts appear.
     */
    public void onEventMainThread(UpdateListEvent listEvent) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(HeaderUpdateEvent listEvent) {
        if (floatlist != null) {
            // Converts the header's row position to its section index so the float list can scroll
            // to and highlight the matching name.
            int section = adapter.getSectionForPosition(listEvent.headerPosition);
            floatlist.setSelection(section);
            myFloatAdapter.setSelect(section);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop reaching this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The detail overlay is inflated once and filled per product by initData. show adds it on top
     * of the window's decor view, and tapping its background hides it again.
     */
    public class ProductHold {
        public View productDetails;
        public ImageView product_item_icon;
        public TextView product_item_title;
        public TextView product_item_sales;
        public TextView preorder_count_price;
        public TextView product_addto_car;

        public TextView product_tv_dbli_jian;
        public TextView product_et_dbli_num;
        public TextView product_dbli_jia;

        public ProductHold() {
            productDetails = LayoutInflater.from(getActivity()).inflate(
                    R.layout.product_details, null);
            product_item_icon = (ImageView) productDetails
                    .findViewById(R.id.product_item_icon);
            product_item_title = (TextView) productDetails
                    .findViewById(R.id.product_item_title);
            product_item_sales = (TextView) productDetails
                    .findViewById(R.id.product_item_sales);
            preorder_count_price = (TextView) productDetails
                    .findViewById(R.id.preorder_count_price);
            product_addto_car = (TextView) productDetails
                    .findViewById(R.id.product_addto_car);

            product_tv_dbli_jian = (TextView) productDetails
                    .findViewById(R.id.product_tv_dbli_jian);
            product_dbli_jia = (TextView) productDetails
                    .findViewById(R.id.product_dbli_jia);
            product_et_dbli_num = (TextView) productDetails
                    .findViewById(R.id.product_et_dbli_num);

            productDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            product_addto_car.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popProduct != null) {
                        popProduct.setChoosed(true);
                        // Each tap adds one, so num 2 becomes 3, and the count field shows the new
                        // value.
                        int number = popProduct.num;
                        number++;
                        popProduct.setNum(number);
                        product_et_dbli_num.setText(number + "");

                        UpdateListEvent listEvent = new UpdateListEvent(v, null);
                        EventBus.getDefault().post(listEvent);
                        // Sends message 213 to the activity's static handler only when that
                        // handler is set.
                        if (popProduct.isChoosed())
                            if (GourmetMerchantDetailsActivity3.handler != null) {
                                GourmetMerchantDetailsActivity3.handler
                                        .sendEmptyMessage(213);
                            }
                        Utils.showToast("已加入购物车");
                    }
                }
            });
        }

        public void initData(Product product) {
            // Clears the last product's picture first, so the reused overlay does not keep showing
            // it before the new image is set.
            product_item_icon.setImageResource(0);
            BaseActivity
                    .loadImage(product_item_icon, product.getImag());
            product_item_title.setText(product.name);
            product_item_sales.setText("月销量" + product.sales_num);
            preorder_count_price.setText(product.getPrice() + "");
        }

        public void show() {
            ViewGroup contentView = (ViewGroup) getActivity().getWindow()
                    .getDecorView();
            // Detaches the overlay from any earlier parent, because a view can have only one
            // parent and addView would throw otherwise.
            if (productDetails.getParent() != null) {
                ViewGroup realparent = (ViewGroup) productDetails.getParent();
                realparent.removeView(productDetails);
            }
            contentView.addView(productDetails);
        }

        public void hide() {
            ViewGroup contentView = (ViewGroup) getActivity().getWindow()
                    .getDecorView();
            // Removing a view that is not a child has no effect, so hide can be called repeatedly.
            contentView.removeView(productDetails);
        }
    }

}
