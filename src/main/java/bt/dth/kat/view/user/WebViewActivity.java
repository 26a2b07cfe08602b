/*
 * Shows one article or protocol, chosen by the id extra. The type extra picks the call: protocol
 * uses the signed-in protocol request, onAuth the one without login, and any other value the
 * article request. Each answer goes through answered() and then show(). WebLayout builds the
 * WebView, which is placed in web_container.
 */
package bt.dth.kat.view.user;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import bt.dth.kat.R;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.base.BaseActionBarActivity;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.widget.WebLayout;

import java.util.Collections;
import java.util.Map;

/**
 * An article (type news or issue) or a protocol (type protocol, or onAuth before login): its
 * title, and its HTML body in the WebView that WebLayout supplies.
 */
public class WebViewActivity extends BaseActionBarActivity {

    private TextView tvTitle;
    private WebLayout webLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onViewCreated() {
        tvTitle = findViewById(R.id.tv_web_title);
        webLayout = new WebLayout(this);
        ((FrameLayout) findViewById(R.id.web_container)).addView(webLayout.getLayout());
    }

    @Override
    protected void initEventAndData() {
        // singletonMap is immutable; a missing id extra still sends the id key, with a null value.
        Map<String, String> params = Collections.singletonMap("id", getIntent().getStringExtra("id"));
        String type = getIntent().getStringExtra("type");
        UserViewModel userViewModel = new UserViewModel();
        if ("protocol".equals(type) || "onAuth".equals(type)) {
            ("protocol".equals(type) ? userViewModel.getProtocolDetail(params) : userViewModel.getProtoctlDetailNoAuth(params))
                    .observe(this, dto -> {
                        if (answered(dto)) {
                            // Protocols carry their heading in name and articles in title; both
                            // fill the same title view.
                            show(dto.getData().getName(), dto.getData().getContent());
                        }
                    });
        } else {
            userViewModel.getArticleShow(params)
                    .observe(this, dto -> {
                        if (answered(dto)) {
                            show(dto.getData().getTitle(), dto.getData().getContent());
                        }
                    });
        }
    }

    /** Whether the server answered 200; otherwise its message is shown. */
    private boolean answered(BaseDto<?> dto) {
        // Only "200" passes; otherwise the page stays blank and the server's message is shown in a
        // toast.
        if (!dto.getCode().equals("200")) {
            ToastUtil.show(this, dto.getMsg());
            return false;
        }
        return true;
    }

    private void show(String title, String html) {
        tvTitle.setText(title);
        // The HTML is loaded as a string in UTF-8, with no base URL and no history URL.
        webLayout.getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
