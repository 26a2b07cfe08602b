/*
 * Builds the "me" screen as a grouped list from the module list of a WorkbenchShowDto, where each
 * module is a group and its menu entries are the children. Only group 0 has a header; it shows
 * account data from the public fields loginDto, vipModel and mBalance, which are read at bind
 * time. Every group gets a footer. Clicks and the guide-view hook are reported through the two
 * listener interfaces, whose setters may leave them null; calls are then skipped.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import bt.dth.kat.R;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.VipAccountBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.utils.Utils;
import bt.dth.kat.utils.appConfig;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.nostra13.dcloudimageloader.core.ImageLoader;

import java.util.List;

public class MeListAdapter extends GroupedRecyclerViewAdapter {
    public WorkbenchShowDto mGroups;
    private Context mContext;
    private onClickSetting onClickSetting;
    private MeListAdapter.onSkipVipRecharge onSkipVipClick;
    public String mBalance;
    public LoginDto loginDto;
    public VipAccountBean vipModel;
    private SpUtils spUtils;

    /**
     * Receives the header edit button's click, which passes type 0, and the view of group 0's
     * second row each time that row is bound.
     */
    public interface onClickSetting {
        void mySettingClick(int type);

        void onShowGuideView(View headerView);
    }

    // 会员参数跳转
    public interface onSkipVipRecharge {
        void skipVipRechargeClick(WorkbenchModuleDto.MenuList vipResInfo);
    }

    public MeListAdapter(Context mContext, WorkbenchShowDto mGroups) {
        super(mContext);
        this.mContext = mContext;
        this.mGroups = mGroups;
        spUtils = new SpUtils(mContext);
    }

    @Override
    public int getGroupCount() {
        // A null mGroups gives zero groups; getChildrenCount assumes it is set and treats a null
        // menu list as empty.
        return mGroups == null ? 0 : mGroups.getModuleList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<WorkbenchShowDto.ModuleListBean.MenuListBean> menuList = mGroups.getModuleList().get(groupPosition).getMenuList();
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Each block is skipped while its source is null, so the header keeps its layout defaults
        // until loginDto or vipModel is set and the header is rebound; the second line shows a
        // prompt until info is complete, then the real name.
        if (loginDto != null) {
            holder.setText(R.id.tv_show_user_info, loginDto.getPhone());
            holder.setText(R.id.tv_show_is_complete, (!loginDto.getIsCompleteInfo()) ? "请填写资料" : loginDto.getRealName());
        }
        if (vipModel != null) {
            if (vipModel.isStatus()) {
                holder.setImageResource(R.id.userVipFlag, R.mipmap.vip_active_flag);
            } else {
                holder.setImageResource(R.id.userVipFlag, R.mipmap.vip_def_flag);
            }

            // The recharge icon shows only when a VIP menu exists; the listener is reattached on
            // each bind and reads vipModel when clicked.
            ImageView imgvVipRecharge = (ImageView) holder.get(R.id.iv_vip_recharge);
            if (vipModel.getVipMenu() == null) {
                imgvVipRecharge.setVisibility(View.GONE);
            } else {
                imgvVipRecharge.setVisibility(View.VISIBLE);
            }

            imgvVipRecharge.setOnClickListener(v -> {
                if (onSkipVipClick != null) {
                    onSkipVipClick.skipVipRechargeClick(vipModel.getVipMenu());
                }
            });

        }
        holder.setText(R.id.tv_balance, mBalance);
        holder.get(R.id.btn_edit_info).setOnClickListener(v -> {
            if (onClickSetting != null) {
                onClickSetting.mySettingClick(0);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        WorkbenchShowDto.ModuleListBean mGroupsFooter = mGroups.getModuleList().get(groupPosition);

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        WorkbenchShowDto.ModuleListBean.MenuListBean

                childBean = mGroups.getModuleList().get(groupPosition).getMenuList().get(childPosition);

        // The entry named "实人认证" gets a status suffix: " (未认证)" when not authenticated, otherwise
        // " (已完成认证)", with "边民" before the closing bracket when loginDto.isCivil() is true.
        String real_person_auth = childBean.getName();
        if (real_person_auth.equals("实人认证")) {
            if (Utils.isExistField("realPersonAuth", loginDto)) {
                String hasCivil = "";
                if (loginDto.isCivil()) {
                    hasCivil = "边民";
                }

                if (!loginDto.getRealPersonAuth()) {
                    real_person_auth += " (未认证)";
                } else {
                    real_person_auth += " (已完成认证" + hasCivil + ")";
                }

                holder.setText(R.id.tv_title, real_person_auth);
            } else {
                // When Utils.isExistField does not report realPersonAuth on loginDto, saved
                // SpUtils data is cleared and a broadcast with action bt.dth.kat.loginout is sent;
                // this row's title is then not set.
                ToastUtil.show(mContext, "有新数据更新，请重新登录");
                spUtils.clear();
                Intent intent = new Intent("bt.dth.kat.loginout");
                mContext.sendBroadcast(intent);
            }
        } else {
            holder.setText(R.id.tv_title, childBean.getName());
        }

        ImageView ivIcon = (ImageView) holder.get(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(childBean.getIcon(), ivIcon, appConfig.options, null);

        // Fires on every bind of group 0's second row, so the listener may receive the same view
        // more than once.
        if (groupPosition == 0 && childPosition == 1 && onClickSetting != null) {
            onClickSetting.onShowGuideView(holder.itemView);
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return groupPosition == 0;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.me_list_header_adapter;
    }

    public void setOnClickSetting(MeListAdapter.onClickSetting onClickSetting) {
        this.onClickSetting = onClickSetting;
    }

    public void setOnSkipVipClick(MeListAdapter.onSkipVipRecharge onSkipVipClick) {
        this.onSkipVipClick = onSkipVipClick;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.me_list_footer_adapter;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.me_list_adapter;
    }
}
