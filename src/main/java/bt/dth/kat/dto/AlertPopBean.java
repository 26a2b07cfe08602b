/*
 * Holds a home pop-up: title and content text, a type string and the menu it relates to. The menu
 * has a getter but no setter, unlike the three text fields.
 */
package bt.dth.kat.dto;

/**
 * 首页弹窗: type REAL_PERSON or an entrustment with its menu
 */
public class AlertPopBean {
    private String title;
    private String content;
    private String type;
    private WorkbenchModuleDto.MenuList menu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WorkbenchModuleDto.MenuList getMenu() {
        return menu;
    }
}
