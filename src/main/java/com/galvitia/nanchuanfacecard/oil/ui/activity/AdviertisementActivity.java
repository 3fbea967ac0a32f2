/*
 * Shows a full-screen start-up advertisement and closes itself once it ends. initView first
 * renders any advertisement JSON cached in preferences, then initData requests a fresh one. A
 * successful response with status "y" is cached for the next start and rendered again, while any
 * other status or a request failure finishes the screen. Rendering wires a skip label, an image
 * tap that opens a linked screen, and a timer, and each of these ends in finish.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.EntertainmentKTV;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.activity.ProductDetailsActivity2;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.AdviertisementEntity;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  广告页
 */
public class AdviertisementActivity extends BaseActivity {

    private ImageView mImage;
    private TextView mFinishText;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_adviertisement);
        mImage = (ImageView)findViewById(R.id.adviertisement_image);
        mFinishText = (TextView)findViewById(R.id.finish_advertisement);
        // A cached copy from an earlier successful request lets the image appear before the
        // network answers; with nothing cached, the screen waits for the request.
        if (!TextUtils.isEmpty(PerfHelper.getStringData("advertisement"))){
            try {
                AdviertisementEntity advertisement = GsonUtil.changeGsonToBean(PerfHelper.getStringData("advertisement"), AdviertisementEntity.class);
                // A cached status other than "y" closes the screen at once, while a parse error is
                // only printed and leaves the screen waiting for the request.
                if (advertisement.getStatus().equals("y")){
                    initAdvertisement(advertisement);
                }else {
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        showAdviertisement();
    }

    @Override
    protected void setListener() {

    }

    private void showAdviertisement() {
        // The sign is computed from the same appid value that is posted below, so the two must
        // change together.
        String sign= Sign.sign(SignPut.put("appid", "appjk"));
        RequestParams params=new RequestParams();
        params.add("appid","appjk");
        params.add("sign",sign);

        ApiUtil.post(this, "http://api1.example/app/start_imgs", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtil.e(response.toString());
                try {
                    AdviertisementEntity advertisement = GsonUtil.changeGsonToBean(response.toString(), AdviertisementEntity.class);
                    if (advertisement.getStatus().equals("y")){
                        // The raw response is stored only when its status is "y", so this activity
                        // caches only replies it would show.
                        PerfHelper.setInfo("advertisement", response.toString());
                        initAdvertisement(advertisement);
                    }else {
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // All three failure overloads finish, so a failed request skips the advertisement
                // whichever body type the error carries.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                finish();
            }

        });
    }

    protected void initAdvertisement(final AdviertisementEntity advertisement) {
        // Without data or an image URL nothing is wired: no skip label, no tap handler and no
        // timer.
        if (advertisement.getData() != null && advertisement.getData().getImgurl() != null){
            // The multiplication is done in long because of the 1000L operand, e.g. a show_time of
            // 5 becomes 5000 ms.
            long time = advertisement.getData().getShow_time()*1000L;
            // SOURCE disk caching keeps the original download, and dontAnimate and dontTransform
            // show the image as fetched, with no fade-in and no transformation.
            Glide.with(this).load(advertisement.getData().getImgurl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().dontTransform().into(mImage);
            // The skip label is made visible only here, once an image is being shown.
            mFinishText.setVisibility(View.VISIBLE);
            mFinishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the linked screen first, then finishes so the advertisement does not
                    // stay behind it.
                    initIntent(advertisement.getData().getBespeak_id(), advertisement.getData().getLink_id(), advertisement.getData().getLink_type());
                    finish();
                }
            });

            // Timer that closes the screen after show_time; a show_time of 0 posts the finish with
            // no delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, time);
        }
    }

    /**
     * Builds string extras from the advertisement's ids, e.g. link_id 12 becomes "12", and opens
     * the screen chosen by link_type.
     */
    protected void initIntent(int bespeak_id, int link_id, int link_type) {
        Bundle bundle = new Bundle();
        // Only types 1 to 3 open a screen; any other value starts nothing, though the caller still
        // finishes.
        switch (link_type){
            case 1:
                bundle.putString("id",link_id+"");
                bundle.putString("bespeakid",bespeak_id+"");
                // Type 1 is the only case that also passes bespeak_id, under the key "bespeakid".
                openActivity(EntertainmentKTV.class,bundle);
                break;
            case 2:
                bundle.putString("mid",link_id+"");
                openActivity(GourmetMerchantDetailsActivity3.class,bundle);
                break;
            case 3:
                bundle.putString("pid",link_id+"");
                openActivity(ProductDetailsActivity2.class,bundle);
                break;
        }
    }
}
