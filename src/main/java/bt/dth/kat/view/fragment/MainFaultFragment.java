/*
 * Loads the workbench entry for one fixed name and opens its first menu as a uni-app, or shows a
 * permission dialog instead. getData asks UserViewModel for the data; a "200" reply is stored in
 * workbenchBean and handed to mHandler as message 1, which copies the first module's first menu
 * into a WorkbenchModuleDto.MenuList for skipMenuList. The isClose flag is shared state: it is set
 * when the opened app closes or the permission dialog is shown, and the next time the fragment is
 * shown it is cleared and the data reloaded. The host hears about events through OnButtonClick:
 * index 0 when the app closes, 4 from the dialog button.
 */
package bt.dth.kat.view.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import bt.dth.kat.R;
import bt.dth.kat.dialog.AlertPopDialog;
import bt.dth.kat.dto.AlertPopBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.utils.UniLoadUtil;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.vo.RpValidVo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFaultFragment extends BaseToolBarFragment {
    private Boolean isClose;
    private UserViewModel userViewModel;
    private WorkbenchShowDto workbenchBean;
    private OnButtonClick onButtonClick;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; only
     * message 1 is acted on, any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only the first module's first menu is used. If there is no data or either
                    // list is empty, nothing is opened and no message is shown.
                    if (workbenchBean != null && workbenchBean.getModuleList().size() > 0) {
                        WorkbenchShowDto.ModuleListBean moduleListBean = workbenchBean.getModuleList().get(0);
                        if (moduleListBean.getMenuList().size() > 0) {
                            WorkbenchShowDto.ModuleListBean.MenuListBean menuListBean = moduleListBean.getMenuList().get(0);
                            // The show DTO and the menu type UniLoadUtil expects are different
                            // classes, so every field is copied across one by one.
                            WorkbenchModuleDto.MenuList menu = new WorkbenchModuleDto.MenuList();
                            menu.setMenuName(menuListBean.getName());
                            menu.setVersion(menuListBean.getVersion());
                            menu.setWgtUrl(menuListBean.getWgtUrl());
                            menu.setPage(menuListBean.getPage());
                            menu.setAppID(menuListBean.getAppID());
                            menu.setIcon(menuListBean.getIcon());
                            menu.setMenuId(menuListBean.getId());
                            menu.setCount(menuListBean.getCount());
                            menu.setFace(menuListBean.isFace());
                            menu.setType(menuListBean.getType());
                            menu.setNoPermissionWord(menuListBean.getNoPermissionWord());
                            menu.setPossess(menuListBean.isPossess());
                            skipMenuList(menu);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Callbacks from the uni-app opened by UniLoadUtil, all sharing this fragment's context and
     * flag.
     */
    private MsgHandlerCallBack msgHandler = new MsgHandlerCallBack() {
        @Override
        public void handlerMessage(RpValidVo data) {
            // A verify status of exactly 1 opens UniLoadUtil again with a new, empty MenuList; any
            // other status only shows a toast.
            if (data.getVerifyStatus() == 1) {
                UniLoadUtil.showUniApp(new WorkbenchModuleDto.MenuList(), getContext(), msgHandler);
            } else {
                ToastUtil.show(getContext(), "未完成认证");
            }
        }

        @Override
        public void handlerMessage(JSONObject data) {

        }

        @Override
        public void handlerCloseUniApp() throws JSONException {
            // Setting the flag before telling the host means the next onHiddenChanged(false)
            // reloads the data.
            isClose = true;
            if (onButtonClick != null) {
                onButtonClick.onClick(0);
            }
        }
    };

    public void showPopAlert(String alert) {
        AlertPopBean detailsBean = new AlertPopBean();
        AlertPopDialog.Builder builder = new AlertPopDialog.Builder(getContext());
        detailsBean.setTitle("边互通温馨提示");
        detailsBean.setContent(alert);
        detailsBean.setType("REAL_PERSON");
        // The content may hold the two characters backslash and n; each such pair becomes a real
        // line break, so "a\\nb" shows as two lines.
        builder.setMessage(detailsBean.getContent().replace("\\n", "\n"));
        builder.setTitle(detailsBean.getTitle());
        // Only a positive button is set; pressing it dismisses the dialog and passes index 4 to
        // the host, if one is registered.
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onButtonClick != null) {
                    onButtonClick.onClick(4);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_home_fault_fragment;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void onViewCreated(View v) {
        // The first load happens right here, so the flag starts cleared. Any show after that
        // only reloads once something has set it back to true.
        isClose = false;
        // userViewModel must exist before getData runs, so it is created first.
        userViewModel = new UserViewModel();
        Log.d("xw111", "onViewCreated");
        getData();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("xw111", "onHiddenChanged hidden = " + hidden);
        if (hidden) {
            return;
        }
        // Only reloads when becoming visible with the flag set; the flag is cleared first so a
        // later show does not reload again unless something sets it anew.
        if (isClose) {
            isClose = false;
            getData();
        }
    }

    private void skipMenuList(WorkbenchModuleDto.MenuList menuList) {
        // Without permission the menu is not opened; the flag is set so the data is fetched again
        // the next time the fragment is shown.
        if (!menuList.isPossess()) {
            isClose = true;
            showPopAlert(menuList.getNoPermissionWord());
            return;
        }
        UniLoadUtil.showUniApp(menuList, getContext(), msgHandler);
    }

    private void getData() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("name", "故障申报");
        userViewModel.getWorkStationShow(hashMap)
                .observe(getActivity(), new Observer<BaseDto<WorkbenchShowDto>>() {
                    @Override
                    public void onChanged(BaseDto<WorkbenchShowDto> item) {
                        if (item.getCode().equals("200")) {
                            workbenchBean = item.getData();
                            // Opening is routed through mHandler as message 1 rather than done
                            // inside the observer.
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);

                        } else
                            ToastUtil.show(getContext(), item.getMsg());
                    }
                });

    }

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    /**
     * The host registers here; with no listener, close and dialog events just skip the callback.
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    public interface OnButtonClick {
        void onClick(int index);
    }


}
