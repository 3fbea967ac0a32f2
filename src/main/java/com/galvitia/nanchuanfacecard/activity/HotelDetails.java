/*
 * Shows one shop's details and its list of packages, and lets the user pick a single package to
 * buy. onCreate measures the screen width and creates the progress dialog and list. initView then
 * sends two signed POST requests keyed by the shop id from the intent: one fills the header
 * fields, image and note, and the other fills the package list. Row taps record the chosen package
 * in map and in the combo_* fields, which the buy bar reads before opening the order or login
 * screen. The progress dialog is shown for the shop request and closed a second later through a
 * background thread that messages the handler.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.HotelComboInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;
import com.galvitia.nanchuanfacecard.util.WebViewParse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 酒店门店详情
 */
public class HotelDetails extends Activity{

	ImageLoader imageLoader;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	ImageView go_back,top_img;//返回，门店图片
	WebView webView;
	TextView ktvName,mobile,ktvAddress,ktvRebate;//门店名字，电话，地址，折扣
	List<HotelComboInfo> infoList;//集合存储数据
	HotelComboAdapter adapter;//适配器
	HotelComboInfo info;
	ListView list;//列表
	String shopid;
	
	/**
	 * Screen width in pixels, read in onCreate before initView so the top image height can be
	 * derived from it.
	 */
	int   mScreenWidth;
	Context mContext;
	String address;//地址
	String sign1,sign2;//加密值
	String combo_id;//套餐ID
	String combo_price;//套餐价格
	String combo_name;//套餐名字
	RelativeLayout entertainment_ktv_bottom;//购买

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_details);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm =(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mContext = this;
		// initData must come first because RequestStore, called from initView, shows pd, which
		// would still be null otherwise.
		initData();
		initView();
	}

	/**
	 * 初始化数据集
	 */
	private void initData() {
		
		imageLoader = ImageLoader.getInstance();
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		infoList = new ArrayList<HotelComboInfo>();//匹配数据集
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		top_img = (ImageView) findViewById(R.id.hotel_details_top_img);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The height keeps a fixed ratio to the screen width: for a 1080-pixel-wide screen,
		// 0.70972 × 1080 = 766.4976, which is truncated to 766 pixels.
		sp_params.height = (int) (0.70972 * mScreenWidth);//根据屏幕大小动态设置图片的大小
		top_img.setLayoutParams(sp_params);
		shopid = getIntent().getStringExtra("id");//门店id
		// Each signature covers the same keys sent in its matching request, apart from sign
		// itself, listed in the alphabetical order in which the TreeMap sends them.
		sign1 = Sign.sign(SignPut.put("appid", "appjk")//加密门店信息
				+ SignPut.put("shopid", shopid));
		sign2 = Sign.sign(SignPut.put("appid", "appjk")//加密门店套餐
				+ SignPut.put("bespeakid", "960")
				+ SignPut.put("shopid", shopid));
		RefreshCombo(shopid, "960", sign2);//获取门店套餐信息
		RequestStore(shopid,sign1);//获取门店详情
		list = (ListView) findViewById(R.id.hotel_details_combo);//套餐
		adapter = new HotelComboAdapter(HotelDetails.this,infoList);
		list.setAdapter(adapter);
		/**
		 * 列表控件的行点击监听
		 * 实现单选
		 * ViewHolder加载条目的控件
		 */
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This new ViewHolder on the tapped row only looks up its radio button, which is
				// enough to check it at once; its other fields stay null.
				ViewHolder holder = new ViewHolder(view);
				holder.radio.setChecked(true);
				// Clearing before adding keeps the selection single: notifyDataSetChanged then
				// redraws every row and checks only the one whose position is in map.
				map.clear();
				map.put(position, 100);
				adapter.notifyDataSetChanged();
				combo_id = infoList.get(position).getId();
				combo_price = infoList.get(position).getNew_price();
				combo_name = infoList.get(position).getName();
			}
			
		});
		webView = (WebView) findViewById(R.id.hotel_details_details);
		ktvAddress = (TextView) findViewById(R.id.hotel_details_address);
		mobile = (TextView) findViewById(R.id.hotel_details_phone);
		ktvRebate = (TextView) findViewById(R.id.hotel_details_rebate);
		ktvName = (TextView) findViewById(R.id.hotel_details_name);
		go_back = (ImageView) findViewById(R.id.head5_backto);//返回控件
		entertainment_ktv_bottom = (RelativeLayout) findViewById(R.id.hotel_details_bottom);//点击购买
		/**
		 * 点击地址跳转到地图页面
		 */
		ktvAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HotelDetails.this,
						MapActivity.class);
				i.putExtra("address", address);
				startActivity(i);
			}
		});
		/**
		 * 购买的点击监听
		 * 1.选择了套餐才能点击购买
		 * 2.判断是否登录，登录直接跳转
		 * 3.未登陆跳到登录界面
		 */
		entertainment_ktv_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// combo_id stays null until a row is tapped, so the buy bar refuses to go on
				// without a chosen package.
				if(combo_id == null){
					ToastUtils.show(HotelDetails.this, "请选择套餐");
				}else{
					if(PreferencesUtils.getString(HotelDetails.this, "member_id") != null){
						Intent intent = new Intent(HotelDetails.this,
								SubmitOrderHotel.class);
						intent.putExtra("name", ktvName.getText().toString());
						// The chosen package id is sent under the bespeakid key, unlike the fixed
						// bespeakid used for the package request.
						intent.putExtra("bespeakid", combo_id);
						intent.putExtra("price", combo_price);
						intent.putExtra("shopid", shopid);
						intent.putExtra("combo_name", combo_name);
						startActivity(intent);
					}else{
						Intent intent = new Intent(HotelDetails.this,
								LoginActivity.class);
						intent.putExtra("intent", "submit_order");
						startActivity(intent);
					}
				}
			}
		});
		//点击返回
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotelDetails.this.finish();
			}
		});
		
	}
	/**
	 * Created in initData and shown by RequestStore; only message 1 in the handler cancels it.
	 */
	private ProgressDialog pd = null;// 进行数据请求的等待框
	/**
	 * 获取门店信息
	 * 1.传递加密后的数据
	 * 2.shopid门店id
	 * 3.sign加密后的值
	 */
	private void RequestStore(String shopid, String sign) {
		pd.show();
		TreeMap<String,String> params = new TreeMap<String,String>();
		params.put("shopid", shopid);
		params.put("appid", "appjk");
		params.put("sign", sign);
		CusHttpUtil.post("http://fd.app.example/app/bespeaks/seller_data",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Any status other than "n" counts as success; the "shop" field carries the
					// shop object as text.
					if(!response.optString("status").equals("n")){
						JSONObject rootJson = new JSONObject(response.optString("shop"));
						ktvName.setText(rootJson.optString("name"));
						ktvRebate.setText(rootJson.optString("discount"));
						mobile.setText(rootJson.optString("mobile"));
						// address is kept in a field so the address click handler can pass it to
						// MapActivity.
						address = rootJson.optString("address");
						ktvAddress.setText(address+"(点击地址可定位)");
						imageLoader.displayImage("http://fd.app.example/shop_imgs/"+rootJson.optString("bimgs_url"), top_img,options);
						WebViewParse.setWebViwShow(rootJson.optString("note"), webView);
					}
				} catch (Exception e) {
					// A parse error, a failure and onFinish all lead to doNextSleepQuestion, so
					// the dialog closes about one second after the request ends, whatever the
					// outcome.
					doNextSleepQuestion();
				}
				
			}
			@Override
			public void onFailure(Throwable error) {
				doNextSleepQuestion();
			}
			@Override
			public void onFinish(String url) {
				doNextSleepQuestion();
			}
		});
	}
	private void RefreshCombo(String shopid,String bespeakid,String sign) {
		TreeMap<String,String> params = new TreeMap<String,String>();
		params.put("shopid", shopid);
		params.put("bespeakid", bespeakid);
		params.put("appid", "appjk");
		params.put("sign", sign);
		CusHttpUtil.post("http://fd.app.example/app/bespeaks/set_meal",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// A status of "n" hides the buy bar because there is no package to choose.
					// Otherwise each element of the "bespeaks" array becomes a HotelComboInfo,
					// with its price field stored as the new price.
					if(response.optString("status").equals("n")){
						entertainment_ktv_bottom.setVisibility(View.GONE);
					}else{
						JSONArray rootJson = new JSONArray(response.optString("bespeaks"));
						for(int i=0;i<rootJson.length();i++){
							info = new HotelComboInfo();
							info.setId(rootJson.optJSONObject(i).optString("id"));
							info.setOld_price(rootJson.optJSONObject(i).optString("oldprice"));
							info.setNew_price(rootJson.optJSONObject(i).optString("price"));
							info.setName(rootJson.optJSONObject(i).optString("name"));
							info.setImg(rootJson.optJSONObject(i).optString("imgs"));
							info.setInfo(rootJson.optJSONObject(i).optString("note"));
							infoList.add(info);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Toast.makeText(HotelDetails.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			// A network failure leaves the list empty, with no message and no visible change.
			@Override
			public void onFailure(Throwable error) {

			}
			@Override
			public void onFinish(String url) {

			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
	class HotelComboAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		public List<HotelComboInfo> infoList;
		ImageLoader imageLoader;
		private HotelComboInfo goods;
		Context context;
		public HotelComboAdapter(Context context,List<HotelComboInfo> list) {
			this.infoList=list;
			this.context=context;
			inflater = LayoutInflater.from(context);
			
			imageLoader = ImageLoader.getInstance();
		}
		@Override
		public int getCount() {
			// A null list reports zero rows instead of throwing.
			return infoList == null ? 0 : infoList.size();// 判断链表是否为空
		}

		@Override
		public Object getItem(int position) {
			
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// 判断convertView是否可复用
			if (convertView==null||convertView.getTag()==null) {
				//把item布局转换成View，然后操作其内的控件
				convertView=inflater.inflate(R.layout.item_hotel_combo, null);
				// The constructor finds only the radio button; the remaining views are looked up
				// on the following lines.
				holder = new ViewHolder(convertView);
				//下面从layoutView查找控件并赋值给holder
				holder.old_price = (TextView) convertView.findViewById(R.id.item_hotel_combo_old_price);
				holder.new_price = (TextView) convertView.findViewById(R.id.item_hotel_combo_new_price);
				holder.info  = (TextView) convertView.findViewById(R.id.item_hotel_combo_info);
				holder.name = (TextView) convertView.findViewById(R.id.item_hotel_combo_name);
				holder.img = (ImageView) convertView.findViewById(R.id.item_hotel_combo_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 从链表中获得数据
			goods = infoList.get(position);

			holder.old_price.setText("原价："+goods.getOld_price()+"元");
			holder.new_price.setText("优惠价："+goods.getNew_price()+"元");
			holder.name.setText(goods.getName());
			// The checked state is set on every bind because a recycled row may still show the
			// check of the position it held before.
			holder.radio.setChecked(map.get(position) == null ? false :true);
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
			holder.info.setText(goods.getInfo());
			imageLoader.displayImage("http://fd.app.example/product_imgs/"+goods.getImg(), holder.img,options);
			return convertView;
		}
		
	}
	class ViewHolder{
		ImageView img;
		TextView old_price,new_price,name,info;
		RadioButton radio;
		
		public ViewHolder(View headerView) {
			radio = (RadioButton) headerView.findViewById(R.id.item_hotel_combo_radio);
		}
	}
	/**
	 * Runs the delay on a separate thread so the UI thread is not blocked. After sleeping one
	 * second, it sends message 1 to handler, which closes pd on the thread that created the
	 * handler.
	 */
	private void doNextSleepQuestion()  
	{  
	    new Thread()  
	    {  
	        boolean isLive = true;  
	        @Override  
	        public void run()  
	        {  
	            if (isLive)
	            {  
	                try  
	                {  
	                    Thread.sleep(1000);  
	                    //通知关闭加载框
	                    handler.sendEmptyMessage(1);  
	                }  
	                catch (InterruptedException e)  
	                {  
	                    e.printStackTrace();  
	                }  
	            }  
	        };  
	    }.start();  
	} 
	
    /** 
     * 收到消息后关闭加载框 
     */  
    @SuppressLint("HandlerLeak") Handler handler = new Handler()  
    {  
        // The handler is created as a field while the activity is constructed on the main thread.
        // It is therefore bound to the main looper, and the dialog is cancelled from that thread.
        public void handleMessage(Message msg)  
        {  
            super.handleMessage(msg);  
            switch (msg.what)  
            {  
                case 1:  
                    pd.cancel();  
                    break;  
            }  
        }  
    }; 
}
