/*
 * Holds the reply's industry list. Each ListBean pairs an id with a name and can be written to and
 * rebuilt from a Parcel, so a chosen industry can travel in an Intent.
 */
package cn.ke51.manager.modules.loginAndReg.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the industry lists ("industryList", "companyIndustryList"). Field names match the
 * JSON keys.
 */
public class IndustryListData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One industry. Parcelable, since the picker returns the chosen one as an Intent extra.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String name;

        /**
         * The empty constructor, together with the setters, lets code build an item field by
         * field.
         */
        public ListBean() {
        }

        /**
         * Reads id and then name, the same order writeToParcel writes them; changing one order
         * without the other would swap the two fields.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        /**
         * Rebuilds each item through the Parcel constructor; newArray only allocates an empty
         * array of the requested size.
         */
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
