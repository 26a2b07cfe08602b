package bt.dth.kat.view.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import bt.dth.kat.R;

/**
 * An activity with the title bar: its layout from getLayoutId(), then onViewCreated and
 * initEventAndData; iv_back_btn closes it.
 */
public abstract class BaseActionBarActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        onViewCreated();
        initEventAndData();
        findViewById(R.id.titlebar).setBackgroundResource(R.drawable.top_bg_shape);
        findViewById(R.id.iv_back_btn).setOnClickListener(view -> finish());
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    protected abstract void onViewCreated();
}
