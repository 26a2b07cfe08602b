package bt.dth.kat.dto;

import java.util.List;

/**
 * 资讯首页: header pictures, then one body entry per news module
 */
public class HomeInfoBean {
    public static class DataBean {
        private List<HeaderBean> header;
        private List<BodyBean> body;

        public List<HeaderBean> getHeader() {
            return header;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        public static class HeaderBean {
            private String pictureUrl;

            public String getPictureUrl() {
                return pictureUrl;
            }
        }

        public static class BodyBean {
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
    }
}
