/*
 * Holds the second home version: a header with banner pictures and a report, then a list of menu
 * groups. The report pairs a location with HomeBean's PlaceTodayBean, and each menu group carries
 * its own fields along with a list of WorkbenchModuleDto menus. Every field has a getter and none
 * has a setter.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 首页 (v2): banner and report header, then the menu groups
 */
public class HomeNewBean {
    public static class DataBean {
        private HeaderBean header;
        private List<MenuBean> menu;

        public HeaderBean getHeader() {
            return header;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public static class HeaderBean {
            private List<BannerBean> banner;
            private ReportBean report;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public ReportBean getReport() {
                return report;
            }

            public static class BannerBean {
                private String pictureUrl;

                public String getPictureUrl() {
                    return pictureUrl;
                }
            }

            /**
             * Pairs a location with today's figures, in the same shape as in the first home
             * version.
             */
            public static class ReportBean {
                private String location;
                private HomeBean.DataBean.PlaceTodayBean placeToday;

                public String getLocation() {
                    return location;
                }

                public HomeBean.DataBean.PlaceTodayBean getPlaceToday() {
                    return placeToday;
                }
            }
        }

        /**
         * Has the same appID, page, wgtUrl and version fields as a single menu, plus a type
         * string, a name, an icon and its own menu list.
         */
        public static class MenuBean {
            private String type;
            private String moduleName;
            private String icon;
            private String appID;
            private String page;
            private String wgtUrl;
            private String version;
            private List<WorkbenchModuleDto.MenuList> menuList;

            public String getType() {
                return type;
            }

            public String getModuleName() {
                return moduleName;
            }

            public String getIcon() {
                return icon;
            }

            public String getAppID() {
                return appID;
            }

            public String getPage() {
                return page;
            }

            public String getWgtUrl() {
                return wgtUrl;
            }

            public String getVersion() {
                return version;
            }

            public List<WorkbenchModuleDto.MenuList> getMenuList() {
                return menuList;
            }
        }
    }
}
