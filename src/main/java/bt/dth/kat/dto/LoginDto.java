/*
 * Holds the logged-in user: a token, profile strings, three flags and a role list. Only
 * realPersonAuth and civil have setters, so those two flags can be changed on an existing object
 * while every other field can only be read.
 */
package bt.dth.kat.dto;

import java.util.List;

/**
 * 登录用户
 */
public class LoginDto {
    private String token;
    private String phone;
    private String realName;
    private String idCode;
    private String email;
    private String remark;
    private boolean isCompleteInfo;
    private boolean realPersonAuth;
    private boolean civil;
    private List<RoleListBean> roleList;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getEmail() {
        return email;
    }

    public String getRemark() {
        return remark;
    }

    public boolean getIsCompleteInfo() {
        return isCompleteInfo;
    }

    public boolean getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(boolean realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public boolean isCivil() {
        return civil;
    }

    public void setCivil(boolean civil) {
        this.civil = civil;
    }

    public List<RoleListBean> getRoleList() {
        return roleList;
    }

    /**
     * roleId is a boxed Long, so it can be null rather than 0.
     */
    public static class RoleListBean {
        private Long roleId;

        public Long getRoleId() {
            return roleId;
        }
    }
}
