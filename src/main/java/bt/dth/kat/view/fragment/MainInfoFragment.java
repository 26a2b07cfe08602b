/*
 * Shows the home information list as grouped sections in a pull-to-refresh RecyclerView, loading
 * data on first layout and again on each swipe. getData observes HomeViewModel's LiveData. A "200"
 * response stores the payload in homeBean and sends message 1 to mHandler, which stops the
 * spinner, gives homeBean to the adapter and redraws. A "401" broadcasts the logout action. Any
 * other code stops the spinner and shows the server message. The click listeners read homeBean,
 * with group positions offset by one from its body list because group 0 is the header section.
 */
package bt.dth.kat.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.view.user.NewsListActivity;
import bt.dth.kat.view.user.WebViewActivity;
import bt.dth.kat.viewmodel.HomeViewModel;
import bt.dth.kat.viewmodel.UserViewModel;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class MainInfoFragment extends BaseToolBarFragment {

    private RecyclerView rvList;
    /**
     * Starts as an empty DataBean so the adapter has a model before the first response arrives; it
     * is replaced on each "200" response in getData.
     */
    private HomeInfoBean.DataBean homeBean = new HomeInfoBean.DataBean();
    private HomeViewModel viewModel = new HomeViewModel(getContext());
    private UserViewModel  userViewModel;

    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeInfoListAdapter adapter;
    private MainHomeNewFragment.OnButtonClick onButtonClick;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onViewCreated(View view) {
        userViewModel = new UserViewModel();
        rvList = view.findViewById(R.id.recycler_view);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must run after rvList is found and given its layout manager, because initAdapter ends by
        // calling rvList.setAdapter.
        initAdapter();
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner; the swipe path needs no such call because the gesture already shows
        // it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
    }

    private void initAdapter(){
        adapter = new HomeInfoListAdapter(getContext(),homeBean);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                if (homeBean == null) return;
                // Group 0 is the header section; the rest map to body modules
                if(groupPosition != 0){
                    Intent intent = new Intent(getContext(), NewsListActivity.class);
                    Bundle bundle = new Bundle();
                    // Group n maps to body entry n-1: tapping the header of group 2 sends the
                    // moduleId of getBody().get(1), turned into a String by appending "".
                    bundle.putString("moduleId", homeBean.getBody().get(groupPosition - 1).getModuleId()+"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                if (homeBean == null) return;
                if(groupPosition != 0){
                    // childPosition indexes straight into that module's newsList; the news id goes
                    // to the web view with type "news".
                    String id = homeBean.getBody().get(groupPosition-1).getNewsList().get(childPosition).getNewsId()+ "";
                    skipWebView(id, "news");
                }

            }
        });

        rvList.setAdapter(adapter);
    }

    /**
     * Packs the id and content type into the extras that WebViewActivity receives.
     */
    private void skipWebView(String id,String type){
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getData(){
        // Each call registers another observer on the LiveData returned by getHomeInfoList(),
        // scoped to the host activity's lifecycle rather than to this fragment.
        viewModel.getHomeInfoList().observe(getActivity(), new Observer<BaseDto<HomeInfoBean.DataBean>>() {
            @Override
            public void onChanged(BaseDto<HomeInfoBean.DataBean> bean) {
                // Response codes are compared as strings; the logout broadcast goes through the
                // application context.
                if (bean.getCode().equals("401")) {
                    Intent intent = new Intent("bt.dth.kat.loginout");
                    ToastUtil.show(App.getContext(), "登录失效");
                    App.getContext().sendBroadcast(intent);
                } else {
                    if(bean.getCode().equals("200")){
                        homeBean = bean.getData();
                        // what = 1 is the only value handleMessage acts on.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show(getContext(),bean.getMsg());
                    }
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            if (id == 1) {
                swipeRefreshLayout.setRefreshing(false);
                // The adapter reads its public mBean field, so it must be reassigned before
                // notifyDataChanged or the old data would be drawn.
                adapter.mBean = homeBean;
                adapter.notifyDataChanged();
            }

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.main_home_info_fragment;
    }

    @Override
    protected void initEventAndData() {
    }
}
