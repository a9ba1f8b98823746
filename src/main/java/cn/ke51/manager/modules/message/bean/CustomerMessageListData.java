/*
 * Models a page of chat messages in three nested levels: a message (ListBean), what it shows
 * (DataBean), and the products of an order (OrderProlistBean). All three levels are Parcelable,
 * and each writeToParcel writes its fields in the same order that its Parcel constructor reads
 * them back, with the nested bean or list written last. Messages from the server are only read,
 * apart from a few setters. newOutgoingText builds a local message that is later updated in place
 * through setId, setCreate_time, setAbs_createtime and setSend_state once the send gets its
 * answer.
 */
package cn.ke51.manager.modules.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reply of the chat with one customer ("interactive"): a page of messages. Field names match
 * the JSON keys.
 */
public class CustomerMessageListData {

    /**
     * No code here assigns it, so it stays null unless the reply fills it in.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One chat message. type says what it shows (text, tip, order, delivery, scan, swipe, index,
     * redenv, coupon, recharge, orderDinner, orderDinnerPay, auth); op is "in" (from the
     * customer) or "out" (from the shop). Parcelable, since the detail screens receive it as an
     * Intent extra and post it back updated.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String type;
        private String op;
        private String create_time;
        /**
         * Seconds since the epoch held as a string, as newOutgoingText builds it, while
         * create_time holds the readable "yyyy-MM-dd HH:mm" form.
         */
        private String abs_createtime;
        /**
         * 0 sent, 1 sending, 2 failed.
         */
        private int send_state;
        private DataBean data;

        /**
         * Private, so code outside this class gets an instance only from newOutgoingText or from a
         * Parcel.
         */
        private ListBean() {
        }

        /**
         * A text the shop is sending to the customer, shown at once as sending (send_state 1)
         * under a local id until the server's answer replaces it.
         */
        public static ListBean newOutgoingText(String content) {
            ListBean message = new ListBean();
            long now = System.currentTimeMillis();
            // A local id made from the current milliseconds, for example now = 5000 gives
            // "local5000"; two texts made in the same millisecond get the same id.
            message.id = "local" + now;
            message.type = "text";
            message.op = "out";
            // Integer division drops the milliseconds: 5000 ms gives "5".
            message.abs_createtime = String.valueOf(now / 1000);
            // A new formatter is built on each call, using the device's default locale and time
            // zone.
            message.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(now));
            message.send_state = 1;
            // Only title is set: it carries the text, and the send request reads it back through
            // getData().getTitle().
            message.data = new DataBean();
            message.data.title = content;
            return message;
        }

        /**
         * The fields must be read in exactly the order writeToParcel writes them; changing one
         * side without the other shifts every field that follows.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            type = in.readString();
            op = in.readString();
            create_time = in.readString();
            abs_createtime = in.readString();
            send_state = in.readInt();
            // A null data, written by writeParcelable as a null marker, is read back as null.
            data = in.readParcelable(DataBean.class.getClassLoader());
        }

        public String getId() {
            return id;
        }

        /**
         * Replaced by the server's id once a send succeeds.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public String getOp() {
            return op;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAbs_createtime() {
            return abs_createtime;
        }

        public void setAbs_createtime(String abs_createtime) {
            this.abs_createtime = abs_createtime;
        }

        public int getSend_state() {
            return send_state;
        }

        /**
         * Changed on the same instance during a send or resend, so every holder of this reference
         * sees the new state.
         */
        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public DataBean getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(type);
            dest.writeString(op);
            dest.writeString(create_time);
            dest.writeString(abs_createtime);
            dest.writeInt(send_state);
            // data is written last, matching the read order in the Parcel constructor.
            dest.writeParcelable(data, flags);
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
         * What the message shows: a title and text, and for orders and payments the amount, the
         * pay method, the order's status and its products. id is the id of what the message is
         * about (the order, the recharge, the red envelope); authority is the detail endpoint of
         * an order, which its detail screen loads it from.
         */
        public static class DataBean implements Parcelable {

            private String id;
            private String authority;
            private String title;
            private String content;
            private String price;
            private String pay_method;
            private String order_status;
            private List<OrderProlistBean> order_prolist;

            /**
             * Private, but the enclosing ListBean.newOutgoingText can still call it because both
             * classes are nested in the same top-level class.
             */
            private DataBean() {
            }

            protected DataBean(Parcel in) {
                id = in.readString();
                authority = in.readString();
                title = in.readString();
                content = in.readString();
                price = in.readString();
                pay_method = in.readString();
                order_status = in.readString();
                // The products are read with OrderProlistBean.CREATOR; a list written as null by
                // writeTypedList is read back as null.
                order_prolist = in.createTypedArrayList(OrderProlistBean.CREATOR);
            }

            public String getId() {
                return id;
            }

            public String getAuthority() {
                return authority;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Price and order status can be changed, unlike the other fields, so an updated copy
             * of the message can carry new values.
             */
            public void setPrice(String price) {
                this.price = price;
            }

            public String getPay_method() {
                return pay_method;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public List<OrderProlistBean> getOrder_prolist() {
                return order_prolist;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(authority);
                dest.writeString(title);
                dest.writeString(content);
                dest.writeString(price);
                dest.writeString(pay_method);
                dest.writeString(order_status);
                // Written last, matching the read order above.
                dest.writeTypedList(order_prolist);
            }

            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            /**
             * One product of an order message, listed in the chat bubble.
             */
            public static class OrderProlistBean implements Parcelable {

                private String name;
                private String price;
                private String num;

                /**
                 * The only constructor shown; apart from this Parcel path, instances come only
                 * from the parsed reply.
                 */
                protected OrderProlistBean(Parcel in) {
                    name = in.readString();
                    price = in.readString();
                    num = in.readString();
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getNum() {
                    return num;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(price);
                    dest.writeString(num);
                }

                /**
                 * Used by createTypedArrayList when a DataBean is rebuilt from a Parcel.
                 */
                public static final Creator<OrderProlistBean> CREATOR = new Creator<OrderProlistBean>() {
                    @Override
                    public OrderProlistBean createFromParcel(Parcel source) {
                        return new OrderProlistBean(source);
                    }

                    @Override
                    public OrderProlistBean[] newArray(int size) {
                        return new OrderProlistBean[size];
                    }
                };
            }
        }
    }
}
