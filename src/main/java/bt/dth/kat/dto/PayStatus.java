/*
 * Wraps a single paid or not paid flag, read through getStatus.
 */
package bt.dth.kat.dto;

/**
 * 实人认证费用支付状态
 */
public class PayStatus {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
