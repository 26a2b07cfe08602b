/*
 * Shows the user's personal-center page: a grouped list of menu items, plus balance and VIP
 * status, each fetched through UserViewModel LiveData and written straight into MeListAdapter
 * fields before notifyDataChanged. onViewCreated reads the stored login info, builds the list and
 * wires events, and the swipe layout's posted runnable starts the first load. The menu response
 * goes through mHandler, which refreshes the adapter and has guideHandler fetch and show a
 * highlight guide a second later. Menu clicks open activities or launch mini-apps through
 * UniLoadUtil. An event from the mini-app engine starts real-person verification in getToken, and
 * realIdentityCallbackV1 handles its result using the same tokenParams.
 */
package bt.dth.kat.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bt.dth.kat.R;
import bt.dth.kat.adapter.MeListAdapter;
import bt.dth.kat.dto.AccountInfoBean;
import bt.dth.kat.dto.GuideBean;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.VipAccountBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.utils.UniLoadUtil;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.view.splash.MySplashView;
import bt.dth.kat.view.user.FaceActivity;
import bt.dth.kat.view.user.SettingsActivity;
import bt.dth.kat.view.user.UserInfoEditActivity;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.vo.RpValidVo;

import cn.dabby.sdk.wiiauth.util.WaUtils;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.android.tu.loadingdialog.LoadingDailog;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.shape.RectShape;

import org.json.JSONObject;

public class MainMeListFragment extends BaseToolBarFragment {
    private static final String TAG = "MainMeListFragment";
    private RecyclerView rvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MeListAdapter adapter;
    /**
     * Latest menu tree from getData. It is null until the first response and is reset to null when
     * a pull refresh starts.
     */
    private WorkbenchShowDto workbenchBean;
    /**
     * Menu item of the most recent child click, overwritten on each click.
     */
    private WorkbenchShowDto.ModuleListBean.MenuListBean curMenuList;
    private LoadingDailog dialog;
    SpUtils spUtils;
    private Button btnRpDB;
    /**
     * Request parameters shared by getToken and the result query in realIdentityCallbackV1, so
     * both carry the same bizId. Each getToken call overwrites both of its keys.
     */
    Map<String, String> tokenParams;
    UserViewModel userViewModel;
    private LoginDto loginDto;
    /**
     * Rebuilt on every showGuideView call, so only the latest guide overlay is referenced.
     */
    private Lighter mLighter;//高亮

    @Override
    protected int getLayoutId() {
        return R.layout.main_me_list_fragment;
    }

    @Override
    protected void onViewCreated(View rootView) {
        // Every request in this class is observed with the activity as lifecycle owner, not the
        // fragment's view.
        userViewModel = new UserViewModel();
        spUtils = new SpUtils(Objects.requireNonNull(getContext()));
        // Read once from the stored userInfo JSON. It is handed to the adapter on each menu
        // refresh and supplies phone and idCode to validCivilInfo.
        loginDto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
        initUI(rootView);
        initEvents();

    }

    @Override
    protected void initEventAndData() {
        tokenParams=new HashMap<>();
        // Can be cancelled with back but not by touching outside. getToken shows it, getToken's
        // response and msgHandler's JSON message hide it, and onResume dismisses it.
        dialog = new LoadingDailog.Builder(getContext()).setMessage("正在加载...").setCancelable(true).setCancelOutside(false).create();

    }

    /**
     * init recycler view
     */
    private void initUI(View view) {
       
        swipeRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipeLayout));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        // The spinner scales in as it appears and stops 100 pixels below the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        rvList = view.findViewById(R.id.recycler_view);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // workbenchBean is still null here, so the list starts empty until mHandler passes in the
        // first response.
        adapter = new MeListAdapter(getContext(), workbenchBean);
        rvList.setAdapter(adapter);
    }
    /**
     * Given to UniLoadUtil.showUniApp. The JSON callback only hides the loading dialog, and the
     * RpValidVo callback does nothing.
     */
    private MsgHandlerCallBack msgHandler = new MsgHandlerCallBack() {

        @Override
        public void handlerMessage(JSONObject data) {
            dialog.hide();
        }

        @Override
        public void handlerMessage(RpValidVo data) {

        }
    };


    /**
     * Receives the message posted by getData. Any message stops the refresh spinner, and only what
     * == 1 installs the new menu data.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The adapter's fields are assigned directly, so notifyDataChanged must follow for
                // the list to redraw.
                adapter.mGroups = workbenchBean;
                adapter.loginDto = loginDto;
                adapter.notifyDataChanged();

                // show the guide a second after the list has been refreshed
                guideHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    // Asks for the guide once the delay has passed; what is still waiting is dropped in onDestroy.
    private Handler guideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getGuide();
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });



    /**
     * Receives the outcome of the SDK flow started in getToken. AUDIT_PASS and AUDIT_FAIL both ask
     * the server for the final verdict with the same tokenParams. Any other result means the flow
     * did not finish, and its code arrives in s.
     */
    private ALRealIdentityCallback realIdentityCallbackV1 = new ALRealIdentityCallback() {
        @Override
        public void onAuditResult(ALRealIdentityResult alRealIdentityResult, String s) {
            if (alRealIdentityResult == ALRealIdentityResult.AUDIT_PASS
                    || alRealIdentityResult == ALRealIdentityResult.AUDIT_FAIL) {
                userViewModel.getResultV1(tokenParams)
                        .observe(Objects.requireNonNull(getActivity()), listBaseDto -> {
                            if (listBaseDto.getCode().equals("200")) {
                                // Only verifyStatus 1 counts as success. The user is asked to log
                                // in again, and two seconds later all stored preferences are
                                // cleared before the logout broadcast is sent. Other statuses
                                // toast the server's message.
                                if( listBaseDto.getData().getVerifyStatus()==1) {
                                    ToastUtil.show(getContext(),"认证成功，请您重新登录");
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            spUtils.clear();
                                            Intent in=new Intent("bt.dth.kat.loginout");
                                            getContext().sendBroadcast(in);
                                        }
                                    }, 2000);
                                }else {
                                    ToastUtil.show(getContext(),listBaseDto.getMsg());
                                }
                            } else {
                                ToastUtil.show(getContext(), listBaseDto.getMsg());
                            }
                        });
            } else {
                // map the SDK error code to a message for the user
                String msg = "未知异常CODE:" + s;
                // Codes not listed keep the default text with the raw code appended. For example,
                // s = "-60" shows the unknown-exception text followed by -60.
                switch (s) {
                    case "-10":
                        msg = "未完成认证，原因：设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等";
                        break;
                    case "-20":
                        msg = "未完成认证，原因：端活体算法异常，如算法初始化失败、算法检测失败等";
                        break;
                    case "-30":
                        msg = "未完成认证，原因：网络问题导致的异常，如网络链接错误、网络请求失败等。需要您检查网络并关闭代理";
                        break;
                    case "-40":
                        msg = "未完成认证，原因：SDK异常，原因包括SDK初始化失败、SDK调用参数为空、活体检测被中断（如电话打断）等";
                        break;
                    case "-50":
                        msg = "未完成认证，原因：用户活体失败次数超过限制";
                        break;
                    case "3001":
                        msg = "认证token无效或已过期,请重新认证";
                        break;
                    case "3101":
                        msg = "用户姓名身份证实名校验不匹配";
                        break;
                    case "3102":
                        msg = "实名校验身份证号不存在";
                        break;
                    case "3103":
                        msg = "实名校验身份证号不合法";
                        break;
                    case "3104":
                        msg = "认证已通过，重复提交";
                        break;
                    case "3204":
                    case "3206":
                        msg = "非本人操作";
                        break;
                    case "-1":
                        msg = "未完成认证";
                        break;

                    default:
                        break;

                }
                ToastUtil.show(getContext(), msg);
            }
        }
    };

    /**
     * @description 获取新手引导数据
     */

    private void getGuide() {
        // Requests guide entries for the "me" page. A null data field shows nothing, and an empty
        // list returns early in showGuideView.
        userViewModel.getGuideData("me").observe(getActivity(), new Observer<BaseDto<List<GuideBean>>>() {
            @Override
            public void onChanged(BaseDto<List<GuideBean>> listBaseDto) {
                if (listBaseDto.getData() != null) {
                    showGuideView(listBaseDto.getData());
                }
            }
        });

    }

    /**
     * @description 完成新手引导
     */
    private void completeGuide(List<String> strings) {
        // Ids collected while highlights were shown are sent under one key. The response is
        // observed but ignored.
        Map<String, List<String>> params = new HashMap<>();
        params.put("ids", strings);
        Log.d("completeGuide", params.toString());
        userViewModel.completeGuide(params).observe(getActivity(), new Observer<BaseDto<String>>() {
            @Override
            public void onChanged(BaseDto<String> listBaseDto) {
            }
        });

    }

    /**
     * For each guide entry, searches the currently attached list rows for a tv_title that contains
     * the entry's name and adds one highlight per match, then shows them in order. Rows scrolled
     * off screen are not attached, so their entries are skipped. An entry matching two rows is
     * highlighted twice.
     */
    public void showGuideView(List<GuideBean> bean) {
        if (bean.size() == 0) {//如果引导为空，不显示高亮
            return;
        }
        List<String> shownIds = new ArrayList<String>();
        // Filled in the same order as addHighlight, so the index that onShow receives selects the
        // matching guide entry.
        List<GuideBean> highlighted = new ArrayList<GuideBean>();
        // The fragment's root view hosts the overlay.
        mLighter = Lighter.with((ViewGroup) getView())
                .setOnLighterListener(new OnLighterListener() {
                    @Override
                    public void onShow(int index) {
                        Log.d("onShow", "正在显示第" + (index + 1) + "高亮");
                        // Records the id of the guide whose highlight is shown, so that
                        // completeGuide can report it on dismiss.
                        shownIds.add("" + highlighted.get(index).getId());
                    }

                    @Override
                    public void onDismiss() {
                        // shownIds holds one id per onShow call made before dismissal, so only
                        // highlights that actually appeared are reported.
                        completeGuide(shownIds);
                    }
                });
        // The default display's height is the reference for deciding whether a row is in the upper
        // or lower half.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        for (int i = 0; i < bean.size(); i++) {//所有高亮引导

            GuideBean b = bean.get(i);
            for (int j = 0; j < rvList.getLayoutManager().getChildCount(); j++) {//当前列表项
                View view = rvList.getLayoutManager().getChildAt(j);
                TextView textViewChild = view.findViewById(R.id.tv_title);
                if (textViewChild != null) {
                    // indexOf makes this a substring match, so a guide name that appears inside a
                    // longer title also matches.
                    if (textViewChild.getText().toString().indexOf(b.getName()) != -1) {
                        Log.d("status", textViewChild.getText().toString());
                        Log.d("getTop", view.getTop() + "");
                        // items in the upper half get the tip below them, the others above
                        int direction = 2;
                        int layoutId = R.layout.layout_tip_bottom_left;
                        // With a 1920-pixel display the split is 960. A row with top 400 gets
                        // direction 3 and the top-left tip layout. A row with top 1200 keeps
                        // direction 2 and the bottom-left one.
                        if (view.getTop() < height / 2) {
                            direction = 3;
                            layoutId = R.layout.layout_tip_top_left;
                        }
                        // Inflated without a parent, so the root element's layout parameters from
                        // the XML are not applied.
                        View tipView = getLayoutInflater().inflate(layoutId, null);
                        TextView tvMsg = tipView.findViewById(R.id.tipMsg);
                        tvMsg.setText(b.getMassage());
                        highlighted.add(b);
                        mLighter.addHighlight(new LighterParameter.Builder()
                                .setHighlightedView(view)
                                .setTipView(tipView)
                                .setLighterShape(new RectShape(5, 5, 30))
                                .setTipViewRelativeDirection(direction)
                                .build());

                    }
                }
            }
        }

        mLighter.show();
    }

    private void initEvents() {
        // mySettingClick opens profile editing for type 0 and launches the WaUtils authentication
        // for type 1. Other values do nothing. onShowGuideView only posts an empty runnable.
        adapter.setOnClickSetting(new MeListAdapter.onClickSetting() {
            @Override
            public void onShowGuideView(View view) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void mySettingClick(int type) {
                Log.d("----", "编译");
                if (type == 0) {
                    Intent in = new Intent(getContext(), UserInfoEditActivity.class);
                    startActivity(in);
                } else if (type == 1) {
                    WaUtils.launchGaAuth(getContext(), "YOUR_WIIAUTH_APP_ID");

                }
            }
        });
        adapter.setOnSkipVipClick(new MeListAdapter.onSkipVipRecharge(){
            @Override
            public void skipVipRechargeClick(WorkbenchModuleDto.MenuList menuList) {
                // The adapter already supplies a MenuList, so it goes straight to UniLoadUtil with
                // the shared msgHandler.
                UniLoadUtil.showUniApp(menuList, getContext(), msgHandler);

            }
        });


        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                                     int groupPosition, int childPosition) {
                if (workbenchBean == null) {
                    return;
                }
                // groupPosition and childPosition index moduleList and its menuList directly, so
                // they must match the data last given to the adapter.
                curMenuList = workbenchBean.getModuleList().get(groupPosition).getMenuList().get(childPosition);
                // Type 1001 opens FaceActivity and 2001 opens SettingsActivity. Any other type is
                // a mini-app, launched only when isPossess is true; otherwise the item's
                // no-permission text is shown.
                if (curMenuList.getType().equals("1001")) {
                    Intent in = new Intent(getContext(), FaceActivity.class);
                    startActivity(in);

                } else if (curMenuList.getType().equals("2001")) {
                    Intent in = new Intent(getContext(), SettingsActivity.class);
                    startActivity(in);
                } else {
                    if (curMenuList.isPossess()) {
                        // showUniApp takes a WorkbenchModuleDto.MenuList, so the item's fields are
                        // copied one by one, with the item's id becoming menuId.
                        WorkbenchModuleDto.MenuList menulist = new WorkbenchModuleDto.MenuList();
                        menulist.setMenuName(curMenuList.getName());
                        menulist.setVersion(curMenuList.getVersion());
                        menulist.setWgtUrl(curMenuList.getWgtUrl());
                        menulist.setPage(curMenuList.getPage());
                        menulist.setAppID(curMenuList.getAppID());
                        menulist.setIcon(curMenuList.getIcon());
                        menulist.setMenuId(curMenuList.getId());
                        menulist.setCount(curMenuList.getCount());
                        menulist.setFace(curMenuList.isFace());
                        menulist.setType(curMenuList.getType());
                        UniLoadUtil.showUniApp(menulist, getContext(), msgHandler);
                    } else {
                        ToastUtil.show(getContext(), curMenuList.getNoPermissionWord());
                    }

                }
            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the data first makes child clicks return early until the new menu
                // arrives.
                workbenchBean = null;
                getData();
                getAccountInfo();
            }
        });
        // Posting defers the initial load of menu, balance and VIP status until the layout is
        // attached, so the spinner can be shown while it runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
                getAccountInfo();
            }
        });
        // Created here on the thread running onViewCreated, so getToken, which shows a dialog and
        // observes LiveData, runs on this handler's looper rather than on the worker thread below.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getToken();
            }
        };
        // Any event from the mini-app engine closes the current mini-app, answers the caller, and
        // then starts real-person verification. The event's name and data are not inspected.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack((eventName, data, callback) -> {
            DCUniMPSDK.getInstance().closeCurrentApp();
            callback.invoke("收到消息");
            // The message is posted from a new thread but handled on the looper of the handler
            // above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    handler.sendMessage(message);
                }
            }).start();
        });
    }

    /**
     * 获取账户余额与vip状态
     */
    private void getAccountInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "01");
        userViewModel.getAccountInfo(params).observe(getActivity(), new Observer<BaseDto<AccountInfoBean>>() {
            @Override
            public void onChanged(BaseDto<AccountInfoBean> listBaseDto) {
                if (listBaseDto.getCode().equals("200")) {
                    // The balance is shown as the number followed by a unit suffix. A response
                    // with any other code leaves the previous value in place.
                    adapter.mBalance=listBaseDto.getData().getAccountBalance()+"点";
                    adapter.notifyDataChanged();
                }
            }
        });
        // Independent of the balance request. Each request refreshes the adapter when its own
        // response arrives.
        userViewModel.getVipStatus().observe(getActivity(), new Observer<BaseDto<VipAccountBean>>() {
            @Override
            public void onChanged(BaseDto<VipAccountBean> listBaseDto) {
                if (listBaseDto.getCode().equals("200")) {
                    adapter.vipModel = listBaseDto.getData();
                    adapter.notifyDataChanged();
                }
            }
        });

    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "个人中心");
        userViewModel.getWorkStationShow(params).observe(getActivity(), new Observer<BaseDto<WorkbenchShowDto>>() {
            @Override
            public void onChanged(BaseDto<WorkbenchShowDto> listBaseDto) {
                // The data is stored without checking the response code, and the message is always
                // sent so the spinner stops.
                workbenchBean = listBaseDto.getData();
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Checks the stored phone and ID code on the server. On code 200 it continues to
     * checkPayStatus; otherwise it shows that personal info is not registered.
     */
    private void validCivilInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", loginDto.getPhone());
        params.put("idCode", loginDto.getIdCode());
        userViewModel.validCivilInfo(params).observe(Objects.requireNonNull(getActivity()), listBaseDto -> {
            if (listBaseDto.getCode().equals("200")) {
                checkPayStatus();
            } else {
                ToastUtil.show(getContext(), "个人信息未备案");
            }
        });
    }

    private void getToken() {
        dialog.show();
        // A fresh random bizId for each call, written into the shared map so the later result
        // query refers to this session.
        tokenParams.put("bizId", UUID.randomUUID().toString());
        tokenParams.put("bizType", "realPersonAuth");
        userViewModel.getToken(tokenParams)
                .observe(Objects.requireNonNull(getActivity()), listBaseDto -> {
                    dialog.hide();
                    if (listBaseDto.getCode().equals("200")) {

                        // The returned token starts the SDK flow, and realIdentityCallbackV1
                        // handles its result.
                        CloudRealIdentityTrigger.start(getContext(), listBaseDto.getData(), realIdentityCallbackV1);

                    } else {
                        ToastUtil.show(getContext(), "获取实人认证token失败");
                    }
                });
    }

    /**
     * 获取是否已支付实名认证费用状态
     */
    private void checkPayStatus() {
        // A false status opens the payment mini-app, passing the stored userInfo, a base URL and
        // the token as extra data, with the status payload as JSON in the page query. A true
        // status goes straight to getToken.
        userViewModel.checkPayStatus().observe(getActivity(), dto -> {
            if (!dto.getData().getStatus()) {
                // JSONObject.put declares the checked JSONException. Any exception here only
                // prints a stack trace, and no mini-app starts.
                try {
                    String userInfo = spUtils.getString("userInfo");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userInfo", userInfo);
                    jsonObject.put("BASE_URL", "https://eport.example");
                    jsonObject.put("TOKEN", spUtils.getString("TOKEN"));

                    DCUniMPSDK.getInstance().startApp(getContext(), "__UNI__3F5773C", MySplashView.class, "pages/pay/real-people-certification?" + "data=" + GsonUtil.toJson(dto.getData()), jsonObject);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } else {
                getToken();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismissing on resume makes sure no loading dialog is still showing when the page comes
        // back into view.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is left to ask for the guide, and the engine no longer calls back into this page.
        guideHandler.removeCallbacksAndMessages(null);
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null);
    }
}
