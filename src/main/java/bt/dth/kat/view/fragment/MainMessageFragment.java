/*
 * Lists the user's messages in a pull-to-refresh list and, when one is tapped, marks it read and
 * then opens a detail screen for it. getData sends the page and size to MsgViewModel.getMsgList,
 * stores any returned DataBean in msgBean and posts message 1 to mHandler, which stops the spinner
 * and hands msgBean to the adapter. A load runs once the view is created, on every pull to refresh
 * and on every onStart. The click listener reads items from the same msgBean by child position, so
 * positions always refer to the most recently loaded data.
 */
package bt.dth.kat.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.R;
import bt.dth.kat.adapter.MessageListAdapter;
import bt.dth.kat.dto.MessageBean;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.view.user.MessageDetailActivity;
import bt.dth.kat.viewmodel.MsgViewModel;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class MainMessageFragment extends BaseToolBarFragment {


    /**
     * Created empty in the constructor and only replaced by a non-null response, so the adapter
     * and the click listener never read a null bean from it.
     */
    private MessageBean.DataBean msgBean;
    private RecyclerView rvList;
    // 消息通知
    private MessageListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Nothing here changes page or size, so every request asks for page 1 with 10 items.
     */
    private int page=1;
    private int size=10;
    private MsgViewModel viewModel;
    /**
     * Applies a finished load on the main thread; only what == 1 is acted on, and the adapter's
     * mBean must be set before notifyDataChanged so the redraw uses the new data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                swipeRefreshLayout.setRefreshing(false);
                if( msgBean!=null){
                    adapter.mBean=msgBean;
                    adapter.notifyDataChanged();
                }
            }
        }
    };

    /**
     * The bean is created here so that initAdapter, run later from onViewCreated, gives the
     * adapter a non-null object.
     */
    public MainMessageFragment() {
        msgBean=new MessageBean.DataBean();
        viewModel=new MsgViewModel(getContext());
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_message_fragment;
    }

    @Override
    protected void onViewCreated(View view) {
        rvList=view.findViewById(R.id.recycler_view);
        // Replaced inside initAdapter by a one-column GroupedGridLayoutManager, which is the
        // manager the list actually ends up with.
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout= view.findViewById(R.id.swipeLayout);
        // Size 0 is SwipeRefreshLayout.LARGE; the end target puts the spinner 100 px from the top
        // and scales it as it appears.
        swipeRefreshLayout.setSize(0);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Posted so it runs after the layout is attached, which lets setRefreshing(true) show the
        // spinner for the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                //加载数据，改变UI界面的操作
                getData();
            }
        });
    }

    /**
     * Sends e.g. {"page":"1","size":"10"}; results are observed with the activity as lifecycle
     * owner, so they arrive only while that activity is active.
     */
    private void getData() {
        Map map=new HashMap();
        map.put("page",""+page);
        map.put("size",""+size);
        viewModel.getMsgList(map).observe(getActivity(), new Observer<BaseDto<MessageBean.DataBean>>() {
            @Override
            public void onChanged(BaseDto<MessageBean.DataBean> s) {
               Log.d("-----",s.toString());
               Message msg=new Message();
                msg.what=1;
                // A response without data keeps the messages shown, so taps on them still work.
                if (s.getData() != null) msgBean=s.getData();
                mHandler.sendMessage(msg);
            }
        });
    }




    private void initAdapter(){
        adapter=new MessageListAdapter(getContext(),msgBean);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Map map=new HashMap();
                // childPosition indexes msgBean.getContent() directly and groupPosition is
                // ignored, so the list is handled as one group.
                map.put("msgId",""+ msgBean.getContent().get(childPosition).getMsgId());
                // The detail screen opens once setMsgRead emits, whatever the response holds, and
                // receives title, content and time as string extras.
                viewModel.setMsgRead(map).observe(getActivity(), new Observer<BaseDto<String>>() {
                    @Override
                    public void onChanged(BaseDto<String> s) {
                        Intent intent=new Intent(getContext(),MessageDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("title",""+ msgBean.getContent().get(childPosition).getTitle());
                        bundle.putString("content",""+ msgBean.getContent().get(childPosition).getContent());
                        bundle.putString("time",""+ msgBean.getContent().get(childPosition).getTime());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
        rvList.setAdapter(adapter);
        // GroupedGridLayoutManager takes the adapter so it can lay out its groups; with span count
        // 1 it behaves as a single column.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getContext(), 1, adapter);
        rvList.setLayoutManager(layoutManager);

    }

    /**
     * Reloads page 1 each time the fragment becomes visible, in addition to the load started in
     * onViewCreated.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("123456789","测试-----");
        getData();
    }
}
