package cn.ke51.manager.modules.productManage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of productCategoryList: the shop's product categories.
 */
public class ProductCateData {

    private List<CatelistBean> catelist;

    public List<CatelistBean> getCatelist() {
        return catelist;
    }

    /**
     * One category; the id is numeric text. Parcelable so a picked category can be returned in
     * an Intent.
     */
    public static class CatelistBean implements Parcelable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        public CatelistBean() {
        }

        protected CatelistBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Creator<CatelistBean> CREATOR = new Creator<CatelistBean>() {
            @Override
            public CatelistBean createFromParcel(Parcel source) {
                return new CatelistBean(source);
            }

            @Override
            public CatelistBean[] newArray(int size) {
                return new CatelistBean[size];
            }
        };
    }
}
