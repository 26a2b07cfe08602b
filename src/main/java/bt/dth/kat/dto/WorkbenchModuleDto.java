/*
 * Holds a workbench module: a name and its menus. MenuList is the menu type shared by the home
 * beans, the alert pop-up and the service centre, and it holds display fields, permission fields
 * and the appID, page, wgtUrl and version group. Most fields have both a getter and a setter, but
 * count and type can only be set, and title, pictureUrl and issueId can only be read.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 工作台模块与菜单; MenuList is the menu a mini-program is opened from
 */
public class WorkbenchModuleDto {
    private String name;
    private List<MenuList> menuList;

    public String getName() {
        return name;
    }

    public List<MenuList> getMenuList() {
        return menuList;
    }

    /**
     * HomeListAdapter reads menuName and icon for menu children and title for service-centre
     * children, so those fields must be filled for the list that shows them.
     */
    public static class MenuList {
        private String menuId;
        private String menuName;
        private String title;
        private String icon;
        private String pictureUrl;
        private String issueId;
        private boolean possess;
        private String noPermissionWord;
        private String appID;
        private String page;
        private String wgtUrl;
        private String version;
        private int count;
        /**
         * A primitive boolean, so it is false on a new object until setFace changes it.
         */
        private boolean face;
        private String type;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getIssueId() {
            return issueId;
        }

        public boolean isPossess() {
            return possess;
        }

        public void setPossess(boolean possess) {
            this.possess = possess;
        }

        public String getNoPermissionWord() {
            return noPermissionWord;
        }

        public void setNoPermissionWord(String noPermissionWord) {
            this.noPermissionWord = noPermissionWord;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getWgtUrl() {
            return wgtUrl;
        }

        public void setWgtUrl(String wgtUrl) {
            this.wgtUrl = wgtUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean getFace() {
            return face;
        }

        public void setFace(boolean face) {
            this.face = face;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
