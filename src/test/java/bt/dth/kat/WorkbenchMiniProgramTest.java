/*
 * Covers the workbench pages nested under the 边民互市 tab, the guide overlays on them, and starting
 * mini-programs through UniLoadUtil and the shared DCUniMPSDK engine. It also covers the
 * DthRpALYModule native plug-in, the WeChat entry activities and the splash view. Results that go
 * back to mini-programs are read from engine.eventsToApp in the order they were sent, which is why
 * that list is cleared before each test. page() finds a workbench page by its title argument among
 * the tab's child fragments, and tapThroughGuide() dismisses a page's guide overlay one tip at a
 * time.
 */
package bt.dth.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.UniLoadUtil;
import bt.dth.kat.view.MainActivity;
import bt.dth.kat.view.fragment.MainBhtFragment;
import bt.dth.kat.view.fragment.MainWorkbenchFragment;
import bt.dth.kat.view.splash.MySplashView;
import bt.dth.kat.vo.RpValidVo;
import bt.dth.kat.wxapi.WXEntryActivity;
import bt.dth.kat.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorberex.module.DBRpNativePageActivity;
import com.dorberex.module.DthRpALYModule;
import com.dorberex.module.RpNativePageActivity;
import com.taobao.weex.WXSDKEngine;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.dcloud.common.ui.GifImageView;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Workbench, opening mini-programs, native plug-ins, WeChat callbacks, splash. */
public class WorkbenchMiniProgramTest extends AppTestBase {

    private final DCUniMPSDK engine = DCUniMPSDK.getInstance();

    /**
     * eventsToApp and the running app persist across tests, so clearing them makes index 0 refer
     * to this test's first event.
     */
    @Before
    public void clearEvents() {
        engine.eventsToApp.clear();
        engine.closeCurrentApp();
    }

    /** The workbench page with that title, among the pages the workbench tab holds as its children. */
    private MainWorkbenchFragment page(MainActivity main, String title) {
        // A Supplier is used because a Stream can be read only once, and the search is run again
        // both while waiting and when returning.
        Supplier<Stream<Fragment>> pages = () -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainBhtFragment).flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof MainWorkbenchFragment && title.equals(f.getArguments().getString("title")));
        // Waits until the page's view exists, not only until the fragment is added.
        await(() -> pages.get().anyMatch(f -> f.getView() != null));
        return (MainWorkbenchFragment) pages.get().findFirst().get();
    }

    @Test
    public void workbenchPagesOpenModulesOrSayWhyNot() throws Exception {
        storeLogin("13800000001", "pass123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bht).performClick();
        // 边民互市 rows: 0 互市申报 header, 1 边民申报, 2 交易结算, 3 互助组, 4 footer, 5 查询 header, 6 申报记录查询, 7 footer
        RecyclerView list = list(page(main, "边民互市"), 7);
        // Eight rows: two section headers, four modules and two footers.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("申报记录\n查询", ((TextView) row(list, 6).findViewById(R.id.tv_title)).getText().toString());
        // 互助组 is drawn at 0.4 alpha, the dimmed look for a module the user does not have.
        assertEquals(0.4f, row(list, 3).findViewById(R.id.iv_icon).getAlpha(), 0.001);
        // a cell bound to the dimmed 互助组, then to 边民申报, shows that one in full colour
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = list.getAdapter();
        // The holder is created straight from the adapter, so the same holder can be bound twice
        // without the list recycling it in between.
        RecyclerView.ViewHolder cell = cells.createViewHolder(list, cells.getItemViewType(3));
        cells.bindViewHolder(cell, 3);
        cells.bindViewHolder(cell, 1);
        ImageView icon = cell.itemView.findViewById(R.id.iv_icon);
        assertEquals(1f, icon.getAlpha(), 0.001);
        assertNull(icon.getColorFilter());
        clickRow(list, 3);
        assertEquals("您还不是互助组成员", ShadowToast.getTextOfLatestToast());
        // Opening 申报记录查询 starts __UNI__A104 and makes the server count one open of menu 104.
        clickRow(list, 6);
        await(() -> "__UNI__A104".equals(engine.getRunningAppid()));
        await(() -> server.menuCount("104") == 1);

        // The 外综服务 page has no modules, so it shows the loading layout with a refresh button.
        MainWorkbenchFragment empty = page(main, "外综服务");
        View loading = empty.getView().findViewById(R.id.loadingLayout);
        await(() -> loading.getVisibility() == View.VISIBLE && loading.findViewById(R.id.btn_refresh) != null);
        loading.findViewById(R.id.btn_refresh).performClick();
        later(100);
        // Refreshing an empty page still shows the loading layout 100 ms later.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void guidesHighlightTheirModulesOnEachPageAndCompleteTheOnesShown() throws Exception {
        storeLogin("13800000001", "pass123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bht).performClick();
        // the pages share the guides 订单申报 w-d7, 报关申报 w-b8, 申报记录查询 w-q9 (shown as 申报记录\n查询), 边民申报 g1
        assertEquals(Arrays.asList("在这里提交边民申报", "在这里查询申报记录"), tapThroughGuide(page(main, "边民互市"), 7));
        // 一般贸易 ends at row 3 and shows only the 报关申报 tip, since the other guides on it were
        // already dismissed on the first page.
        assertEquals(Arrays.asList("在这里提交报关申报"), tapThroughGuide(page(main, "一般贸易"), 3));
        // each dismissal completed the guides its page showed: only 订单申报's, never shown, stays open
        assertEquals("w-d7", openGuides("workStation", 1).get(0).getId());
    }

    @Test
    public void guideFindsTheCellsOfAScrolledGridAndIsDroppedWhenTheScreenCloses() throws Exception {
        storeLogin("13800000001", "pass123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_bht).performClick();
        MainWorkbenchFragment page = page(controller.get(), "边民互市");
        RecyclerView list = list(page, 7);
        // the first rows are scrolled away before the guides arrive: 申报记录查询 still gets its tip
        scrollTo(list, 120, 5);
        assertEquals(Arrays.asList("在这里查询申报记录"), tapThroughGuide(page, 7));

        // a screen closed within the second before its guides are asked for asks for none
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().findViewById(R.id.tab_bht).performClick();
        list(page(closed.get(), "边民互市"), 7);
        closed.pause().stop().destroy();
        // Waits past that second. The test passes only if nothing throws after the screen is gone.
        later(1500);
    }

    /** Taps through the guide highlights of a page and returns their tips. */
    private static List<String> tapThroughGuide(MainWorkbenchFragment page, int lastRow) {
        // Waits for rows up to lastRow, so the guide has cells to point at.
        list(page, lastRow);
        ViewGroup root = (ViewGroup) page.getView();
        // The 50 sets how long to wait for the tip view.
        await(() -> root.findViewById(R.id.tipMsg) != null, 50);
        // The overlay is the last child added to the page's root view, over a plain colour
        // backdrop.
        View overlay = root.getChildAt(root.getChildCount() - 1);
        assertTrue(overlay.getBackground() instanceof ColorDrawable);
        List<String> tips = new ArrayList<>();
        // Each tap either moves to the next tip or removes the overlay. The loop ends only when
        // the last tap detaches it from its parent.
        while (overlay.getParent() != null) {
            tips.add(((TextView) overlay.findViewById(R.id.tipMsg)).getText().toString());
            overlay.performClick();
        }
        return tips;
    }

    private static WorkbenchModuleDto.MenuList menu(String id, String appID, String version, boolean face) {
        WorkbenchModuleDto.MenuList menu = new WorkbenchModuleDto.MenuList();
        menu.setMenuId(id);
        menu.setAppID(appID);
        menu.setVersion(version);
        menu.setPage("pages/index/index");
        // The package URL is built from the app id and version on the local server, so a new
        // version string means a new download.
        menu.setWgtUrl("http://127.0.0.1:8080/wgt/" + appID + "/" + version);
        menu.setFace(face);
        // possess is set so the menu counts as one the user has.
        menu.setPossess(true);
        return menu;
    }

    @Test
    public void miniProgramIsCountedInstalledStartedAndClosed() throws Exception {
        LoginDto user = storeLogin("13800000001", "pass123");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        MsgHandlerCallBack handler = new MsgHandlerCallBack() {
            @Override
            public void handlerMessage(RpValidVo msg) {
                heard.add("verified " + msg.getVerifyStatus());
            }

            @Override
            public void handlerMessage(org.json.JSONObject msg) {
                heard.add("started " + msg.optString("appID"));
            }

            @Override
            public void handlerCloseUniApp() {
                heard.add("closed");
            }
        };
        // face is false, so the app opens without verification and no verified message is
        // expected.
        UniLoadUtil.showUniApp(menu("7001", "__UNI__T7001", "2.0.0", false), activity, handler);
        await(() -> heard.contains("started __UNI__T7001"));
        assertEquals("2.0.0", engine.getAppVersionInfo("__UNI__T7001").getString("name"));
        // The server counts the open of menu 7001 once.
        await(() -> server.menuCount("7001") == 1);
        // The running app receives BASE_URL, the stored token, and the user info with the phone.
        org.json.JSONObject arguments = engine.getRunningArguments();
        assertEquals(context().getString(R.string.base_url), arguments.getString("BASE_URL"));
        assertEquals(user.getToken(), arguments.getString("TOKEN"));
        assertEquals("13800000001", arguments.getJSONObject("userInfo").getString("phone"));
        // Closing the app calls handlerCloseUniApp, which adds closed as the latest entry.
        engine.closeCurrentApp();
        assertEquals("closed", heard.get(heard.size() - 1));

        // Opening 2.0.1 installs the new version. The three entries are started, closed and
        // started again.
        UniLoadUtil.showUniApp(menu("7001", "__UNI__T7001", "2.0.1", false), activity, handler);
        await(() -> heard.size() == 3);
        assertEquals("2.0.1", engine.getAppVersionInfo("__UNI__T7001").getString("name"));
        assertFalse(heard.toString(), heard.toString().contains("verified"));
    }

    @Test
    public void faceMenuVerifiesFirstThenTheRelaunchOpensIt() throws Exception {
        storeLogin("13800000002", "pass456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 18 is the index of the last row of the home list, and row 3 is a module that needs
        // verification.
        RecyclerView list = list(main.getSupportFragmentManager().getFragments().get(0), 18);
        clickRow(list, 3);
        await(() -> "__UNI__A102".equals(engine.getRunningAppid()));
        // 13800000002 starts out unverified. After the flow, both the stored user info and the
        // server record the verification.
        assertTrue(GsonUtil.fromJson(new SpUtils(context()).getString("userInfo"), LoginDto.class).getRealPersonAuth());
        assertTrue(server.user("13800000002").get("realPersonAuth").getAsBoolean());
        // The server records two opens of menu 102.
        await(() -> server.menuCount("102") == 2);
    }

    @Test
    public void pluginModuleStartsTheVerificationPagesAndWeChat() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> replies = new ArrayList<>();
        JSONObject arguments = new JSONObject();
        arguments.put("verifyToken", "tok-1");
        // show passes verifyToken on to RpNativePageActivity and answers the caller at once with
        // the success text.
        WXSDKEngine.callModuleMethod(host, "DthRpALYModule", "show", arguments, replies::add);
        assertEquals("调用原生插件成功", replies.get(0));
        Intent show = started(host);
        assertEquals(RpNativePageActivity.class.getName(), show.getComponent().getClassName());
        Activity rp = Robolectric.buildActivity(RpNativePageActivity.class, show).setup().get();
        await(rp::isFinishing);
        // The page finishes itself after posting UNI_RP_CALLBACK with AUDIT_PASS to the
        // mini-program.
        org.json.JSONObject event = engine.eventsToApp.get(0);
        assertEquals("UNI_RP_CALLBACK", event.getString("event"));
        assertEquals("AUDIT_PASS", event.getJSONObject("data").getString("status"));

        WXSDKEngine.callModuleMethod(host, "DthRpALYModule", "showDBRp", arguments, replies::add);
        Intent db = started(host);
        assertEquals("tok-1", db.getStringExtra("verifyToken"));
        Activity dbPage = Robolectric.buildActivity(DBRpNativePageActivity.class, db).setup().get();
        await(dbPage::isFinishing);
        // The second event is the DB page's result: code 0, 认证成功 and a certToken that is not
        // empty.
        org.json.JSONObject result = engine.eventsToApp.get(1).getJSONObject("data");
        assertEquals(0, result.getInt("code"));
        assertEquals("认证成功", result.getString("retMessage"));
        assertFalse(result.getString("certToken").isEmpty());

        WXSDKEngine.callModuleMethod(host, "DthRpALYModule", "wxAuthLogin", arguments, replies::add);
        // wxAuthLogin leaves the static WeChat API object set on the module.
        assertNotNull(DthRpALYModule.mWxApi);
    }

    @Test
    public void verificationPageWithoutTokenReportsNotDone() throws Exception {
        // The intent carries no verifyToken, so the page reports AUDIT_NOT with code -40.
        Activity rp = Robolectric.buildActivity(RpNativePageActivity.class, new Intent(context(), RpNativePageActivity.class)).setup().get();
        await(rp::isFinishing);
        org.json.JSONObject data = engine.eventsToApp.get(0).getJSONObject("data");
        assertEquals("AUDIT_NOT", data.getString("status"));
        assertEquals("-40", data.getString("code"));
    }

    @Test
    public void weChatLoginAnswerGoesToTheMiniProgram() throws Exception {
        // The entry activity is driven twice, once with an accepted answer and once with a refused
        // one. Each run finishes the activity.
        for (int[] answer : new int[][]{{BaseResp.ErrCode.ERR_OK}, {BaseResp.ErrCode.ERR_AUTH_DENIED}}) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = answer[0];
            resp.code = "wx-code";
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        assertEquals("UNI_WX_LOGIN_CALLBACK", engine.eventsToApp.get(0).getString("event"));
        assertEquals("授权成功", engine.eventsToApp.get(0).getJSONObject("data").getString("result"));
        assertEquals("wx-code", engine.eventsToApp.get(0).getJSONObject("data").getString("code"));
        assertEquals("授权被拒绝", engine.eventsToApp.get(1).getJSONObject("data").getString("result"));
        // A refused answer sends the code 0 instead of the code the response carried.
        assertEquals("0", engine.eventsToApp.get(1).getJSONObject("data").getString("code"));
        PackageManager pm = context().getPackageManager();
        // Both entry activities must be exported so the WeChat app can start them.
        assertTrue(pm.getActivityInfo(new android.content.ComponentName(context(), WXEntryActivity.class), 0).exported);
        assertTrue(pm.getActivityInfo(new android.content.ComponentName(context(), WXPayEntryActivity.class), 0).exported);
    }

    @Test
    public void splashShowsWhileTheAppStartsAndIsRemoved() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = host.findViewById(android.R.id.content);
        // Passing MySplashView makes startApp put a splash into the host's content view while the
        // app starts.
        engine.startApp(host, "__UNI__S1", MySplashView.class, "pages/index/index", new org.json.JSONObject());
        assertEquals(1, content.getChildCount());
        FrameLayout splash = (FrameLayout) content.getChildAt(0);
        // The splash is half transparent and holds a GIF view.
        assertEquals(0.5f, splash.getAlpha(), 0.001);
        assertTrue(splash.getChildAt(0) instanceof GifImageView);
        later(10);
        // After 10 ms the splash has been removed from the content view.
        assertEquals(0, content.getChildCount());
    }
}
