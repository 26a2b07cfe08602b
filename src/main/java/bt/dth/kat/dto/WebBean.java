/*
 * Holds an article's title and content inside DataBean, readable only through getters.
 */
package bt.dth.kat.dto;

/**
 * 文章详情
 */
public class WebBean {
    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
