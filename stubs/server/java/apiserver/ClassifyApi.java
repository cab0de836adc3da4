// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static apiserver.ApiServer.PAGE_SIZE;
import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;
import static apiserver.ApiServer.url;

/** The Classify tab: the tag groups and the games of a tag or of a category code (RPG, CAS, ...). */
class ClassifyApi implements ApiServer.Api {
    public void register(ApiServer s) {
        s.on("GET", "v1/tag-page", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject g : s.where("tag_groups")) {
                JsonArray tags = new JsonArray();
                for (JsonElement t : g.getAsJsonArray("tags")) {
                    JsonObject o = t.getAsJsonObject();
                    tags.add(row("id", o.get("id"), "tag_name", s(o, "name"), "icon", url(s(o, "icon"))));
                }
                groups.add(row("tag_list_name", s(g, "name"), "tag_list", tags));
            }
            return ok(row("tag_list", groups));
        });
        // id, page -> {next_page, tag_id, tag_name, game_list}; 404 for an unknown tag or none on page 1.
        s.on("GET", "v1/tag", r -> {
            JsonObject t = GameApi.tag(s, r.str("id"));
            if (t == null) return fail(404, "标签不存在");
            JsonElement id = t.get("id");
            return list(s, r, s.filter("games", g -> g.getAsJsonArray("tags").contains(id)), "tag_id", id, "tag_name", s(t, "name"));
        });
        // tag (a category code), page -> {next_page, category_id, category_name, game_list}.
        s.on("GET", "v1/category", r -> {
            JsonObject c = s.first("categories", "code", r.str("tag"));
            if (c == null) return fail(404, "分类不存在");
            JsonElement code = c.get("code");
            return list(s, r, s.filter("games", g -> g.getAsJsonArray("categories").contains(code)),
                    "category_id", code, "category_name", s(c, "name"));
        });
    }

    static JsonObject list(ApiServer s, ApiServer.Req r, List<JsonObject> games, String idField, JsonElement id, String nameField, String name) {
        if (games.isEmpty()) return fail(404, "暂无内容");
        JsonObject d = page(GameApi.summaries(s, games), r.page(), PAGE_SIZE, "game_list");
        d.add(idField, id);
        d.addProperty(nameField, name);
        return ok(d);
    }
}
