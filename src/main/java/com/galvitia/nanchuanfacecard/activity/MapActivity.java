/*
 * Geocodes an address passed in the intent, restricted to one fixed city, and shows it on a Baidu
 * map. The search is started from initView through initSearch, and the result listener adds a
 * fixed marker at the resolved point and animates the camera there. If the lookup fails, a message
 * is shown and the map stays as it was.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galvitia.fd.nanchuanfacecard.R;

public class MapActivity extends FragmentActivity {
	private ImageView back;
	GeoCoder geoCoder;															// 地理编码搜索
	public MapView mapView;
	private BaiduMap mBaiduMap;													// 地图
	/**
	 * Static, so all instances share it; initSearch loads it before the request starts, so the
	 * listener always has the icon when building the marker.
	 */
	private static BitmapDescriptor bmStart;									// 起点图标
	MarkerOptions startMarker;													// 起点图层

	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {	// 地理编码搜索结果监听
		
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// A null result or any error code counts as failure, and no marker is added.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {	// 地址解析失败
				Toast.makeText(MapActivity.this, "地址解析错误", Toast.LENGTH_SHORT).show();

			} else {															// 地址解析成功
				LatLng pos = result.getLocation();
				// The marker cannot be dragged and sits at the point the geocoder returned.
				startMarker = new MarkerOptions().position(pos).icon(bmStart).zIndex(14).draggable(false);
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(pos).zoom(18.0f);
				builder.zoom(14.0f);
				// The camera moves first, then the marker overlay is added at the same position.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				mBaiduMap.addOverlay(startMarker);
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		initView();
	}	
	
	private void initView(){

		back = (ImageView) findViewById(R.id.map_backto);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MapActivity.this.finish();
			}
		});
		
		getIntent();
		mapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mapView.getMap();
		mapView.showZoomControls(false); // 不显示缩放插件

		mBaiduMap.setMyLocationEnabled(true);
		// 开启图层定位

		initSearch();
	}

	public void initSearch() {
		geoCoder = GeoCoder.newInstance();
		bmStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// The listener is attached before getGeocode sends the request, so the result has a
		// receiver when it arrives.
		geoCoder.setOnGetGeoCodeResultListener(listener);
		getGeocode();
	}

	public void getGeocode() {
		// The address comes from the "address" extra, and the search is limited to the city given
		// next to it.
		String address = getIntent().getStringExtra("address");				// 接收填写的详细地址
		geoCoder.geocode(new GeoCodeOption().city("重庆").address(address));		// 获取地址编码
	}
}
