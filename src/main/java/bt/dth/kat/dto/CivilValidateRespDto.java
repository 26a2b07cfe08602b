/*
 * Holds the result of a population registry check as five String fields with plain getters and
 * setters. It implements Serializable so instances can travel through Java serialization. Nothing
 * is validated, so each field stays null until it is set.
 */
package bt.dth.kat.dto;

import java.io.Serializable;

/**
 * @Description 人口网数据对返回dto
 */
public class CivilValidateRespDto implements Serializable {

    //人口网提供人名
    private String civilName;

    //公民号码
    private String regNo;

    //身份证序列号
    private String lshg;

    private String frontierTrader;

    //人证合一验证结果
    private String faceStatus;

    public String getCivilName() {
        return civilName;
    }

    public void setCivilName(String civilName) {
        this.civilName = civilName;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getLshg() {
        return lshg;
    }

    public void setLshg(String lshg) {
        this.lshg = lshg;
    }

    public String getFrontierTrader() {
        return frontierTrader;
    }

    public void setFrontierTrader(String frontierTrader) {
        this.frontierTrader = frontierTrader;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    /**
     * Stores the face-match result text exactly as given; no status values are checked here.
     */
    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }
}
