// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonObject;

import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.s;

/** What the app's start calls: the update check and the session check. */
class StartApi implements ApiServer.Api {
    public void register(ApiServer s) {
        // MainActivity / GeneralSettingsActivity: slug, current (plain) -> flat {"success":"true","version",...}
        s.on("GET", "version", r -> {
            JsonObject app = s.obj("app"), o = new JsonObject();
            if (!s(app, "slug").equals(r.str("slug"))) {
                o.addProperty("success", "false");
                return o;
            }
            String file = s(app, "file");
            byte[] bytes = s.fileBytes(file);
            o.addProperty("success", "true");
            o.addProperty("version", s(app, "version"));
            o.addProperty("force", s(app, "force"));
            o.addProperty("size", String.valueOf(bytes == null ? 0 : bytes.length));
            o.addProperty("sha1", s.sha1(file));
            o.addProperty("download", s.fileUrl(file));
            o.addProperty("description", s(app, "description"));
            return o;
        });
        // MainActivity: uid, auth_key (encoded) -> 200 while the session made at login holds, else 401.
        s.on("GET", "v1/session", r -> s.auth(r) != null ? ok(null) : ApiServer.unauthorized());
    }
}
