/*
 * Read-only model of a workbench screen, nested three levels: a list of modules, each module a
 * name with a list of menus, and each menu one entry. A menu's fields, such as wgtUrl, page,
 * appID, version and face, match what UniLoadUtil reads from WorkbenchModuleDto.MenuList when it
 * opens a mini-program. The classes have only getters, so their values arrive through a reflective
 * reader such as GsonUtil's Gson.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 工作台展示: the modules of one title
 */
public class WorkbenchShowDto {
    private List<ModuleListBean> moduleList;

    public List<ModuleListBean> getModuleList() {
        // Returns the stored list itself, so a caller's changes reach this object; it is null when
        // the list was never set.
        return moduleList;
    }

    public static class ModuleListBean {
        private String name;
        private List<MenuListBean> menuList;

        public String getName() {
            return name;
        }

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        public static class MenuListBean {
            private String id;
            private String name;
            private String icon;
            private String version;
            private String wgtUrl;
            private String page;
            private String appID;
            /**
             * count, face and possess are primitives, so when a reader leaves them unset they hold
             * 0 and false, never null.
             */
            private int count;
            private boolean face;
            private String type;
            private boolean possess;
            private String noPermissionWord;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getVersion() {
                return version;
            }

            public String getWgtUrl() {
                return wgtUrl;
            }

            public String getPage() {
                return page;
            }

            public String getAppID() {
                return appID;
            }

            public int getCount() {
                return count;
            }

            public boolean isFace() {
                return face;
            }

            public String getType() {
                return type;
            }

            public boolean isPossess() {
                return possess;
            }

            public String getNoPermissionWord() {
                return noPermissionWord;
            }
        }
    }
}
