/*
 * Shows one message in full: when the view is created, it reads the "title", "content" and "time"
 * strings from the launching intent's extras and puts each into its own TextView in the
 * activity_message_detail layout.
 */
package bt.dth.kat.view.user;

import android.os.Bundle;
import android.widget.TextView;

import bt.dth.kat.R;
import bt.dth.kat.view.base.BaseActionBarActivity;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActionBarActivity {

    private CommonTitleBar titleBar;

    private TextView titleText;
    private TextView timeText;
    private TextView contentText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void onViewCreated() {
        // The starting intent must carry extras, because getExtras() returns null without them and
        // this line would then throw.
        String title = getIntent().getExtras().getString("title");
        String content = getIntent().getExtras().getString("content");
        String time = getIntent().getExtras().getString("time");
        titleText = findViewById(R.id.tv_msg_title);
        titleText.setText(title);
        timeText = findViewById(R.id.tv_msg_time);
        timeText.setText(time);
        contentText = findViewById(R.id.tv_msg_content);
        contentText.setText(content);
    }

}
