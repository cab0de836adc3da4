// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.row;
import static apiserver.ApiServer.s;

/** The files the download URLs name, the pictures the image URLs name, the carousel's web pages, the tool list. */
class DownloadApi implements ApiServer.Api {
    public void register(ApiServer s) {
        s.on("GET", "files/*", r -> {
            String name = r.path.substring("files/".length());
            byte[] b = s.fileBytes(name);
            if (b == null) return null;
            return new ApiServer.Raw(200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", b);
        });
        // Any img/NAME.png: a plain 96x96 picture in a colour taken from the name.
        s.on("GET", "img/*", r -> {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new ApiServer.Raw(200, "image/png", out.toByteArray());
        });
        s.on("GET", "web/*", r -> new ApiServer.Raw(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + r.path.substring(4) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        // The auxiliary tools (no caller in the tree yet): page -> {next_page, tool_list} with the ToolsBean fields.
        s.on("GET", "v1/tool-list", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject t : s.where("tools")) {
                String file = s(t, "file");
                byte[] b = s.fileBytes(file);
                list.add(row("tools_id", s(t, "tools_id"), "tool_icon", s(t, "icon"), "file_name", s(t, "file_name"),
                        "download_url", s.fileUrl(file), "file_hash", s.sha1(file), "file_size", String.valueOf(b == null ? 0 : b.length),
                        "package_name", s(t, "package_name"), "support_system", s(t, "support_system"), "version", s(t, "version"),
                        "version_intro", s(t, "version_intro"), "version_update_at", s(t, "version_update_at"), "show_tag", "true"));
            }
            return ok(page(list, r.page(), ApiServer.PAGE_SIZE, "tool_list"));
        });
    }
}
