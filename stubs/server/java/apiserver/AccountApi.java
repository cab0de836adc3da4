// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonObject;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;

/** Login, logout, WeChat login, password reset by SMS code. */
class AccountApi implements ApiServer.Api {
    public void register(ApiServer s) {
        // Login: phone, password (encoded) -> data {uid, auth_key, nickname, avatar}; a new auth_key ends older sessions.
        s.on("POST", "v1/session", r -> {
            String phone = r.dec("phone"), password = r.dec("password");
            if (phone.isEmpty() || password.isEmpty()) return fail(422, "请输入手机号和密码");
            JsonObject u = s.first("users", "phone", phone);
            if (u == null || !s(u, "password").equals(password)) return fail(401, "手机号或密码错误");
            return ok(login(s, u));
        });
        // Logout: uid, auth_key (encoded).
        s.on("POST", "v1/de-session", r -> {
            String uid = s.auth(r);
            if (uid == null) return ApiServer.unauthorized();
            s.user(uid).addProperty("auth_key", "");
            return reply(200, "已退出登录", null);
        });
        // WeChat login: the sign-in's user map as plain parameters (openid, nickname, headimgurl, ...).
        s.on("POST", "v1/weixin-user", r -> {
            String openid = r.str("openid");
            if (openid.isEmpty()) return fail(422, "缺少openid");
            JsonObject u = s.first("users", "weixin_openid", openid);
            if (u == null) {
                long uid = 10001;
                for (JsonObject x : s.where("users")) uid = Math.max(uid, x.get("uid").getAsLong() + 1);
                u = s.insert("users", row("uid", uid, "phone", "", "password", "", "nickname",
                        r.str("nickname").isEmpty() ? "微信用户" : r.str("nickname"), "avatar", r.str("headimgurl"),
                        "country", "", "country_label", (r.str("province") + " " + r.str("city")).trim(),
                        "introduce", "", "auth_key", "", "weixin_openid", openid), false);
            }
            return ok(login(s, u));
        });
        // Forgot password, step 1: phone (encoded). The code goes to the server's log (there is no SMS service).
        s.on("POST", "v1/sms-reset", r -> {
            String phone = r.dec("phone");
            if (s.first("users", "phone", phone) == null || phone.isEmpty()) return fail(404, "该手机号未注册");
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.obj("sms_codes").addProperty(phone, code);
            System.out.println("[api sms-reset] phone " + phone + " code " + code);
            return reply(200, "验证码已发送", null);
        });
        // Forgot password, step 2: phone, reset_captcha, password (all encoded).
        s.on("PUT", "v1/password", r -> {
            String phone = r.dec("phone"), code = r.dec("reset_captcha"), password = r.dec("password");
            JsonObject u = s.first("users", "phone", phone);
            if (u == null || phone.isEmpty()) return fail(404, "该手机号未注册");
            if (code.isEmpty() || !code.equals(s(s.obj("sms_codes"), phone))) return fail(400, "验证码错误");
            if (password.length() < 6 || password.length() > 16) return fail(422, "密码长度应为6-16位");
            s.obj("sms_codes").remove(phone);
            u.addProperty("password", password);
            u.addProperty("auth_key", "");
            return reply(200, "密码重置成功", null);
        });
    }

    static JsonObject login(ApiServer s, JsonObject u) {
        u.addProperty("auth_key", s.newKey());
        return row("uid", s(u, "uid"), "auth_key", s(u, "auth_key"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"));
    }
}
