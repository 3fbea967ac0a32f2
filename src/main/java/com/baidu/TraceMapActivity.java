/*
 * Reads the courier position, time window, courier id and address from the launching Intent, and
 * builds three independent map layers from them. The courier marker is placed at once. The track
 * polyline is added when the history query answers, and the address marker when geocoding answers.
 * The two remote calls run side by side with no order between them, so either layer can appear
 * without the other. serverid names the trace service that the history query goes to.
 */
package com.baidu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.baidu.trackutils.GsonService;
import com.baidu.trackutils.HistoryTrackData;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

/**
 * The courier's track on the map: centred on the courier's last position (la, lo), the points the trace service
 * holds for "courier-"+d_id drawn as a line, for the delivery's own time span when it has ended (lastState 5,
 * startTime..endTime) or else for the last 12 hours, and the delivery address marked.
 */
public class TraceMapActivity extends FragmentActivity {
	/** Baidu web key and security code of the static map images; the trace service id. */
	public static String ak = "";
	public static String mcode = "";
	public static long serverid = 0;

	public MapView mapView;
	BaiduMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		findViewById(R.id.map_backto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		map = mapView.getMap();
		Intent intent = getIntent();
		// A missing la or lo defaults to 0, which puts the centre and the marker at (0, 0).
		LatLng courier = new LatLng(intent.getDoubleExtra("la", 0), intent.getDoubleExtra("lo", 0));
		map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(courier).zoom(16f).build()));
		map.addOverlay(new MarkerOptions().position(courier).icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));

		// Seconds since the epoch, the same unit as the startTime and endTime extras.
		int now = (int) (System.currentTimeMillis() / 1000);
		int start = intent.getIntExtra("startTime", 0);
		int end = intent.getIntExtra("endTime", 0);
		// The entity name is "courier-" joined to d_id. A zero start or end falls back to a
		// 12-hour window ending now: with now = 100000 and both extras 0, the query covers 56800
		// to 100000, a span of 43200 seconds.
		new LBSTraceClient(this).queryHistoryTrack(serverid, "courier-" + intent.getStringExtra("d_id"), 0, 1, null,
				start == 0 ? now - 12 * 60 * 60 : start, end == 0 ? now : end, 1000, 1, new OnTrackListener() {
					@Override
					public void onQueryHistoryTrackCallback(String response) {
						HistoryTrackData track = GsonService.parseJson(response, HistoryTrackData.class);
						// A line needs at least two points, so nothing is drawn for a shorter
						// list. Nothing is drawn either for a nonzero status, or for a null track
						// when GsonService fails to parse the reply.
						if (track != null && track.getStatus() == 0 && track.getListPoints() != null && track.getListPoints().size() > 1) {
							map.addOverlay(new PolylineOptions().points(track.getListPoints()).width(8).color(0xCC1C980F));
						}
					}

					@Override
					public void onRequestFailedCallback(String message) {
						// Only a failed request shows a message. An empty or unusable reply passes
						// silently.
						ToastUtils.show(TraceMapActivity.this, "轨迹获取失败");
					}
				});

		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// An address that cannot be found adds no marker and shows no message.
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					map.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		// The address is searched within the city given here.
		geoCoder.geocode(new GeoCodeOption().city("重庆").address(intent.getStringExtra("address")));
	}
}
