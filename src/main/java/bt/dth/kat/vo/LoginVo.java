/*
 * Holds the phone and password for a login request; DataLayerTest fills it with both setters
 * before calling LoginViewModel.login.
 */
package bt.dth.kat.vo;

/**
 * 登录参数
 */
public class LoginVo {
    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
