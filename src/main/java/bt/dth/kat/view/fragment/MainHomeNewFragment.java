/*
 * Drives the home screen. It loads a grouped menu through HomeViewModel and shows it in a
 * four-column grouped grid, with a banner group first. Taps go to uni-app mini programs via
 * UniLoadUtil, to WebViewActivity, or back to the host through OnButtonClick. Loaded data reaches
 * the adapter through a Handler message, and homeBean is the state shared by the click listeners,
 * the span lookup and that handler. View creation also starts a first refresh, shows a banner ad,
 * and requests the protocol group and a certification popup, each answered by a LiveData observer
 * that may show a dialog.
 */
package bt.dth.kat.view.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.App;
import bt.dth.kat.R;
import bt.dth.kat.adapter.HomeNewListAdapter;
import bt.dth.kat.dialog.AlertPopDialog;
import bt.dth.kat.dialog.CustomDialog;
import bt.dth.kat.dto.AlertPopBean;
import bt.dth.kat.dto.HomeNewBean;
import bt.dth.kat.dto.ProtocolBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.utils.TradPlusUtil;
import bt.dth.kat.utils.UniLoadUtil;
import bt.dth.kat.utils.uMengHelper.PushHelper;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.view.splash.MySplashView;
import bt.dth.kat.view.user.WebViewActivity;
import bt.dth.kat.viewmodel.HomeViewModel;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.vo.RpValidVo;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.umeng.message.PushAgent;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 首页
 */

@SuppressLint("NewApi")
public class MainHomeNewFragment extends BaseToolBarFragment {

    /**
     * Host callback: this fragment sends it code 2 for the appended 更多 entry and code 4 when the
     * real-person popup is confirmed, and skips both calls while it is null.
     */
    private OnButtonClick onButtonClick;
    private SpUtils spUtils;
    /**
     * Menu most recently handed to UniLoadUtil; msgHandler relaunches it after a successful
     * verification, so it is assigned before every showUniApp call here.
     */
    private WorkbenchModuleDto.MenuList menuBean;
    /**
     * Starts as an empty bean so the adapter has something to bind before the first load. It is
     * set to null when a pull-to-refresh starts and replaced by server data on a 200 reply.
     */
    private HomeNewBean.DataBean homeBean = new HomeNewBean.DataBean();
    private HomeViewModel viewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeNewListAdapter adapter;
    private RecyclerView rvList;
    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.main_home_new_fragment;
    }

    public MainHomeNewFragment() {
        // Built once in the constructor, so every getData call observes the same view model
        // instance.
        viewModel = new HomeViewModel(getContext());
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onViewCreated(View view) {
        PushAgent.getInstance(getContext()).onAppStart();
        userViewModel = new UserViewModel();
        spUtils = new SpUtils(getContext());
        rvList = view.findViewById(R.id.recycler_view);
        // Temporary linear manager; initAdapter replaces it with the grouped grid manager.
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must run after rvList is assigned, because it attaches both the adapter and the grid
        // manager to that view.
        initAdapter();
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing homeBean makes both click listeners and getChildSpanSize bail out until
                // the new data arrives through mHandler.
                homeBean = null;
                getData();
            }
        });
        // Posted so the spinner is switched on after the layout is attached; the first load then
        // takes the same getData path as a manual pull.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });

        FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.ad_container);
        TradPlusUtil.showTpBanner(getContext(), adContainer, new TradPlusUtil.onTradPlusClick() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onClose() {

            }
        });

        // Both requests run on every view creation; each shows its dialog only when its observer
        // gets code 200 with non-null data.
        getProtoctlGroup();
        getCertification();
    }

    /**
     * Builds the grouped adapter over homeBean and wires header and child clicks, where group 0 is
     * the banner and every later group maps to menu entry groupPosition - 1.
     */
    private void initAdapter() {
        adapter = new HomeNewListAdapter(getContext(), homeBean);
        //设置Header标题点击事件监听
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {

                if (null == homeBean) {
                    return;
                }
                if (groupPosition == 0) {
                    //banner
                } else {
                    // Group 3, for example, reads getMenu().get(2). SMALL_TOOLS headers only log;
                    // SERVER_CENTER headers copy the group's app fields into a new MenuList.
                    if (homeBean.getMenu().get(groupPosition - 1).getType().equals("SMALL_TOOLS")) {

                        Log.d("-------23456789------", "return 4");
                    } else if (homeBean.getMenu().get(groupPosition - 1).getType().equals("SERVER_CENTER")) {
                        WorkbenchModuleDto.MenuList data = new WorkbenchModuleDto.MenuList();
                        data.setAppID(homeBean.getMenu().get(groupPosition - 1).getAppID());
                        data.setIcon(homeBean.getMenu().get(groupPosition - 1).getIcon());
                        data.setPage(homeBean.getMenu().get(groupPosition - 1).getPage());
                        data.setWgtUrl(homeBean.getMenu().get(groupPosition - 1).getWgtUrl());
                        data.setVersion(homeBean.getMenu().get(groupPosition - 1).getVersion());
                        // Marking the copy as possessed lets skipService launch it without the
                        // no-permission toast.
                        data.setPossess(true);
                        skipService(data);
                    }
                }
            }
        });
        //设置Child点击事件监听
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                if (null == homeBean) {
                    return;
                }
                if (groupPosition == 0) {
                    //banner
                } else {
                    // The entry named 更多 is the one appended in mHandler and is forwarded to the
                    // host as code 2; any other HOME_SHOW_MENU entry goes through skipService,
                    // which enforces isPossess.
                    if (homeBean.getMenu().get(groupPosition - 1).getType().equals("HOME_SHOW_MENU")) {
                        if (homeBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getMenuName().equals("更多")) {
                            if (null != onButtonClick) {
                                onButtonClick.onClick(2);
                            }
                        } else {
                            skipService(homeBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition));
                        }
                    } else if (homeBean.getMenu().get(groupPosition - 1).getType().equals("SMALL_TOOLS")) {
                        // SMALL_TOOLS entries are forced to possessed before launch, so they never
                        // show the no-permission toast.
                        homeBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).setPossess(true);
                        skipService(homeBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition));
                    } else if (homeBean.getMenu().get(groupPosition - 1).getType().equals("SERVER_CENTER")) {
                        // The issue id is turned into a string and opened in WebViewActivity with
                        // the type issue.
                        String issueId = homeBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getIssueId() + "";
                        skipWebView(issueId, "issue");
                    } else {

                        // Any other group type opens a fixed mini program page, passing the stored
                        // user JSON, base address and token as launch arguments. A malformed
                        // stored userInfo makes the JSONObject constructor throw, which the catch
                        // prints.
                        try {
                            String userJson = spUtils.getString("userInfo");
                            JSONObject entity = new JSONObject();
                            entity.put("userInfo", new JSONObject(userJson));
                            entity.put("BASE_URL", "http://app.example");
                            entity.put("TOKEN", spUtils.getString("TOKEN"));

                            Log.d("tag" , "YOUR_OTHER_UNIMP_APP_ID");
                            DCUniMPSDK.getInstance().startApp(getContext(), "YOUR_UNIMP_APP_ID", MySplashView.class, "pages/common/introduced" , entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The adapter is attached first; the grid manager below takes the same adapter to resolve
        // group and child positions.
        rvList.setAdapter(adapter);
        //设置网格布局管理器
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(getContext(), 4, adapter) {
            //根据不同的item类型和分组位置，返回item占的列数
            @Override
            public int getChildSpanSize(int groupPosition, int childPosition) {
                Log.d("-------23456789------", "groupPosition = " + groupPosition + "childPosition = " + childPosition);
                // Four columns. The banner and any group type other than HOME_SHOW_MENU and
                // SMALL_TOOLS take a full row per child; those two types take one column each, so
                // six entries fill rows of four and two.
                if (groupPosition == 0) {

                    return 4;
                } else {
                    if (null == homeBean){
                        // While homeBean is null during a refresh, a child gets span 0.
                        return 0;
                    }
                    if (homeBean.getMenu().get(groupPosition - 1).getType().equals("HOME_SHOW_MENU") || homeBean.getMenu().get(groupPosition - 1).getType().equals("SMALL_TOOLS")) {

                        Log.d("-------23456789------", "return 4");
                        return 1;
                    } else {
                        return 4;
                    }
                }
            }
        };
        //把布局管理器和适配器绑定
        rvList.setLayoutManager(manager);
    }

    /**
     * Carries the id and a type tag, issue or protocol in this fragment, to WebViewActivity in an
     * extras bundle.
     */
    private void skipWebView(String id, String type) {

        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void skipService(WorkbenchModuleDto.MenuList menu) {
        // Entries without possession show their own no-permission text and stop; otherwise the
        // menu is remembered in menuBean so msgHandler can relaunch it after verification.
        if (!menu.isPossess()) {
            ToastUtil.show(App.getContext(), menu.getNoPermissionWord());
            return;
        }
        menuBean = menu;
        UniLoadUtil.showUniApp(menu, getContext(), msgHandler);
    }

    @Override
    protected void initEventAndData() {
    }

    /**
     * Observes the popup request and, on code 200 with data, builds an AlertPopDialog whose
     * positive button depends on the popup type.
     */
    private void getCertification() {
        userViewModel.getAlertPopData().observe(getActivity(), new Observer<BaseDto<AlertPopBean>>() {
            @Override
            public void onChanged(BaseDto<AlertPopBean> dto) {
                if (dto.getCode().equals("200")) {
                    if (null != dto.getData()) {
                        AlertPopBean bean = dto.getData();
                        AlertPopDialog.Builder builder = new AlertPopDialog.Builder(getContext());
                        // The server text carries literal backslash-n pairs; replacing them gives
                        // real line breaks in the dialog.
                        builder.setMessage(bean.getContent().replace("\\n", "\n"));
                        builder.setTitle(bean.getTitle());
                        String positiveButtonString = "";
                        // REAL_PERSON gets a certification button; every other type gets the
                        // entrustment subtitle and button.
                        if (bean.getType().equals("REAL_PERSON")){
                            positiveButtonString = "去认证";
                        }else {
                            builder.setSubTitle("互助委托书");
                            positiveButtonString = "去委托";
                        }

                        builder.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The type is checked again on click: a certification popup is
                                // forwarded to the host as code 4, any other type launches the
                                // popup's own menu.
                                if (bean.getType().equals("REAL_PERSON")) {
                                    if (null != onButtonClick) {
                                        onButtonClick.onClick(4);
                                    }
                                }else {
                                    // Assigned before the launch for the same retry reason as in
                                    // skipService.
                                    menuBean = bean.getMenu();
                                    UniLoadUtil.showUniApp(bean.getMenu(), getContext(), msgHandler);
                                }
                            }
                        });

                        builder.create().show();

                    }
                }
            }
        });

    }


    /**
     * 获取协议分组
     */
    private void getProtoctlGroup() {
        // Requests the registration and login protocol group and, until the user has agreed once,
        // shows a consent dialog.
        Map<String, String> params = new HashMap<>();
        params.put("key", "REGIST_LOGIN_PROTOCOL");

        userViewModel.getProtocolGroup(params).observe(getActivity(), new Observer<BaseDto<ProtocolBean>>() {
            @Override
            public void onChanged(BaseDto<ProtocolBean> dto) {
                if (dto.getCode().equals("200")) {
                    if (null != dto.getData()) {

                        // Only the positive button sets agreed, so the dialog reappears on each
                        // view creation until the user accepts.
                        if (!spUtils.getBoolean("agreed", false)) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                            // The dialog text comes from this embedded JSON, parsed into a
                            // ProtocolBean; dto.getData() only decides whether the dialog is
                            // shown.
                            String str = "{\"createDate\":\"2020-09-10 15:42:23\",\"id\":1,\"groupKey\":\"REGIST_LOGIN_PROTOCOL\",\"name\":\"用户使用须知\",\"outline\":\"感谢您对边互通的信任，我们将按法律法规要求，采取严格的安全保护措施，保护您的个人隐私信息。在此，我们郑重的提醒您： 1. 在您使用我方提供的服务时，建议您详细阅读本《用户隐私政策》和《服务条款》，详细了解我方收集、存储、使用、披露和保护您的个人信息的举措，进而帮助您更好地保护您的隐私。 2. 根据相关法律法规要求，网络产品、服务具有收集用户信息功能的，其提供者应当向用户明示并取得同意。我方特通过本隐私权政策明确向您告知，并请您知晓我方如何使用用户的必要信息，进而为您提供更好的服务。 3. 在使用我方各项产品或服务前，请您务必仔细阅读并透彻理解该用户隐私政策，如果您不同意本隐私政策的任何内容，您应当立即停止使用我方平台服务。当您使用我方提供的任一服务时，即表示您已同意我们按照本隐私权政策来合法收集、使用和保护您的个人信息。 如对本政策内容有任何疑问、意见或建议，您可以及时通过客服邮箱：support@mail.example与我们取得联系。\",\"protocols\":[{\"createDate\":\"2020-09-10 15:42:23\",\"id\":2,\"name\":\"《用户隐私政策》\"},{\"createDate\":\"2020-09-10 15:42:23\",\"id\":7,\"name\":\"《服务条款》\"}],\"consent\":true}";
                            ProtocolBean bean = GsonUtil.fromJson(str,
                                    ProtocolBean.class);

                            // generateSp turns each protocol name found in the outline into a
                            // clickable link that opens that protocol.
                            builder.setMessage(generateSp(bean.getOutline(),bean.getProtocols()));
                            builder.setTitle(bean.getName());
                            builder.setNegativeButton("不同意",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Declining ends the whole process at once.
                                            System.exit(0);
                                        }
                                    });

                            builder.setPositiveButton("同意",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // Agreement is persisted before push setup, so push
                                            // initialisation only happens after consent.
                                            spUtils.putBoolean("agreed" , true);
                                            PushHelper.init(getContext());
                                        }
                                    });

                            builder.create().show();


                        }


                    }
                }
            }
        });

    }

    /**
     * Sends the given protocol id to the consent request and only logs the data that comes back.
     */
    private void consent(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        userViewModel.consent(params).observe(getActivity(), new Observer<BaseDto<String>>() {
            @Override
            public void onChanged(BaseDto<String> dto) {
                Log.d("", "" + dto.getData());
            }
        });

    }


    /**
     * Each call registers a new observer on getHomeNewList() tied to the activity's lifecycle.
     */
    private void getData() {
        viewModel.getHomeNewList().observe(getActivity(), new Observer<BaseDto<HomeNewBean.DataBean>>() {
            @Override
            public void onChanged(BaseDto<HomeNewBean.DataBean> dto) {
                // Code 401 shows a toast and sends the bt.dth.kat.loginout broadcast; any code
                // other than 401 and 200 stops the spinner and shows the server message.
                if (dto.getCode().equals("401")) {

                    Intent intent = new Intent("bt.dth.kat.loginout");
                    ToastUtil.show(App.getContext(), "登录失效");
                    App.getContext().sendBroadcast(intent);
                } else if (dto.getCode().equals("200")) {
                    homeBean = dto.getData();
                    //加载默认显示item
                    Message msg = new Message();
                    // What 1 is the only case mHandler acts on; it stops the spinner and pushes
                    // homeBean into the adapter.
                    msg.what = 1;
                    mHandler.sendMessage(msg);

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.show(getContext(), dto.getMsg());
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    if (null != homeBean) {

                        WorkbenchModuleDto.MenuList menu = new WorkbenchModuleDto.MenuList();
                        menu.setMenuName("更多");
                        // Appends a 更多 entry to the first menu group; the child click listener
                        // recognises it by that name and forwards it to the host as code 2.
                        homeBean.getMenu().get(0).getMenuList().add(menu);
                        // The adapter reads its data from mBean, so the new bean is assigned
                        // before the notify call.
                        adapter.mBean = homeBean;
                        adapter.notifyDataChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Verification callback from UniLoadUtil: status 1 relaunches menuBean with this same handler,
     * any other status shows a not-certified toast.
     */
    private MsgHandlerCallBack msgHandler = new MsgHandlerCallBack() {
        @Override
        public void handlerMessage(RpValidVo vo) {
            if (vo.getVerifyStatus() == 1) {
                //已认证
                UniLoadUtil.showUniApp(menuBean, getContext(), msgHandler);
            } else {
                ToastUtil.show(getContext(), "未完成认证");
            }

        }

        @Override
        public void handlerMessage(JSONObject vo) {

        }
    };


    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Implemented by the host to react to the numeric button codes this fragment sends.
     */
    public interface OnButtonClick {
        public void onClick(int buttonType);
    }






    /**
     * For each protocol, finds the first occurrence of its name in desc and colours, backgrounds
     * and links that range. A name of length 6 found at index 40 covers 40 to 46, since the end is
     * begin plus length.
     */
    private SpannableString generateSp(String desc,List<ProtocolBean.Protocols> list){
        SpannableString sps=new SpannableString(desc);
        for (int i=0;i< list.size();i++){
            int beginIndex = desc.indexOf(list.get(i).getName());
            int endIndex = beginIndex + list.get(i).getName().length();


            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")),
                    beginIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            sps.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")),
                    beginIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);



            sps.setSpan(new Clickable(list.get(i)), beginIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }

        return sps;
    }

    /**
     * Link span that opens its protocol in WebViewActivity with the protocol's id and the type
     * protocol.
     */
    class Clickable extends ClickableSpan {
        private final ProtocolBean.Protocols protocols;

        public Clickable(ProtocolBean.Protocols protocols) {
            this.protocols = protocols;

        }

        @Override
        public void onClick(View v) {
            skipWebView(protocols.getId(),"protocol");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the paint's link colour and removes the underline for the linked text.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
