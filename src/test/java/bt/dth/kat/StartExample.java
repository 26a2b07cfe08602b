/*
 * Starts the app the way its launcher would and reports what ends up on screen, for running by
 * hand. It follows one redirect, from a launcher screen that finishes itself to the screen it
 * started. It then runs the main looper for about three seconds of wall time so background loads
 * can post results, prints the visible texts depth-first, and renders the window at 1080 by 1920.
 */
package bt.dth.kat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: does the host's part and no more. It launches the manifest's
 * launcher activity (following it to the screen it opens), prints the texts on the screen and
 * saves target/screen.png. -Dphone and -Dpassword start with that user logged in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The login is stored only if the phone property is set. If password is left out, null is
        // passed on with it.
        if (System.getProperty("phone") != null) {
            storeLogin(System.getProperty("phone"), System.getProperty("password"));
        }
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The launcher class is loaded by name from the launch intent. asSubclass throws if it is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed, and only when the first activity finished itself and started
        // another, as MainActivity does when it sends a logged-out user to login.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // 300 rounds of idling plus a 10 ms sleep give about three seconds for work running off
        // the main thread to post its results.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }

    /**
     * Returns at the first view that is not shown, which skips its whole subtree. Newlines are
     * flattened so each text prints on one line.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
