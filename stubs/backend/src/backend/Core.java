/*
 * Backend stand-in: the routes of the start path that a data file alone can't answer (the version check and the
 * picture upload). Comment tags, hot words, start-up ad and agents are data files.
 */
package backend;

import com.google.gson.JsonObject;

class Core {

    /** The app's newest version code: an app below it is offered the update. */
    static final int NEWEST_VERSION = 1;

    static void register() {
        Backend.route("/app/login_app/app_upgrade", request -> {
            JsonObject member = new JsonObject();
            boolean old = request.getInt("code", NEWEST_VERSION) < NEWEST_VERSION;
            member.addProperty("code", old ? "2" : "1");
            member.addProperty("updatemsg", old ? "<p>新版本 " + NEWEST_VERSION + "：修复已知问题</p>" : "");
            member.addProperty("url", "http://upgrade.example/app_imgs/nanchuanfacecard.apk");
            return Backend.ok("member", member);
        });
        Backend.route("/app/imgupload", request -> {
            String file = request.get("userfile");
            if (file.isEmpty()) {
                return Backend.fail("请选择图片");
            }
            String url = "http://api.example/upload_imgs/" + System.nanoTime() + "_" + file;
            JsonObject data = new JsonObject();
            data.addProperty("file_url", url);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "y");
            answer.addProperty("info", "上传成功");
            answer.add("data", data);
            return answer.toString();
        });
    }
}
