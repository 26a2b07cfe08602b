/*
 * Checks what the launcher does at start and that every declared activity, plus three tab
 * fragments, can be created without throwing. The first two tests differ only in whether a login
 * is stored, which decides between a redirect to LoginActivity and the tab screen. The last test
 * loops over the manifest's activities with a shared set of extras, then hosts each fragment in a
 * bare FragmentActivity, and keeps the looper running so late failures surface while it runs.
 */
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

/** The launcher opens the login screen when not logged in, the tabs when logged in. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWhenLoggedOut() {
        // With no stored login, MainActivity starts LoginActivity and finishes itself during
        // setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void launcherShowsHomeTabWhenLoggedIn() throws Exception {
        storeLogin("13800000001", "pass123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged in, the home tab is the only fragment, and its list has more than one item once
        // its data has loaded.
        await(() -> activity.getSupportFragmentManager().getFragments().size() == 1
                && activity.findViewById(R.id.recycler_view) != null
                && ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void everyScreenAndOlderTabOpens() throws Exception {
        storeLogin("13800000001", "pass123");
        // GET_ACTIVITIES fills info.activities from the manifest, so any screen declared later is
        // covered without changing this test.
        android.content.pm.PackageInfo info = context().getPackageManager()
                .getPackageInfo(context().getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES);
        for (android.content.pm.ActivityInfo activity : info.activities) {
            // One intent carries every extra the screens here read, so a screen that needs
            // moduleId, id, type, title, content or time finds a value.
            Intent intent = new Intent().setClassName(context(), activity.name)
                    .putExtra("moduleId", "1").putExtra("id", "n1").putExtra("type", "news")
                    .putExtra("title", "t").putExtra("content", "c").putExtra("time", "2026-12-01 09:30:00");
            // The test passes only if setup runs the full lifecycle of each activity without an
            // exception.
            Robolectric.buildActivity(Class.forName(activity.name).asSubclass(android.app.Activity.class), intent).setup();
        }
        for (Class<? extends androidx.fragment.app.Fragment> tab : java.util.Arrays.asList(
                bt.dth.kat.view.fragment.MainHomeFragment.class, bt.dth.kat.view.fragment.MainMeFragment.class,
                bt.dth.kat.view.fragment.MainFaultFragment.class)) {
            // These fragments are not reached from MainActivity's tabs here, so each one is hosted
            // alone. newInstance needs a public no-argument constructor.
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            // commitNow attaches the fragment before the next loop round, so its view is created
            // at once.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab.newInstance()).commitNow();
        }
        // 100 rounds of later(10) plus a 10 ms sleep let delayed and background work finish while
        // the test is still running.
        for (int i = 0; i < 100; i++) {
            later(10);
            Thread.sleep(10);
        }
    }
}
