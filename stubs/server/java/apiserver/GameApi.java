// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;
import static apiserver.ApiServer.url;

/** Game details, the user's relation to a game (favourite, reservation), the rating summary; game helpers for lists. */
class GameApi implements ApiServer.Api {
    public void register(ApiServer s) {
        // id, platform -> the details screen's fields.
        s.on("GET", "v1/game-detail", r -> {
            JsonObject g = game(s, r.str("id"));
            if (g == null) return fail(404, "游戏不存在");
            JsonObject d = row("name", s(g, "name"), "en_name", s(g, "en_name"), "author_id", s(g, "author_id"),
                    "author_name", s(g, "author_name"), "intro", s(g, "intro"), "author_intro", s(g, "author_intro"),
                    "editor_intro", s(g, "editor_intro"), "android_status", g.get("android_status"));
            d.add("icon", url(icon(g)));
            d.add("category", categories(s, g));
            JsonArray tags = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("tags")) {
                JsonObject t = tag(s, id.getAsString());
                if (t != null) tags.add(row("tag_id", t.get("id"), "tag_name", s(t, "name")));
            }
            d.add("tag", tags);
            d.add("video", url(s(g, "video")));
            JsonArray pictures = g.getAsJsonArray("pictures");
            d.add("banner", pictures.size() > 0 ? pictures.get(0) : row("url", "", "width", 0, "height", 0));
            d.add("picture", pictures);
            JsonObject a = g.getAsJsonObject("android");
            String file = s(a, "file");
            byte[] bytes = file.isEmpty() ? null : s.fileBytes(file);
            d.add("android_info", row("download_url", bytes == null ? "" : s.fileUrl(file), "shop_url", s(a, "shop_url"),
                    "package_name", s(a, "package_name"), "file_size", String.valueOf(bytes == null ? 0 : bytes.length),
                    "file_hash", bytes == null ? "" : s.sha1(file), "support_system", s(a, "support_system"),
                    "version", s(a, "version"), "version_update_at", s(a, "version_update_at"), "version_intro", s(a, "version_intro")));
            d.add("language", g.get("language"));
            return ok(d);
        });
        // game_id, uid + auth_key (encoded; empty when logged out) -> the user's relation to the game.
        s.on("GET", "v1/game-identity", r -> {
            String uid = s.auth(r), gid = r.str("game_id");
            if (uid == null && !r.dec("uid").isEmpty()) return ApiServer.unauthorized();
            if (game(s, gid) == null) return fail(404, "游戏不存在");
            JsonObject u = uid == null ? null : s.user(uid), mine = uid == null ? null : s.first("reviews", "game_id", gid, "uid", uid);
            return ok(row("uid", uid == null ? "" : uid, "avatar", s(u, "avatar"), "nickname", s(u, "nickname"),
                    "rate", mine == null ? "0" : s(mine, "rate"),
                    "favorite", String.valueOf(uid != null && s.first("favorites", "uid", uid, "game_id", gid) != null),
                    "played", String.valueOf(uid != null && s.first("played", "uid", uid, "game_id", gid) != null),
                    "reserved", uid != null && s.first("reservations", "uid", uid, "game_id", gid) != null));
        });
        // game_id -> score "x.y", raters, release status, star shares, share of games in its categories it beats.
        s.on("GET", "v1/game-rate", r -> {
            JsonObject g = game(s, r.str("game_id"));
            if (g == null) return fail(404, "游戏不存在");
            int[] c = rateCounts(s, g);
            int n = count(c);
            JsonObject stars = new JsonObject();
            for (int k = 1; k <= 5; k++) stars.addProperty("star" + k, n == 0 ? 0 : Math.round(100.0 * (c[2 * k - 1] + c[2 * k]) / n) / 100.0);
            JsonArray better = new JsonArray();
            for (JsonElement code : g.getAsJsonArray("categories")) {
                int others = 0, below = 0;
                for (JsonObject o : s.where("games")) {
                    if (o == g || !o.getAsJsonArray("categories").contains(code) || count(rateCounts(s, o)) == 0) continue;
                    others++;
                    if (average(rateCounts(s, o)) < average(c)) below++;
                }
                if (n > 0 && others > 0) {
                    better.add(row("category_id", code.getAsString(), "category_name", categoryName(s, code.getAsString()),
                            "percentage", Math.round(100.0 * below / others) / 100.0));
                }
            }
            JsonObject d = row("rate", String.format(java.util.Locale.ROOT, "%.1f", average(c)), "rate_count", String.valueOf(n),
                    "android_status", g.get("android_status"), "rate_detail", stars, "better_than_list", better);
            return ok(d);
        });
        s.on("POST", "v1/favorite", r -> mark(s, r, "favorites", true));
        s.on("POST", "v1/de-favorite", r -> mark(s, r, "favorites", false));
        s.on("POST", "v1/game-reservation", r -> mark(s, r, "reservations", true));
    }

    /** uid + auth_key (encoded), game_id: adds or removes the (uid, game) row. */
    static JsonObject mark(ApiServer s, ApiServer.Req r, String table, boolean add) {
        String uid = s.auth(r), gid = r.str("game_id");
        if (uid == null) return ApiServer.unauthorized();
        JsonObject g = game(s, gid);
        if (g == null) return fail(404, "游戏不存在");
        s.delete(table, "uid", uid, "game_id", gid);
        if (add) s.insert(table, row("uid", uid, "game_id", g.get("id")), false);
        return ok(new JsonObject());
    }

    static JsonObject game(ApiServer s, String id) { return s.first("games", "id", id); }

    static List<JsonObject> games(ApiServer s, JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject g = game(s, id.getAsString());
            if (g != null) out.add(g);
        }
        return out;
    }

    static String icon(JsonObject g) { return s(g, "icon"); }

    static String picture(JsonObject g) {
        JsonArray p = g.getAsJsonArray("pictures");
        return p.size() > 0 ? s(p.get(0).getAsJsonObject(), "url") : "";
    }

    /** Votes per rate 1..10: the stored ratings plus the written reviews. */
    static int[] rateCounts(ApiServer s, JsonObject g) {
        int[] c = new int[11];
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("ratings").entrySet()) {
            c[Integer.parseInt(e.getKey())] += e.getValue().getAsInt();
        }
        for (JsonObject rv : s.where("reviews", "game_id", s(g, "id"))) c[rv.get("rate").getAsInt()]++;
        return c;
    }

    static int count(int[] c) { int n = 0; for (int x : c) n += x; return n; }

    static double average(int[] c) {
        int n = count(c), sum = 0;
        for (int i = 1; i < c.length; i++) sum += i * c[i];
        return n == 0 ? 0 : sum / (double) n;
    }

    /** The 10-point score for lists: 0 when nobody rated, else one decimal. */
    static JsonPrimitive rate(ApiServer s, JsonObject g) {
        int[] c = rateCounts(s, g);
        return count(c) == 0 ? new JsonPrimitive(0) : new JsonPrimitive(Math.round(average(c) * 10) / 10.0);
    }

    static String categoryName(ApiServer s, String code) { return s(s.first("categories", "code", code), "name"); }

    static JsonArray categories(ApiServer s, JsonObject g) {
        JsonArray a = new JsonArray();
        for (JsonElement code : g.getAsJsonArray("categories")) {
            a.add(row("category_id", code.getAsString(), "category_name", categoryName(s, code.getAsString())));
        }
        return a;
    }

    static String categoryNames(ApiServer s, JsonObject g) {
        List<String> names = new ArrayList<>();
        for (JsonElement code : g.getAsJsonArray("categories")) names.add(categoryName(s, code.getAsString()));
        return String.join("/", names);
    }

    static JsonObject tag(ApiServer s, String id) {
        for (JsonObject group : s.where("tag_groups")) {
            for (JsonElement t : group.getAsJsonArray("tags")) if (s(t.getAsJsonObject(), "id").equals(id)) return t.getAsJsonObject();
        }
        return null;
    }

    /** A game in the game lists (featured, topics, collections, categories, tags, search). */
    static JsonObject summary(ApiServer s, JsonObject g) {
        JsonObject by = s.user(s(g, "recommender"));
        return row("id", g.get("id"), "game_id", g.get("id"), "name", s(g, "name"), "en_name", s(g, "en_name"),
                "brief_intro", s(g, "brief_intro"), "rate", rate(s, g), "rate_user_count", count(rateCounts(s, g)),
                "icon", url(icon(g)), "game_image", url(picture(g)), "game_video", url(s(g, "video")),
                "category", categories(s, g), "android_status", g.get("android_status"), "released_at", s(g, "released_at"),
                "created_by", row("uid", s(by, "uid"), "nickname", by == null ? s(g, "author_name") : s(by, "nickname")));
    }

    static List<JsonElement> summaries(ApiServer s, List<JsonObject> games) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : games) out.add(summary(s, g));
        return out;
    }

    /** The short game row of the user's lists (favourites, played, reservations). */
    static JsonObject userListRow(ApiServer s, JsonObject g) {
        return row("game_id", g.get("id"), "game_name", s(g, "name"), "game_category", categoryNames(s, g),
                "game_rate", rate(s, g).getAsString(), "game_icon", icon(g));
    }
}
