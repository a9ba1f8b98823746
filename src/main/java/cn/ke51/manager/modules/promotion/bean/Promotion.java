/*
 * Holds one promotion's text, image, link and prize fields as plain strings, and lets the object
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same nineteen fields in the same order, because Parcel strings are read back by
 * position rather than by name. CREATOR is the entry point Android uses to rebuild instances from
 * a Parcel, and it delegates to that protected constructor. Getters and setters expose every field
 * with no checks or conversions, so any field may be null.
 */
package cn.ke51.manager.modules.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Promotion implements Parcelable{
    private String id;
    private String title;
    private String subtitle;
    private String pic_url;
    private String deadline;
    private String content;
    /**
     * Prize settings such as on/off, type, times and price are kept as raw strings, and this class
     * never parses or validates them.
     */
    private String prize_onoff;
    private String prize_type;
    private String prize_times;
    private String prize_title;
    private String prize_price;
    private String prize_price_num;
    private String prize_coupon_id;
    private String template_id;
    private String create_time;
    private String prize_coupon_name;
    private String link_url;

    private String edit_url;
    private String prize_content_type;

    /**
     * Fills only title, subtitle, picture, edit link and template id; every other field stays null
     * until a setter or Parcel read sets it.
     */
    public Promotion(String title, String subtitle, String pic_url,String edit_url, String template_id) {
        this.title = title;
        this.subtitle = subtitle;
        this.pic_url = pic_url;
        this.edit_url = edit_url;
        this.template_id = template_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrize_onoff() {
        return prize_onoff;
    }

    public void setPrize_onoff(String prize_onoff) {
        this.prize_onoff = prize_onoff;
    }

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public String getPrize_times() {
        return prize_times;
    }

    public void setPrize_times(String prize_times) {
        this.prize_times = prize_times;
    }

    public String getPrize_price() {
        return prize_price;
    }

    public void setPrize_price(String prize_price) {
        this.prize_price = prize_price;
    }

    public String getPrize_price_num() {
        return prize_price_num;
    }

    public void setPrize_price_num(String prize_price_num) {
        this.prize_price_num = prize_price_num;
    }

    public String getPrize_coupon_id() {
        return prize_coupon_id;
    }

    public void setPrize_coupon_id(String prize_coupon_id) {
        this.prize_coupon_id = prize_coupon_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPrize_title() {
        return prize_title;
    }

    public void setPrize_title(String prize_title) {
        this.prize_title = prize_title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPrize_coupon_name() {
        return prize_coupon_name;
    }

    public void setPrize_coupon_name(String prize_coupon_name) {
        this.prize_coupon_name = prize_coupon_name;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getEdit_url() {
        return edit_url;
    }

    public void setEdit_url(String edit_url) {
        this.edit_url = edit_url;
    }

    public String getPrize_content_type() {
        return prize_content_type;
    }

    public void setPrize_content_type(String prize_content_type) {
        this.prize_content_type = prize_content_type;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor below reads back one by one;
     * adding, removing or reordering a field here without the same change there shifts every later
     * value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.pic_url);
        dest.writeString(this.deadline);
        dest.writeString(this.content);
        dest.writeString(this.prize_onoff);
        dest.writeString(this.prize_type);
        dest.writeString(this.prize_times);
        dest.writeString(this.prize_title);
        dest.writeString(this.prize_price);
        dest.writeString(this.prize_price_num);
        dest.writeString(this.prize_coupon_id);
        // template_id comes fourteenth here even though it is declared after prize_coupon_id; only
        // this write order and the matching read order matter, not the order of the field
        // declarations.
        dest.writeString(this.template_id);
        dest.writeString(this.create_time);
        dest.writeString(this.prize_coupon_name);
        dest.writeString(this.link_url);
        dest.writeString(this.edit_url);
        dest.writeString(this.prize_content_type);
    }

    /**
     * The no-argument constructor leaves every field null, so code that builds an empty object and
     * fills it through setters can still create instances.
     */
    public Promotion() {
    }

    /**
     * Reads strings in exactly the order writeToParcel wrote them; a null written there comes back
     * as null here.
     */
    protected Promotion(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.pic_url = in.readString();
        this.deadline = in.readString();
        this.content = in.readString();
        this.prize_onoff = in.readString();
        this.prize_type = in.readString();
        this.prize_times = in.readString();
        this.prize_title = in.readString();
        this.prize_price = in.readString();
        this.prize_price_num = in.readString();
        this.prize_coupon_id = in.readString();
        this.template_id = in.readString();
        this.create_time = in.readString();
        this.prize_coupon_name = in.readString();
        this.link_url = in.readString();
        this.edit_url = in.readString();
        this.prize_content_type = in.readString();
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are placed in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Promotion objects and arrays when it
     * unparcels them.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

}
