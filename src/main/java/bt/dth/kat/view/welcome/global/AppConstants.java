package bt.dth.kat.view.welcome.global;

/**
 * 常量设置
 **/
public class AppConstants {

    /**
     * 第一次启动首页的key   第一次进入APP
     */
    public static final String FIRST_OPEN = "first_open";
}
