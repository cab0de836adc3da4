// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static apiserver.ApiServer.PAGE_SIZE;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;

/** Search: hot words, games and collections by keyword (name, English name, category or tag). */
class SearchApi implements ApiServer.Api {
    public void register(ApiServer s) {
        s.on("GET", "v1/hot-search", r -> ok(row("word_list", s.arr("hot_words"))));
        // keyword, page, pageSize
        s.on("GET", "v1/search-game", r -> {
            String k = r.str("keyword").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> games = s.filter("games", g -> !k.isEmpty() && (s(g, "name").toLowerCase(Locale.ROOT).contains(k)
                    || s(g, "en_name").toLowerCase(Locale.ROOT).contains(k) || GameApi.categoryNames(s, g).contains(k) || tagNames(s, g).contains(k)));
            return ok(page(GameApi.summaries(s, games), r.page(), Math.max(1, r.num("pageSize", PAGE_SIZE)), "game_list"));
        });
        s.on("GET", "v1/search-collection", r -> {
            String k = r.str("keyword").trim().toLowerCase(Locale.ROOT);
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject c : s.filter("collections", c -> !k.isEmpty() && s(c, "name").toLowerCase(Locale.ROOT).contains(k))) {
                list.add(FindApi.collection(s, c));
            }
            return ok(page(list, r.page(), Math.max(1, r.num("pageSize", PAGE_SIZE)), "collection_list"));
        });
    }

    static String tagNames(ApiServer s, JsonObject g) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : g.getAsJsonArray("tags")) sb.append(s(GameApi.tag(s, id.getAsString()), "name")).append('/');
        return sb.toString();
    }
}
