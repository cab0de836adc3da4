/*
 * Covers logging in by phone and password, logging in with WeChat through ShareSDK, and resetting
 * a password with the code the server recorded. login fills both fields and clicks, returning the
 * activity so the caller can wait for it to finish. userField and sentCode read the server's JSON
 * store, so assertions compare against what the server holds rather than fixed values. A logged-in
 * session means isFirst is false and uid and auth_key are set in SharedPreferencesUtil.
 */
package com.sysavia.danmu;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sysavia.danmu.activity.ForgetPasswordActivity;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 5: login (J31) and forgot password (J32). */
public class LoginTest extends ApiTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The click only starts the request, so the returned activity is usually still open.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) a.findViewById(R.id.login_password_edit)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    /**
     * Scans the users table for the uid. It returns null when no user matches, and the last match
     * wins if a uid repeats.
     */
    private String userField(String uid, String field) {
        String[] out = new String[1];
        server.edit(db -> {
            for (com.google.gson.JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("uid").getAsString().equals(uid)) out[0] = u.get(field).getAsString();
            }
        });
        return out[0];
    }

    @Test
    public void loginStoresTheSessionAndFinishes() {
        LoginActivity a = login("13800000001", "123456");
        waitFor(a::isFinishing);
        // isFirst turns false on login. The stored auth_key must equal the server's row, so the
        // key has to come from the server's answer.
        assertFalse((Boolean) SharedPreferencesUtil.get(ctx, "isFirst", true));
        assertEquals("10001", SharedPreferencesUtil.get(ctx, "uid", ""));
        assertEquals(userField("10001", "auth_key"), SharedPreferencesUtil.get(ctx, "auth_key", ""));
        // RESULT_OK tells the screen that started the login that it succeeded.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
    }

    @Test
    public void wrongPasswordStaysLoggedOutWithTheServersMessage() {
        LoginActivity a = login("13800000001", "wrong-pw");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue((Boolean) SharedPreferencesUtil.get(ctx, "isFirst", true));
    }

    @Test
    public void emptyFieldSendsNothing() {
        LoginActivity a = login("13800000001", "");
        // The empty password is rejected before any request, so the toast is already there without
        // waiting.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void weChatLoginSignsInThroughTheServer() {
        ShareSDK.setAvailable("wx-openid-9", "微信小王", "http://127.0.0.1/img/wx.png");
        try {
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            a.findViewById(R.id.login_weixin_btn).performClick();
            waitFor(a::isFinishing);
            String uid = (String) SharedPreferencesUtil.get(ctx, "uid", "");
            // The nickname from the WeChat account becomes the nickname of the user the server now
            // holds for that uid.
            assertEquals("微信小王", userField(uid, "nickname"));
            assertEquals(userField(uid, "auth_key"), SharedPreferencesUtil.get(ctx, "auth_key", ""));
        } finally {
            ShareSDK.setAvailable(null, null, null);
        }
    }

    @Test
    public void passwordResetWithTheServersCodeLetsTheNewPasswordLogIn() {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText code = f.findViewById(R.id.forget_pw_code_edit);
        ((EditText) f.findViewById(R.id.forget_pw_username_edit)).setText("13800000002");
        f.findViewById(R.id.forget_pw_getnumber_btn).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        EditText password = f.findViewById(R.id.forget_pw_password_edit);
        password.setText("newpass88 "); // the field strips the space, and what it shows is what is sent
        assertEquals("newpass88", password.getText().toString());
        // Picks a code that differs from the one sent: if the server sent 000000, it uses 111111,
        // otherwise 000000.
        code.setText("000000".equals(sentCode()) ? "111111" : "000000");
        f.findViewById(R.id.forget_pw_zhuce_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code clears the code field and keeps the screen open.
        assertEquals("", code.getText().toString());
        assertFalse(f.isFinishing());

        code.setText(sentCode());
        f.findViewById(R.id.forget_pw_zhuce_btn).performClick();
        waitFor(f::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server stored it.
        waitFor(login("13800000002", "newpass88")::isFinishing);
        assertEquals("10002", SharedPreferencesUtil.get(ctx, "uid", ""));
    }

    @Test
    public void aPasswordResetThatCannotReachTheServerSaysSo() {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.forget_pw_username_edit)).setText("13800000002");
        ((EditText) f.findViewById(R.id.forget_pw_code_edit)).setText("123456");
        ((EditText) f.findViewById(R.id.forget_pw_password_edit)).setText("newpass88");
        // Later requests go to a port where the connection fails. The finally block restores the
        // server's address so that the remaining tests reach it again.
        System.setProperty("api.host", "http://127.0.0.1:1");
        try {
            f.findViewById(R.id.forget_pw_getnumber_btn).performClick();
            waitFor(() -> "请链接网络".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the first toast means the second wait can only pass on a new toast from the
            // reset button.
            ShadowToast.reset();
            f.findViewById(R.id.forget_pw_zhuce_btn).performClick();
            waitFor(() -> "请链接网络".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(f.isFinishing());
        } finally {
            System.setProperty("api.host", server.url());
        }
    }

    /**
     * Reads the code that the server keeps for this phone number in its sms_codes map.
     */
    private String sentCode() {
        String[] out = new String[1];
        server.edit(db -> out[0] = db.getAsJsonObject("sms_codes").get("13800000002").getAsString());
        return out[0];
    }

    @Test
    public void forgotPasswordOpensFromLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_forget_text).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
