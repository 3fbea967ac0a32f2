/*
 * Helpers for the shop tests. They store a member id, post form parameters through CusHttpUtil and
 * wait for the JSON answer, add goods to a cart and return the cart row's id, fetch an order's
 * info, and send a bare touch release to a view. Every call to post() blocks on Await.answers()
 * before it reads the result, and addToCart and order build on it.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.view.MotionEvent;
import android.view.View;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Test helper: the member's login, calls to the backend stand-in and the touch taps the cart rows listen to. */
final class ShopCalls {

    private ShopCalls() {
    }

    static void login(String memberId) {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", memberId);
    }

    /** Posts key, value, ... to the stand-in's path and returns its answer. */
    static JSONObject post(String path, String... keyValues) {
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. A repeated key keeps its last value, and the TreeMap holds the parameters
        // sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The one-slot array lets the anonymous handler hand back the answer. It stays null when
        // no JSON object answer arrives, and the caller then gets null.
        final JSONObject[] answer = new JSONObject[1];
        CusHttpUtil.post("http://shop-api.example" + path, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }
        });
        Await.answers();
        return answer[0];
    }

    /** Puts goods in the member's cart (type 1 goods, 2 points) and returns the cart row's id. */
    static String addToCart(String memberId, String productId, int num, String type) throws Exception {
        post("/app/cart/insert_cart_product", "member_id", memberId, "product_id", productId, "num", "" + num, "type", type);
        // The cart list groups items by shop under cart, with each shop's items under pro_arr. The
        // first item whose goods_id matches wins.
        for (Object shop : iterable(post("/app/cart/cart_list", "member_id", memberId, "type", type).getJSONArray("cart"))) {
            for (Object item : iterable(((JSONObject) shop).getJSONArray("pro_arr"))) {
                if (((JSONObject) item).getString("goods_id").equals(productId)) {
                    return ((JSONObject) item).getString("id");
                }
            }
        }
        throw new AssertionError("not in the cart: " + productId);
    }

    static JSONObject order(String orderId) {
        // Always asks as member 1, whichever member placed the order.
        return post("/app/shops/order_detail", "memberid", "1", "order_id", orderId).optJSONObject("order_info");
    }

    static void tap(View view) {
        // Only an ACTION_UP at 0,0 is sent, with no preceding down, which is enough for listeners
        // that act on the release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static Iterable<Object> iterable(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }
}
