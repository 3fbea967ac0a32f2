/*
 * Shows a shop's reviews. On view creation it requests a tag summary and the review list for the
 * shop id passed under "mid". It then builds a row of selectable tag chips and fills the floating
 * list through a CommentAdapter. Clicking a chip stores its tab_iid and requests the list again
 * filtered by it, so tab_iid is state shared by the click handler and postShopDetail. Both replies
 * arrive asynchronously and are applied only when their status equals "y".
 */
package com.example.stickyheader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.http.CommentsTotalTagsResponse;
import com.galvitia.nanchuanfacecard.model.CommentsResponse;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.Util;
import com.galvitia.nanchuanfacecard.view.TextGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class CommentsFragement extends Fragment {
	FloatListView floatlist;
	CommentAdapter commentAdapter;
	Product popProduct;
	private ViewGroup scrollParent;
	private int distance;
	Context mContext;
	TextGroup comment_tags_content;
	/**
	 * An empty string means no tag filter. It matches the tab_iid that fillTag gives to the
	 * leading "all" chip.
	 */
	String tab_iid="";
	/**
	 * Must be called before onCreateView, where the scroll parent and distance are handed to the
	 * list. The float is truncated, so 120.7 becomes 120.
	 */
	public void setScrollParent(LinearLayout scrollParent, float distant) {
		this.scrollParent = scrollParent;
		distance = (int) distant;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment, null);

		Bundle bundle = getArguments();
		ArrayList<Product> products = (ArrayList<Product>) bundle
				.getSerializable("values");
		if (products == null)
			products = new ArrayList<Product>();

		mContext = getActivity();
		floatlist = (FloatListView) view.findViewById(R.id.floatListView);
		comment_tags_content = (TextGroup) view.findViewById(R.id.comment_tags_content);
		// Falls back to the activity's container view when setScrollParent was never called.
		if (scrollParent == null)
			scrollParent = (ViewGroup) getActivity().findViewById(
					R.id.container);

		floatlist.setScrollParent(scrollParent);
		floatlist.setScrollParentScrollDistance(distance);
		// Both requests go out at once, and their replies may arrive in either order. Each
		// callback only touches its own views: the tag group or the list.
		postTagsDetail();
		postShopDetail();
		
		
		return view;
	}

	private void postShopDetail() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("shop_id", getArguments().getString("mid"));
		params.put("tab_iid", tab_iid);
		params.put("appid","YOUR_APP_ID");
		// Fetches up to 1000 reviews from offset 0 in a single request, with no further pages.
		params.put("limit", "1000");
		params.put("offset", "0");
		
		CusHttpUtil.post("http://api.service.example/app/order_up/shop_comment_list", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						LogUtil.e(response.toString());

						Gson gson = new Gson();
						CommentsResponse commentsResponse = gson.fromJson(response.toString(), CommentsResponse.class);
						// A reply with any other status is dropped, and whatever list is already
						// showing stays.
						if("y".equals(commentsResponse.status))
							initData(commentsResponse);
					}

					@Override
					public void onFailure(Throwable error) {
						error.printStackTrace();
					}

					@Override
					public void onFinish(String url) {

					}
				});
	}

	/**
	 * 请求评价标签统计
	 */
	private void postTagsDetail() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("shop_id", getArguments().getString("mid"));
		params.put("appid","YOUR_APP_ID");
		CusHttpUtil.post("http://api.service.example/app/order_up/shop_comment_summary", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						LogUtil.e(response.toString());

						Gson gson = new Gson();
						CommentsTotalTagsResponse commentsResponse = gson.fromJson(response.toString(), CommentsTotalTagsResponse.class);
						if("y".equals(commentsResponse.status))
							fillTag(commentsResponse);
					}

					@Override
					public void onFailure(Throwable error) {
						error.printStackTrace();
					}

					@Override
					public void onFinish(String url) {

					}
				});
	}
	public void fillTag(CommentsTotalTagsResponse commentsResponse) {
		List<CommentsTotalTagsResponse.TotalTagsBean>tagBeans = commentsResponse.getCont().getTab_arr();

		// getActivity() is null once the fragment is detached, so in that case the title update is
		// skipped. The title shows the overall score in parentheses.
		if(getActivity()!=null) {
			TextView title = (TextView) getActivity().findViewById(R.id.shop_part_2);
			title.setText("评价 ("+commentsResponse.cont.getPingfen()+")");
		}
		if (tagBeans == null)
			tagBeans = new ArrayList<>();
		comment_tags_content.removeAllViews();
		// Prepends an "all" chip whose tab_iid is empty, so choosing it clears the filter. It has
		// no num, so its label shows no count.
		CommentsTotalTagsResponse.TotalTagsBean allTagsBean=new CommentsTotalTagsResponse.TotalTagsBean();
		allTagsBean.assess="全部";
		allTagsBean.tab_iid="";
		tagBeans.add(0, allTagsBean);
		int count = tagBeans.size();

		TextView view = null;
		for (int i = 0; i < count; i++) {
			CommentsTotalTagsResponse.TotalTagsBean tagBean  = tagBeans.get(i);
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.preorder_courier_item, null);
			if(tagBean.num!=null)
				view.setText(tagBean.assess+"("+tagBean.num+")");
			else
				view.setText(tagBean.assess);
			// The first chip starts selected, which matches the empty tab_iid sent with the first
			// list request.
			if(i == 0){
				selectTag=view;
				selectTag.setSelected(true);
			}
			// The tag stores the tab_iid that clickListener reads back to filter the list.
			view.setTag(tagBean.tab_iid);
			comment_tags_content.addView(view);
			view.setOnClickListener(clickListener);
		}
		// Waits until the last chip is laid out, then sizes the tag group to its heights value
		// with 5dp margins on every side. The listener removes itself, so this runs once.
		if(view!=null) {
			final View view1 = view;
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					comment_tags_content.requestLayout();
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, comment_tags_content.heights);

					int h = Util.dip2px(mContext, 5);
					int v = Util.dip2px(mContext, 5);
					ll.setMargins(h, v, h, v);

					comment_tags_content.setLayoutParams(ll);
					view1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}
	}
	View selectTag;
	/**
	 * Each reply builds a new adapter, so after a tag click the whole list is replaced.
	 */
	public void initData(CommentsResponse commentsResponse) {
			commentAdapter = new CommentAdapter(getActivity(), commentsResponse.getCont());

		floatlist.setAdapter(commentAdapter);
	}

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the chip that is already selected does nothing and sends no request.
            if (selectTag != v) {
                if (selectTag != null) {
                    selectTag.setSelected(false);
                }
                selectTag = v;
                selectTag.setSelected(true);
              tab_iid  = v.getTag().toString();

                postShopDetail();
            }
        }
    };

}
