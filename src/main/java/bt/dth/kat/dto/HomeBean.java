/*
 * Wraps the first home version's data in a nested DataBean: a menu list, news modules each with
 * their own items, a service centre with its selected menus, and today's figures with a location.
 * HomeListAdapter builds its groups from the menu, the news and the service centre, and treats
 * each of them as optional. Every field has a getter and none has a setter.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 首页 (v1): menu, news modules, service centre and today's figures
 */
public class HomeBean {
    public static class DataBean {
        /**
         * Null means no menu group at all in HomeListAdapter; any non-null list, even an empty
         * one, adds one group.
         */
        private List<WorkbenchModuleDto.MenuList> menu;
        private List<NewsBean> news;
        /**
         * Null removes the service centre group from HomeListAdapter.
         */
        private ServiceCenterBean serviceCenter;
        private PlaceTodayBean placeToday;
        private String location;

        public List<WorkbenchModuleDto.MenuList> getMenu() {
            return menu;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public ServiceCenterBean getServiceCenter() {
            return serviceCenter;
        }

        public PlaceTodayBean getPlaceToday() {
            return placeToday;
        }

        public String getLocation() {
            return location;
        }

        /**
         * A news module; HomeInfoBean reuses this type for its body entries, so a change here
         * reaches both home screens.
         */
        public static class NewsBean {
            private String moduleId;
            private String moduleName;
            private List<NewListBean.DataBean.ContentBean> newsList;

            public String getModuleId() {
                return moduleId;
            }

            public String getModuleName() {
                return moduleName;
            }

            public List<NewListBean.DataBean.ContentBean> getNewsList() {
                return newsList;
            }
        }

        /**
         * A service centre: its icon, the appID, page, wgtUrl and version fields, and the selected
         * menus that become the service group's children.
         */
        public static class ServiceCenterBean {
            private String appID;
            private String icon;
            private String page;
            private String wgtUrl;
            private String version;
            private List<WorkbenchModuleDto.MenuList> selected;

            public String getAppID() {
                return appID;
            }

            public String getIcon() {
                return icon;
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

            public List<WorkbenchModuleDto.MenuList> getSelected() {
                return selected;
            }
        }

        /**
         * Two counts and two decimal figures; HomeNewBean's report reuses this type.
         */
        public static class PlaceTodayBean {
            private int civil;
            private int trans;
            private float amount;
            private float wt;

            public int getCivil() {
                return civil;
            }

            public int getTrans() {
                return trans;
            }

            public float getAmount() {
                return amount;
            }

            public float getWt() {
                return wt;
            }
        }
    }
}
