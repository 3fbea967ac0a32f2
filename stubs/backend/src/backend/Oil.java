/*
 * Backend stand-in: the routes of the oil-card module that a data file alone can't answer. The member's oil cards
 * (an application adds one) and their recharge orders are kept for the run.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class Oil {

    /** The server's text for an empty list; the app shows its "no data" view only for exactly this text. */
    static final String EMPTY = "暂无数据";

    static final List<JsonObject> cards = new ArrayList<>();
    static final List<JsonObject> recharges = new ArrayList<>();
    static int nextCard = 1;
    static int nextOrder = 1;

    static void register() {
        JsonObject seed = card("1", "9100020160001");
        recharge(seed.get("jyk_id").getAsString(), "500", "2", "2", "2016-05-03 10:12:45");
        recharge(seed.get("jyk_id").getAsString(), "200", "1", "2", "2016-06-18 16:40:02");

        Backend.route("/app/jyk/add_jyk", request -> {
            for (String key : new String[] {"member_id", "name", "mobile", "cardno", "car_cardno", "card_img_1",
                    "card_img_2", "car_card_img"}) {
                if (request.get(key).isEmpty()) {
                    return Backend.fail("资料不完整：" + key);
                }
            }
            card(request.get("member_id"), "91000201600" + (10 + nextCard));
            return Backend.ok("申请提交成功");
        });
        Backend.route("/app/jyk/get_jyk", request -> {
            JsonArray data = Backend.find(cards, "member_id", request.get("member_id"));
            return data.size() == 0 ? Backend.fail(EMPTY) : answer("获取成功", data);
        });
        Backend.route("/app/jyk/get_recharge", request -> {
            List<JsonElement> mine = Backend.find(recharges, "jyk_id", request.get("jyk_id")).asList();
            Collections.reverse(mine); // newest first
            if (mine.isEmpty()) {
                return Backend.fail(EMPTY);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", mine.size());
            data.add("list", Backend.page(mine, request, 16));
            return answer("获取成功", data);
        });
        Backend.route("/app/jyk/add_recharge", request -> {
            JsonObject card = null;
            for (JsonObject each : cards) {
                if (each.get("jyk_card_code").getAsString().equals(request.get("jyk_card_code"))
                        && each.get("member_id").getAsString().equals(request.get("member_id"))) {
                    card = each;
                }
            }
            String money = request.get("money");
            String method = request.get("pay_method");
            if (card == null) {
                return Backend.fail("卡号不存在");
            } else if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
                return Backend.fail("充值金额不正确");
            } else if (!method.equals("1") && !method.equals("2")) {
                return Backend.fail("请选择支付方式");
            }
            recharge(card.get("jyk_id").getAsString(), money, "1", method,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            String orderNo = "JYK" + System.currentTimeMillis() + nextOrder++;
            JsonObject data = new JsonObject();
            data.addProperty("subject", "金鹰卡充值");
            data.addProperty("body", "金鹰卡" + card.get("jyk_card_code").getAsString() + "充值" + money + "元");
            data.addProperty("total_fee", money);
            data.addProperty("out_trade_no", orderNo);
            data.addProperty("notify_url", "http://api.oil.example/app/jyk/notify");
            data.addProperty("appid", "YOUR_WX_APP_ID");
            data.addProperty("partnerid", "1300000001");
            data.addProperty("prepayid", "wx" + orderNo);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
            return answer("下单成功", data);
        });
    }

    static JsonObject card(String memberId, String code) {
        JsonObject card = new JsonObject();
        card.addProperty("jyk_id", String.valueOf(nextCard++));
        card.addProperty("jyk_card_code", code);
        card.addProperty("member_id", memberId);
        cards.add(card);
        return card;
    }

    static void recharge(String cardId, String money, String status, String payMethod, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("jyk_id", cardId);
        record.addProperty("status", status);
        record.addProperty("pay_status", status.equals("2") ? "2" : "1");
        record.addProperty("money", money);
        record.addProperty("addtime", time);
        record.addProperty("pay_method", payMethod);
        recharges.add(record);
    }

    /** {"status":"y","info":info,"data":data} */
    static String answer(String info, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "y");
        answer.addProperty("info", info);
        answer.add("data", data);
        return answer.toString();
    }
}
