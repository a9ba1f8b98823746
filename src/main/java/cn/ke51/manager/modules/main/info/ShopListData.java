package cn.ke51.manager.modules.main.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the shop list ("shopList"): the shops the account may switch to. Field names match
 * the JSON keys.
 */
public class ShopListData {

    private List<ShoplistBean> shoplist;

    public List<ShoplistBean> getShoplist() {
        return shoplist;
    }

    /**
     * One shop. Parcelable, since a newly registered shop and the shops picked for a staff member
     * travel in Intents.
     */
    public static class ShoplistBean implements Parcelable {

        private String id;
        private String title;
        private String subtitle;
        private String pic_url;
        /**
         * "1" marks the shop the account is in now (or a picked shop in the staff screens).
         */
        private String current;

        protected ShoplistBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            subtitle = in.readString();
            pic_url = in.readString();
            current = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(pic_url);
            dest.writeString(current);
        }

        public static final Creator<ShoplistBean> CREATOR = new Creator<ShoplistBean>() {
            @Override
            public ShoplistBean createFromParcel(Parcel source) {
                return new ShoplistBean(source);
            }

            @Override
            public ShoplistBean[] newArray(int size) {
                return new ShoplistBean[size];
            }
        };
    }
}
