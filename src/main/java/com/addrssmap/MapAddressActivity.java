/*
 * Lets the user pick a place near a location and hands it back to the caller. Both the location
 * callback at start and the search button's forward geocode end in show(), which centres the map
 * and asks the shared GeoCoder for a reverse geocode of that point. The reverse reply replaces
 * place and pois together and refills the list. Because of that, a tapped row indexes pois
 * directly, and choose() reads its address parts from the same reply that listed the place.
 */
package com.addrssmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.Cloation;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks an address on the map: the map starts at the device's location (or at a searched address) and lists the
 * places around it; the chosen place goes back with result 10001 as "poiinfo", with "newparams" holding its
 * province, city, district, streetName, addr_lat and addr_lng.
 */
public class MapAddressActivity extends FragmentActivity implements OnGetGeoCoderResultListener {

	public MapView mapView;
	BaiduMap map;
	GeoCoder geoCoder;
	EditText search;
	ArrayAdapter<String> adapter;
	/**
	 * The last reverse-geocode reply, which supplies choose() with the province, city, district
	 * and street. List rows exist only after a reply has set it.
	 */
	ReverseGeoCodeResult place;
	/**
	 * The places of the last reply, kept in the same order as the adapter's rows.
	 */
	List<PoiInfo> pois = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_address_activity);
		findViewById(R.id.map_address_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		map = mapView.getMap();
		search = (EditText) findViewById(R.id.map_address_search);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.map_address_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(pois.get(position));
			}
		});
		// One GeoCoder serves both directions, and this activity listens for both forward and
		// reverse results.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		findViewById(R.id.map_address_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search is bound to the city given here, and the typed text is sent as typed,
				// untrimmed.
				geoCoder.geocode(new GeoCodeOption().city("重庆").address(search.getText().toString()));
			}
		});
		// The callback's strings are read with wd as latitude and jd as longitude, to match
		// LatLng(latitude, longitude). A non-numeric string makes parseDouble throw
		// NumberFormatException.
		new Cloation(this, new Cloation.CurrentLoactionCallBack() {
			@Override
			public void onGetCurrentloation(String jd, String wd) {
				show(new LatLng(Double.parseDouble(wd), Double.parseDouble(jd)));
			}
		});
	}

	void show(LatLng point) {
		// The map animates to zoom 17 on the point. The reverse geocode of the same point then
		// brings the places for the list.
		map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(17f).build()));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed search only shows a toast, and the map, list and place keep the previous
		// location.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.show(this, "未找到该地址");
		} else {
			show(result.getLocation());
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		place = result;
		pois = result.getPoiList();
		// The list is cleared before filling, so its rows stay one-to-one with the new pois rather
		// than adding to the old ones.
		adapter.clear();
		for (PoiInfo poi : pois) {
			// Each row is two lines, the place name above its address.
			adapter.add(poi.name + "\n" + poi.address);
		}
	}

	void choose(PoiInfo poi) {
		HashMap<String, String> newparams = new HashMap<String, String>();
		// Province, city, district and street come from the reply for the map centre. The
		// coordinates below come from the chosen place itself.
		newparams.put("province", place.getAddressDetail().province);
		newparams.put("city", place.getAddressDetail().city);
		newparams.put("district", place.getAddressDetail().district);
		newparams.put("streetName", place.getAddressDetail().street);
		newparams.put("addr_lat", "" + poi.location.latitude);
		newparams.put("addr_lng", "" + poi.location.longitude);
		// The result code is 10001 rather than RESULT_OK, so the caller must test for that value.
		setResult(10001, new Intent().putExtra("newparams", newparams).putExtra("poiinfo", poi));
		finish();
	}
}
