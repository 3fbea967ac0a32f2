/*
 * Backend stand-in: the routes of home, food, shops and search that a data file alone can't answer: shop lists by
 * category and page, a shop with its dishes, comments by tag, search counts and results, QR code look-up, food
 * orders (kept for the run) and the member's coupons. Their data is under data/home.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Home {

    /** The food orders the app placed in this run (take-away and dine-in), newest last. */
    static final List<JsonObject> FOOD_ORDERS = new CopyOnWriteArrayList<>();

    static void register() {
        // food shops of a category (plate, sub-category) or a promotion (attributes), nearest first, a page at a time
        Backend.Route shopsList = request -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : Backend.load("home/shops").getAsJsonArray()) {
                JsonObject shop = element.getAsJsonObject();
                if (matches(request.get("plate_id"), shop, "plate_id") && matches(request.get("scate_id"), shop, "scate_id")
                        && (request.get("attributes").isEmpty()
                        || shop.getAsJsonArray("attributes").contains(new JsonPrimitive(request.get("attributes"))))) {
                    JsonObject row = shop.deepCopy();
                    row.remove("goods");
                    found.add(row);
                }
            }
            return Backend.page(found.asList(), request, 16).toString();
        };
        Backend.route("/api/shop_app_api/getShopsList", shopsList);
        Backend.route("/api/app_api/getShopsList", shopsList);
        // a food shop and its dishes, or a shop of the mall (data/shop) and its goods by category
        Backend.route("/api/nclk_app_api/getShopsInfo", request -> {
            JsonObject shop = shop(request.get("shop_id"));
            if (shop == null) {
                shop = mallShop(request.get("shop_id"));
            }
            if (shop == null) {
                return Backend.fail("商家不存在");
            }
            JsonArray goods = shop.remove("goods").getAsJsonArray();
            for (JsonElement dish : goods) {
                dish.getAsJsonObject().addProperty("shop_id", shop.get("shop_id").getAsString());
            }
            JsonObject info = new JsonObject();
            info.add("shop", shop);
            info.add("goods", goods);
            return Backend.ok(info);
        });
        // shop search by keyword (name, address or summary)
        Backend.route("/api/app_api/getShops", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : Backend.load("home/shops").getAsJsonArray()) {
                JsonObject shop = element.getAsJsonObject();
                String keyword = request.get("keyword");
                if (shop.get("name").getAsString().contains(keyword) || shop.get("address").getAsString().contains(keyword)
                        || shop.get("summary").getAsString().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[] {"shop_id", "name", "telphone", "address", "picture", "summary", "open_time", "stop_time"}) {
                        row.add(key, shop.get(key));
                    }
                    found.add(row);
                }
            }
            return Backend.page(found.asList(), request, 16).toString();
        });
        // whether the shop of the first chosen dish takes orders now
        Backend.route("/api/app_api/shopOpen", request -> {
            String first = request.get("goodsid").split(",")[0];
            for (JsonElement element : Backend.load("home/shops").getAsJsonArray()) {
                JsonObject shop = element.getAsJsonObject();
                for (JsonElement dish : shop.getAsJsonArray("goods")) {
                    if (dish.getAsJsonObject().get("id").getAsString().equals(first)) {
                        return shop.get("shop_isopen").getAsInt() == 1 ? Backend.ok("营业中") : Backend.fail("商家休息中，暂不接单");
                    }
                }
            }
            return Backend.fail("商品不存在");
        });
        Backend.route("/app/order/cate_order", request -> foodOrder(request, "takeaway", "address", "下单成功"));
        Backend.route("/app/bespeaks/cate_bespeaks", request -> foodOrder(request, "dinein", "man_num", "预订成功"));
        // special dishes
        Backend.route("/api/business/pro_special_list", request -> {
            return Backend.ok("cont", Backend.page(Backend.load("home/specials").getAsJsonArray().asList(), request, 16));
        });
        // service packages of one kind, sorted as asked
        Backend.route("/app/bespeaks/newset_meal", request -> {
            List<JsonObject> meals = new ArrayList<>();
            for (JsonElement meal : Backend.load("home/set_meals").getAsJsonArray()) {
                if (meal.getAsJsonObject().get("bespeakid").getAsString().equals(request.get("bespeakid"))) {
                    meals.add(meal.getAsJsonObject());
                }
            }
            Comparator<JsonObject> price = Comparator.comparingDouble(meal -> meal.get("price").getAsDouble());
            switch (request.get("sort")) {
                case "newest":
                    meals.sort(Comparator.comparing((JsonObject meal) -> meal.get("id").getAsString()).reversed());
                    break;
                case "minmoney":
                    meals.sort(price);
                    break;
                case "maxmoney":
                    meals.sort(price.reversed());
                    break;
                default:
                    break;
            }
            return Backend.ok("bespeaks", Backend.page(meals, request, 10));
        });
        Backend.route("/app/preferential/shops", request -> {
            return Backend.ok("shop", Backend.page(Backend.load("home/preferential").getAsJsonArray().asList(), request, 16));
        });
        // comment tags and comments of a food shop
        Backend.route("/app/order_up/shop_comment_summary", request -> {
            JsonObject shop = comments(request.get("shop_id"));
            JsonObject cont = new JsonObject();
            cont.add("pingfen", shop.get("pingfen"));
            cont.add("tab_arr", shop.get("tab_arr"));
            return Backend.ok("cont", cont);
        });
        Backend.route("/app/order_up/shop_comment_list", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement comment : comments(request.get("shop_id")).getAsJsonArray("comments")) {
                if (request.get("tab_iid").isEmpty() || comment.getAsJsonObject().getAsJsonArray("tabs")
                        .contains(new JsonPrimitive(request.get("tab_iid")))) {
                    found.add(comment);
                }
            }
            return Backend.ok("cont", Backend.page(found.asList(), request, 1000));
        });
        // search: how many products and shops a word finds, then a page of either
        Backend.route("/app/select/select_count", request -> {
            JsonObject search = Backend.load("home/search").getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "y");
            answer.addProperty("product_num", "" + named(search.getAsJsonArray("products"), "g_name", request.get("name")).size());
            answer.addProperty("shop_num", "" + named(search.getAsJsonArray("shops"), "name", request.get("name")).size());
            return answer.toString();
        });
        Backend.route("/app/select/select_list", request -> {
            JsonObject search = Backend.load("home/search").getAsJsonObject();
            boolean shops = request.get("type").equals("shop");
            JsonArray found = named(search.getAsJsonArray(shops ? "shops" : "products"), shops ? "name" : "g_name", request.get("name"));
            return Backend.ok("select", Backend.page(found.asList(), request, 10));
        });
        // the product a scanned QR code names
        Backend.route("/app/select/select_code", request -> {
            JsonElement pid = Backend.load("home/search").getAsJsonObject().getAsJsonObject("codes").get(request.get("code"));
            if (pid == null) {
                return Backend.fail("未找到该二维码对应的商品");
            }
            JsonObject info = new JsonObject();
            info.add("pid", pid);
            return Backend.ok(info);
        });
        Backend.route("/app/coupon/coupon_list", request -> request.get("member_id").isEmpty()
                ? Backend.fail("请先登录") : Backend.ok(Backend.load("home/coupons")));
    }

    private static boolean matches(String wanted, JsonObject shop, String key) {
        return wanted.isEmpty() || wanted.equals(shop.get(key).getAsString());
    }

    private static JsonObject shop(String id) throws Exception {
        JsonArray found = Backend.find(Backend.load("home/shops").getAsJsonArray(), "shop_id", id);
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    /** A shop of the mall in the food shop's shape, with its priced goods as dishes under their category. */
    private static JsonObject mallShop(String id) {
        JsonArray found = Backend.find(Shop.shops, "shop_id", id);
        if (found.isEmpty()) {
            return null;
        }
        JsonObject mall = found.get(0).getAsJsonObject(), shop = new JsonObject();
        shop.addProperty("shop_id", id);
        shop.add("name", mall.get("shop_name"));
        shop.addProperty("picture", "http://shop-api.example/shop_imgs/" + mall.get("shop_logo").getAsString());
        shop.add("address", mall.get("shop_addre"));
        shop.addProperty("starting_price", "0");
        shop.add("freight", mall.get("shop_freight"));
        JsonArray goods = new JsonArray();
        for (JsonElement product : Backend.find(Shop.products, "shop_id", id)) {
            JsonObject item = product.getAsJsonObject();
            if (item.get("g_price").getAsDouble() > 0) {
                JsonObject dish = new JsonObject();
                dish.addProperty("id", item.get("_id").getAsInt());
                dish.add("name", item.get("g_name"));
                dish.add("price", item.get("g_price"));
                dish.addProperty("imag", "http://shop-api.example/gift_imgs/" + item.get("g_img").getAsString());
                dish.addProperty("sales_num", item.get("renqi").getAsString());
                dish.add("branch_id", item.get("typeid"));
                dish.addProperty("branch_name", "其他");
                for (JsonElement type : Backend.find(Shop.types, "_id", item.get("typeid").getAsString())) {
                    dish.add("branch_name", type.getAsJsonObject().get("g_t_name"));
                }
                goods.add(dish);
            }
        }
        shop.add("goods", goods);
        return shop;
    }

    private static JsonObject comments(String shopId) throws Exception {
        JsonElement shop = Backend.load("home/comments").getAsJsonObject().get(shopId);
        if (shop != null) {
            return shop.getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.addProperty("pingfen", "5.0");
        none.add("tab_arr", new JsonArray());
        none.add("comments", new JsonArray());
        return none;
    }

    private static JsonArray named(JsonArray rows, String key, String word) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (!word.isEmpty() && row.getAsJsonObject().get(key).getAsString().contains(word)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String foodOrder(Backend.Request request, String kind, String required, String done) {
        if (request.get("member_id").isEmpty()) {
            return Backend.fail("请先登录");
        }
        if (request.get(required).isEmpty() || request.get("goods_info").isEmpty()) {
            return Backend.fail("订单信息不完整");
        }
        JsonObject order = new JsonObject();
        order.addProperty("kind", kind);
        request.form.forEach(order::addProperty);
        FOOD_ORDERS.add(order);
        return Backend.ok(done);
    }
}
