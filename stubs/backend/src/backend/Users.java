/*
 * Backend stand-in: the routes of the user centre. It keeps the members (phone, password, profile) and their
 * addresses for the run, starting from data/users/members.json, and the SMS codes it has sent (each also written to
 * target/sms/<mobile>, the phone's inbox, and checked by the register and password routes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class Users {

    static final Map<String, JsonObject> MEMBERS = new LinkedHashMap<>();
    static final Map<String, String> SMS_CODES = new HashMap<>();
    static final Random RANDOM = new Random();
    static final Path SMS_INBOX = Paths.get("target", "sms");
    static int lastId, lastAddressId;

    static void register() throws Exception {
        for (JsonElement member : Backend.load("users/members").getAsJsonArray()) {
            add(member.getAsJsonObject());
        }
        route("/app/sms_app/sms_code", request -> {
            if (!request.get("mobile").matches("1[0-9]{10}")) {
                return Backend.fail("请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(request.get("mobile"), code);
            // the code goes to the phone only (its inbox: target/sms/<mobile>), never into the answer
            Files.createDirectories(SMS_INBOX);
            Files.write(SMS_INBOX.resolve(request.get("mobile")), code.getBytes(StandardCharsets.UTF_8));
            return answer("y", "短信验证码已发送").toString();
        });
        route("/app/register/reg", request -> {
            String mobile = request.get("mobile");
            if (byMobile(mobile) != null) {
                return Backend.fail("该手机号已注册");
            } else if (!request.get("code").equals(SMS_CODES.get(mobile))) {
                return Backend.fail("短信验证码不正确");
            } else if (request.get("password").isEmpty()) {
                return Backend.fail("请输入密码");
            }
            SMS_CODES.remove(mobile);
            JsonObject member = new JsonObject();
            member.addProperty("mobile", mobile);
            member.addProperty("password", request.get("password"));
            member.addProperty("staff_code", request.get("staff_code"));
            member.addProperty("name", "");
            member.addProperty("gender", "");
            member.addProperty("birthday", "");
            member.addProperty("ranks", "普通会员");
            member.addProperty("integral", 0);
            member.addProperty("head_img", "");
            add(member);
            return answer("y", "注册成功").toString();
        });
        route("/app/login_app/login", request -> {
            if (!request.get("type").isEmpty()) {
                // the favourites screens post their deletions here, with type "gooddelete"
                return Backend.ok("删除成功");
            }
            JsonObject member = byMobile(request.get("mobile"));
            if (member == null) {
                return Backend.fail("该手机号未注册");
            } else if (!member.get("password").getAsString().equals(request.get("password"))) {
                return Backend.fail("密码错误");
            }
            return withMember(answer("y", "登录成功"), member).toString();
        });
        route("/app/login_app/login_other", request -> {
            JsonObject member = byMobile(request.get("mobile"));
            if (member == null || !member.get("password").getAsString().equals(request.get("password"))) {
                return Backend.fail("账号或密码错误");
            }
            member.addProperty(request.get("type") + "_openid", request.get("openid"));
            return withMember(answer("y", "绑定成功"), member).toString();
        });
        route("/app/member/updpwd", request -> {
            String mobile = request.get("mobile");
            JsonObject member = byMobile(mobile);
            if (member == null) {
                return Backend.fail("该手机号未注册");
            } else if (!request.get("code").equals(SMS_CODES.get(mobile))) {
                return Backend.fail("短信验证码不正确");
            } else if (request.get("password").isEmpty()) {
                return Backend.fail("请输入新密码");
            }
            SMS_CODES.remove(mobile);
            member.addProperty("password", request.get("password"));
            return answer("y", "密码修改成功").toString();
        });
        route("/app/member/member_data", request -> {
            JsonObject member = MEMBERS.get(request.get("id"));
            if (member == null) {
                return Backend.fail("会员不存在");
            }
            JsonObject data = new JsonObject();
            for (String key : new String[] {"head_img", "ranks", "integral", "name", "gender", "birthday"}) {
                data.add(key, member.get(key));
            }
            JsonObject answer = answer("y", "");
            answer.add("member", data);
            return answer.toString();
        });
        route("/app/member/add_member", request -> {
            JsonObject member = MEMBERS.get(request.get("id"));
            if (member == null) {
                return Backend.fail("会员不存在");
            }
            // a field the app leaves out (not loaded yet) keeps its value
            copy(request, member, "name", "gender", "birthday");
            return answer("y", "资料已保存").toString();
        });
        route("/app/address/address_list", request -> {
            JsonObject member = MEMBERS.get(request.get("member_id"));
            if (member == null) {
                return Backend.fail("请先登录");
            }
            JsonObject answer = answer("y", "");
            answer.add("address", member.get("address"));
            return answer.toString();
        });
        route("/app/address/add_address", request -> {
            JsonObject member = MEMBERS.get(request.get("member_id"));
            if (member == null) {
                return Backend.fail("请先登录");
            } else if (request.get("name").isEmpty() || request.get("mobile").isEmpty() || request.get("address").isEmpty()) {
                return Backend.fail("收货信息不完整");
            }
            JsonArray addresses = member.getAsJsonArray("address");
            JsonObject address = new JsonObject();
            address.addProperty("id", String.valueOf(++lastAddressId));
            address.addProperty("default", addresses.size() == 0 ? "1" : "0");
            for (String key : new String[] {"addr_lat", "addr_lng", "province", "city", "district", "streetName", "addr_sex"}) {
                address.addProperty(key, key.startsWith("addr_l") ? "0" : ""); // 0: no place picked on the map
            }
            addresses.add(address);
            saveAddress(request, member, address);
            return answer("y", "地址新增成功").toString();
        });
        route("/app/address/upd_address", request -> {
            JsonObject member = MEMBERS.get(request.get("member_id"));
            JsonObject address = member == null ? null : address(member, request.get("id"));
            if (address == null) {
                return Backend.fail("地址不存在");
            }
            saveAddress(request, member, address);
            return answer("y", "地址修改成功").toString();
        });
        route("/app/address/del_address", request -> {
            JsonObject member = MEMBERS.get(request.get("member_id"));
            JsonObject address = member == null ? null : address(member, request.get("id"));
            if (address == null) {
                return Backend.fail("地址不存在");
            }
            member.getAsJsonArray("address").remove(address);
            return answer("y", "地址删除成功").toString();
        });
    }

    /** The member's addresses, for other routes (e.g. the default address of the checkout). */
    static synchronized JsonArray addresses(String memberId) {
        JsonObject member = MEMBERS.get(memberId);
        return member == null ? new JsonArray() : member.getAsJsonArray("address").deepCopy();
    }

    /** One lock for every route: the members are shared by the server's threads. */
    private static void route(String path, Backend.Route route) {
        Backend.route(path, request -> {
            synchronized (Users.class) {
                return route.answer(request);
            }
        });
    }

    private static void add(JsonObject member) {
        if (!member.has("id")) {
            member.addProperty("id", String.valueOf(lastId + 1));
        }
        if (!member.has("address")) {
            member.add("address", new JsonArray());
        }
        lastId = Math.max(lastId, member.get("id").getAsInt());
        for (JsonElement address : member.getAsJsonArray("address")) {
            lastAddressId = Math.max(lastAddressId, address.getAsJsonObject().get("id").getAsInt());
        }
        MEMBERS.put(member.get("id").getAsString(), member);
    }

    private static JsonObject byMobile(String mobile) {
        for (JsonObject member : MEMBERS.values()) {
            if (member.get("mobile").getAsString().equals(mobile)) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject address(JsonObject member, String id) {
        for (JsonElement address : member.getAsJsonArray("address")) {
            if (address.getAsJsonObject().get("id").getAsString().equals(id)) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    /** Writes the sent fields into the address; a new default takes the mark from the others. */
    private static void saveAddress(Backend.Request request, JsonObject member, JsonObject address) {
        copy(request, address, "name", "mobile", "address", "default", "addr_lat", "addr_lng", "province", "city",
                "district", "streetName", "addr_sex");
        if ("1".equals(request.get("default"))) {
            for (JsonElement other : member.getAsJsonArray("address")) {
                other.getAsJsonObject().addProperty("default", other == address ? "1" : "0");
            }
        }
    }

    private static void copy(Backend.Request request, JsonObject into, String... keys) {
        for (String key : keys) {
            if (!request.get(key).isEmpty()) {
                into.addProperty(key, request.get(key));
            }
        }
    }

    private static JsonObject answer(String status, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("info", info);
        return answer;
    }

    private static JsonObject withMember(JsonObject answer, JsonObject member) {
        JsonObject data = new JsonObject();
        for (String key : new String[] {"id", "mobile", "name"}) {
            data.add(key, member.get(key));
        }
        answer.add("member", data);
        return answer;
    }
}
