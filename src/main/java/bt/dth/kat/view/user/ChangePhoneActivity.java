/*
 * Screen for changing the phone number, which only supplies its layout and has no setup or events.
 */
package bt.dth.kat.view.user;

import bt.dth.kat.R;
import bt.dth.kat.view.base.BaseActionBarActivity;

public class ChangePhoneActivity extends BaseActionBarActivity {
    @Override
    protected void onViewCreated() {

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

}
