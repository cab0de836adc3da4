/*
 * Reads a review-list JSON response. parse checks the status code and, only when it equals 200,
 * parseData walks the data array and reads each entry's review fields. A missing code or data key
 * ends parsing after the stack trace is printed.
 */
package com.sysavia.danmu.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsePinglunUtils {

    public void parse(JSONObject jsonObject) {
        String code = null;
        try {
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // code is read as a string and then converted, so a numeric string like "200" passes,
        // while a non-numeric value throws NumberFormatException out of parse.
        int codeint = Integer.valueOf(code);
        if (codeint == 200) {
            parseData(jsonObject);
        }
    }

    /**
     * 获取游戏点评列表
     * 字段：review_id, uid, nickname, user_avatar, updated_at, rate, like_count
     */
    private void parseData(JSONObject jsonObject) {
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject
                    .getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Each element is expected to be a JSON object carrying the fields listed above.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject value = null;
            try {
                value = (JSONObject) jsonArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each field has its own try, so a missing key skips only that field and reading goes
            // on with the next one.
            try {
                String review_id = value.getString("review_id");
            } catch (JSONException e) {

            }
            try {
                String uid = value.getString("uid");
            } catch (JSONException e) {

            }
            try {
                String nickname = value.getString("nickname");
            } catch (JSONException e) {

            }
            try {
                String user_avatar = value.getString("user_avatar");
            } catch (JSONException e) {

            }
            try {
                String updated_at = value.getString("updated_at");
            } catch (JSONException e) {

            }
            try {
                String rate = value.getString("rate");
            } catch (JSONException e) {

            }
            try {
                String like_count = value.getString("like_count");
            } catch (JSONException e) {

            }
        }


    }
}
