/*
 * Shows the member page: avatar, name, rank, points, and rows that open member screens. onResume
 * treats a stored member_id as logged in, signs appid plus id, and calls get(). get() posts to
 * member_data, and its success handler packs rank, points and name into a message with what 2 for
 * mHandler, which writes the views. Without a member_id, stored member data is cleared and the
 * fields are reset. Each row opens its screen when member_id is set and LoginActivity otherwise,
 * and pull-to-refresh re-sends the last request.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.ChangePassword;
import com.galvitia.nanchuanfacecard.activity.DiscountCoupon;
import com.galvitia.nanchuanfacecard.activity.IntegralIndentActivity;
import com.galvitia.nanchuanfacecard.activity.LoginActivity;
import com.galvitia.nanchuanfacecard.activity.MyCollect;
import com.galvitia.nanchuanfacecard.activity.PersonalInfomation;
import com.galvitia.nanchuanfacecard.activity.ShippingAddress;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.MemberUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;
import com.galvitia.nanchuanfacecard.view.XCRoundImageViewByXfermode;

import java.util.TreeMap;

import org.json.JSONObject;

public class MyFragment extends Fragment {
	View view;

	private XCRoundImageViewByXfermode head;

	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Message code for stopping the refresh spinner; it is the same value NearbyFragment uses, but
	 * each handler handles only its own messages.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is null only on the first call. Later calls reuse the inflated tree and the
		// listeners initView attached, and removeView detaches it from its previous container,
		// because Android refuses to add a View that still has a parent.
		if (view == null) {
			
			view = inflater.inflate(R.layout.main_my, container, false);
			initView();
		} else {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		return view;
	}
	Button  goOut_Login;

	TextView myLevel1,myLevel2,myCount1,myCount2;
	
	TextView my_Name;
	
	/**
	 * Signature built in onResume and reused by pull-to-refresh, so a refresh signs with whatever
	 * member id the last onResume saw.
	 */
	String sign;
	
	@Override
	public void onResume() {
		super.onResume();
		
		PreferencesUtils.getBoolean(getActivity(), "is_login");
		
		// The presence of member_id decides the logged-in state here, while the avatar click
		// checks the is_login flag instead.
		if(PreferencesUtils.getString(getActivity(), "member_id") != null){
			
			// The signature input is the SignPut piece for appid followed by the piece for id, the
			// same two values get() sends next to the sign.
			sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("id", PreferencesUtils.getString(getActivity(), "member_id")));
			
			get(PreferencesUtils.getString(getActivity(), "member_id"),sign);
			
		}else{
			
			// Logged-out path: the default avatar, "-" for the rank, "0" for points and an empty
			// name replace whatever a previous member left on screen.
			MemberUtil.clearMember(getActivity());
			head.setBackgroundResource(R.drawable.my_head);
			myLevel2.setText("-");
			myCount2.setText("0");
			
			my_Name.setText("");
			
		}
	
		
	}
	

	@SuppressLint("InlinedApi") 
	private void initView() {
		
		head = (XCRoundImageViewByXfermode) view.findViewById(R.id.login_img);
		goOut_Login=(Button) view.findViewById(R.id.goout_login);
		
		myLevel1=(TextView)view.findViewById(R.id.mine_text3);
		
		myLevel2=(TextView)view.findViewById(R.id.mine_text4);
		
		myCount1=(TextView)view.findViewById(R.id.mine_text1);
		myCount2=(TextView)view.findViewById(R.id.mine_text2);
		
		my_Name = (TextView)view.findViewById(R.id.my_name);
		
		
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.myfragment_swipe_ly);
		
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				

				get(PreferencesUtils.getString(getActivity(), "member_id"),sign);
				
				// The spinner is stopped by a 2000 ms timer, not by the response, so it can stop
				// before or after the data arrives.
				mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
				
			}
		});
		
		
		head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The is_login preference is unboxed here, and a false value sends the user to
				// LoginActivity.
				Boolean isLogin = PreferencesUtils.getBoolean(getActivity(), "is_login");
				if(!isLogin){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}else{
					ToastUtils.show(getActivity(), "您已经登录过了");
				}
			}
		});
		
		layout2 = (RelativeLayout)view.findViewById(R.id.layout2);
		
		layout5 = (RelativeLayout)view.findViewById(R.id.layout5);
		
		layout8 = (RelativeLayout)view.findViewById(R.id.layout8);
		
		layout9 = (RelativeLayout)view.findViewById(R.id.layout9);
		
		layout12 = (RelativeLayout)view.findViewById(R.id.layout12);
		
		layout13 = (RelativeLayout)view.findViewById(R.id.layout13);
		
		
	

		// The six rows share one pattern: the target screen when member_id is stored,
		// LoginActivity otherwise, checked at click time rather than when initView ran.
		layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(PreferencesUtils.getString(getActivity(), "member_id") != null){
					Intent intent = new Intent(getActivity(),IntegralIndentActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		layout5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(PreferencesUtils.getString(getActivity(), "member_id") != null){
					Intent intent = new Intent(getActivity(),DiscountCoupon.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layout8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(PreferencesUtils.getString(getActivity(), "member_id") != null){
					Intent intent = new Intent(getActivity(),MyCollect.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layout9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(PreferencesUtils.getString(getActivity(), "member_id") != null){
					Intent intent = new Intent(getActivity(),ShippingAddress.class);
					// ShippingAddress receives the extra "intent" with the value "1"; how it reads
					// it is decided by that activity.
					intent.putExtra("intent", "1");
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		
		layout12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(PreferencesUtils.getString(getActivity(), "member_id") != null){
					Intent intent = new Intent(getActivity(),PersonalInfomation.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		layout13.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(PreferencesUtils.getString(getActivity(), "member_id") != null){
					Intent intent = new Intent(getActivity(),ChangePassword.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		
		
	}
	
	
	/**
	 * Runs handleMessage on the thread whose looper it was created on. REFRESH_COMPLETE ends the
	 * spinner, and what 2 carries the member fields that get() parsed.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:

				mSwipeLayout.setRefreshing(false);

				break;
			case 2:
				// The bundle keys ranks, integral and name must match those that get() puts in.
				Bundle data = msg.getData();
				myLevel2.setText(data.getString("ranks"));
				myCount2.setText(data.getString("integral"));
				
				my_Name.setText(data.getString("name"));
				String imgUri ="drawable://"+R.drawable.my_head;
				ImageUtil.displayImageUseDefOptions(imgUri, head);
				break;
			}
			
			
		};
		
	};
	
	
	
	private void get(String memberid,String sign){

		// Form fields appid, id and sign; the TreeMap keeps them sorted by key, in the same order
		// as the signed pieces.
		TreeMap<String, String> params = new TreeMap<>();
		params.put("appid", "YOUR_APP_ID");
		params.put("id", memberid);
		params.put("sign", sign);

		CusHttpUtil.post("http://app.example/app/member/member_data", params, new JsonHttpResponseHandler() {
		
			// Failure and finish do nothing, so a failed request leaves the current text on
			// screen.
			@Override
			public void onFailure(Throwable error) {
			
			}
			
			@Override
			public void onFinish(String url) {
				
				
			}
			
			@Override
			public void onSuccess(JSONObject response) {

				
				Log.d("response", response+"");
				
				try {
					// Any status other than "n" counts as success, including a missing status, for
					// which optString gives "".
					if(!response.optString("status").equals("n")){
						
						
						// member is read as a string and parsed again as an object; a parse error
						// lands in the empty catch and the views stay unchanged.
						JSONObject rootJson = new JSONObject(response.optString("member"));
						
						
						String img = "http://app.example/member_header/"+rootJson.optString("head_img");
						
						String ranks = rootJson.optString("ranks");
						
						// optInt yields 0 for a missing or non-numeric integral, so the page then
						// shows "0".
						String integral = String.valueOf(rootJson.optInt("integral"));
						
						String name = rootJson.optString("name");
						
						// obtainMessage binds the message to mHandler, and what 2 selects the
						// branch that fills the name, rank and points.
						Message msg = mHandler.obtainMessage();
						Bundle data = new Bundle();
						data.putString("ranks", ranks);
						data.putString("integral", integral);
						data.putString("name", name);
						data.putString("img", img);
						msg.setData(data);
						msg.what = 2;
						msg.sendToTarget();
						
					}
				} catch (Exception e) {
				}
				
			}
		});
	
	}

	
	RelativeLayout layout2,layout5,layout8,layout9,layout12,layout13;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// ImageUtil.initClear runs here and again in onStop, so both leaving the screen and losing
		// the view trigger it.
		ImageUtil.initClear();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ImageUtil.initClear();
	}
	

}
