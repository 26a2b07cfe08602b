/*
 * Holds the account balance as text, readable only through its getter.
 */
package bt.dth.kat.dto;

/**
 * 账户信息
 */
public class AccountInfoBean {
    private String accountBalance;

    public String getAccountBalance() {
        return accountBalance;
    }
}
