/*
 * Holds one institute's profile (an optional integer key plus contact, location and social-link
 * strings) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on one positional layout: a presence byte and an optional int for pk,
 * then fifteen strings in declaration order. The static fetch and about methods each build an
 * AppService request through ServiceLoader. They pass it, with a false flag and the expected
 * result class, to callService inherited from Entity, so results arrive through the given Callback
 * rather than as return values.
 */
package com.renrira.ssms.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

public class Institute extends Entity implements Parcelable {

    /**
     * Boxed so it can be absent; the parcel layout spends a flag byte to keep that null across a
     * round trip.
     */
    private Integer pk;
    private String name;
    private String email;
    private String logo;
    private String phone;
    private String mobile;
    private String station;
    private String city;
    private String state;
    private String website;
    private String fb_link;
    private String instagram_link;
    private String youtube_link;
    private String whatsapp_no;
    private String twitter_link;
    private String gplus_link;

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFb_link(String fb_link) {
        this.fb_link = fb_link;
    }

    public void setGplus_link(String gplus_link) {
        this.gplus_link = gplus_link;
    }

    public void setInstagram_link(String instagram_link) {
        this.instagram_link = instagram_link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPk(Integer pk) {
        this.pk = pk;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setTwitter_link(String twitter_link) {
        this.twitter_link = twitter_link;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWhatsapp_no(String whatsapp_no) {
        this.whatsapp_no = whatsapp_no;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    @Override
    public String toString() {
        // Reads every field through its getter, so a null field prints as the text null instead of
        // throwing.
        return "Institute(pk=" + this.getPk() + ", name=" + this.getName() + ", email=" + this.getEmail() + ", logo=" + this.getLogo() + ", phone=" + this.getPhone() + ", mobile=" + this.getMobile() + ", station=" + this.getStation() + ", city=" + this.getCity() + ", state=" + this.getState() + ", website=" + this.getWebsite() + ", fb_link=" + this.getFb_link() + ", instagram_link=" + this.getInstagram_link() + ", youtube_link=" + this.getYoutube_link() + ", whatsapp_no=" + this.getWhatsapp_no() + ", twitter_link=" + this.getTwitter_link() + ", gplus_link=" + this.getGplus_link() + ")";
    }

    public String getPhone() {
        return phone;
    }

    public String getTwitter_link() {
        return twitter_link;
    }

    public String getGplus_link() {
        return gplus_link;
    }

    public String getWhatsapp_no() {
        return whatsapp_no;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getFb_link() {
        return fb_link;
    }

    public String getInstagram_link() {
        return instagram_link;
    }

    public String getLogo() {
        return logo;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public String getName() {
        return name;
    }

    public String getStation() {
        return station;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getPk() {
        return pk;
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it; Parcel values carry no
     * names, so reordering or adding a field on one side only shifts every later read onto the
     * wrong value.
     */
    protected Institute(Parcel in) {
        // Flag byte 0 means pk was null and no int follows; reading an int here anyway would
        // misalign all the string reads after it.
        if (in.readByte() == 0) {
            pk = null;
        } else {
            pk = in.readInt();
        }
        name = in.readString();
        email = in.readString();
        logo = in.readString();
        phone = in.readString();
        mobile = in.readString();
        station = in.readString();
        city = in.readString();
        state = in.readString();
        website = in.readString();
        fb_link = in.readString();
        instagram_link = in.readString();
        youtube_link = in.readString();
        whatsapp_no = in.readString();
        twitter_link = in.readString();
        gplus_link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A plain writeInt cannot carry null, and unboxing null would throw NullPointerException,
        // hence the flag: pk 42 is written as byte 1 then int 42, while null is written as byte 0
        // alone.
        if (pk == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pk);
        }
        // Parcel.writeString accepts null, so null strings round-trip as null without needing
        // their own flags.
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(logo);
        dest.writeString(phone);
        dest.writeString(mobile);
        dest.writeString(station);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(website);
        dest.writeString(fb_link);
        dest.writeString(instagram_link);
        dest.writeString(youtube_link);
        dest.writeString(whatsapp_no);
        dest.writeString(twitter_link);
        dest.writeString(gplus_link);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which fits since only an int,
        // bytes and strings are written.
        return 0;
    }

    /**
     * Requests the institute through AppService.fetchInstitute with the fixed argument mobile; the
     * outcome goes to callback, decoded as Institute.
     */
    public static void fetch(final Context context,
                             final Callback<Institute> callback) {

        callService(context, callback,
                ServiceLoader.createService(AppService.class).fetchInstitute("mobile"),
                false, Institute.class);
    }

    /**
     * Same flow as fetch, but asks instituteDetail for the given instituteId and decodes the
     * result as AboutInstitute rather than Institute.
     */
    public static void about(final Context context,
                             String instituteId,
                             final Callback<AboutInstitute> callback) {

        callService(context, callback,
                ServiceLoader.createService(AppService.class).instituteDetail("mobile", instituteId),
                false, AboutInstitute.class);
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class;
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<Institute> CREATOR = new Creator<Institute>() {
        @Override
        public Institute createFromParcel(Parcel in) {
            return new Institute(in);
        }

        @Override
        public Institute[] newArray(int size) {
            return new Institute[size];
        }
    };
}
