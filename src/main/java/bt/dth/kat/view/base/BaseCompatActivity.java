package bt.dth.kat.view.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseCompatActivity extends AppCompatActivity {
}
