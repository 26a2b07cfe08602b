/*
 * Describes a group of agreements: id, name, an outline, whether consent is held, and the
 * agreements it contains, each with just an id and a name.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 协议组
 */
public class ProtocolBean {
    private String id;
    private String name;
    private String outline;
    private boolean consent;
    private List<Protocols> protocols;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutline() {
        return outline;
    }

    public boolean isConsent() {
        return consent;
    }

    public List<Protocols> getProtocols() {
        return protocols;
    }

    public static class Protocols {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
