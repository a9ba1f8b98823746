package cn.ke51.manager.modules.tag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer tag (a "label" on the server). Parcelable, since a customer's tags are handed to
 * the tag picker in an Intent. Field names match the JSON keys.
 */
public class Tag implements Parcelable {

    private String id;
    private String name;
    /**
     * "system" for the tags the server defines; those cannot be picked or edited.
     */
    private String type;
    /**
     * Number of customers carrying the tag.
     */
    private String total;

    public Tag() {
    }

    protected Tag(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        total = in.readString();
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

    public String getType() {
        return type;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(total);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
