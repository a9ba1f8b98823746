/*
 * Holds an account response: errcode and errmsg, several plain strings, a nested AccountBean of
 * three strings, and a list of TipBean title and link_url pairs. All three classes implement
 * Parcelable, so the data can be written to a Parcel and rebuilt from it. Each class writes its
 * fields in a fixed order, and its Parcel constructor reads them back in that same order. CREATOR
 * is what the framework calls to rebuild an instance.
 */
package cn.ke51.manager.modules.withdraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AccountData implements Parcelable {

    /**
     * Every field except account and tip is a plain String, so values are stored as text exactly
     * as received; none of them is parsed here.
     */
    private String errcode;
    private String errmsg;
    private String alert;
    private String binded;
    private String wx_name;
    private String bind_code;
    private AccountBean account;
    private String bottom_tip;
    private List<TipBean> tip;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getBinded() {
        return binded;
    }

    public void setBinded(String binded) {
        this.binded = binded;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getBind_code() {
        return bind_code;
    }

    public void setBind_code(String bind_code) {
        this.bind_code = bind_code;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public String getBottom_tip() {
        return bottom_tip;
    }

    public void setBottom_tip(String bottom_tip) {
        this.bottom_tip = bottom_tip;
    }

    public List<TipBean> getTip() {
        return tip;
    }

    public void setTip(List<TipBean> tip) {
        this.tip = tip;
    }

    /**
     * Nested in the response as account. It is parceled on its own through writeParcelable, so it
     * needs its own CREATOR.
     */
    public static class AccountBean implements Parcelable {

        private String wallet;
        private String spread;
        private String commision;

        public String getWallet() {
            return wallet;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }

        public String getSpread() {
            return spread;
        }

        public void setSpread(String spread) {
            this.spread = spread;
        }

        public String getCommision() {
            return commision;
        }

        public void setCommision(String commision) {
            this.commision = commision;
        }

        /**
         * Returning zero says the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor below: wallet, spread, then commision.
         * Swapping two writes would silently swap the values on read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.wallet);
            dest.writeString(this.spread);
            dest.writeString(this.commision);
        }

        public AccountBean() {
        }

        protected AccountBean(Parcel in) {
            this.wallet = in.readString();
            this.spread = in.readString();
            this.commision = in.readString();
        }

        /**
         * Parcel.readParcelable finds this public static field by reflection to rebuild an
         * AccountBean, so renaming it or narrowing its access breaks unparceling.
         */
        public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
            public AccountBean createFromParcel(Parcel source) {
                return new AccountBean(source);
            }

            public AccountBean[] newArray(int size) {
                return new AccountBean[size];
            }
        };
    }

    /**
     * A single tip entry, made of a title and a link_url. It is stored in AccountData.tip and
     * written through writeList, which parcels each element as a Parcelable value.
     */
    public static class TipBean implements Parcelable {

        private String title;
        private String link_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes title and then link_url, the same order in which the Parcel constructor reads
         * them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.link_url);
        }

        public TipBean() {
        }

        protected TipBean(Parcel in) {
            this.title = in.readString();
            this.link_url = in.readString();
        }

        public static final Creator<TipBean> CREATOR = new Creator<TipBean>() {
            public TipBean createFromParcel(Parcel source) {
                return new TipBean(source);
            }

            public TipBean[] newArray(int size) {
                return new TipBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the Parcel constructor: six strings, then the
     * account, bottom_tip, and finally the tip list. Adding a field means adding it at the same
     * position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errcode);
        dest.writeString(this.errmsg);
        dest.writeString(this.alert);
        dest.writeString(this.binded);
        dest.writeString(this.wx_name);
        dest.writeString(this.bind_code);
        // Writes the account's class name before its data, or a null marker, so readParcelable can
        // pick the matching CREATOR; a null account comes back as null.
        dest.writeParcelable(this.account, flags);
        dest.writeString(this.bottom_tip);
        dest.writeList(this.tip);
    }

    public AccountData() {
    }

    protected AccountData(Parcel in) {
        this.errcode = in.readString();
        this.errmsg = in.readString();
        this.alert = in.readString();
        this.binded = in.readString();
        this.wx_name = in.readString();
        this.bind_code = in.readString();
        this.account = in.readParcelable(AccountBean.class.getClassLoader());
        this.bottom_tip = in.readString();
        // A fresh list is always created before readList fills it, so tip is never null after
        // unparceling; a null list written by writeList reads back as an empty list.
        this.tip = new ArrayList<TipBean>();
        in.readList(this.tip, TipBean.class.getClassLoader());
    }

    /**
     * The framework uses this entry point to rebuild an AccountData read back from a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<AccountData> CREATOR = new Creator<AccountData>() {
        public AccountData createFromParcel(Parcel source) {
            return new AccountData(source);
        }

        public AccountData[] newArray(int size) {
            return new AccountData[size];
        }
    };
}
