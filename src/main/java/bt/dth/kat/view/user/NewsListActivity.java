/*
 * Shows a pull-to-refresh list of news items for a module id passed in the intent, and tapping an
 * item opens WebViewActivity with that item's title, url and id. onViewCreated sets up the
 * RecyclerView and adapter, then posts a first load, and each swipe also calls getData. getData
 * sends moduleId, page and size to the view model and observes the result. Each response replaces
 * newListBean and travels to mHandler as a message with what 1, which stops the spinner, gives the
 * data to the adapter and redraws the list.
 */
package bt.dth.kat.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.R;
import bt.dth.kat.adapter.NewListAdapter;
import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.view.base.BaseActionBarActivity;
import bt.dth.kat.viewmodel.NewsListViewModel;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻列表
 */
public class NewsListActivity extends BaseActionBarActivity {

    private RecyclerView rvList;

    /**
     * Starts empty so the adapter has a bean before the first load. Each response replaces it, and
     * the click listener reads the tapped item from it.
     */
    private NewListBean.DataBean newListBean = new NewListBean.DataBean();

    /**
     * Never changed in the shown code, so every request asks for page 1 with size 10.
     */
    private int page = 1;

    private int size = 10;

    private NewsListViewModel viewModel = new NewsListViewModel(this);

    private NewListAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private String moduleId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void onViewCreated() {
        moduleId = getIntent().getExtras().getString("moduleId");
        rvList = findViewById(R.id.recycler_view);
        // initAdapter replaces this with a grouped grid manager, so this linear manager is in
        // place only until then.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();

        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        //设置刷新加载loading的高度
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        //使用post方式在界面渲染完成后去自动刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //设置当前为刷新状态
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
    }


    private void initAdapter() {
        adapter = new NewListAdapter(NewsListActivity.this, newListBean);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                Intent intent = new Intent(NewsListActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // childPosition indexes the content list directly and groupPosition is ignored.
                // The "" + prefix turns a null field into the text "null".
                bundle.putString("title", "" + newListBean.getContent().get(childPosition).getTitle());
                bundle.putString("url", "" + newListBean.getContent().get(childPosition).getUrl());
                bundle.putString("type", "news");
                bundle.putString("id", "" + newListBean.getContent().get(childPosition).getNewsId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvList.setAdapter(adapter);

        // A span count of 1 keeps the list in a single column. The manager is given the adapter so
        // it can lay out the grouped items.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(this, 1, adapter);
        rvList.setLayoutManager(layoutManager);
    }

    private void getData() {

        Map<String, String> params = new HashMap<>();

        params.put("moduleId", moduleId);
        // The values go as strings because params maps String to String, so with the fixed fields
        // this sends page "1" and size "10".
        params.put("page", page + "");
        params.put("size", "" + size);

        // The observer is tied to this activity's lifecycle. Its callbacks are the only place the
        // list data changes.
        viewModel.getNewsList(params).observe(NewsListActivity.this, new Observer<BaseDto<NewListBean.DataBean>>() {
            @Override
            public void onChanged(BaseDto<NewListBean.DataBean> dto) {
                Log.d("-----", dto.toString());
                // Stored here so later item taps index into the newest list. The same object also
                // goes to the handler for the adapter.
                newListBean = dto.getData();
                Message message = new Message();
                message.what = 1;
                message.obj = dto.getData();
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This is the
     * activity's construction thread, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only what == 1 is handled. It ends the refresh animation, swaps the
                    // adapter's bean for the new data and redraws the whole list.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.mBean = (NewListBean.DataBean) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
