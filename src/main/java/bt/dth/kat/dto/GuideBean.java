package bt.dth.kat.dto;

/**
 * 新手引导: the name matches a list row title, massage is the tip text
 */
public class GuideBean {
    private String id;
    private String name;
    private String massage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMassage() {
        return massage;
    }
}
