/*
 * Shows a home screen: on view creation it reads the saved "userInfo" login JSON to decide whether
 * the place statistics strip is visible, builds a grouped list in a four-column grid, and loads
 * home data at start and on pull-to-refresh. getData observes the view model and, on code "200",
 * stores the result in homeBean and sends message 1 to mHandler, which fills the counters, the
 * location and the adapter. The header and child click listeners map group positions onto the
 * menu, news and service-centre sections, any of which may be absent, and open a news list, a web
 * page or a uni app. The fragment also fetches the REGIST_LOGIN_PROTOCOL protocol and, if it has
 * not been consented to, shows a dialog whose protocol names link to web pages.
 */
package bt.dth.kat.view.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.App;
import bt.dth.kat.R;
import bt.dth.kat.adapter.HomeListAdapter;
import bt.dth.kat.dialog.CustomDialog;
import bt.dth.kat.dto.HomeBean;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.ProtocolBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.FaceRecogniUtil;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.RiseNumberTextView;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.utils.UniLoadUtil;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.view.user.NewsListActivity;
import bt.dth.kat.view.user.WebViewActivity;
import bt.dth.kat.viewmodel.HomeViewModel;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.vo.RpValidVo;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeFragment extends BaseToolBarFragment {
    private RecyclerView rvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeListAdapter adapter;
    private RiseNumberTextView tv_trans;
    private RiseNumberTextView tv_civil;
    private RiseNumberTextView tv_amount;
    private RiseNumberTextView tv_wg;
    private TextView tv_location;
    private LinearLayout linePlace;
    /**
     * Shared by both click listeners, mHandler and the adapter. It is set to null when a load
     * starts and replaced by the fetched data on success, so taps during a load are ignored.
     */
    private HomeBean.DataBean homeBean = new HomeBean.DataBean();

    private HomeViewModel viewModel = new HomeViewModel(getContext());
    /**
     * Last menu item tapped in the menu group. msgHandler reads it after face verification to open
     * that item's uni app, so it must be assigned before dthRpShow is called.
     */
    private WorkbenchModuleDto.MenuList menuBean;
    private UserViewModel userViewModel;
    private SpUtils spUtils;

    /**
     * Supplied by the host through setOnButtonClick and called when the synthetic "更多" menu entry
     * is tapped.
     */
    private OnButtonClick onButtonClick;

    @Override
    protected int getLayoutId() {
        return R.layout.main_home_fragment;
    }

    @Override
    protected void initEventAndData() {

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onViewCreated(View view) {
        userViewModel = new UserViewModel();
        spUtils = new SpUtils(getContext());
        linePlace = view.findViewById(R.id.lv_place_statistical);
        // The saved login JSON is parsed into a LoginDto, and its role list decides whether the
        // place statistics strip is shown.
        LoginDto dtoByInit = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
        Boolean showStatistics = false;
        // The loop stops at the first role whose id is 3 or 4. For example, with role ids [1, 4]
        // it breaks at index 1 and the strip becomes visible. Each Long id is unboxed for the
        // comparison with the int literals.
        for (int i = 0; i < dtoByInit.getRoleList().size(); i++) {
            Long roleId = dtoByInit.getRoleList().get(i).getRoleId();
            if (roleId == 3 || roleId == 4) {
                showStatistics = true;
                break;
            }
        }
        if (showStatistics) {
            linePlace.setVisibility(View.VISIBLE);
        } else {
            linePlace.setVisibility(View.GONE);
        }

        tv_trans = view.findViewById(R.id.tv_trans);
        tv_civil = view.findViewById(R.id.tv_civil);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_wg = view.findViewById(R.id.tv_wt);
        tv_location = view.findViewById(R.id.tv_location);
        rvList = (RecyclerView) view.findViewById(R.id.recycler_view);

        // This linear manager is replaced by the grouped grid manager that initAdapter sets at its
        // end.
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        // Passing true scales the progress circle as it appears, and it comes to rest at an end
        // offset of 100.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the data makes both click listeners return early until the new response
                // arrives.
                homeBean = null;
                getData();
            }
        });
        //一开始加载时显示刷新图标
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
        // The protocol check runs once per view creation and is separate from the refresh path.
        getProtoctlGroup();

    }

    private void initAdapter() {
        // The adapter starts with the empty DataBean created at field initialisation. mHandler
        // later swaps in fetched data through adapter.mBean.
        adapter = new HomeListAdapter(getContext(), homeBean);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Group layout: when the menu exists it is group 0, news groups follow, and the
                // service centre, when present, is the last group. For example, with a menu, two
                // news groups and a service centre the groups are 0 to 3: header 2 opens news
                // index 1, and header 3 opens the service centre.
                if (homeBean == null) {
                    return;
                }
                if (homeBean.getMenu() != null && homeBean.getNews() != null && homeBean.getServiceCenter() != null) {
                    if (groupPosition == 0) {//头部点击
                    } else if (groupPosition < adapter.getGroupCount() - 1) {//详情
                        Intent intent = new Intent(getContext(), NewsListActivity.class);
                        Bundle bundle = new Bundle();
                        // The news module id is passed as a string under "moduleId" to the news
                        // list screen.
                        bundle.putString("moduleId", "" + homeBean.getNews().get(groupPosition - 1).getModuleId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {//服务中心
                        skipService();
                    }
                } else if (homeBean.getMenu() == null && homeBean.getNews() != null) {
                    // Without a menu group the news groups start at 0; the service centre, when
                    // there is one, is the last group.
                    if (homeBean.getServiceCenter() == null || groupPosition < adapter.getGroupCount() - 1) {//详情
                        Intent intent = new Intent(getContext(), NewsListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleId", "" + homeBean.getNews().get(groupPosition).getModuleId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {//服务中心
                        skipService();
                    }
                } else if (homeBean.getMenu() == null && homeBean.getNews() == null && homeBean.getServiceCenter() != null) {//服务中心
                    skipService();
                } else if (homeBean.getMenu() != null && homeBean.getNews() == null && homeBean.getServiceCenter() != null) {
                    if (groupPosition == 0) {//头部点击

                    } else {//服务中心
                        skipService();
                    }
                } else if (homeBean.getMenu() != null && homeBean.getNews() != null && homeBean.getServiceCenter() == null) {//菜单和详情
                    if (groupPosition == 0) {
                    } else {
                        Intent intent = new Intent(getContext(), NewsListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleId", "" + homeBean.getNews().get(groupPosition - 1).getModuleId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else if (homeBean.getMenu() != null && homeBean.getNews() == null && homeBean.getServiceCenter() != null) {//菜单和服务中心
                    if (groupPosition == 0) {
                        Intent intent = new Intent(getContext(), NewsListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleId", "" + homeBean.getNews().get(groupPosition - 1).getModuleId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        skipService();
                    }
                }
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                if (homeBean == null) {
                    return;
                }
                // type stays "news" unless a service-centre item is tapped, which changes it to
                // "issue" before skipWebView.
                String moduleId = "";
                String type = "news";
                //模块，资讯，服务
                if (homeBean.getMenu() != null && homeBean.getNews() != null && homeBean.getServiceCenter() != null) {
                    if (groupPosition == 0) {//模块
                        menuBean = homeBean.getMenu().get(childPosition);
                        // "更多" is the synthetic last menu entry that mHandler appends, so tapping
                        // it hands control to the host callback instead of opening an app.
                        if (menuBean.getMenuName().equals("更多")) {
                            if (onButtonClick != null) {
                                onButtonClick.onClick();
                            }
                        } else {
                            // Items the user lacks permission for show the item's own message and
                            // stop there.
                            if (!menuBean.isPossess()) {
                                ToastUtil.show(getContext(), menuBean.getNoPermissionWord());
                                return;
                            }
                            // Items that need face verification pass the stored ID code to
                            // dthRpShow together with msgHandler, and the app opens only when
                            // msgHandler receives status 1. Other items open at once.
                            if (menuBean.getFace()) {
                                try {
                                    LoginDto dto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
                                    FaceRecogniUtil.dthRpShow(getContext(), dto.getIdCode(), msgHandler);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                UniLoadUtil.showUniApp(menuBean, getContext(), msgHandler);
                            }
                        }
                    } else if (groupPosition < adapter.getGroupCount() - 1) {//资讯详情
                        // Middle groups are news groups offset by the menu group. The child index
                        // selects a news item inside that group's newsList, and its newsId opens
                        // as a "news" page.
                        moduleId = "" + homeBean.getNews().get(groupPosition - 1).getNewsList().get(childPosition).getNewsId();
                        skipWebView(moduleId, "news");
                    } else {//服务中心
                        // In the last group the child index selects one of the service centre's
                        // selected issues.
                        moduleId = "" + homeBean.getServiceCenter().getSelected().get(childPosition).getIssueId();
                        skipWebView(moduleId, "issue");
                    }
                } else if (homeBean.getMenu() == null && homeBean.getNews() != null) {//资讯，服务
                    // Without a menu, news groups start at 0. For example, with two news groups
                    // and a service centre, groups 0 and 1 are news and group 2 holds the issues.
                    if (homeBean.getServiceCenter() == null || groupPosition < adapter.getGroupCount() - 1) {//资讯详情
                        moduleId = "" + homeBean.getNews().get(groupPosition).getNewsList().get(childPosition).getNewsId();
                        type = "news";
                    } else {//服务中心
                        moduleId = "" + homeBean.getServiceCenter().getSelected().get(childPosition).getIssueId();
                        type = "issue";
                    }
                    skipWebView(moduleId, type);
                } else if (homeBean.getMenu() == null && homeBean.getNews() == null && homeBean.getServiceCenter() != null) {//服务中心
                    // With only the service centre present, every child is an issue.
                    moduleId = "" + homeBean.getServiceCenter().getSelected().get(childPosition).getIssueId();
                    skipWebView(moduleId, "issue");
                } else if (homeBean.getMenu() != null && homeBean.getNews() == null && homeBean.getServiceCenter() != null) {//模块，服务
                    // Menu and service centre: group 0 is the menu and any other group holds the
                    // issues.
                    if (groupPosition == 0) {//模块
                        menuBean = homeBean.getMenu().get(childPosition);
                        if (menuBean.getMenuName().equals("更多")) {
                            onButtonClick.onClick();
                        } else {
                            if (!menuBean.isPossess()) {
                                ToastUtil.show(getContext(), menuBean.getNoPermissionWord());
                                return;
                            }
                            if (menuBean.getFace()) {
                                try {
                                    LoginDto dto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
                                    FaceRecogniUtil.dthRpShow(getContext(), dto.getIdCode(), msgHandler);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                UniLoadUtil.showUniApp(menuBean, getContext(), msgHandler);
                            }
                        }
                    } else {//服务中心
                        moduleId = "" + homeBean.getServiceCenter().getSelected().get(childPosition).getIssueId();
                        skipWebView(moduleId, "issue");
                    }
                } else if (homeBean.getMenu() != null && homeBean.getNews() == null && homeBean.getServiceCenter() == null) { //模块
                    // With only the menu present, every child is a menu item, so groupPosition is
                    // not checked.
                    menuBean = homeBean.getMenu().get(childPosition);
                    if (menuBean.getMenuName().equals("更多")) {
                        onButtonClick.onClick();
                    } else {
                        if (!menuBean.isPossess()) {
                            ToastUtil.show(getContext(), menuBean.getNoPermissionWord());
                            return;
                        }
                        if (menuBean.getFace()) {
                            try {
                                LoginDto dto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
                                FaceRecogniUtil.dthRpShow(getContext(), dto.getIdCode(), msgHandler);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            UniLoadUtil.showUniApp(menuBean, getContext(), msgHandler);
                        }
                    }
                } else if (homeBean.getMenu() != null && homeBean.getNews() != null && homeBean.getServiceCenter() == null) {//模块，资讯
                    // Menu and news: group 0 is the menu, and group g maps to news group g - 1.
                    if (groupPosition == 0) {//模块
                        menuBean = homeBean.getMenu().get(childPosition);
                        if (menuBean.getMenuName().equals("更多")) {
                            onButtonClick.onClick();
                        } else {
                            if (!menuBean.isPossess()) {
                                ToastUtil.show(getContext(), menuBean.getNoPermissionWord());
                                return;
                            }
                            if (menuBean.getFace()) {
                                try {
                                    LoginDto dto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
                                    FaceRecogniUtil.dthRpShow(getContext(), dto.getIdCode(), msgHandler);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                UniLoadUtil.showUniApp(menuBean, getContext(), msgHandler);
                            }
                        }
                    } else {//详情
                        moduleId = "" + homeBean.getNews().get(groupPosition - 1).getNewsList().get(childPosition).getNewsId();
                        skipWebView(moduleId, "news");
                    }
                } else if (homeBean.getMenu() != null && homeBean.getNews() == null && homeBean.getServiceCenter() != null) {//模块，服务
                    if (groupPosition == 0) {
                        moduleId = "" + homeBean.getNews().get(groupPosition - 1).getNewsList().get(childPosition).getNewsId();
                    } else {//服务中心
                        moduleId = "" + homeBean.getServiceCenter().getSelected().get(childPosition).getIssueId();
                        type = "issue";
                    }
                    skipWebView(moduleId, type);
                }
            }
        });
        rvList.setAdapter(adapter);
        // Four columns; the menu group keeps the manager's default span, while children in every
        // other group use the span returned below.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getContext(), 4, adapter) {
            /**
             * 第一组以外的子项占满一行
             * @param groupPosition 组的位置
             * @param childPosition 在组内的位置
             * @return 占用的列数
             */
            @Override
            public int getChildSpanSize(int groupPosition, int childPosition) {
                if (groupPosition == 0) {
                    return super.getChildSpanSize(groupPosition, childPosition);
                }
                // This value equals the column count of 4 passed to the constructor, so each of
                // these children fills a whole row. Both numbers must change together.
                return 4;
            }
        };
        rvList.setLayoutManager(layoutManager);
    }

    /**
     * Opens the web view with the given id under "id" and a type under "type". This file passes
     * "news", "issue" and "protocol".
     */
    private void skipWebView(String axt, String type) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", axt);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void skipService() {
        // Copies the service centre's app id, icon, page, wgt url and version into a temporary
        // MenuList, so UniLoadUtil can open it the same way as a menu item. Every caller reaches
        // this only in a branch where the service centre is non-null.
        WorkbenchModuleDto.MenuList bean = new WorkbenchModuleDto.MenuList();
        bean.setAppID(homeBean.getServiceCenter().getAppID());
        bean.setIcon(homeBean.getServiceCenter().getIcon());
        bean.setPage(homeBean.getServiceCenter().getPage());
        bean.setWgtUrl(homeBean.getServiceCenter().getWgtUrl());
        bean.setVersion(homeBean.getServiceCenter().getVersion());
        UniLoadUtil.showUniApp(bean, getContext(), msgHandler);
    }

    /**
     * Receives the face verification result for the item in menuBean and is also handed to
     * UniLoadUtil. Status 1 opens the app; any other status shows a toast. The JSON variant
     * ignores its input.
     */
    private MsgHandlerCallBack msgHandler = new MsgHandlerCallBack() {
        @Override
        public void handlerMessage(RpValidVo rpValidVo) {
            if (rpValidVo.getVerifyStatus() == 1) {//校验成功
                UniLoadUtil.showUniApp(menuBean, getContext(), msgHandler);
            } else {
                ToastUtil.show(getContext(), "未完成认证");
            }
        }

        @Override
        public void handlerMessage(JSONObject jsonObject) {

        }
    };

    private void getProtoctlGroup() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "REGIST_LOGIN_PROTOCOL");
        // The request is keyed by "REGIST_LOGIN_PROTOCOL", and the activity is the lifecycle owner
        // of the observer.
        userViewModel.getProtocolGroup(map).observe(getActivity(), new Observer<BaseDto<ProtocolBean>>() {
            @Override
            public void onChanged(BaseDto<ProtocolBean> dto) {
                // The dialog appears only for a "200" response with data whose consent flag is
                // false. Any other code, or a "200" with no data, shows the returned message.
                if (dto.getCode().equals("200") && dto.getData() != null) {
                    ProtocolBean proBean = dto.getData();
                    if (!proBean.isConsent()) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                        // The outline text is shown with each protocol name turned into a link by
                        // generateSp.
                        builder.setMessage(generateSp(proBean.getOutline(), proBean.getProtocols()));
                        builder.setTitle(proBean.getName());
                        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Refusing the protocol ends the whole process.
                                        System.exit(0);
                                    }
                                });
                        builder.setPositiveButton("同意",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Accepting dismisses the dialog first and then records
                                        // consent by the protocol's id.
                                        consent(proBean.getId());
                                    }
                                });

                        builder.create().show();
                    }
                } else {
                    ToastUtil.show(getContext(), dto.getMsg());
                }
            }
        });
    }

    /**
     * Sends the protocol id to the consent endpoint; the response data is only logged.
     */
    private void consent(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        userViewModel.consent(map).observe(getActivity(), new Observer<BaseDto<String>>() {
            @Override
            public void onChanged(BaseDto<String> stringBaseDto) {
                Log.d("", "" + stringBaseDto.getData());
            }
        });
    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. getData posts to it so the view updates run as queued messages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one sent, by getData after a "200" response. It always stops
            // the spinner, even when the data is null.
            if (msg.what == 1) {
                swipeRefreshLayout.setRefreshing(false);
                if (homeBean != null) {
                    // The four counters animate to today's values only when placeToday is present.
                    if (homeBean.getPlaceToday() != null) {
                        tv_trans.withNumber(homeBean.getPlaceToday().getTrans()).start();
                        tv_civil.withNumber(homeBean.getPlaceToday().getCivil()).start();
                        tv_amount.withNumber(homeBean.getPlaceToday().getAmount()).start();
                        tv_wg.withNumber(homeBean.getPlaceToday().getWt()).start();
                    }
                    tv_location.setText("" + homeBean.getLocation());
                    if (homeBean.getMenu() != null) {
                        WorkbenchModuleDto.MenuList menu = new WorkbenchModuleDto.MenuList();
                        // Appends the synthetic "更多" entry that the child listener recognises by
                        // name. Each response supplies a fresh menu list, so each one gets exactly
                        // one entry at the end.
                        menu.setMenuName("更多");
                        homeBean.getMenu().add(menu);
                    }

                    // The adapter reads the new data through mBean and rebuilds its groups on
                    // notifyDataChanged.
                    adapter.mBean = homeBean;
                    adapter.notifyDataChanged();
                }
            }
        }
    };

    /**
     * 刷新列表
     */
    private void getData() {
        // Clearing the data first makes taps during loading return early in both listeners.
        homeBean = null;
        viewModel.getHomeList().observe(getActivity(), new Observer<BaseDto<HomeBean.DataBean>>() {
            @Override
            public void onChanged(BaseDto<HomeBean.DataBean> homeBeanBaseDto) {
                Log.d("-----", homeBeanBaseDto.toString());
                // Code "401" means the login expired. A toast is shown and the
                // "bt.dth.kat.loginout" action is broadcast through the application context.
                if (homeBeanBaseDto.getCode().equals("401")) {
                    Intent intent = new Intent("bt.dth.kat.loginout");
                    ToastUtil.show(bt.dth.kat.App.getContext(), "登录失效");
                    bt.dth.kat.App.getContext().sendBroadcast(intent);
                } else if (homeBeanBaseDto.getCode().equals("200")) {
                    // On "200" the data is stored before the message is sent, so mHandler reads
                    // the new homeBean.
                    homeBean = homeBeanBaseDto.getData();
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                } else {
                    // Any other code stops the spinner here and shows the server message.
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.show(getContext(), homeBeanBaseDto.getMsg());
                }
            }
        });
    }


    /**
     * Host callback for the "更多" menu entry, set through setOnButtonClick.
     */
    public interface OnButtonClick {
        void onClick();
    }

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * For each protocol, marks the first occurrence of its name in the outline: coloured text, a
     * white background and a Clickable span. For example, with the text "Read A and B" and the
     * name "B", istart is 11 and iend is 12.
     */
    private SpannableString generateSp(String text, List<ProtocolBean.Protocols> list) {
        SpannableString sp = new SpannableString(text);

        for (int i = 0; i < list.size(); i++) {
            int istart = text.indexOf(list.get(i).getName());
            int iend = istart + list.get(i).getName().length();
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")),
                    istart, iend, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")),
                    istart, iend, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new Clickable(list.get(i)), istart, iend,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    /**
     * Link span for one protocol name. A tap opens that protocol's page by id with type
     * "protocol".
     */
    class Clickable extends ClickableSpan {
        private final ProtocolBean.Protocols protocols;

        public Clickable(ProtocolBean.Protocols protocols) {
            this.protocols = protocols;
        }

        @Override
        public void onClick(View v) {
            skipWebView(protocols.getId(), "protocol");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the text in the paint's link colour without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}
