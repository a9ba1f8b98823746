package cn.ke51.manager.modules.shopAuth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of shopAuthGetBank: the sub-branches of a bank in a province and city.
 */
public class SubBankListData {

    private List<BanksBean> banks;

    public List<BanksBean> getBanks() {
        return banks;
    }

    /**
     * One sub-branch: its name and its CNAPS number (sent as cnap). Parcelable so the picker can
     * return it in an Intent.
     */
    public static class BanksBean implements Parcelable {

        private String name;
        private String no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.no);
        }

        public BanksBean() {
        }

        protected BanksBean(Parcel in) {
            this.name = in.readString();
            this.no = in.readString();
        }

        public static final Creator<BanksBean> CREATOR = new Creator<BanksBean>() {
            @Override
            public BanksBean createFromParcel(Parcel source) {
                return new BanksBean(source);
            }

            @Override
            public BanksBean[] newArray(int size) {
                return new BanksBean[size];
            }
        };
    }
}
