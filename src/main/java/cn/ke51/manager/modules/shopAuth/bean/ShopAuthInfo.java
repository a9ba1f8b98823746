/*
 * Carries the shop authentication reply: the agreement link, the bank list, and a three-level
 * address tree of provinces, cities and counties. The bank and address beans are Parcelable so
 * they can be passed between screens. Each writeToParcel writes its fields in a fixed order, and
 * its Parcel constructor reads them back in that same order. Each nested list is written with
 * writeTypedList and rebuilt with createTypedArrayList from the child type's CREATOR, so one
 * province carries its whole subtree.
 */
package cn.ke51.manager.modules.shopAuth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of shopAuthInfo: what the merchant authentication forms pick from — the banks, the
 * province → city → county tree — and the link to the service agreement.
 */
public class ShopAuthInfo {

    public String agreement_link;
    /**
     * Gson leaves this null when the reply has no banks key, so check it before iterating.
     */
    private List<BanksBean> banks;
    private List<AddressBean> address;

    /**
     * Gson fills an ArrayList, which the callers rely on when they pass it on as an ArrayList.
     */
    public List<BanksBean> getBanks() {
        // Returns the stored list itself, not a copy, so a caller's changes show here too.
        return banks;
    }

    /**
     * The provinces; an ArrayList as filled by Gson (the callers pass it on as one).
     */
    public List<AddressBean> getAddress() {
        return address;
    }

    /**
     * One bank: its name and its number (sent as bank_id). Parcelable so it can travel to and
     * from the bank and sub-branch pickers.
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
            // Zero because the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, name then no, must match the reads in the Parcel constructor;
            // reordering only one side would swap the two values on arrival.
            dest.writeString(this.name);
            dest.writeString(this.no);
        }

        public BanksBean() {
        }

        protected BanksBean(Parcel in) {
            this.name = in.readString();
            this.no = in.readString();
        }

        /**
         * Android uses this static CREATOR to rebuild a BanksBean from a parcel; newArray supplies
         * typed arrays when beans travel as an array.
         */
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

    /**
     * One province with its cities. Parcelable so the list can be handed to the city picker in
     * its arguments.
     */
    public static class AddressBean implements Parcelable {

        private String name;
        private String code;
        private List<CitiesBean> cities;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            // writeTypedList writes the count, then each city through its own writeToParcel, which
            // in turn writes that city's counties. The whole province subtree therefore goes into
            // one parcel; a null list is written as a marker and read back as null.
            dest.writeTypedList(this.cities);
        }

        public AddressBean() {
        }

        protected AddressBean(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            // Must use the CREATOR of the type written at the matching step, here CitiesBean, or
            // the following parcel data would be misread.
            this.cities = in.createTypedArrayList(CitiesBean.CREATOR);
        }

        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel source) {
                return new AddressBean(source);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        /**
         * One city with its counties (cities).
         */
        public static class CitiesBean implements Parcelable {

            private String name;
            private String code;
            /**
             * Counties of this city, written and read like the province's city list, one level
             * down.
             */
            public List<Cities> cities;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.code);
                dest.writeTypedList(this.cities);
            }

            public CitiesBean() {
            }

            protected CitiesBean(Parcel in) {
                this.name = in.readString();
                this.code = in.readString();
                this.cities = in.createTypedArrayList(Cities.CREATOR);
            }

            public static final Creator<CitiesBean> CREATOR = new Creator<CitiesBean>() {
                @Override
                public CitiesBean createFromParcel(Parcel source) {
                    return new CitiesBean(source);
                }

                @Override
                public CitiesBean[] newArray(int size) {
                    return new CitiesBean[size];
                }
            };

            /**
             * One county or district.
             */
            public static class Cities implements Parcelable {

                public String name;
                public String code;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Leaf of the tree: two strings and no nested list, so the recursive writes
                    // stop here.
                    dest.writeString(this.name);
                    dest.writeString(this.code);
                }

                public Cities() {
                }

                protected Cities(Parcel in) {
                    this.name = in.readString();
                    this.code = in.readString();
                }

                public static final Creator<Cities> CREATOR = new Creator<Cities>() {
                    @Override
                    public Cities createFromParcel(Parcel source) {
                        return new Cities(source);
                    }

                    @Override
                    public Cities[] newArray(int size) {
                        return new Cities[size];
                    }
                };
            }
        }
    }
}
