package cn.ke51.manager.modules.staffManage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import cn.ke51.manager.modules.main.info.ShopListData;

/**
 * One staff member: name, phone, staff number, role (auth) and the shops assigned (shop_arr).
 * Parcelable so the list can open the detail screen with it. shop_arr is left out of the parcel:
 * the list sends it beside the parcel as JSON and the detail screen sets it back.
 */
public class Staff implements Parcelable {

    private String id;
    private String name;
    private String tel;
    private String no;
    private StaffIdentityData.ListBean auth;
    private List<ShopListData.ShoplistBean> shop_arr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public StaffIdentityData.ListBean getAuth() {
        return auth;
    }

    public void setAuth(StaffIdentityData.ListBean auth) {
        this.auth = auth;
    }

    public List<ShopListData.ShoplistBean> getShop_arr() {
        return shop_arr;
    }

    public void setShop_arr(List<ShopListData.ShoplistBean> shop_arr) {
        this.shop_arr = shop_arr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.no);
        dest.writeSerializable(this.auth);
    }

    public Staff() {
    }

    protected Staff(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.no = in.readString();
        this.auth = (StaffIdentityData.ListBean) in.readSerializable();
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel source) {
            return new Staff(source);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };
}
