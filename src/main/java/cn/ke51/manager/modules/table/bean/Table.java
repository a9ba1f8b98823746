package cn.ke51.manager.modules.table.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dine-in table: its name, its state ("空闲" free, "占用" taken), the URL its QR code
 * encodes and, while taken, the number of the order on it. Parcelable so it can be passed to the
 * table detail screen and returned by the table picker.
 */
public class Table implements Parcelable {

    private String id;
    private String name;
    private String current_status;
    private String image_url;
    private String no;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNo() {
        return no;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.current_status);
        dest.writeString(this.image_url);
        dest.writeString(this.no);
    }

    public Table() {
    }

    protected Table(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.current_status = in.readString();
        this.image_url = in.readString();
        this.no = in.readString();
    }

    public static final Creator<Table> CREATOR = new Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel source) {
            return new Table(source);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };
}
