/*
 * Lists shops near the device in a grid. onCreateView starts AMap updates on the lbs provider
 * every 2000 ms or 10 m, and queues this fragment's run() 12 s later as a timeout. Location
 * callbacks store the latest coordinates and show the place description. Requests send those
 * coordinates with a signature over appid and coord. Responses refill the noteList shared with
 * NearByAdapter. Pull-to-refresh re-signs the latest coordinates, and a tap opens HotelDetails or
 * EntertainmentKTV depending on the shop's bespeakid.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.EntertainmentKTV;
import com.galvitia.nanchuanfacecard.activity.HotelDetails;
import com.galvitia.nanchuanfacecard.adapter.NearByAdapter;
import com.galvitia.nanchuanfacecard.model.NearByInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NearbyFragment extends Fragment implements AMapLocationListener,Runnable {
	View view;
	private TextView myLocation;
    
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Stays null until the first non-null location arrives, which is exactly what run() tests.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handler = new Handler();// 用于定位超时检测
	GridView list;
	NearByAdapter adapter;
	List<NearByInfo> noteList;
	NearByInfo nearByInfo;
	int prebusiness = 0;
	/**
	 * True until the first fix of a view; initData sets it back to true on every onCreateView.
	 */
	private boolean isFirstIn = true;

	private SwipeRefreshLayout mSwipeLayout;
	private static final int REFRESH_COMPLETE = 0X110;

	/**
	 * Boxed so they stay null until onLocationChanged receives a fix; both are overwritten by
	 * every later fix.
	 */
	Double geoLat;
	Double geoLng;
	String sign;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				mSwipeLayout.setRefreshing(false);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Each call inflates a new view and, through initData and initView, builds a new list and
		// adapter and requests location again.
		view = inflater.inflate(R.layout.main_nearby, container, false);

		myLocation = (TextView) view.findViewById(R.id.nearby_address);
		
		aMapLocManager = LocationManagerProxy.getInstance(getActivity());
		/*
		 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		 */
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		// Schedules this fragment's run() on the timeout handler, which is separate from mHandler.
		handler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
		
		
		initData();
		initView();
		
		
		return view;
	}

	
	/**
	 * Replaces noteList with the nearby shops once they arrive and refreshes the grid, so the
	 * grid keeps its shops while a request is pending. coord is sent as "lng,lat".
	 */
	private void RefreshNearby(String sign) {

		
		TreeMap<String, String> params = new TreeMap<>();
		params.put("coord", geoLng+","+geoLat);
		params.put("sign", sign);
		params.put("appid", "YOUR_APP_ID");

		
		CusHttpUtil.post("http://app.example/app/trader/nearby", params, new JsonHttpResponseHandler() {

			
			@Override
			public void onFailure(Throwable error) {
			
			}

			@Override
			public void onFinish(String url) {
			
			}

			@Override
			public void onSuccess(JSONObject response) {

				try {
					if(!response.optString("status").equals("n")){
						// The shop array is parsed before noteList is cleared, so a malformed shop
						// value leaves the old entries in the grid.
						JSONArray rootJson = new JSONArray(response.optString("shop"));
						// The list is emptied and refilled in place because the adapter holds this
						// same list instance, which is why notifyDataSetChanged is enough.
						noteList.clear();
						
						for(int i = 0 ; i < rootJson.length() ; i ++){
							
							nearByInfo = new NearByInfo();
							
							nearByInfo.setId(rootJson.optJSONObject(i).optString("_id"));
							
							nearByInfo.setName(rootJson.optJSONObject(i).optString("branch_title"));
							
							nearByInfo.setAddress(rootJson.optJSONObject(i).optString("branch_address"));
							
							nearByInfo.setImg(rootJson.optJSONObject(i).optString("bimgs_url"));
							
							nearByInfo.setBespeakid(rootJson.optJSONObject(i).optString("bespeakid"));
							
							nearByInfo.setPhone(rootJson.optJSONObject(i).optString("branch_tel"));
							
							noteList.add(nearByInfo);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				
				
			}
		});
	}

	
	private void initData() {
		
		noteList = new ArrayList<NearByInfo>();
		isFirstIn = true;
		
		
		
	}

	@SuppressLint("InlinedApi")
	private void initView() {

		list = (GridView)view.findViewById(R.id.nearby_listView);
		adapter = new NearByAdapter(getActivity(),noteList);
		list.setAdapter(adapter);
		
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				
				// The spinner is set explicitly and cleared by REFRESH_COMPLETE 2000 ms later,
				// whatever the state of the request.
				mSwipeLayout.setRefreshing(true);
				
				// The signature covers the appid piece followed by the coord piece, built from the
				// same "lng,lat" string that RefreshNearby sends.
				sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") +SignPut.put("coord", geoLng+","+geoLat));
			
				Log.i("-----@@@@@====", sign+"");
				RefreshNearby(sign);
				mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
			}
		});
		
	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A bespeakid of exactly "960" opens HotelDetails with only the id; any other
				// value, including an empty one, opens EntertainmentKTV with both the id and the
				// bespeakid.
				if(noteList.get(position).getBespeakid().equals("960")){
					Intent intent = new Intent(getActivity(), HotelDetails.class);
					intent.putExtra("id", noteList.get(position).getId());
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), EntertainmentKTV.class);
					intent.putExtra("id", noteList.get(position).getId());
					intent.putExtra("bespeakid", noteList.get(position).getBespeakid());
					startActivity(intent);
				}
				
			}
		});
	}


	@Override
	public void onPause() {
		super.onPause();
		// Updates stop whenever the fragment pauses.
		stopLocation();
	}
	
	
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Setting the field to null makes a second stopLocation call skip removeUpdates and
		// destory.
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null callbacks are ignored, so they neither count as a fix for the timeout nor change
		// the coordinates.
		if (location != null) {
			aMapLocation = location;
			
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				locBundle.getString("citycode");
				// The shown text comes from the desc extra; it stays "" when the location has no
				// extras.
				desc = locBundle.getString("desc");
			}
			myLocation.setText(desc);

			// A new view's first load waits for its first fix, so its coord is never "null,null".
			if (isFirstIn) {
				isFirstIn = false;
				sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") +SignPut.put("coord", geoLng+","+geoLat));
				RefreshNearby(sign);
			}
			
			
	}

}

	@Override
	public void run() {
		// If any fix came within 12 s this does nothing and updates keep running; otherwise the
		// text explains the failure and location stops.
		if (aMapLocation == null) {// 判断定位是否超时
			myLocation.setText("由于室内原因或网络不稳定导致定位不成功，请重试");
			stopLocation();// 销毁掉定位
		}
	}
    
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees images through ImageUtil.initClear, which onStop also calls.
		ImageUtil.initClear();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageUtil.initClear();
	}
	
}
