package cn.ke51.manager.modules.withdraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of withdraw: the ways money can be withdrawn to, the balance that can be withdrawn, and a
 * foot note shown under the form.
 */
public class WithdrawData {

    private List<ListBean> list;
    private String amount;
    private String foot;

    public List<ListBean> getList() {
        return list;
    }

    public String getAmount() {
        return amount;
    }

    public String getFoot() {
        return foot;
    }

    /**
     * One withdraw way (a bank card): its id is the bank card id sent as type_id. Parcelable so
     * the picker can return it in an Intent.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String title;
        private String subtitle;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
