package cn.ke51.manager.modules.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of opening a red envelope ("redenvUnpack"): the envelope, shown by its detail screen.
 * Field names match the JSON keys.
 */
public class UnpackRendenvResult {

    private RedenvelopBean redenvelop;

    public RedenvelopBean getRedenvelop() {
        return redenvelop;
    }

    /**
     * One envelope. op "tocustomer" marks one the shop sent; otherwise the money went to the
     * shop's account. Parcelable, since its detail screen receives it in an Intent.
     */
    public static class RedenvelopBean implements Parcelable {

        private String title;
        private String content;
        private String price;
        private String pic_url;
        private String op;

        protected RedenvelopBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            price = in.readString();
            pic_url = in.readString();
            op = in.readString();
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

        public String getPic_url() {
            return pic_url;
        }

        public String getOp() {
            return op;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(price);
            dest.writeString(pic_url);
            dest.writeString(op);
        }

        public static final Creator<RedenvelopBean> CREATOR = new Creator<RedenvelopBean>() {
            @Override
            public RedenvelopBean createFromParcel(Parcel source) {
                return new RedenvelopBean(source);
            }

            @Override
            public RedenvelopBean[] newArray(int size) {
                return new RedenvelopBean[size];
            }
        };
    }
}
