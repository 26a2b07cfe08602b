/*
 * Drives the message list, the personal page, real-person verification, the profile editor and the
 * video view through Robolectric, after logging in one of two server users: 13800000001 shows as
 * verified and 13800000002 as not. Most tests build an activity, switch tabs through tab(), wait
 * for rows to bind, then click rows and check the intent started, the toast shown or the
 * mini-program that the shared DCUniMPSDK engine reports running. Verification results come in as
 * a REAL_WX_PAY event sent through the engine. Once a screen is destroyed, the same event gets no
 * reply. The engine is one instance for the whole run, so each test starts with no mini-program
 * open.
 */
package bt.dth.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.view.MainActivity;
import bt.dth.kat.view.fragment.MainMeListFragment;
import bt.dth.kat.view.fragment.MainMessageFragment;
import bt.dth.kat.view.splash.CustomerVideoView;
import bt.dth.kat.view.user.FaceActivity;
import bt.dth.kat.view.user.MessageDetailActivity;
import bt.dth.kat.view.user.SettingsActivity;
import bt.dth.kat.view.user.UserInfoEditActivity;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Messages, the personal page, real-person verification, profile, video view. */
public class MessageMeFaceProfileTest extends AppTestBase {

    /**
     * The single engine instance, shared with the screens under test, so the running app id, the
     * running page and event replies can be read here.
     */
    private final DCUniMPSDK engine = DCUniMPSDK.getInstance();

    /**
     * Closes any mini-program left open by an earlier test, so that checks on getRunningAppid
     * cannot pass on a stale app.
     */
    @org.junit.Before
    public void noAppRuns() {
        engine.closeCurrentApp();
    }

    /**
     * Clicks the tab view and waits until a fragment of the given type is attached. Only then does
     * it take the first match, so the get() on the Optional does not throw for a fragment that is
     * still being added.
     */
    private static Fragment tab(MainActivity main, int tab, Class<?> type) {
        main.findViewById(tab).performClick();
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * Casts the found view to TextView, so an id that points to another kind of view fails with a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesShowReadAndUnreadAndOpenTheDetail() throws Exception {
        storeLogin("13800000001", "pass123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 9 is the index of the last of the ten rows counted on the next line.
        RecyclerView list = list(tab(main, R.id.tab_message, MainMessageFragment.class), 9);
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 2 is the third message and is still unread here: its badge shows and its time is
        // drawn in #F25E35.
        View unread = row(list, 2);
        assertEquals("系统通知3", text(unread, R.id.tv_title));
        assertEquals("12/03", text(unread, R.id.tv_time));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_bage).getVisibility());
        assertEquals(Color.parseColor("#F25E35"), ((TextView) unread.findViewById(R.id.tv_time)).getCurrentTextColor());
        clickRow(list, 2);
        // The list shows the short date 12/03, while the detail intent carries the full timestamp
        // as its time extra.
        Intent detail = started(main);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2026-12-03 09:30:00", detail.getStringExtra("time"));
        // The detail screen is built from the captured intent, so its content comes from the
        // extras the list put there.
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("您的第3笔互市申报已审核通过。", ((TextView) page.findViewById(R.id.tv_msg_content)).getText().toString());

        // A new MainActivity loads the list again. Row 2 now shows as read (badge gone, grey time)
        // while row 3 is still unread, so opening a message marks only that one.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView reloaded = list(tab(again, R.id.tab_message, MainMessageFragment.class), 9);
        View read = row(reloaded, 2);
        assertEquals(View.GONE, read.findViewById(R.id.tv_bage).getVisibility());
        assertEquals(Color.parseColor("#9B9A9A"), ((TextView) read.findViewById(R.id.tv_time)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(reloaded, 3).findViewById(R.id.tv_bage).getVisibility());

        // a reload that brings no data (the token is refused) keeps the rows shown, and they still open
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView kept = list(tab(controller.get(), R.id.tab_message, MainMessageFragment.class), 9);
        // An expired token makes the next load fail, and that failure is what this part of the
        // test runs into.
        new SpUtils(context()).putString("TOKEN", "expired");
        // The list's direct parent is taken to be the SwipeRefreshLayout. The cast fails if the
        // layout puts anything between them.
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) kept.getParent();
        // The spinner is set on first, so the wait below passes only after the reload has ended
        // and turned it off.
        spinner.setRefreshing(true);
        // Cycling the activity through pause, stop, start and resume is what makes the fragment
        // load again.
        controller.pause().stop().start().resume();
        await(() -> !spinner.isRefreshing());
        clickRow(kept, 2);
        assertEquals("系统通知3", started(controller.get()).getStringExtra("title"));
    }

    // personal page rows: 0 header, 1 实人认证, 2 我的订单, 3 我的钱包 (no permission), 4 设置, 5 footer
    private RecyclerView mePage(MainActivity main, String balance) {
        // Waits until the header shows the expected balance and the VIP flag has a drawable, so
        // the profile data is bound before any assertion reads the header.
        RecyclerView list = list(tab(main, R.id.tab_me, MainMeListFragment.class), 5);
        await(() -> balance.equals(text(row(list, 0), R.id.tv_balance))
                && ((ImageView) row(list, 0).findViewById(R.id.userVipFlag)).getDrawable() != null);
        return list;
    }

    @Test
    public void personalPageHeaderRowsAndEdit() throws Exception {
        storeLogin("13800000001", "pass123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // 13800000001 has a balance of 128.50点 and, from the checks below, the active VIP flag and
        // a finished verification.
        RecyclerView list = mePage(main, "128.50点");
        View header = row(list, 0);
        assertEquals("13800000001", text(header, R.id.tv_show_user_info));
        assertEquals("张三", text(header, R.id.tv_show_is_complete));
        // getCreatedFromResId tells which mipmap the flag drawable was loaded from, here the
        // active flag.
        assertEquals(R.mipmap.vip_active_flag, shadowOf(((ImageView) header.findViewById(R.id.userVipFlag)).getDrawable()).getCreatedFromResId());
        assertEquals("实人认证 (已完成认证边民)", text(row(list, 1), R.id.tv_title));
        clickRow(list, 1);
        assertEquals(FaceActivity.class.getName(), started(main).getComponent().getClassName());
        clickRow(list, 4);
        assertEquals(SettingsActivity.class.getName(), started(main).getComponent().getClassName());
        // Row 3 is the wallet, which this user has no permission for, so the click shows a toast
        // and starts no activity.
        clickRow(list, 3);
        assertEquals("请先开通钱包", ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.btn_edit_info).performClick();
        assertEquals(UserInfoEditActivity.class.getName(), started(main).getComponent().getClassName());
        // The recharge icon opens mini-program __UNI__V601 and the orders row opens __UNI__M501,
        // both through the engine and not as activities.
        header.findViewById(R.id.iv_vip_recharge).performClick();
        await(() -> "__UNI__V601".equals(engine.getRunningAppid()));
        clickRow(list, 2);
        await(() -> "__UNI__M501".equals(engine.getRunningAppid()));
        // closed before its guide is asked for: the page asks for none and takes no more events
        controller.pause().stop().destroy();
        // Waits past the second in which the guides would be asked for.
        later(1500);
        // appEvent returns the replies of the listeners. An empty list means the destroyed page no
        // longer answers REAL_WX_PAY.
        assertEquals(0, engine.appEvent("REAL_WX_PAY", "paid").size());
    }

    @Test
    public void personalPageOfAnUnverifiedUserAndItsGuide() throws Exception {
        storeLogin("13800000002", "pass456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 13800000002 has a balance of 0点, no filled-in profile and the default VIP flag.
        RecyclerView list = mePage(main, "0点");
        View header = row(list, 0);
        assertEquals("请填写资料", text(header, R.id.tv_show_is_complete));
        assertEquals(R.mipmap.vip_def_flag, shadowOf(((ImageView) header.findViewById(R.id.userVipFlag)).getDrawable()).getCreatedFromResId());
        assertEquals("实人认证 (未认证)", text(row(list, 1), R.id.tv_title));
        // the header is scrolled away before the guides (互助组 g3, on no row, then 实人认证 g2) arrive
        scrollTo(list, 200, 1);
        ViewGroup root = (ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainMeListFragment).findFirst().get().getView();
        // The child count is taken before the guides arrive, so the first overlay added sits at
        // exactly that index.
        int children = root.getChildCount();
        // The 50 passed here sets how long to wait for the overlay.
        await(() -> root.getChildCount() > children, 50);
        View overlay = root.getChildAt(children);
        assertEquals("在这里完成实人认证", ((TextView) overlay.findViewById(R.id.tipMsg)).getText().toString());
        // Tapping the overlay dismisses the 实人认证 guide. g3 is on no row, so it is never shown and
        // stays the one open guide for the me page.
        overlay.performClick();
        assertEquals("g3", openGuides("me", 1).get(0).getId());
    }

    @Test
    public void miniProgramEventOnThePersonalPageVerifiesAndLogsOut() throws Exception {
        storeLogin("13800000002", "pass456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mePage(main, "0点");
        // The personal page answers the event with 收到消息, then verifies the user and logs out.
        List<Object> replies = engine.appEvent("REAL_WX_PAY", "paid");
        assertEquals("收到消息", replies.get(0));
        awaitToast("认证成功，请您重新登录");
        // Lets the delayed logout run: afterwards the token is empty, the server has the user
        // marked as verified, and the main screen is finishing.
        later(2000);
        assertEquals("", new SpUtils(context()).getString("TOKEN"));
        assertTrue(server.user("13800000002").get("realPersonAuth").getAsBoolean());
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstVerificationGoesThroughThePayPageThenTheSdk() throws Exception {
        storeLogin("13800000002", "pass456");
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        // An unverified user sees the first-verification block and not the re-verification one.
        assertEquals(View.VISIBLE, face.findViewById(R.id.linearFaceContainer).getVisibility());
        assertEquals(View.GONE, face.findViewById(R.id.linearRefreshFaceContainer).getVisibility());
        click(face, R.id.btnFace);
        await(() -> "__UNI__APPID".equals(engine.getRunningAppid()));
        // With the fee unpaid, the button opens the pay page with status false instead of the
        // verification itself.
        assertEquals("pages/pay/real-people-certification?data={\"status\":false}", engine.getRunningPage());
        engine.appEvent("REAL_WX_PAY", "paid");
        awaitToast("认证成功，请您重新登录");
        later(2000);
        // After the logout, the stored user info is empty and a bt.dth.kat.loginout broadcast is
        // the first one sent.
        assertEquals("", new SpUtils(context()).getString("userInfo"));
        assertEquals("bt.dth.kat.loginout", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void paidFeeGoesStraightToTheSdk() throws Exception {
        // A static flag on the server makes the fee count as paid for this test.
        StubServer.paid = true;
        storeLogin("13800000002", "pass456");
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        click(face, R.id.btnFace);
        awaitToast("认证成功，请您重新登录");
        // The expression on the right is null unless __UNI__APPID is running, so the assertion
        // states that the pay page was never opened.
        assertEquals(null, engine.getRunningAppid() == null || !engine.getRunningAppid().equals("__UNI__APPID") ? null : "pay page opened");
    }

    @Test
    public void closedVerificationScreenNoLongerTakesMiniProgramEvents() throws Exception {
        storeLogin("13800000002", "pass456");
        // The screen is destroyed right after setup, so the event sent next has no listener and
        // gets an empty reply list.
        Robolectric.buildActivity(FaceActivity.class).setup().pause().stop().destroy();
        assertEquals(0, engine.appEvent("REAL_WX_PAY", "paid").size());
    }

    /**
     * Takes the most recent AlertDialog, requires it to be showing, and clicks its positive
     * button.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reVerificationChecksTheSmsCode() throws Exception {
        storeLogin("13800000001", "pass123");
        engine.closeCurrentApp();
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        // A verified user gets the re-verification block, which asks for an SMS code.
        assertEquals(View.VISIBLE, face.findViewById(R.id.linearRefreshFaceContainer).getVisibility());
        click(face, R.id.btnRefreshFace);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A code of five digits is refused as badly formed, while the six-digit codes below pass
        // that check.
        type(face, R.id.txt_verify, "12345");
        click(face, R.id.btnRefreshFace);
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());

        click(face, R.id.send_code_btn);
        awaitToast("发送成功");
        Button send = face.findViewById(R.id.send_code_btn);
        // One second after sending, the button is disabled and shows a countdown ending in 秒.
        later(1000);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒"));
        String code = server.smsCode("13800000001");
        // Picks a six-digit code that surely differs from the real one: 111111 if the server sent
        // 000000, otherwise 000000.
        type(face, R.id.txt_verify, "000000".equals(code) ? "111111" : "000000");
        click(face, R.id.btnRefreshFace);
        // Each submit of a well-formed code first asks for confirmation, and the code is checked
        // only after that.
        confirm();
        awaitToast("验证码错误");
        type(face, R.id.txt_verify, code);
        click(face, R.id.btnRefreshFace);
        confirm();
        await(() -> "__UNI__APPID".equals(engine.getRunningAppid()));
        // After 60000 ms the countdown is over, so the button is enabled again and reads 重新获取.
        later(60000);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
    }

    @Test
    public void profileShowsTheMaskedIdCode() throws Exception {
        storeLogin("13800000001", "pass123");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // later(10) lets the profile values that were posted to the main looper reach the fields.
        later(10);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_edit_real_name)).getText().toString());
        // Only the first three and last four characters of the ID number are shown, with asterisks
        // in between.
        assertEquals("450***********1234", ((TextView) edit.findViewById(R.id.et_edit_id_code)).getText().toString());
        assertEquals("zhangsan@example.com", ((TextView) edit.findViewById(R.id.et_edit_email)).getText().toString());
        assertEquals("东兴边民", ((TextView) edit.findViewById(R.id.et_edit_remark)).getText().toString());
        storeLogin("13800000002", "pass456");
        UserInfoEditActivity unverified = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        later(10);
        // A user with no verification has no ID number, so the field is empty.
        assertEquals("", ((TextView) unverified.findViewById(R.id.et_edit_id_code)).getText().toString());
    }

    @Test
    public void videoViewTakesTheOfferedSize() {
        CustomerVideoView video = new CustomerVideoView(context());
        // Offered an exact width of 300 and at most 200 in height, the view takes the full 300 by
        // 200 and not a size worked out from the video.
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(300, video.getMeasuredWidth());
        assertEquals(200, video.getMeasuredHeight());
    }
}
