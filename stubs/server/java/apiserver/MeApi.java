// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.PAGE_SIZE;
import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;

/** Profiles, following, a user's reviews, and the user's own game lists. */
class MeApi implements ApiServer.Api {
    public void register(ApiServer s) {
        // target_id (encoded), uid + auth_key (encoded, optional: the Me tab sends none) -> the profile; 400 no such user.
        s.on("GET", "v1/view", r -> {
            String me = s.auth(r);
            if (me == null && !r.dec("uid").isEmpty()) return ApiServer.unauthorized();
            JsonObject u = s.user(r.dec("target_id"));
            if (u == null) return fail(400, "该用户不存在");
            String uid = s(u, "uid");
            int likes = 0;
            for (JsonObject rv : s.where("reviews", "uid", uid)) likes += ReviewApi.likes(s, rv);
            return ok(row("uid", u.get("uid"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "country", s(u, "country"),
                    "country_label", s(u, "country_label"), "introduce", s(u, "introduce"), "like_count", String.valueOf(likes),
                    "followable", String.valueOf(!uid.equals(me)),
                    "followed", String.valueOf(me != null && s.first("follows", "uid", me, "target", uid) != null),
                    "subscribe_count", String.valueOf(s.where("follows", "uid", uid).size()),
                    "follower_count", String.valueOf(s.where("follows", "target", uid).size())));
        });
        // target_id (plain), page -> the user's reviews, newest first.
        s.on("GET", "v1/user-review", r -> {
            JsonObject u = s.user(r.str("target_id"));
            if (u == null) return fail(400, "该用户不存在");
            List<JsonObject> reviews = s.where("reviews", "uid", s(u, "uid"));
            reviews.sort((a, b) -> s(b, "updated_at").compareTo(s(a, "updated_at")));
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject rv : reviews) {
                JsonObject g = GameApi.game(s, s(rv, "game_id"));
                list.add(row("game_id", rv.get("game_id"), "game_name", s(g, "name"), "game_icon", GameApi.icon(g),
                        "game_rate", s(rv, "rate"), "game_review", s(rv, "content"), "date", s(rv, "updated_at")));
            }
            JsonObject d = page(list, r.page(), PAGE_SIZE, "review_list");
            d.addProperty("review_count", String.valueOf(list.size()));
            return ok(d);
        });
        // uid + auth_key (encoded), nickname, country_label, introduce -> saves the caller's profile (the edit screen).
        s.on("PUT", "v1/user", r -> {
            String me = s.auth(r);
            if (me == null) return ApiServer.unauthorized();
            if (r.str("nickname").trim().isEmpty()) return fail(422, "昵称不能为空");
            JsonObject u = s.user(me);
            for (String f : new String[]{"nickname", "country_label", "introduce"}) u.addProperty(f, r.str(f).trim());
            return ApiServer.reply(200, "保存成功", row("nickname", s(u, "nickname"), "country_label", s(u, "country_label"),
                    "introduce", s(u, "introduce")));
        });
        // uid, auth_key, target_id (all encoded)
        s.on("POST", "v1/subscribe", r -> follow(s, r, true));
        s.on("POST", "v1/de-subscribe", r -> follow(s, r, false));
        // target_id (plain; the caller's own uid when absent), uid + auth_key (encoded), page; 404 when empty.
        s.on("GET", "v1/subscribe-list", r -> users(s, r, "uid", "target", "subscribe"));
        s.on("GET", "v1/follower-list", r -> users(s, r, "target", "uid", "follower"));
        // uid (encoded), page -> the user's games; 404 when empty.
        s.on("GET", "v1/favorite-list", r -> games(s, r, "favorites", "favorite"));
        s.on("GET", "v1/played-list", r -> games(s, r, "played", "played"));
        s.on("GET", "v1/reservation-list", r -> games(s, r, "reservations", "reservation"));
    }

    static JsonObject follow(ApiServer s, ApiServer.Req r, boolean add) {
        String me = s.auth(r);
        if (me == null) return ApiServer.unauthorized();
        JsonObject t = s.user(r.dec("target_id"));
        if (t == null) return fail(400, "该用户不存在");
        String target = s(t, "uid");
        if (target.equals(me)) return fail(422, "不能关注自己");
        boolean had = s.first("follows", "uid", me, "target", target) != null;
        if (add && !had) {
            s.insert("follows", row("uid", me, "target", t.get("uid")), false);
            MessageApi.notify(s, "subscribe", target, me);
        }
        if (!add) s.delete("follows", "uid", me, "target", target);
        return ok(row("followed", add));
    }

    /** Following (by = "uid") or followers (by = "target") of target_id: {next_page, NAME_count, NAME_list}. */
    static JsonObject users(ApiServer s, ApiServer.Req r, String by, String other, String name) {
        String target = r.str("target_id");
        if (s.user(target) == null) target = s.auth(r) == null ? "" : s.auth(r);
        if (s.user(target) == null) return fail(400, "该用户不存在");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject f : s.where("follows", by, target)) {
            JsonObject u = s.user(s(f, other));
            if (u != null) list.add(row("uid", u.get("uid"), "user_nickname", s(u, "nickname"), "user_avatar", s(u, "avatar"),
                    "user_introduce", s(u, "introduce")));
        }
        if (list.isEmpty()) return fail(404, "暂无内容");
        JsonObject d = page(list, r.page(), PAGE_SIZE, name + "_list");
        d.addProperty(name + "_count", String.valueOf(list.size()));
        return ok(d);
    }

    static JsonObject games(ApiServer s, ApiServer.Req r, String table, String name) {
        String uid = r.dec("uid");
        if (s.user(uid) == null) return fail(400, "该用户不存在");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject row : s.where(table, "uid", uid)) {
            JsonObject g = GameApi.game(s, s(row, "game_id"));
            if (g != null) list.add(0, GameApi.userListRow(s, g));
        }
        if (list.isEmpty()) return fail(404, "暂无内容");
        JsonObject d = page(list, r.page(), PAGE_SIZE, name + "_list");
        d.addProperty(name + "_count", String.valueOf(list.size()));
        return ok(d);
    }
}
