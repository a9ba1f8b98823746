package cn.ke51.manager.modules.withdraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of banklist: the banks a card can be added for.
 */
public class BankListData {

    private List<BanklistBean> banklist;

    public List<BanklistBean> getBanklist() {
        return banklist;
    }

    /**
     * One bank with its logo. Parcelable so the bank picker can return it in an Intent.
     */
    public static class BanklistBean implements Parcelable {

        private String id;
        private String name;
        private String logo;

        public BanklistBean() {
        }

        /**
         * A bank recognised from the card number, without a logo.
         */
        public BanklistBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.logo);
        }

        protected BanklistBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.logo = in.readString();
        }

        public static final Creator<BanklistBean> CREATOR = new Creator<BanklistBean>() {
            @Override
            public BanklistBean createFromParcel(Parcel source) {
                return new BanklistBean(source);
            }

            @Override
            public BanklistBean[] newArray(int size) {
                return new BanklistBean[size];
            }
        };
    }
}
