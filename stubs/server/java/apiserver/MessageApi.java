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

/**
 * Notices of four kinds (comment = a reply to you, reservation = a reserved game came out, like, subscribe = a new
 * follower), their read state (one id space for all kinds) and the user's notice switches.
 */
class MessageApi implements ApiServer.Api {
    static final String[] SWITCHES = {"comment_notice", "like_notice", "subscribe_notice"};

    public void register(ApiServer s) {
        // id_group = "[3,7]" (plain, no uid) -> marks those notices read.
        s.on("POST", "v1/notice-read", r -> {
            int n = 0;
            for (String id : r.str("id_group").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                JsonObject o = s.first("notices", "id", id);
                if (o != null && !o.get("read").getAsBoolean()) {
                    o.addProperty("read", true);
                    n++;
                }
            }
            return ok(row("read_count", n));
        });
        // uid + auth_key (encoded), platform -> whether each kind has unread notices.
        s.on("GET", "v1/notice-status", r -> {
            String me = s.auth(r);
            if (me == null) return ApiServer.unauthorized();
            JsonObject d = new JsonObject();
            for (String kind : new String[]{"comment", "reservation", "like", "subscribe"}) {
                d.addProperty(kind, !s.filter("notices", o -> isFor(o, me, kind) && !o.get("read").getAsBoolean()).isEmpty());
            }
            return ok(d);
        });
        // uid + auth_key (encoded), and optionally like_notice / subscribe_notice / comment_notice -> the switches.
        s.on("POST", "v1/notice-setting", r -> {
            String me = s.auth(r);
            if (me == null) return ApiServer.unauthorized();
            JsonObject set = settings(s, me);
            for (String f : SWITCHES) if (r.params.containsKey(f)) set.addProperty(f, Boolean.parseBoolean(r.str(f)));
            return ok(set);
        });
        s.on("GET", "v1/comment-notice", r -> list(s, r, "comment"));
        s.on("GET", "v1/reservation-notice", r -> list(s, r, "reservation"));
        s.on("GET", "v1/like-notice", r -> list(s, r, "like"));
        s.on("GET", "v1/subscribe-notice", r -> list(s, r, "subscribe"));
    }

    static boolean isFor(JsonObject notice, String uid, String kind) { return s(notice, "uid").equals(uid) && s(notice, "kind").equals(kind); }

    static JsonObject settings(ApiServer s, String uid) {
        JsonObject all = s.obj("notice_settings");
        if (!all.has(uid)) all.add(uid, row(SWITCHES[0], true, SWITCHES[1], true, SWITCHES[2], true));
        return all.getAsJsonObject(uid);
    }

    /** Adds a notice for uid to from `from`, unless it is the same user or the user switched that kind off. */
    static void notify(ApiServer s, String kind, String to, String from, Object... fields) {
        if (s.user(to) == null || to.equals(from) || !settings(s, to).get(kind + "_notice").getAsBoolean()) return;
        JsonObject n = row("kind", kind, "uid", to, "from_uid", from, "time", ApiServer.now(), "read", false);
        for (int i = 0; i < fields.length; i += 2) n.add((String) fields[i], row("v", fields[i + 1]).get("v"));
        s.insert("notices", n, true);
    }

    /** uid + auth_key (encoded), page -> {next_page, notice_count (unread), notice_list} newest first; 404 when none. */
    static JsonObject list(ApiServer s, ApiServer.Req r, String kind) {
        String me = s.auth(r);
        if (me == null) return ApiServer.unauthorized();
        List<JsonObject> notices = s.filter("notices", o -> isFor(o, me, kind));
        notices.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
        List<JsonElement> list = new ArrayList<>();
        int unread = 0;
        for (JsonObject n : notices) {
            unread += n.get("read").getAsBoolean() ? 0 : 1;
            JsonObject o = row("id", n.get("id"), "time", s(n, "time"), "read", n.get("read"));
            JsonObject from = s.user(s(n, "from_uid")), rv = s.first("reviews", "id", s(n, "review_id"));
            if (from != null) o.add("from_user", row("uid", from.get("uid"), "nickname", s(from, "nickname"), "avatar", s(from, "avatar")));
            if (kind.equals("comment")) {
                JsonObject c = s.first("comments", "id", s(n, "comment_id")), mine = s.first("comments", "id", s(c, "reply_to"));
                o.add("review_target_id", rv.get("uid"));
                o.add("game_id", rv.get("game_id"));
                o.add("review_id", rv.get("id"));
                o.add("comment_id", c.get("id"));
                o.addProperty("content", mine != null ? s(mine, "content") : s(rv, "content"));
                o.addProperty("comment", s(c, "content"));
            } else if (kind.equals("like")) {
                o.add("review", row("id", rv.get("id"), "content", s(rv, "content")));
            } else if (kind.equals("reservation")) {
                JsonObject g = GameApi.game(s, s(n, "game_id"));
                o.add("game_id", g.get("id"));
                o.addProperty("game_name", s(g, "name"));
                o.addProperty("platform", "2");
            }
            list.add(o);
        }
        if (list.isEmpty()) return fail(404, "暂无消息");
        JsonObject d = page(list, r.page(), PAGE_SIZE, "notice_list");
        d.addProperty("notice_count", String.valueOf(unread));
        return ok(d);
    }
}
