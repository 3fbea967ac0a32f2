/*
 * Posts a signed form through CusHttpUtil and records each callback in calls, in order. onMain
 * appends a marker only when a callback runs off the main thread. The asserts rely on
 * Await.answers() letting the answer and its callbacks arrive, after which they expect success or
 * failure and then finish.
 */
package com.galvitia.nanchuanfacecard.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.nanchuanfacecard.Await;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CusHttpUtilTest {

    private final List<String> calls = new ArrayList<>();

    private void post(String url) {
        // A TreeMap keeps the keys sorted: appid, member_id, sign.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", "appjk");
        // member_id is sent as null, as it is before anyone logs in.
        params.put("member_id", null);
        // The signature is built from the same two fields, each through SignPut, in the order they
        // were put.
        params.put("sign", Sign.sign(SignPut.put("appid", "appjk") + SignPut.put("member_id", null)));
        CusHttpUtil.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                calls.add("success " + response.optString("status") + onMain());
            }

            @Override
            public void onFailure(Throwable error) {
                calls.add("failure" + onMain());
            }

            @Override
            public void onFinish(String url) {
                calls.add("finish " + url + onMain());
            }
        });
        Await.answers();
    }

    private static String onMain() {
        // Gives an empty string on the main thread, so expected entries without the suffix prove
        // main-thread delivery.
        return Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread";
    }

    @Test
    public void answerReachesOnSuccessThenOnFinishOnTheMainThread() {
        post("http://api.example/app/order_up/comment_tab");
        // The test expects status "y" from this path, then finish with the URL that was posted.
        assertEquals(Arrays.asList("success y", "finish http://api.example/app/order_up/comment_tab"), calls);
    }

    @Test
    public void errorReachesOnFailureThenOnFinishOnTheMainThread() {
        post("http://api.example/app/no_such_path");
        // An unknown path ends in onFailure, still followed by onFinish.
        assertEquals(Arrays.asList("failure", "finish http://api.example/app/no_such_path"), calls);
    }
}
