package cn.ke51.manager.modules.memberLevel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member level: its name and the discount its members get. Parcelable, since the level
 * screens pass it in Intents. Field names match the JSON keys.
 */
public class Level implements Parcelable {

    private String id;
    private String vip_name;
    private String vip_discount;

    /**
     * A copy to edit, so the original keeps its values until the edit is saved.
     */
    public Level(Level other) {
        id = other.id;
        vip_name = other.vip_name;
        vip_discount = other.vip_discount;
    }

    protected Level(Parcel in) {
        id = in.readString();
        vip_name = in.readString();
        vip_discount = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(String vip_discount) {
        this.vip_discount = vip_discount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(vip_name);
        dest.writeString(vip_discount);
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
