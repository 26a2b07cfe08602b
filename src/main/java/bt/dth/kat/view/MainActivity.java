/*
 * Entry screen that checks the stored loginStatus flag and either hands off to LoginActivity or
 * builds the five-tab main screen. Each tab's fragment is added to main_container the first time
 * it is selected and afterwards only shown or hidden, so fragments keep their state between
 * switches. A receiver for the loginout action, registered while this screen exists, sends the
 * user back to login.
 */
package bt.dth.kat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bt.dth.kat.R;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.view.base.BaseCompatActivity;
import bt.dth.kat.view.fragment.MainBhtFragment;
import bt.dth.kat.view.fragment.MainHomeNewFragment;
import bt.dth.kat.view.fragment.MainInfoFragment;
import bt.dth.kat.view.fragment.MainMeListFragment;
import bt.dth.kat.view.fragment.MainMessageFragment;
import bt.dth.kat.view.user.LoginActivity;

/**
 * The launcher: the login screen until the user has logged in, then five tabs (home, news,
 * workbench, messages, me) switched by show and hide. The logout broadcast, from any sender,
 * brings back the login screen.
 */
public class MainActivity extends BaseCompatActivity {

    /**
     * Tab view ids in the same order as the fragments array; showTab(i) relies on TABS[i] and
     * fragments[i] being the same tab.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_info, R.id.tab_bht, R.id.tab_message, R.id.tab_me};
    private Fragment[] fragments;
    private BroadcastReceiver loginOutReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView and the receiver, so loginOutReceiver stays null;
        // onDestroy checks for that.
        if (!new SpUtils(this).getBoolean("loginStatus", false)) {
            toLogin();
            return;
        }
        setContentView(R.layout.activity_main);
        loginOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toLogin();
            }
        };
        registerReceiver(loginOutReceiver, new IntentFilter("bt.dth.kat.loginout"));
        MainHomeNewFragment home = new MainHomeNewFragment();
        // Lets the home fragment switch tabs itself through showTab.
        home.setOnButtonClick(this::showTab);
        fragments = new Fragment[]{home, new MainInfoFragment(), new MainBhtFragment(), new MainMessageFragment(), new MainMeListFragment()};
        for (int i = 0; i < TABS.length; i++) {
            // Copied into an effectively final local so each listener keeps its own tab index.
            int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(i == index ? getResources().getColor(R.color.colorPrimary) : Color.GRAY);
            // The selected tab is added the first time and shown afterwards; the other tabs are
            // hidden only once they have been added.
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.main_container, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the change before returning, so isAdded() is already true on the next
        // call.
        transaction.commitNow();
    }

    private void toLogin() {
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot return to
        // the tabs after logout.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate left early for login, since nothing was registered then.
        if (loginOutReceiver != null) {
            unregisterReceiver(loginOutReceiver);
        }
    }
}
