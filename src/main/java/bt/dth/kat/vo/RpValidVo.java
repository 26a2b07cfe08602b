/*
 * Models a real-person verification answer as an int status plus a nested MaterialBean that holds
 * only an ID card number; the material and its number have getters but no setters here.
 */
package bt.dth.kat.vo;

/**
 * 实人认证结果: verifyStatus 1 is verified
 */
public class RpValidVo {
    private int verifyStatus;
    private MaterialBean material;

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public static class MaterialBean {
        private String idCardNumber;

        public String getIdCardNumber() {
            return idCardNumber;
        }
    }
}
