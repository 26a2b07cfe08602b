/*
 * Data for the news tab: banner pictures and a body list of news modules that reuses HomeBean's
 * NewsBean, read by HomeInfoListAdapter.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 资讯首页: header pictures, then one body entry per news module
 */
public class HomeInfoBean {
    public static class DataBean {
        private List<HeaderBean> header;
        private List<HomeBean.DataBean.NewsBean> body;

        public List<HeaderBean> getHeader() {
            return header;
        }

        public List<HomeBean.DataBean.NewsBean> getBody() {
            return body;
        }

        public static class HeaderBean {
            private String pictureUrl;

            public String getPictureUrl() {
                return pictureUrl;
            }
        }
    }
}
