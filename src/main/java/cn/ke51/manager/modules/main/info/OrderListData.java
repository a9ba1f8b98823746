package cn.ke51.manager.modules.main.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the order list ("orderlist"): one page of orders plus the day's and the month's
 * income. Field names match the JSON keys.
 */
public class OrderListData {

    private String sum_today;
    private String sum_month;
    private List<OrderlistBean> orderlist;

    public String getSum_today() {
        return sum_today;
    }

    public String getSum_month() {
        return sum_month;
    }

    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    /**
     * One order row. Parcelable, since the detail screens receive it as an Intent extra and post
     * it back in an OrderUpdateEvent with its new status.
     */
    public static class OrderlistBean implements Parcelable {

        private String id;
        private String no;
        private String order_title;
        private String price;
        private String status;
        private String pay_method;
        private String has_discount;
        private String create_time;
        /**
         * Day of the order, "yyyy-MM-dd"; rows of the same day share one sticky header.
         */
        private String create_date;
        /**
         * Income of the order's day, shown in that day's header.
         */
        private String sum_today;

        protected OrderlistBean(Parcel in) {
            id = in.readString();
            no = in.readString();
            order_title = in.readString();
            price = in.readString();
            status = in.readString();
            pay_method = in.readString();
            has_discount = in.readString();
            create_time = in.readString();
            create_date = in.readString();
            sum_today = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public String getOrder_title() {
            return order_title;
        }

        public String getPrice() {
            return price;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPay_method() {
            return pay_method;
        }

        public String getHas_discount() {
            return has_discount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getSum_today() {
            return sum_today;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(no);
            dest.writeString(order_title);
            dest.writeString(price);
            dest.writeString(status);
            dest.writeString(pay_method);
            dest.writeString(has_discount);
            dest.writeString(create_time);
            dest.writeString(create_date);
            dest.writeString(sum_today);
        }

        public static final Creator<OrderlistBean> CREATOR = new Creator<OrderlistBean>() {
            @Override
            public OrderlistBean createFromParcel(Parcel source) {
                return new OrderlistBean(source);
            }

            @Override
            public OrderlistBean[] newArray(int size) {
                return new OrderlistBean[size];
            }
        };
    }
}
