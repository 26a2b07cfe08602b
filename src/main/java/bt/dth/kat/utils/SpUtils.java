/*
 * Wraps one private preferences file for reading and writing strings and booleans. Each put uses
 * apply(), so the change is visible to later reads at once but reaches disk later.
 */
package bt.dth.kat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login state, user, token, saved accounts, consent). A missing string
 * reads as "".
 */
public class SpUtils {

    private final SharedPreferences preferences;

    public SpUtils(Context context) {
        preferences = context.getSharedPreferences("bt_dth_kat", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in the file, which is how a logout drops the login flag, user and token.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
