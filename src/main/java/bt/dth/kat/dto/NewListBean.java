/*
 * Holds one page of news items for a module under DataBean.content. ContentBean is also the item
 * type of HomeBean's news modules, so both home adapters take cover, title, read count and update
 * text from it.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 新闻列表, one page of a module
 */
public class NewListBean {
    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String newsId;
            private String title;
            private String url;
            private String cover;
            /**
             * An int, so the adapters append an empty string before showing it as text.
             */
            private int readNumber;
            private String update;

            public String getNewsId() {
                return newsId;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getCover() {
                return cover;
            }

            public int getReadNumber() {
                return readNumber;
            }

            public String getUpdate() {
                return update;
            }
        }
    }
}
