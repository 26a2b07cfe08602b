/*
 * Drives MainActivity's home and news tabs, the news list, and article and protocol pages against
 * the stub server. Most tests store a login, build MainActivity and wait for the home list to
 * reach the 19 seeded rows, then bind and click rows through the base row helpers. The results are
 * read from which mini program DCUniMPSDK reports running, which intent was started, or which
 * toast or dialog is showing. Tabs are found by fragment class and dialogs by their title text.
 */
package bt.dth.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bt.dth.kat.adapter.HomeNewListAdapter;
import bt.dth.kat.dto.HomeNewBean;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.view.MainActivity;
import bt.dth.kat.view.fragment.MainBhtFragment;
import bt.dth.kat.view.fragment.MainInfoFragment;
import bt.dth.kat.view.fragment.MainMeListFragment;
import bt.dth.kat.view.user.LoginActivity;
import bt.dth.kat.view.user.NewsListActivity;
import bt.dth.kat.view.user.WebViewActivity;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tab, news tab, news list, article and protocol pages, push. */
public class HomeNewsTest extends AppTestBase {

    // home v2 rows of the seed: 0 banner and report; 1 menu header, 2-5 menu (边民申报, 互市交易结算,
    // 互助组, appended 更多), 6 footer; 7 tools header, 8-9 tools, 10 footer; 11 AD; 12 server centre
    // header, 13-14 issues, 15 footer; 16 other type's header, 17 its entry, 18 footer
    private MainActivity main(String phone, String password) throws Exception {
        // Stores the session before building, so MainActivity's first requests carry a token.
        storeLogin(phone, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Maps a tab index to its fragment class: 1 info, 2 bht, 4 me-list. Indexes 0 and 3 map to
     * null, which getClass never equals, so they give null, and an index beyond 4 throws.
     */
    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == new Class<?>[]{null, MainInfoFragment.class, MainBhtFragment.class, null, MainMeListFragment.class}[index])
                .findFirst().orElse(null);
    }

    /**
     * Opening a mini program completes on the looper, so this waits until the SDK reports that
     * appid as running.
     */
    private static void awaitApp(String appid) {
        await(() -> appid.equals(DCUniMPSDK.getInstance().getRunningAppid()));
    }

    @Test
    public void homeMenusOpenMiniProgramsOrSayWhyNot() throws Exception {
        MainActivity main = main("13800000001", "pass123");
        // Fragment 0 is the home tab; moreThan 18 waits for at least 19 rows.
        RecyclerView list = list(main.getSupportFragmentManager().getFragments().get(0), 18);
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.ad_container).getVisibility());
        assertEquals("车辆总数(辆):1256", ((TextView) row(list, 0).findViewById(R.id.tv_vehicles_num)).getText().toString());
        // Row 4 is 互助组; for this user it only toasts non-membership, read without waiting.
        clickRow(list, 4);
        assertEquals("您还不是互助组成员", ShadowToast.getTextOfLatestToast());
        // Row 2 (边民申报) opens __UNI__A101 and row 8, the first tool, opens __UNI__T201; row 5, the
        // appended 更多, switches to tab 2 instead of opening an app.
        clickRow(list, 2);
        awaitApp("__UNI__A101");
        clickRow(list, 8);
        awaitApp("__UNI__T201");
        clickRow(list, 5);
        assertTrue(tab(main, 2).isVisible());
    }

    @Test
    public void serverCentreAndOtherGroupTypes() throws Exception {
        MainActivity main = main("13800000001", "pass123");
        RecyclerView list = list(main.getSupportFragmentManager().getFragments().get(0), 18);
        // Row 12, the server-centre header, opens a mini program itself, and row 13, the first
        // issue, opens WebViewActivity with the issue id and type issue.
        clickRow(list, 12);
        awaitApp("__UNI__S301");
        clickRow(list, 13);
        Intent issue = started(main);
        assertEquals(WebViewActivity.class.getName(), issue.getComponent().getClassName());
        assertEquals("9001", issue.getStringExtra("id"));
        assertEquals("issue", issue.getStringExtra("type"));
        // Row 17, the other type's entry, opens the introduced page of the running mini program.
        clickRow(list, 17);
        assertEquals("pages/common/introduced", DCUniMPSDK.getInstance().getRunningPage());
    }

    @Test
    public void homeRulesGroupsLabelsAndSpans() throws Exception {
        MainActivity main = main("13800000001", "pass123");
        RecyclerView list = list(main.getSupportFragmentManager().getFragments().get(0), 18);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Full-width rows (banner, headers, AD, issues, other entries) span 4 and menu and tool
        // items span 1, so four items share a line.
        int[][] expected = {{0, 4}, {1, 4}, {2, 1}, {5, 1}, {8, 1}, {11, 4}, {13, 4}, {17, 4}};
        for (int[] e : expected) {
            assertEquals("row " + e[0], e[1], spans.getSpanSize(e[0]));
        }
        // The menu title is laid out over two lines, as in 互市交易\n结算, while the appended 更多 stays
        // on one line.
        assertEquals("互市交易\n结算", ((TextView) row(list, 3).findViewById(R.id.tv_menu_title)).getText().toString());
        assertEquals("更多", ((TextView) row(list, 5).findViewById(R.id.tv_menu_title)).getText().toString());
        HomeNewListAdapter shown = (HomeNewListAdapter) list.getAdapter();
        // The bean reference is captured, and the refresh listener is reached by reflection on
        // SwipeRefreshLayout's private mListener; a new bean must replace the old one and the
        // count must stay 19.
        HomeNewBean.DataBean before = shown.mBean;
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(main.findViewById(R.id.swipeLayout))).onRefresh();
        await(() -> shown.mBean != before);
        assertEquals(19, shown.getItemCount());
        // A hand-made bean with one AD entry holding one item and one entry of unknown type X
        // gives three groups, so one group comes before the two menu entries.
        HomeNewBean.DataBean bean = GsonUtil.fromJson("{\"menu\":[{\"type\":\"AD\",\"menuList\":[{}]},{\"type\":\"X\"}]}", HomeNewBean.DataBean.class);
        HomeNewListAdapter adapter = new HomeNewListAdapter(main, bean);
        assertEquals(3, adapter.getGroupCount());
        // The AD group has no header; the X group has a header and no children, yet the child type
        // asked at (2, 0) still maps to the AD layout.
        assertFalse(adapter.hasHeader(1));
        assertTrue(adapter.hasHeader(2));
        assertEquals(0, adapter.getChildrenCount(2));
        assertEquals(R.layout.home_ad_adapter, adapter.getChildLayout(adapter.getChildViewType(2, 0)));
    }

    /**
     * Returns the first showing dialog whose title view has that text, skipping dialogs without a
     * title view; null when none matches.
     */
    private static Dialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.tv_dialog_title);
            if (view != null && title.equals(view.getText().toString()) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void consentUntilAgreedThenPushAndTheAlertGoesToVerification() throws Exception {
        MainActivity main = main("13800000002", "pass456");
        // For 13800000002 the consent dialog and the verification reminder are both up once the
        // home loads.
        await(() -> dialogTitled("用户使用须知") != null && dialogTitled("实人认证提醒") != null);
        Dialog consent = dialogTitled("用户使用须知");
        TextView message = consent.findViewById(R.id.tv_dialog_message);
        Spanned text = (Spanned) message.getText();
        // The consent message holds two links: the first covers 《用户隐私政策》 and the second opens
        // protocol 7 with type protocol.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[1].onClick(message);
        Intent protocol = started(main);
        assertEquals("7", protocol.getStringExtra("id"));
        assertEquals("protocol", protocol.getStringExtra("type"));
        // Accepting stores agreed as true, and App.mDeviceToken is set by then.
        consent.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(new SpUtils(context()).getBoolean("agreed", false));
        assertNotNull(App.mDeviceToken);

        Dialog alert = dialogTitled("实人认证提醒");
        assertEquals("您尚未完成实人认证\n完成后可使用全部服务", ((TextView) alert.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The reminder's positive button moves to tab 4, the me-list fragment.
        alert.findViewById(R.id.btn_dialog_positive).performClick();
        await(() -> tab(main, 4) != null && tab(main, 4).isVisible());

        // Counts the dialogs so far, builds a second MainActivity and waits for its home list and
        // at least one new dialog; no consent dialog may be showing, because agreed is stored.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        list(again.getSupportFragmentManager().getFragments().get(0), 18);
        await(() -> ShadowDialog.getShownDialogs().size() > shown);
        // This form of assertEquals makes the failure message read consent asked again.
        assertEquals(null, dialogTitled("用户使用须知") == null ? null : "consent asked again");
    }

    @Test
    public void entrustmentAlertVerifiesAUserWithoutIdNumberThenOpensItsMenu() throws Exception {
        // Closes any mini program left running so awaitApp can only pass on the app this test
        // opens.
        DCUniMPSDK.getInstance().closeCurrentApp();
        main("13800000004", "pass789");
        await(() -> dialogTitled("互助委托提醒") != null);
        Dialog alert = dialogTitled("互助委托提醒");
        alert.findViewById(R.id.btn_dialog_positive).performClick();
        // the menu asks for face verification: it passes, then the same menu opens
        awaitApp("__UNI__A102");
        // The passed face check is recorded on the server user as realPersonAuth true.
        assertTrue(server.user("13800000004").get("realPersonAuth").getAsBoolean());
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        storeLogin("13800000001", "pass123");
        // Replaces the stored token with one the server refuses; MainActivity's first request then
        // sends the user back to LoginActivity with the toast 登录失效.
        new SpUtils(context()).putString("TOKEN", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsTabOpensModulesAndArticles() throws Exception {
        MainActivity main = main("13800000001", "pass123");
        main.findViewById(R.id.tab_info).performClick();
        // rows: 0 header block; 1 口岸动态 header, 2-4 its news; 5 政策法规 header, 6-8 its news
        RecyclerView list = list(tab(main, 1), 8);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("政策法规  更多>", ((TextView) row(list, 5).findViewById(R.id.tv_header_title)).getText().toString());
        // Header row 5 opens the module list with moduleId 2, and news row 6 opens article p1 as
        // news.
        clickRow(list, 5);
        Intent module = started(main);
        assertEquals(NewsListActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("2", module.getStringExtra("moduleId"));
        clickRow(list, 6);
        Intent article = started(main);
        assertEquals("p1", article.getStringExtra("id"));
        assertEquals("news", article.getStringExtra("type"));
        // Row 0, the header block, starts nothing; peek checks this without consuming any intent.
        clickRow(list, 0);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void newsListShowsTheFirstTenAndOpensOne() throws Exception {
        storeLogin("13800000001", "pass123");
        Intent intent = new Intent(context(), NewsListActivity.class).putExtra("moduleId", "1");
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // Waits for exactly ten rows, the first page of module 1; row 2 is the third article, n3.
        await(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("口岸动态第3期：互市贸易平稳运行", ((TextView) row(list, 2).findViewById(R.id.tv_new_content)).getText().toString());
        clickRow(list, 2);
        Intent article = started(activity);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("n3", article.getStringExtra("id"));
    }

    private WebViewActivity page(String id, String type) {
        Intent intent = new Intent(context(), WebViewActivity.class).putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Waits for the title, takes the WebView as the first child of the first child of
     * web_container and checks the HTML given to loadDataWithBaseURL contains the body text.
     */
    private static void awaitPage(WebViewActivity page, String title, String body) {
        await(() -> title.equals(((TextView) page.findViewById(R.id.tv_web_title)).getText().toString()));
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(body));
    }

    @Test
    public void articleIssueAndProtocolPages() throws Exception {
        // Protocol 7 with onAuth loads without a session, while protocol 2 with type protocol
        // toasts a session expiry and keeps an empty title, which the last line checks on that
        // same instance.
        awaitPage(page("7", "onAuth"), "《服务条款》", "使用本平台即表示您同意本条款");
        WebViewActivity needsLogin = page("2", "protocol");
        awaitToast("登录失效，请重新登录");
        storeLogin("13800000001", "pass123");
        awaitPage(page("2", "protocol"), "《用户隐私政策》", "我们仅在提供服务所需的范围内收集您的信息");
        awaitPage(page("n1", "news"), "口岸动态第1期：互市贸易平稳运行", "第1期口岸动态正文");
        awaitPage(page("9002", "issue"), "互市交易额度是多少？", "8000元");
        // An unknown article id gives the toast 文章不存在 and no page.
        page("n99", "news");
        awaitToast("文章不存在");
        assertEquals("", ((TextView) needsLogin.findViewById(R.id.tv_web_title)).getText().toString());
    }
}
