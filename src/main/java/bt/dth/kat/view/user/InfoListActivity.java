/*
 * Shows a grouped list of home info items with a pull-to-refresh indicator. onViewCreated sets up
 * the RecyclerView and HomeInfoListAdapter, then posts a task that starts the indicator and calls
 * getData. A "200" reply replaces homeBean and, through mHandler, is pushed into the adapter
 * before the indicator stops; "401" broadcasts a logout action and any other code stops the
 * indicator and shows the message. Group 0 carries no body data, so other group positions are
 * offset by one into getBody(): header taps open NewsListActivity and child taps open
 * WebViewActivity.
 */
package bt.dth.kat.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.App;
import bt.dth.kat.R;
import bt.dth.kat.adapter.HomeInfoListAdapter;
import bt.dth.kat.dto.HomeInfoBean;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.base.BaseActionBarActivity;
import bt.dth.kat.view.fragment.MainHomeNewFragment;
import bt.dth.kat.viewmodel.HomeViewModel;
import bt.dth.kat.viewmodel.UserViewModel;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class InfoListActivity extends BaseActionBarActivity {

    private UserViewModel userViewModel;
    private HomeInfoListAdapter adapter;
    /**
     * Starts as an empty DataBean so the adapter built in initAdapter has a bean before the first
     * load; a successful load replaces it.
     */
    private HomeInfoBean.DataBean homeBean = new HomeInfoBean.DataBean();
    private RecyclerView rvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built in a field initialiser, so the activity is passed to HomeViewModel before onCreate
     * runs.
     */
    private HomeViewModel viewModel = new HomeViewModel(this);
    private MainHomeNewFragment.OnButtonClick onButtonClick;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    // The adapter reads its public mBean field, so the new bean must be assigned
                    // before notifyDataChanged redraws the list.
                    adapter.mBean = homeBean;
                    adapter.notifyDataChanged();
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_list;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void onViewCreated() {
        userViewModel = new UserViewModel();
        rvList = (RecyclerView) findViewById(R.id.recycler_view);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // initAdapter calls rvList.setAdapter, so it has to run after rvList is found and given
        // its layout manager.
        initAdapter();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);  //设置样式大、小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); //设置出现的距离，根据需求
        // Posting delays the first load until the layout is attached, so the indicator can show
        // while data arrives.
        swipeRefreshLayout.post(new Runnable() {//首次进入时显示刷新状态并加载数据
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
    }

    private void initAdapter() {
        adapter = new HomeInfoListAdapter(this, homeBean);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                if (homeBean == null) {
                    return;
                }
                // Group 0 ignores taps; for example group 2 maps to getBody().get(1) and passes
                // that module id as a string under "moduleId".
                if (groupPosition != 0) {
                    Intent data = new Intent(InfoListActivity.this, NewsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("moduleId", homeBean.getBody().get(groupPosition - 1).getModuleId() + "");
                    data.putExtras(bundle);
                    startActivity(data);
                }
            }
        });
        //子布局的点击事件
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                if (homeBean == null) {
                    return;
                }
                if (groupPosition != 0) {
                    // The news id is turned into a string by appending "", then opened as type
                    // "news".
                    String url = homeBean.getBody().get(groupPosition - 1).getNewsList().get(childPosition).getNewsId() + "";
                    skipWebView(url, "news");
                }
            }
        });
        rvList.setAdapter(adapter);
    }

    /**
     * The url parameter actually carries an id; it is stored under the key "id" next to the type.
     */
    private void skipWebView(String url, String type) {
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", url);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getData() {
        viewModel.getHomeInfoList()
                .observe(this, new Observer<BaseDto<HomeInfoBean.DataBean>>() {
                    @Override
                    public void onChanged(BaseDto<HomeInfoBean.DataBean> item) {
                        if (item.getCode().equals("401")) {
                            // A 401 sends the logout action through the application context so
                            // receivers outside this activity get it.
                            Intent i = new Intent("bt.dth.kat.loginout");
                            ToastUtil.show(App.getContext(), "登录失效");
                            App.getContext().sendBroadcast(i);
                        } else if (item.getCode().equals("200")) {
                            // The new bean replaces the field only; the adapter still holds the
                            // old one until mHandler handles message 1.
                            homeBean = item.getData();
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            ToastUtil.show(InfoListActivity.this, item.getMsg());
                        }
                    }
                });
    }
}
