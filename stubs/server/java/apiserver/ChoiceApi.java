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
import static apiserver.ApiServer.url;

/** The Choice tab: featured games and topics (subjects). */
class ChoiceApi implements ApiServer.Api {
    public void register(ApiServer s) {
        // page, platform -> the games someone recommended, newest first; 404 when there are none.
        s.on("GET", "v1/app-index", r -> {
            List<JsonObject> games = s.filter("games", g -> !s(g, "recommender").isEmpty() && g.get("android_status").getAsInt() != 3);
            games.sort((a, b) -> s(b, "released_at").compareTo(s(a, "released_at")));
            if (games.isEmpty()) return fail(404, "暂无内容");
            return ok(page(GameApi.summaries(s, games), r.page(), PAGE_SIZE, "game_list"));
        });
        // id (the topic group), page, platform -> {next_page, subject_list}.
        s.on("GET", "v1/subject-list", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject t : s.where("subjects", "group", r.str("id").isEmpty() ? "1" : r.str("id"))) {
                list.add(row("subject_id", t.get("id"), "subject_name", s(t, "name"), "subject_image", url(s(t, "image"))));
            }
            return ok(page(list, r.page(), PAGE_SIZE, "subject_list"));
        });
        // id, page -> the topic's picture, intro and games.
        s.on("GET", "v1/subject", r -> {
            JsonObject t = s.first("subjects", "id", r.str("id"));
            if (t == null) return fail(404, "专题不存在");
            JsonObject d = page(GameApi.summaries(s, GameApi.games(s, t.getAsJsonArray("games"))), r.page(), PAGE_SIZE, "game_list");
            d.add("subject_id", t.get("id"));
            d.addProperty("subject_name", s(t, "name"));
            d.addProperty("subject_intro", s(t, "intro"));
            d.add("subject_image", url(s(t, "image")));
            return ok(d);
        });
    }
}
