package bt.dth.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bt.dth.kat.view.MainActivity;
import bt.dth.kat.view.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher opens the login screen when not logged in, the tabs when logged in. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWhenLoggedOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void launcherShowsHomeTabWhenLoggedIn() throws Exception {
        storeLogin("13800000001", "pass123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.getSupportFragmentManager().getFragments().size() == 1
                && activity.findViewById(R.id.recycler_view) != null
                && ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
    }
}
