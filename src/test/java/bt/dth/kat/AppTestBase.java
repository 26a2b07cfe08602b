package bt.dth.kat;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

/**
 * Starts the stub backend on the port of the base_url setting for each test class; helpers wait
 * for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        StubServer.paid = false;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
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
