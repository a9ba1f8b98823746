/*
 * Holds a three-level region tree of provinces, their cities and the cities' districts. Every
 * level can be written to a Parcel and rebuilt from one. writeToParcel on the top object writes
 * the province list with writeTypedList, which calls each province's writeToParcel. Each province
 * writes its cities the same way, and each city its districts, so one parcel carries the whole
 * tree. Reading runs the same path through createTypedArrayList and each level's CREATOR. Every
 * level writes its name before its child list and must read them back in that order. Only DistBean
 * has a public constructor; the other levels are built only from a Parcel here.
 */
package cn.ke51.manager.modules.loginAndReg.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the region list ("cityDist"): provinces, their cities and the cities' districts.
 * Parcelable as a whole, since the region picker dialog gets it in its arguments. Field names
 * match the JSON keys.
 */
public class ProvinceCityDistinctData implements Parcelable {

    private List<ListBean> list;

    protected ProvinceCityDistinctData(Parcel in) {
        // createTypedArrayList reads the count that writeTypedList wrote and builds each province
        // with ListBean.CREATOR; a list written as null comes back as null.
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a count followed by each province, and each province in turn writes its cities
        // and districts.
        dest.writeTypedList(list);
    }

    public static final Creator<ProvinceCityDistinctData> CREATOR = new Creator<ProvinceCityDistinctData>() {
        @Override
        public ProvinceCityDistinctData createFromParcel(Parcel source) {
            return new ProvinceCityDistinctData(source);
        }

        @Override
        public ProvinceCityDistinctData[] newArray(int size) {
            return new ProvinceCityDistinctData[size];
        }
    };

    /**
     * One province.
     */
    public static class ListBean implements Parcelable {

        private String name;
        private List<CityBean> city;

        /**
         * Must mirror writeToParcel: name first, then the city list; reading in another order
         * would misread every later field in the parcel.
         */
        protected ListBean(Parcel in) {
            name = in.readString();
            city = in.createTypedArrayList(CityBean.CREATOR);
        }

        public String getName() {
            return name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            // Each city writes its own name and districts, so this one call carries the province's
            // whole subtree.
            dest.writeTypedList(city);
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

        /**
         * One city of a province.
         */
        public static class CityBean implements Parcelable {

            private String name;
            private List<DistBean> dist;

            /**
             * Same order as writeToParcel below: name, then the district list.
             */
            protected CityBean(Parcel in) {
                name = in.readString();
                dist = in.createTypedArrayList(DistBean.CREATOR);
            }

            public String getName() {
                return name;
            }

            public List<DistBean> getDist() {
                return dist;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeTypedList(dist);
            }

            /**
             * Rebuilds a city, and through createTypedArrayList all of its districts, from the
             * Parcel constructor.
             */
            public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
                @Override
                public CityBean createFromParcel(Parcel source) {
                    return new CityBean(source);
                }

                @Override
                public CityBean[] newArray(int size) {
                    return new CityBean[size];
                }
            };

            /**
             * One district of a city.
             */
            public static class DistBean implements Parcelable {

                private String name;

                /**
                 * Lets code build a district from a name alone, without a Parcel.
                 */
                public DistBean(String name) {
                    this.name = name;
                }

                /**
                 * Reads the single string that writeToParcel writes.
                 */
                protected DistBean(Parcel in) {
                    name = in.readString();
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
                    dest.writeString(name);
                }

                /**
                 * Rebuilds each district from its one name string; newArray only allocates.
                 */
                public static final Creator<DistBean> CREATOR = new Creator<DistBean>() {
                    @Override
                    public DistBean createFromParcel(Parcel source) {
                        return new DistBean(source);
                    }

                    @Override
                    public DistBean[] newArray(int size) {
                        return new DistBean[size];
                    }
                };
            }
        }
    }
}
