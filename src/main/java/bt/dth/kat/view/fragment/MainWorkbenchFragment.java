/*
 * Shows the workbench as a four-column grid of menu items grouped by module, opens a module when
 * its item is tapped, and overlays a one-time guide on the visible items. getData asks
 * UserViewModel.getWorkStationShow for the module named by the "title" argument; on code "200" it
 * stores workbenchBean and posts message 1 to mHandler, which refreshes the adapter, shows a retry
 * page when there are no modules and schedules guideHandler one second later. guideHandler calls
 * getGuide, whose result feeds showGuideView; when that overlay is dismissed, the ids of the
 * highlights it showed are reported through completeGuide. A tap stores the item in curMenuList,
 * shows the loading dialog and hands a copied MenuList to UniLoadUtil.showUniApp, which reports
 * back through msgHandler. The dialog is built in initEventAndData and must exist before the first
 * tap.
 */
package bt.dth.kat.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.R;
import bt.dth.kat.adapter.WorkbenchListAdapter;
import bt.dth.kat.dto.GuideBean;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.utils.UniLoadUtil;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.vo.RpValidVo;

import com.android.tu.loadingdialog.LoadingDailog;
import com.demo.cjh.loadinglayoutlib.InternalLoadingLayout;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.shape.RectShape;

import org.json.JSONObject;

public class MainWorkbenchFragment extends BaseToolBarFragment {
    private static final String TAG = "MainWorkbenchFragment";
    private RecyclerView recyclerView;
    private WorkbenchListAdapter adapter;
    /**
     * Hidden when the view is created; mHandler turns it into a page with a refresh button when a
     * load brings no modules, and getData hides it again once a load returns at least one module.
     */
    private InternalLoadingLayout loadingProgress; //加载提示
    private LoadingDailog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final String[] URL = {
            "",
            "",
    };
    private Context mContext;
    private SpUtils spUtils;
    private LoginDto loginDto;
    private String title;
    private List<WorkbenchModuleDto> workbenchModuleDtoList;
    private WorkbenchShowDto workbenchBean;
    private Lighter mLighter;
    private UserViewModel userViewModel = new UserViewModel(); //创建UserViewModel

    public MainWorkbenchFragment() {
    }

    /**
     * Handles only what == 1, posted by getData after a successful response.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                swipeRefreshLayout.setRefreshing(false);
                //加载数据，改变UI界面的操作
                if (workbenchBean == null || workbenchBean.getModuleList().size() == 0) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingProgress.showDefinePage(R.layout.define_layout, false);
                    loadingProgress.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
                // Assigned even when null or empty, so the grid drops whatever an earlier load
                // showed.
                adapter.mGroups = workbenchBean;
                adapter.notifyDataChanged();//设置完Adapter数据一定要记得刷新
                // The guide is fetched 1000 ms later, by which time the grid has had a chance to
                // lay out the cells that showGuideView scans; each successful load schedules one
                // more request.
                guideHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    // Asks for the guide once the delay has passed; what is still waiting is dropped in onDestroy.
    private Handler guideHandler = new Handler(new Handler.Callback() {//注意这里使用new的方式创建handler
        @Override
        public boolean handleMessage(@NonNull Message message) {
            getGuide();//执行方法
            return false;
        }
    });

    //跳转指定页面
    private GroupedRecyclerViewAdapter.OnChildClickListener listener = new GroupedRecyclerViewAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
            // workbenchBean is null before the first load and during a pull to refresh, so taps in
            // those periods do nothing.
            if( workbenchBean==null){
                return;
            }
            // Kept in a field so msgHandler can rebuild the same MenuList when the verification
            // result comes back.
            curMenuList = workbenchBean.getModuleList().get(groupPosition).getMenuList().get(childPosition);
            // Items the user has no permission for only show their own refusal text and never
            // reach UniLoadUtil.
            if (!curMenuList.isPossess()) { //未获得该模块的权限
                ToastUtil.show(mContext, curMenuList.getNoPermissionWord()); //Toast提示信息
                return;
            }
            // Hidden again by handlerMessage(JSONObject) in msgHandler, or dismissed in
            // onDestroy.
            dialog.show();

            // Copies the item into the type UniLoadUtil expects; getName goes to setMenuName and
            // getId to setMenuId.
            WorkbenchModuleDto.MenuList workbench = new WorkbenchModuleDto.MenuList();
            workbench.setMenuName(curMenuList.getName());//模块名
            workbench.setVersion(curMenuList.getVersion());//版本号
            workbench.setWgtUrl(curMenuList.getWgtUrl());//wgt包路径
            workbench.setPage(curMenuList.getPage());//模块对应页面
            workbench.setAppID(curMenuList.getAppID());//模块对应ID
            workbench.setIcon(curMenuList.getIcon());//模块对应Icon图片
            workbench.setMenuId(curMenuList.getId());//id
            workbench.setCount(curMenuList.getCount());//计数
            workbench.setFace(curMenuList.isFace());//是否人脸认证
            workbench.setType(curMenuList.getType()); //模块类型
            UniLoadUtil.showUniApp(workbench, getContext(), msgHandler); //跳转模块
        }
    };
    private WorkbenchShowDto.ModuleListBean.MenuListBean curMenuList;
    /**
     * Receives results from UniLoadUtil.showUniApp; both overloads rely on curMenuList being the
     * item tapped last.
     */
    private MsgHandlerCallBack msgHandler = new MsgHandlerCallBack() {
        @Override
        public void handlerMessage(JSONObject json) {
            // The JSON callback only hides the dialog shown by the click listener.
            dialog.hide();
        }

        @Override
        public void handlerMessage(RpValidVo json) {
            // Verify status 1 launches the same item again, rebuilt from curMenuList exactly as
            // the click listener builds it; any other status only shows a toast.
            if (json.getVerifyStatus() == 1) { //认证完成
                WorkbenchModuleDto.MenuList workbench = new WorkbenchModuleDto.MenuList();
                workbench.setMenuName(curMenuList.getName());//模块名
                workbench.setVersion(curMenuList.getVersion());//版本号
                workbench.setWgtUrl(curMenuList.getWgtUrl());//wgt包路径
                workbench.setPage(curMenuList.getPage());//模块对应页面
                workbench.setAppID(curMenuList.getAppID());//模块对应ID
                workbench.setIcon(curMenuList.getIcon());//模块对应Icon图片
                workbench.setMenuId(curMenuList.getId());//id
                workbench.setCount(curMenuList.getCount());//计数
                workbench.setFace(curMenuList.isFace());//是否人脸认证
                workbench.setType(curMenuList.getType()); //模块类型
                UniLoadUtil.showUniApp(workbench, mContext, msgHandler); //跳转模块
            } else {
                ToastUtil.show(mContext, "未完成认证");
            }
        }
    };

    @Override
    protected void initEventAndData() {
        //初始化dialog，避免每次使用都初始化一次
        dialog = new LoadingDailog.Builder(getContext())
                .setMessage("正在加载...")
                .setCancelable(true)
                .setCancelOutside(false).create();
    }

    private void getGuide() {
        // Guide entries are fetched under the key "workStation"; a response without data leaves
        // the screen unchanged.
        userViewModel.getGuideData("workStation")
                .observe(getActivity(), new Observer<BaseDto<List<GuideBean>>>() { //设置监听数据变化
                    @Override
                    public void onChanged(BaseDto<List<GuideBean>> s) {
                        if (s.getData() != null) {
                            showGuideView(s.getData());
                        }
                    }
                });
    }

    /**
     * Sends e.g. {"ids": ["3", "7"]}; the response is observed but ignored.
     */
    private void completeGuide(List<String> ids) {
        Map map = new HashMap();
        map.put("ids", ids);
        Log.d("completeGuide", map.toString());
        userViewModel.completeGuide(map).observe(getActivity(), new Observer<BaseDto<String>>() {
            @Override
            public void onChanged(BaseDto<String> s) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_workbench_fragment;
    }

    @Override
    protected void onViewCreated(View view) {
        // title stays null when no arguments were passed, and getData sends it as the "name"
        // parameter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            Log.d("zzz", "&&&&" + WXSDKInstance.requestUrl);
        }
        spUtils = new SpUtils(getContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadingProgress = view.findViewById(R.id.loadingLayout);
        loadingProgress.setVisibility(View.GONE);
        initAdapter();
        mContext = getContext();

        // Parsed from the JSON saved under the SpUtils key "userInfo".
        loginDto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);

        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(0);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the bean first makes taps during the reload return early through the
                // listener's null check.
                workbenchBean = null;
                getData();
            }
        });

        // Posted so the spinner can show once the layout is attached; this starts the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                //加载数据，改变UI界面的操作
                getData();
            }
        }); //加载动画,第一次开始加载
    }

    /**
     * Builds one highlight per visible grid cell whose title matches a guide entry, then shows
     * them in the order they were added. guideIds and highlighted are filled as the overlay runs:
     * onShow(index) looks up highlighted.get(index), which works because beans are added to
     * highlighted in the same order as their highlights, and onDismiss reports every id collected.
     * A cell that matches two guide entries gets two highlights.
     */
    public void showGuideView(List<GuideBean> guideBeenList) {
        if (guideBeenList.size() == 0) {
            return;
        }
        List<String> guideIds = new ArrayList<>();
        List<GuideBean> highlighted = new ArrayList<>();
        mLighter = Lighter.with((ViewGroup) getView()).setOnLighterListener(new OnLighterListener() {
            @Override
            public void onShow(int index) {
                Log.d("onShow", "正在显示第" + (index + 1) + "高亮");
                guideIds.add(highlighted.get(index).getId() + "");
            }

            @Override
            public void onDismiss() {
                completeGuide(guideIds);
            }
        });
        // The display size in pixels decides which quadrant a cell sits in.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        // The children the layout manager holds are the cells on screen, so only those can be
        // highlighted, however far the grid is scrolled.
        for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
            View view = recyclerView.getLayoutManager().getChildAt(i);
            TextView tv_title = view.findViewById(R.id.tv_title);
            if (tv_title != null) { //解决多次刷新导致出现空指针
                for (int j = 0; j < guideBeenList.size(); j++) {
                    GuideBean bean = guideBeenList.get(j);
                    // A guide entry matches a menu item by comparing the item's title text, without
                    // the adapter's line break, with the guide name.
                    if (tv_title.getText().toString().replace("\n", "").equals(bean.getName())) { //判断是否需要引导
                        //设置提示框和提示文字
                        int direction;
                        int layout;
                        // 判断显示在内容的上下左右
                        if (view.getTop() < height / 2) { //上面一半
                            if (view.getLeft() < width / 2) { //左面一半
                                direction = 3;
                                //设置提示框背景和指向方向
                                layout = R.layout.layout_tip_top_left;
                            } else {
                                direction = 3;
                                //设置提示框背景和指向方向
                                layout = R.layout.layout_tip_top_right;
                            }
                        } else {  //下面一半
                            if (view.getLeft() < width / 2) { //左面一半
                                direction = 2;
                                //设置提示框背景和指向方向
                                layout = R.layout.layout_tip_bottom_left;
                            } else {
                                direction = 2;
                                //设置提示框背景和指向方向
                                layout = R.layout.layout_tip_bottom_right;
                            }

                        }
                        // The tip view is inflated without a parent and shows the guide entry's
                        // getMassage text.
                        View tipView = getLayoutInflater().inflate(layout, null);
                        ((TextView) tipView.findViewById(R.id.tipMsg)).setText(bean.getMassage());
                        highlighted.add(bean);
                        mLighter.addHighlight(
                                new LighterParameter.Builder()
                                        // 添加指定高亮的view
                                        .setHighlightedView(view)
                                        // 提示布局的根布局
                                        .setTipView(tipView)
                                        // 设置形状
                                        .setLighterShape(new RectShape(5, 5, 30))
                                        // 设置提示布局方向
                                        .setTipViewRelativeDirection(direction)
                                        .build());
                    }

                }
            }

        }
        mLighter.show();
    }


    //获取首页菜单
    private void getData() {
        // Sends {"name": title}; only the string code "200" counts as success, and any other code
        // stops the spinner and shows the response message as a toast.
        Map map = new HashMap();
        map.put("name", title); //module名字
        userViewModel.getWorkStationShow(map).observe(getActivity(), new Observer<BaseDto<WorkbenchShowDto>>() {
            @Override
            public void onChanged(BaseDto<WorkbenchShowDto> s) {
                if (s.getCode().equals("200")) {
                    workbenchBean = s.getData();
                    // Only a non-empty module list hides the loading page here; the empty and null
                    // cases are handled in mHandler.
                    if (workbenchBean != null) {
                        if (workbenchBean.getModuleList().size() > 0) {
                            loadingProgress.setVisibility(View.GONE);
                        }
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.show(getContext(), s.getMsg());
                }
            }
        });
    }

    //初始化数据
    private void initAdapter() {
        // workbenchBean is still null when this runs, so the grid starts empty until mHandler
        // assigns adapter.mGroups.
        adapter = new WorkbenchListAdapter(getContext(), workbenchBean);//传入数据

        // Four cells per row; the grouped manager needs the adapter so it can lay out each group's
        // cells.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getContext(), 4, adapter);

        adapter.setOnChildClickListener(listener);//监听点击事件
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        guideHandler.removeCallbacksAndMessages(null);
    }
}
