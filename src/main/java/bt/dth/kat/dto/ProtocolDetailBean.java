/*
 * Holds one agreement's name and its full content text.
 */
package bt.dth.kat.dto;

/**
 * 协议详情
 */
public class ProtocolDetailBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
