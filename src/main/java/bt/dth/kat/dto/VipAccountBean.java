/*
 * Carries a VIP account lookup result: a success flag plus one menu entry from WorkbenchModuleDto.
 */
package bt.dth.kat.dto;

/**
 * vip账户返回实体类
 */
public class VipAccountBean {

    /**
     * 是否成功标识
     */
    private boolean status;

    /**
     * vip账户信息
     */
    private WorkbenchModuleDto.MenuList vipMenu;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns null until setVipMenu is called.
     */
    public WorkbenchModuleDto.MenuList getVipMenu() {
        return vipMenu;
    }

    public void setVipMenu(WorkbenchModuleDto.MenuList vipMenu) {
        this.vipMenu = vipMenu;
    }
}
