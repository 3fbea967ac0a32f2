/*
 * Backend stand-in: the routes of local services, bookings, the points store and the courier track that a data file alone can't answer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Services {

    /** The bookings the app wrote in this run (bespeaks_from), newest last. */
    static final List<JsonObject> BOOKINGS = new CopyOnWriteArrayList<>();

    static void register() {
        // shops of one kind (hotel 960, leisure 961, kids 968, cinema 969, a rural category), a page at a time
        Backend.route("/app/bespeaks/seller", request -> {
            JsonArray page = Backend.page(find("services/shops", "bespeakid", request.get("bespeakid")).asList(), request, 10);
            if (page.size() == 0) {
                return Backend.fail("暂无商家");
            }
            return Backend.ok("shop", page);
        });
        Backend.route("/app/bespeaks/seller_data", request -> {
            JsonArray shop = find("services/shops", "id", request.get("shopid"));
            if (shop.size() == 0) {
                return Backend.fail("商家不存在");
            }
            return Backend.ok("shop", shop.get(0));
        });
        // the set meals (packages, tickets) of a shop, of one kind when the app names it
        Backend.route("/app/bespeaks/set_meal", request -> {
            JsonArray meals = new JsonArray();
            for (JsonElement meal : find("services/set_meals", "shopid", request.get("shopid"))) {
                String kind = request.get("bespeakid");
                if (kind.isEmpty() || kind.equals(meal.getAsJsonObject().get("bespeakid").getAsString())) {
                    meals.add(meal);
                }
            }
            if (meals.size() == 0) {
                return Backend.fail("暂无套餐");
            }
            return Backend.ok("bespeaks", meals);
        });
        Backend.route("/app/bespeaks/bespeaks_from", request -> {
            if (request.get("member_id").isEmpty()) {
                return Backend.fail("请先登录");
            }
            if (request.get("bespeakid").isEmpty() || request.get("mobile").isEmpty()) {
                return Backend.fail("预约信息不完整");
            }
            JsonObject booking = Backend.GSON.toJsonTree(request.form).getAsJsonObject();
            booking.remove("sign");
            booking.addProperty("order_id", "" + (80001 + BOOKINGS.size()));
            BOOKINGS.add(booking);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "y");
            answer.addProperty("bespeakid", booking.get("order_id").getAsString());
            answer.addProperty("info", "预约成功");
            return answer.toString();
        });
        // the member's points orders, a page at a time
        Backend.route("/app/order/orders", request -> {
            JsonArray orders = new JsonArray();
            for (JsonElement order : Backend.page(find("services/points_orders", "member_id", request.get("id")).asList(), request, 10)) {
                JsonObject row = order.getAsJsonObject().deepCopy();
                row.remove("dispatching");
                row.remove("note");
                row.remove("orders");
                orders.add(row);
            }
            if (orders.size() == 0) {
                return Backend.fail("暂无订单");
            }
            return Backend.ok("orders", orders);
        });
        // one points order of the member, its items a page at a time
        Backend.route("/app/order/order_detail", request -> {
            for (JsonElement order : find("services/points_orders", "id", request.get("order_id"))) {
                JsonObject detail = order.getAsJsonObject().deepCopy();
                if (detail.get("member_id").getAsString().equals(request.get("memberid"))) {
                    detail.add("orders", Backend.page(detail.getAsJsonArray("orders").asList(), request, 10));
                    return detail.toString();
                }
            }
            return Backend.fail("订单不存在");
        });
        // the shops within 3 km of the device's coord ("lng,lat"), nearest first; a coord that is no position is refused
        Backend.route("/app/trader/nearby", request -> {
            String[] coord = request.get("coord").split(",");
            final double lng;
            final double lat;
            try {
                lng = Double.parseDouble(coord[0]);
                lat = Double.parseDouble(coord[1]);
            } catch (RuntimeException e) {
                return Backend.fail("定位失败");
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement shop : Backend.load("services/shops").getAsJsonArray()) {
                if (shop.getAsJsonObject().has("lat") && km(shop.getAsJsonObject(), lat, lng) <= 3) {
                    near.add(shop.getAsJsonObject());
                }
            }
            near.sort(Comparator.comparingDouble(shop -> km(shop, lat, lng)));
            JsonArray rows = new JsonArray();
            for (JsonObject shop : near) {
                JsonObject row = new JsonObject();
                row.add("_id", shop.get("id"));
                row.add("branch_title", shop.get("name"));
                row.add("branch_address", shop.get("address"));
                row.add("bimgs_url", shop.get("bimgs_url"));
                row.add("bespeakid", shop.get("bespeakid"));
                row.add("branch_tel", shop.get("mobile"));
                rows.add(row);
            }
            return Backend.ok("shop", rows);
        });
        // the trace server's history of an entity (a courier) between two times, newest point first;
        // (the data gives each point's time as seconds relative to now)
        Backend.route("/trace/v2/track/gethistory", request -> {
            JsonElement track = Backend.load("services/courier_tracks").getAsJsonObject().get(request.get("entity_name"));
            JsonObject answer = new JsonObject();
            if (track == null) {
                answer.addProperty("status", 3003);
                answer.addProperty("message", "entity不存在");
                return answer.toString();
            }
            long now = System.currentTimeMillis() / 1000;
            long start = request.getInt("start_time", 0);
            long end = request.getInt("end_time", (int) now);
            JsonArray points = new JsonArray();
            JsonArray reported = track.getAsJsonArray();
            for (int i = reported.size() - 1; i >= 0; i--) {
                JsonArray point = reported.get(i).getAsJsonArray();
                long time = now + point.get(2).getAsLong();
                if (time >= start && time <= end) {
                    JsonObject found = new JsonObject();
                    JsonArray location = new JsonArray();
                    location.add(point.get(0));
                    location.add(point.get(1));
                    found.add("location", location);
                    found.addProperty("loc_time", time);
                    points.add(found);
                }
            }
            int size = request.getInt("page_size", 100);
            int index = request.getInt("page_index", 1);
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(points.size(), index * size); i++) {
                page.add(points.get(i));
            }
            answer.addProperty("status", 0);
            answer.addProperty("message", "成功");
            answer.addProperty("entity_name", request.get("entity_name"));
            answer.addProperty("total", points.size());
            answer.addProperty("size", page.size());
            answer.add("points", page);
            return answer.toString();
        });
    }

    /** The distance in km from a shop (its lat and lng) to a position, taking the earth as flat over such short ways. */
    private static double km(JsonObject shop, double lat, double lng) {
        double north = (shop.get("lat").getAsDouble() - lat) * 111.2;
        double east = (shop.get("lng").getAsDouble() - lng) * 111.2 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(north * north + east * east);
    }

    /** The records of a data file whose field holds the value. */
    private static JsonArray find(String file, String field, String value) throws Exception {
        // the points orders placed in this run (Shop's add_order) come first
        JsonArray records = file.equals("services/points_orders") ? Shop.pointsOrders() : new JsonArray();
        records.addAll(Backend.load(file).getAsJsonArray());
        return Backend.find(records, field, value);
    }
}
