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
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;
import static apiserver.ApiServer.url;

/** The Find tab: carousel, collections, new games, hot players. */
class FindApi implements ApiServer.Api {
    public void register(ApiServer s) {
        s.on("GET", "v1/discovery-scroll", r -> ok(carousel(s)));
        // -> {daily_discovery, collection_list, scrolling_picture, tab_info{new_game{collection_id}}}
        s.on("GET", "v1/discovery", r -> {
            JsonObject disc = s.obj("discovery"), d = new JsonObject();
            d.add("daily_discovery", collection(s, s.first("collections", "id", s(disc, "daily"))));
            JsonArray list = new JsonArray();
            for (JsonElement id : disc.getAsJsonArray("collections")) list.add(collection(s, s.first("collections", "id", id.getAsString())));
            d.add("collection_list", list);
            d.add("scrolling_picture", carousel(s));
            d.add("tab_info", row("new_game", row("collection_id", disc.get("new_game"))));
            return ok(d);
        });
        // id (the new-game collection), detail, page -> its games, newest release first.
        s.on("GET", "v1/latest", r -> {
            JsonObject c = s.first("collections", "id", r.str("id"));
            List<JsonObject> games = c == null ? s.where("games") : GameApi.games(s, c.getAsJsonArray("games"));
            games.sort((a, b) -> s(b, "released_at").compareTo(s(a, "released_at")));
            return ok(page(GameApi.summaries(s, games), r.page(), PAGE_SIZE, "game_list"));
        });
        // id, page -> the collection's games.
        s.on("GET", "v1/collection", r -> {
            JsonObject c = s.first("collections", "id", r.str("id"));
            if (c == null) return fail(404, "合集不存在");
            JsonObject d = page(GameApi.summaries(s, GameApi.games(s, c.getAsJsonArray("games"))), r.page(), PAGE_SIZE, "game_list");
            d.add("collection_id", c.get("id"));
            d.addProperty("collection_name", s(c, "name"));
            return ok(d);
        });
        // uid + auth_key (encoded, may be empty), page -> users by follower count, with the caller's follow state.
        s.on("GET", "v1/user-hot", r -> {
            String me = s.auth(r);
            List<JsonObject> users = s.where("users");
            users.sort((a, b) -> s.where("follows", "target", s(b, "uid")).size() - s.where("follows", "target", s(a, "uid")).size());
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject u : users) {
                String uid = s(u, "uid");
                list.add(row("uid", u.get("uid"), "nickname", s(u, "nickname"), "introduce", s(u, "introduce"), "avatar", s(u, "avatar"),
                        "followable", !uid.equals(me), "followed", me != null && s.first("follows", "uid", me, "target", uid) != null));
            }
            return ok(page(list, r.page(), PAGE_SIZE, "hot_users"));
        });
    }

    static JsonArray carousel(ApiServer s) {
        JsonArray a = new JsonArray();
        for (JsonObject p : s.where("carousel")) a.add(row("picture", url(s(p, "picture")), "link", s(p, "link")));
        return a;
    }

    /** A collection with its games: {collection_id, collection_name, collection_icon, game_list}. */
    static JsonObject collection(ApiServer s, JsonObject c) {
        JsonArray games = ApiServer.array(GameApi.summaries(s, GameApi.games(s, c.getAsJsonArray("games"))));
        return row("collection_id", c.get("id"), "id", c.get("id"), "collection_name", s(c, "name"),
                "collection_icon", url(s(c, "icon")), "game_list", games);
    }
}
