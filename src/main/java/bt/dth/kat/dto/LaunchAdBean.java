/*
 * Holds the launch ad's picture URL and title, readable only through getters.
 */
package bt.dth.kat.dto;

/**
 * 闪屏广告
 */
public class LaunchAdBean {
    private String pictureUrl;
    private String title;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }
}
