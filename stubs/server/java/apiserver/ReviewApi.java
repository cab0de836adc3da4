// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.PAGE_SIZE;
import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;

/** Reviews of a game (one per user and game), their replies and likes; writing a review. */
class ReviewApi implements ApiServer.Api {
    /** Replies shown under a review in the lists (the thread screen pages through all of them). */
    static final int PREVIEW_COMMENTS = 2;

    public void register(ApiServer s) {
        // uid + auth_key (encoded), game_id -> {reviewed, review_detail}
        s.on("GET", "v1/my-review", r -> {
            String me = s.auth(r);
            if (me == null) return ApiServer.unauthorized();
            JsonObject rv = s.first("reviews", "game_id", r.str("game_id"), "uid", me);
            JsonObject d = row("reviewed", String.valueOf(rv != null));
            if (rv != null) d.add("review_detail", withComments(s, review(s, rv, me), rv, PREVIEW_COMMENTS));
            return ok(d);
        });
        // game_id, uid + auth_key (encoded), page -> {next_page, review_count, review_list}; 400 when there are none.
        s.on("GET", "v1/review-list", r -> {
            String me = s.auth(r);
            List<JsonObject> reviews = reviews(s, r.str("game_id"));
            if (reviews.isEmpty()) return fail(400, "暂无评论");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject rv : reviews) list.add(withComments(s, review(s, rv, me), rv, PREVIEW_COMMENTS));
            JsonObject d = ApiServer.page(list, r.page(), PAGE_SIZE, "review_list");
            d.addProperty("review_count", reviews.size());
            return ok(d);
        });
        // game_id, uid + auth_key (encoded) -> data = the three most liked reviews.
        s.on("GET", "v1/review-hot", r -> {
            String me = s.auth(r);
            List<JsonObject> reviews = reviews(s, r.str("game_id"));
            reviews.sort((a, b) -> likes(s, b) - likes(s, a));
            JsonArray a = new JsonArray();
            for (JsonObject rv : reviews.subList(0, Math.min(3, reviews.size()))) a.add(review(s, rv, me));
            return ok(a);
        });
        // game_id, target_id (the author's uid, plain), uid + auth_key (encoded), page -> the review and a page of its replies.
        s.on("GET", "v1/review", r -> {
            String me = s.auth(r);
            JsonObject rv = s.first("reviews", "game_id", r.str("game_id"), "uid", r.str("target_id"));
            if (rv == null) return fail(404, "评论不存在");
            List<JsonElement> comments = new ArrayList<>();
            for (JsonObject c : s.where("comments", "review_id", s(rv, "id"))) comments.add(comment(s, c));
            JsonObject d = review(s, rv, me), p = ApiServer.page(comments, r.page(), PAGE_SIZE, "comments");
            d.addProperty("game_name", s(GameApi.game(s, s(rv, "game_id")), "name"));
            d.add("comments", p.get("comments"));
            d.addProperty("comments_count", comments.size());
            d.add("next_page", p.get("next_page"));
            return ok(d);
        });
        s.on("POST", "v1/like", r -> like(s, r, true));
        s.on("POST", "v1/de-like", r -> like(s, r, false));
        // uid + auth_key (encoded), review_id, comment, to_uid (optional), to_comment_id (optional) -> 201.
        s.on("POST", "v1/review-comment", r -> {
            String me = s.auth(r), text = r.str("comment").trim();
            if (me == null) return ApiServer.unauthorized();
            JsonObject rv = s.first("reviews", "id", r.str("review_id"));
            if (rv == null) return fail(404, "评论不存在");
            if (text.isEmpty()) return fail(422, "回复内容不能为空");
            String to = s.user(r.str("to_uid")) == null ? "" : r.str("to_uid");
            JsonObject replyTo = s.first("comments", "id", r.str("to_comment_id"), "review_id", s(rv, "id"));
            JsonObject c = s.insert("comments", row("review_id", rv.get("id"), "from_uid", me, "to_uid", to,
                    "reply_to", replyTo == null ? "" : s(replyTo, "id"), "content", text, "date", ApiServer.now()), true);
            MessageApi.notify(s, "comment", s(rv, "uid"), me, "review_id", rv.get("id"), "comment_id", c.get("id"));
            if (!to.equals(s(rv, "uid"))) MessageApi.notify(s, "comment", to, me, "review_id", rv.get("id"), "comment_id", c.get("id"));
            return reply(201, "回复成功", comment(s, c));
        });
        // uid + auth_key (encoded), game_id, rate (1-10), content -> writes or replaces the user's review.
        s.on("POST", "v1/review-rate", r -> write(s, r, true, true));
        // The two-step form (no caller): POST v1/game-rate with the rate (201), then POST v1/review with the text (200).
        s.on("POST", "v1/game-rate", r -> {
            JsonObject o = write(s, r, true, false);
            if (o.get("code").getAsInt() == 200) o.addProperty("code", 201);
            return o;
        });
        s.on("POST", "v1/review", r -> write(s, r, false, true));
    }

    static JsonObject write(ApiServer s, ApiServer.Req r, boolean withRate, boolean withText) {
        String me = s.auth(r);
        if (me == null) return ApiServer.unauthorized();
        JsonObject g = GameApi.game(s, r.str("game_id"));
        if (g == null) return fail(404, "游戏不存在");
        JsonObject rv = s.first("reviews", "game_id", s(g, "id"), "uid", me);
        int rate = r.num("rate", 0);
        if (withRate && (rate < 1 || rate > 10) || !withRate && rv == null) return fail(422, "请先评分");
        if (withText && r.str("content").trim().isEmpty()) return fail(422, "请写评论");
        if (rv == null) rv = s.insert("reviews", row("game_id", g.get("id"), "uid", me, "rate", rate, "content", ""), true);
        if (withRate) rv.addProperty("rate", rate);
        if (withText) rv.addProperty("content", r.str("content").trim());
        rv.addProperty("updated_at", ApiServer.now());
        if (s.first("played", "uid", me, "game_id", s(g, "id")) == null) s.insert("played", row("uid", me, "game_id", g.get("id")), false);
        return reply(200, "评价成功", row("review_id", rv.get("id")));
    }

    /** uid + auth_key (encoded), review_id -> {like_count}. */
    static JsonObject like(ApiServer s, ApiServer.Req r, boolean add) {
        String me = s.auth(r);
        if (me == null) return ApiServer.unauthorized();
        JsonObject rv = s.first("reviews", "id", r.str("review_id"));
        if (rv == null) return fail(404, "评论不存在");
        boolean had = s.first("likes", "review_id", s(rv, "id"), "uid", me) != null;
        if (add && !had) {
            s.insert("likes", row("review_id", rv.get("id"), "uid", me), false);
            MessageApi.notify(s, "like", s(rv, "uid"), me, "review_id", rv.get("id"));
        }
        if (!add) s.delete("likes", "review_id", s(rv, "id"), "uid", me);
        return ok(row("like_count", likes(s, rv)));
    }

    /** A game's reviews, newest first. */
    static List<JsonObject> reviews(ApiServer s, String gameId) {
        List<JsonObject> l = s.where("reviews", "game_id", gameId);
        l.sort((a, b) -> s(b, "updated_at").compareTo(s(a, "updated_at")));
        return l;
    }

    static int likes(ApiServer s, JsonObject rv) { return s.where("likes", "review_id", s(rv, "id")).size(); }

    /** A review as the lists read it; liked and mine are seen from the uid me (null = logged out). */
    static JsonObject review(ApiServer s, JsonObject rv, String me) {
        String uid = s(rv, "uid"), id = s(rv, "id");
        JsonObject u = s.user(uid);
        return row("review_id", rv.get("id"), "uid", rv.get("uid"), "nickname", s(u, "nickname"), "user_avatar", s(u, "avatar"),
                "updated_at", s(rv, "updated_at"), "rate", s(rv, "rate"), "like_count", likes(s, rv),
                "comment_count", s.where("comments", "review_id", id).size(),
                "liked", String.valueOf(me != null && s.first("likes", "review_id", id, "uid", me) != null),
                "mine", String.valueOf(uid.equals(me)), "content", s(rv, "content"));
    }

    static JsonObject withComments(ApiServer s, JsonObject o, JsonObject rv, int limit) {
        List<JsonObject> all = s.where("comments", "review_id", s(rv, "id"));
        JsonArray a = new JsonArray();
        for (JsonObject c : all.subList(0, Math.min(limit, all.size()))) a.add(comment(s, c));
        o.add("comments", a);
        o.addProperty("comments_count", all.size());
        return o;
    }

    /** A reply: to_user_id and to_user_nickname are "" when it answers the review itself. */
    static JsonObject comment(ApiServer s, JsonObject c) {
        JsonObject from = s.user(s(c, "from_uid")), to = s.user(s(c, "to_uid"));
        return row("comment_id", c.get("id"), "from_user_id", s(c, "from_uid"), "from_user_nickname", s(from, "nickname"),
                "from_user_avatar", s(from, "avatar"), "to_user_id", s(c, "to_uid"), "to_user_nickname", s(to, "nickname"),
                "comment_content", s(c, "content"), "date", s(c, "date"));
    }
}
