/*
 * Server reply with the bank-data version and file links. It is Parcelable so it can travel in an
 * Intent to the download service.
 */
package cn.ke51.manager.modules.bankInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行版本信息
 */
public class BankUpdateInfo implements Parcelable {

    private String link_url;
    /**
     * Compared against the locally stored version to decide whether to download.
     */
    private int bank_ver;

    /**
     * 建行文件地址
     */
    private String ccb_link_url;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getBank_ver() {
        return bank_ver;
    }

    public void setBank_ver(int bank_ver) {
        this.bank_ver = bank_ver;
    }

    public String getCcb_link_url() {
        return ccb_link_url;
    }

    public void setCcb_link_url(String ccb_link_url) {
        this.ccb_link_url = ccb_link_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order string, int, string must match the read order in the Parcel constructor, or
        // the fields are misread.
        dest.writeString(this.link_url);
        dest.writeInt(this.bank_ver);
        dest.writeString(this.ccb_link_url);
    }

    public BankUpdateInfo() {
    }

    protected BankUpdateInfo(Parcel in) {
        this.link_url = in.readString();
        this.bank_ver = in.readInt();
        this.ccb_link_url = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, such as the Intent extra.
     */
    public static final Parcelable.Creator<BankUpdateInfo> CREATOR = new Parcelable.Creator<BankUpdateInfo>() {
        @Override
        public BankUpdateInfo createFromParcel(Parcel source) {
            return new BankUpdateInfo(source);
        }

        @Override
        public BankUpdateInfo[] newArray(int size) {
            return new BankUpdateInfo[size];
        }
    };
}
