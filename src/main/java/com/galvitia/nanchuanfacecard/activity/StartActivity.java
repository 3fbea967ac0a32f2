/*
 * Shows the welcome screen and, after a fixed delay, opens the main screen with the advertisement
 * screen on top of it. While the delay runs, it posts two requests. The comment-tag JSON is cached
 * in PerfHelper under its request URL. The agent list is parsed and stored in FaceCardApplication.
 * The jump is on a timer and does not wait for either request, so either result may arrive after
 * this screen has finished.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.AgentsResponse;
import com.galvitia.nanchuanfacecard.oil.ui.activity.AdviertisementActivity;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.Utils;

import java.util.TreeMap;

import org.json.JSONObject;

public class StartActivity extends Activity {
	public static final String ALL_LOCATIONS = "all_location_s";
	public static final String CURRENT_LOCATION_NAME_KEY = "current_location_name";
	public long current_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_page);
		// Recorded at creation; nothing in this class reads it afterwards.
		current_time = System.currentTimeMillis();
		// The Handler is created on the main thread, so jump() runs on the UI thread 1500 ms after
		// onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				jump();
			}
		}, 1500);

		getAllTags();
		getAllLocations();
	}

	public void getAllTags() {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("appid", "appjk");
		// The tag URL also serves as the PerfHelper key, so readers of the cached tags must look
		// them up by this exact string.
		CusHttpUtil.post("http://api.example/app/order_up/comment_tab", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				//保存tag URL
				PerfHelper.setInfo("http://api.example/app/order_up/comment_tab", response.toString());
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
			}

			@Override
			public void onFailure(Throwable error) {

			}
		});
	}

	public void getAllLocations() {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("appid", "appjk");
		CusHttpUtil.post("http://agents-api.example/app/agent/agent_list", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The raw JSON is mapped to AgentsResponse with Gson, and only its info part is
				// kept application-wide.
				AgentsResponse agentsResponse = GsonUtil.changeGsonToBean(response.toString(),AgentsResponse.class);
				FaceCardApplication.setAllagent(agentsResponse.getInfo());
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
			}

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				Utils.showToast("地址获取失败");
				super.onFailure(error);
			}
		});
	}

	protected void jump() {
		// MainActivity starts first and the advertisement second, so the advertisement sits on top
		// and going back from it lands on MainActivity.
		startActivity(new Intent(this, MainActivity.class));
		startActivity(new Intent(this, AdviertisementActivity.class));
		// Finishing removes the splash screen from the back stack, so Back never returns here.
		finish();

	}
}
