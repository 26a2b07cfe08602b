/*
 * Base activity that gives each screen a styled title bar and a back control that closes the
 * activity. On creation it runs the subclass hooks onViewCreated and then initEventAndData before
 * it wires up the bar.
 */
package bt.dth.kat.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import bt.dth.kat.R;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * describe ：带顶部控件的fragmentactivity
 */
public abstract class DataBindingBarActivity extends BaseCompatActivity {

        private CommonTitleBar commonTitleBar;
        private LinearLayout imageViewBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onViewCreated();
        initEventAndData();

        // 初始化控件
        imageViewBack= findViewById(R.id.iv_back_btn);
        commonTitleBar= findViewById(R.id.titlebar);
        commonTitleBar.setBackgroundResource(R.drawable.top_bg_shape);

        //返回
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    protected abstract int getLayoutId();   //获得layout id

    protected abstract void initEventAndData();//初始化数据,缺省的

    protected abstract void onViewCreated();
}
