package bt.dth.kat;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

/**
 * Starts a fresh stub backend on the port of the base_url setting for each test; helpers wait
 * for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
        StubServer.paid = false;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        await(condition, 0);
    }

    /** As await, letting the given time pass on the looper's clock at each turn. */
    protected static void await(BooleanSupplier condition, long step) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the given time pass on the main looper's clock. */
    protected static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Sets the text of a view of the activity and lets the main looper run. */
    protected static void type(android.app.Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view of the activity and lets the main looper run. */
    protected static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static android.content.Intent started(android.app.Activity activity) {
        await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a toast with that text. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Binds the row at the position of the list into a new holder and clicks it; returns the row. */
    protected static android.view.View clickRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        android.view.View row = row(list, position);
        row.performClick();
        ShadowLooper.idleMainLooper();
        return row;
    }

    /** The row at the position of the list, bound into a new holder. */
    @SuppressWarnings("unchecked")
    protected static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list of a fragment, once its adapter holds more than the given count of rows. */
    protected static androidx.recyclerview.widget.RecyclerView list(androidx.fragment.app.Fragment fragment, int moreThan) {
        await(() -> fragment.getView() != null && ((androidx.recyclerview.widget.RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > moreThan);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** Makes the list that tall and scrolls it so that the given row comes first. */
    protected static void scrollTo(androidx.recyclerview.widget.RecyclerView list, int height, int row) {
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) ((android.view.View) list.getParent()).getLayoutParams();
        params.weight = 0;
        params.height = height;
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row, 0);
        list.requestLayout();
    }

    /** The guides of a page still open on the server, asked again until that many are left. */
    protected static java.util.List<bt.dth.kat.dto.GuideBean> openGuides(String page, int left) {
        java.util.List<java.util.List<bt.dth.kat.dto.GuideBean>> guides = new java.util.ArrayList<>();
        for (int i = 0; i < 50 && (guides.isEmpty() || guides.get(guides.size() - 1).size() != left); i++) {
            int asked = guides.size();
            new bt.dth.kat.viewmodel.UserViewModel().getGuideData(page).observeForever(dto -> guides.add(dto.getData()));
            await(() -> guides.size() > asked);
        }
        return guides.get(guides.size() - 1);
    }

    /** Logs in through the stub server and stores what LoginActivity stores. */
    protected LoginDto storeLogin(String phone, String password) throws Exception {
        String body = "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/user/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        LoginDto user = GsonUtil.GSON.fromJson(com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("data"), LoginDto.class);
        SpUtils sp = new SpUtils(context());
        sp.putBoolean("loginStatus", true);
        sp.putString("userInfo", GsonUtil.toJson(user));
        sp.putString("TOKEN", user.getToken());
        return user;
    }
}
