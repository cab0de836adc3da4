/*
 * Reads the featured-games reply with org.json: parse checks the response code and, for 200,
 * parseGameList walks data.game_list and copies each entry into a JingXuanBean. A null result
 * means the code was missing or not 200, or the data block was absent; an empty list means the
 * block was there but no entry was complete.
 */
package com.sysavia.danmu.utils;

import android.util.Log;

import com.sysavia.danmu.bean.JingXuanBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the featured-games response into a list of JingXuanBean.
 */
public class JsonParseJingXuanUtils {
    public static final String TAG = JsonParseJingXuanUtils.class.getSimpleName();

    /**
     * Returns null when "code" is missing or is not 200. Otherwise it returns parseGameList's
     * result.
     */
    public static List<JingXuanBean> parse(JSONObject jsonObject) {
        // codeint starts at 0, so it becomes 200 only through the parse below.
        Integer codeint = 0;
        List<JingXuanBean> list = null;
        try {
            // Android's org.json getString also accepts a numeric code, turning the number into
            // its text.
            String code = jsonObject.getString("code");
            codeint = Integer.valueOf(code);

        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        // Comparing with the int literal unboxes codeint, so this compares values.
        if (codeint == 200) {
            list = parseGameList(jsonObject);
        }
        return list;
    }


    // 获取游戏列表
    private static List<JingXuanBean> parseGameList(JSONObject jsonObject) {
        // Returns null when "data" or "game_list" is missing. Array elements that are not objects
        // are skipped.
        List<JingXuanBean> list = null;
        JSONObject data;
        JSONArray jsonArray;

        try {
            data = jsonObject.getJSONObject("data");
            jsonArray = data
                    .getJSONArray("game_list");
        } catch (JSONException e) {
            // Returns null rather than an empty list, so callers can tell a missing block from an
            // empty one.
            return list;
        }
        // Example: three entries where the second lacks created_by yield a list holding the first
        // and third only.
        list = new ArrayList<>();
        JSONObject jso;
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                jso = jsonArray
                        .getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }
            // A fresh bean each pass, so a half-filled one from a failed entry is simply left
            // behind.
            JingXuanBean bean = new JingXuanBean();
            // A missing field, including game_image.url or created_by.nickname, drops the whole
            // entry, not just that field.
            try {

                bean.game_id = jso.getString("game_id");

                bean.game_name = jso.getString("name");

                bean.brief_intro = jso.getString("brief_intro");
                // The JSON key "rate" fills zan_num and "rate_user_count" fills xiaoxi_num, so
                // bean names do not match the keys.
                bean.zan_num = jso.getString("rate");

                bean.xiaoxi_num = jso.getString("rate_user_count");

                // game_image must be an object with a url key; only that url is kept.
                bean.game_image_url = jso.getJSONObject("game_image").getString("url");

                // created_by must be an object too; only its nickname is kept, in tuijian.
                bean.tuijian = jso.getJSONObject("created_by").getString("nickname");

                Log.d(TAG, "parseGameList: bean " + bean.toString());

                // Adding is the last step in the try, so only an entry whose every read succeeded
                // reaches the list.
                list.add(bean);

            } catch (JSONException e) {
                // The failure is only printed; the loop goes on with the next entry.
                e.printStackTrace();
            }
        }

        return list;
    }


}
