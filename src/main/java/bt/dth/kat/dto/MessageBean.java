/*
 * Holds one page of messages as a content list inside DataBean; each entry has an id, a title,
 * body text, a time string and a read flag.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 消息列表, one page
 */
public class MessageBean {
    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String msgId;
            private String title;
            private String content;
            private String time;
            /**
             * Readable only here; the class has no setter for it.
             */
            private boolean read;

            public String getMsgId() {
                return msgId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public boolean isRead() {
                return read;
            }
        }
    }
}
