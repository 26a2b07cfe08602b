/*
 * Robolectric tests that drive the account screens against the stub backend that AppTestBase
 * starts for each test. Each test builds an activity, types and clicks through the base helpers,
 * and then checks the intent it started, the latest toast, the values SpUtils stored, or the user
 * record the server keeps. Tests that start from a logged-in state call storeLogin before building
 * the activity, so TOKEN and userInfo already exist when it starts. The SMS flows read the code
 * the server generated through server.smsCode rather than assuming one.
 */
package bt.dth.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.uMengHelper.PushHelper;
import bt.dth.kat.view.MainActivity;
import bt.dth.kat.view.user.ChangePhoneActivity;
import bt.dth.kat.view.user.ForgetPwdActivity;
import bt.dth.kat.view.user.LoginActivity;
import bt.dth.kat.view.user.RegisterActivity;
import bt.dth.kat.view.user.SettingsActivity;
import bt.dth.kat.view.user.WebViewActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, saved accounts, privacy links, register, password, settings, logout. */
public class AccountTest extends AppTestBase {

    /**
     * Builds a fresh LoginActivity through setup so its views exist, fills both fields and sets
     * the agreement box, but does not click; each caller decides whether and when login is
     * pressed.
     */
    private LoginActivity login(String phone, String password, boolean agree) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_login_phone, phone);
        type(activity, R.id.et_login_password, password);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(agree);
        return activity;
    }

    @Test
    public void loginStoresTheUserBindsTheDeviceAndOpensTheTabs() {
        // Push is initialised before login; the later check compares App.mDeviceToken with the
        // deviceToken the server stored for this user, so the login flow must send that token.
        PushHelper.init(context());
        LoginActivity activity = login("13800000001", "pass123", true);
        click(activity, R.id.btnLogin);
        // started runs the looper until an activity starts, so the login answer has been handled
        // by now and the SpUtils checks below can read what it stored.
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        SpUtils sp = new SpUtils(context());
        assertTrue(sp.getBoolean("loginStatus", false));
        // Only checks that the phone appears somewhere in the saved-account JSON, not the shape of
        // the list.
        assertTrue(sp.getString("accountList").contains("13800000001"));
        // 张三 is the seeded user's real name in the stub login answer; DataLayerTest checks the
        // same name through LoginDto.
        assertTrue(sp.getString("userInfo").contains("张三"));
        assertEquals(App.mDeviceToken, server.user("13800000001").get("deviceToken").getAsString());
        // The server record is the failure message, so a missing TOKEN shows what the server held
        // for this user.
        assertTrue(server.user("13800000001").toString(), !sp.getString("TOKEN").isEmpty());
    }

    @Test
    public void loginButtonNeedsElevenDigitsAndAPassword() {
        // Ten digits keep the button disabled even with a password, and an empty password keeps it
        // disabled with eleven digits; a one-character password is enough. Enablement is read
        // right after type, because type idles the looper.
        assertFalse(login("1380000000", "pass123", true).findViewById(R.id.btnLogin).isEnabled());
        assertFalse(login("13800000001", "", true).findViewById(R.id.btnLogin).isEnabled());
        assertTrue(login("13800000001", "p", true).findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void loginMistakesAreToldAndExpiredPasswordGoesToModify() {
        // With the box unchecked the privacy toast is read without waiting, so it is shown during
        // the click itself and not after a server answer.
        LoginActivity unchecked = login("13800000001", "pass123", false);
        click(unchecked, R.id.btnLogin);
        assertEquals(context().getString(R.string.string_toast_privacy_service), ShadowToast.getTextOfLatestToast());
        // A wrong password is answered by the stub with code 1001 and this message, and the
        // message appears as a toast.
        click(login("13800000001", "wrong", true), R.id.btnLogin);
        awaitToast("手机号或密码错误");
        // The seeded 13800000003 with oldpass gets the expired-password answer: the app opens
        // ForgetPwdActivity in modify mode, empties the password field and stores no token.
        LoginActivity expired = login("13800000003", "oldpass", true);
        click(expired, R.id.btnLogin);
        Intent next = started(expired);
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("modify", next.getStringExtra("type"));
        assertEquals("", ((EditText) expired.findViewById(R.id.et_login_password)).getText().toString());
        assertEquals("", new SpUtils(context()).getString("TOKEN"));
    }

    @Test
    public void savedAccountsFillTheFormAndCanBeDeleted() {
        // Seeds two saved accounts in the JSON shape of phone and password objects that the
        // deletion check later parses back.
        new SpUtils(context()).putString("accountList",
                "[{\"phone\":\"13800000001\",\"password\":\"pass123\"},{\"phone\":\"13800000002\",\"password\":\"pass456\"}]");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.img_showAccount);
        // The popup is taken as the latest one the application shadow saw; findList accepts a
        // content view that is the ListView or one that wraps it.
        ListView rows = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(2, rows.getAdapter().getCount());
        // getView builds row 1 outside layout, and clicking its phone text must fill both fields
        // from the second saved account.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_account_phone).performClick();
        assertEquals("13800000002", ((EditText) activity.findViewById(R.id.et_login_phone)).getText().toString());
        assertEquals("pass456", ((EditText) activity.findViewById(R.id.et_login_password)).getText().toString());
        // The popup is opened and fetched again before the delete, which targets row 0, the first
        // seeded account.
        click(activity, R.id.img_showAccount);
        rows = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_account_delete).performClick();
        // The stored list is parsed back with Gson; exactly one entry, holding the second phone,
        // must remain, so the delete rewrites the preference at once.
        List<?> left = GsonUtil.fromJson(new SpUtils(context()).getString("accountList"), List.class);
        assertEquals(1, left.size());
        assertTrue(left.get(0).toString().contains("13800000002"));
    }

    /**
     * In the wrapper case the list must be the first child, or the cast throws ClassCastException.
     */
    private static ListView findList(PopupWindow popup) {
        View view = popup.getContentView();
        return view instanceof ListView ? (ListView) view : (ListView) ((android.view.ViewGroup) view).getChildAt(0);
    }

    @Test
    public void privacyLinksOpenTheProtocolsBeforeLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView privacy = activity.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) privacy.getText();
        // ids and starts pair by index: the span at offset 8 opens protocol 2 and the span at 13
        // opens protocol 7; the last two assertions tie those offsets to the two four-character
        // titles.
        String[] ids = {"2", "7"};
        int[] starts = {8, 13};
        for (int i = 0; i < 2; i++) {
            // Querying [start, start + 4) must return exactly one span that begins at start, so
            // the two links neither overlap nor shift.
            ClickableSpan[] spans = text.getSpans(starts[i], starts[i] + 4, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(starts[i], text.getSpanStart(spans[0]));
            // Calling onClick directly with the TextView as widget must start WebViewActivity with
            // that id and type onAuth.
            spans[0].onClick(privacy);
            Intent next = started(activity);
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getStringExtra("id"));
            assertEquals("onAuth", next.getStringExtra("type"));
        }
        assertEquals("隐私政策", text.subSequence(8, 12).toString());
        assertEquals("服务条款", text.subSequence(13, 17).toString());
    }

    /**
     * Sends a code for the phone typed into et_phone, waits for the success toast and expects the
     * send button to be disabled right after.
     */
    private void sendCode(Activity activity, String phone) {
        type(activity, R.id.et_phone, phone);
        click(activity, R.id.send_code_btn);
        awaitToast("发送成功");
        assertFalse(activity.findViewById(R.id.send_code_btn).isEnabled());
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_to_reg);
        assertEquals(RegisterActivity.class.getName(), started(login).getComponent().getClassName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        sendCode(activity, "13900000011");
        // Chooses a code that surely differs from the real one: if the server's code is 000000 it
        // types 111111, otherwise 000000, so this submit must fail.
        type(activity, R.id.et_code, "000000".equals(server.smsCode("13900000011")) ? "111111" : "000000");
        type(activity, R.id.et_password, "secret1");
        click(activity, R.id.btn_submit);
        awaitToast("验证码错误");
        // The real code is read from the server after sending; the password typed earlier is
        // reused.
        type(activity, R.id.et_code, server.smsCode("13900000011"));
        click(activity, R.id.btn_submit);
        awaitToast("注册成功，请登录");
        // Success finishes the activity, and the server stores the password exactly as typed.
        assertTrue(activity.isFinishing());
        assertEquals("secret1", server.user("13900000011").get("password").getAsString());
    }

    @Test
    public void resetAndModifyPassword() {
        // The link must start ForgetPwdActivity; Robolectric does not launch started intents, so a
        // new instance is built directly.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_to_forget);
        assertEquals(ForgetPwdActivity.class.getName(), started(login).getComponent().getClassName());
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        sendCode(reset, "13800000002");
        type(reset, R.id.et_code, server.smsCode("13800000002"));
        type(reset, R.id.et_password, "newpass");
        click(reset, R.id.btn_submit);
        awaitToast("密码已修改，请登录");
        assertEquals("newpass", server.user("13800000002").get("password").getAsString());

        // Modify mode is chosen by the type extra set to modify, the same extra the expired login
        // and the settings screen send.
        Intent modifyIntent = new Intent(context(), ForgetPwdActivity.class).putExtra("type", "modify");
        ForgetPwdActivity modify = Robolectric.buildActivity(ForgetPwdActivity.class, modifyIntent).setup().get();
        sendCode(modify, "13800000003");
        type(modify, R.id.et_code, server.smsCode("13800000003"));
        type(modify, R.id.et_password, "fresh");
        click(modify, R.id.btn_submit);
        awaitToast("密码已修改，请登录");
        // Logging in with the new password shows the modify flow changed the server record of
        // 13800000003, the expired-password user.
        LoginActivity again = login("13800000003", "fresh", true);
        click(again, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void settingsOpenPasswordAndPhoneAndLogOut() throws Exception {
        // Stores a session first so the settings screen acts for a logged-in user.
        storeLogin("13800000001", "pass123");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(activity, R.id.tv_modify_password);
        // started consumes each started intent, so the two clicks are checked in order.
        assertEquals("modify", started(activity).getStringExtra("type"));
        click(activity, R.id.tv_change_phone);
        assertEquals(ChangePhoneActivity.class.getName(), started(activity).getComponent().getClassName());
        // The token is read before logout so the last assertion can show that one existed.
        String token = new SpUtils(context()).getString("TOKEN");
        click(activity, R.id.btn_login_out);
        // Logout completes on the looper: once the activity is finishing, TOKEN is empty and the
        // first broadcast recorded is the loginout action.
        await(activity::isFinishing);
        assertEquals("", new SpUtils(context()).getString("TOKEN"));
        assertEquals("bt.dth.kat.loginout", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(server.user("13800000001") != null && !token.isEmpty());
    }

    @Test
    public void accountLogOffNeedsTheSmsCode() throws Exception {
        storeLogin("13800000002", "pass456");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The logoff code is sent for the stored user without typing a phone; a five-digit wrong
        // code is refused before the real one is used.
        click(activity, R.id.btn_logoff_sms);
        awaitToast("发送成功");
        type(activity, R.id.et_logoff_code, "12345");
        click(activity, R.id.btn_logoff);
        awaitToast("验证码错误");
        type(activity, R.id.et_logoff_code, server.smsCode("13800000002"));
        click(activity, R.id.btn_logoff);
        await(activity::isFinishing);
        // A completed logoff deletes the user on the server, so lookup gives null, and clears
        // loginStatus locally.
        assertNull(server.user("13800000002"));
        assertFalse(new SpUtils(context()).getBoolean("loginStatus", false));
    }

    @Test
    public void logoutBroadcastFromAnySenderBringsBackLogin() throws Exception {
        storeLogin("13800000001", "pass123");
        // Runs twice with a new MainActivity each time, once sending through the application
        // context and once through the activity; both must start LoginActivity and finish the
        // activity.
        for (boolean fromApp : new boolean[]{true, false}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            (fromApp ? App.getContext() : main).sendBroadcast(new Intent("bt.dth.kat.loginout"));
            Intent next = started(main);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }
}
