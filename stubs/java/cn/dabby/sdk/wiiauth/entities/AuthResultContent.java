// Stand-in for the WiiAuth identity SDK; see README.md.
package cn.dabby.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the WiiAuth identity SDK (can't be had here): the result it broadcasts. */
public class AuthResultContent implements Parcelable {
    private final int retCode;
    private final String retMessage;
    private final String certToken;

    public AuthResultContent(int retCode, String retMessage, String certToken) {
        this.retCode = retCode;
        this.retMessage = retMessage;
        this.certToken = certToken;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public String getCertToken() {
        return certToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retCode);
        dest.writeString(retMessage);
        dest.writeString(certToken);
    }

    public static final Creator<AuthResultContent> CREATOR = new Creator<AuthResultContent>() {
        @Override
        public AuthResultContent createFromParcel(Parcel in) {
            return new AuthResultContent(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public AuthResultContent[] newArray(int size) {
            return new AuthResultContent[size];
        }
    };
}
