/*
 * Holds a video gallery as mapped from JSON and exposes static calls to the gallery web service.
 * Gson maps fields by their names, except three renamed with SerializedName, and Lombok generates
 * the accessors that toString reads. Each static method builds a request on a fresh GalleryService
 * with "mobile" and the token, then passes it to the inherited callService with the class to parse
 * the response as, which matches the callback type.
 */
package com.renrira.ssms.gallery.video.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.gallery.GalleryService;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.VideoGalleryCategory;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VideoAlbum extends Entity {

    private List<AlbumVideo> albumVideos;
    private VideoGalleryCategory category;
    private int count;
    private Date date;
    /**
     * With no SerializedName, Gson matches this field to a JSON key of exactly the same name.
     */
    private String formatted_date;

    @SerializedName("classes")
    private List<ClassSection> galleryClasses;

    @SerializedName("gallery_for")
    private String galleryFor;
    private String id;
    private long pk;
    /**
     * "public" is a Java keyword, so the JSON key is mapped onto showPublic, whose Lombok getter
     * is isShowPublic.
     */
    @SerializedName("public")
    private boolean showPublic;
    private String title;
    private String type;
    /**
     * Starts as "Notification" for albums created through the constructor.
     */
    private String alert = "Notification";

    @Override
    public String toString() {
        // Built from the Lombok getters, with the album video list printed last after the scalar
        // fields.
        return "VideoAlbum(pk=" + getPk() + ", id=" + getId() + ", title=" + getTitle() + ", type=" + getType()
                + ", count=" + getCount() + ", date=" + getDate() + ", formatted_date=" + getFormatted_date()
                + ", category=" + getCategory() + ", galleryFor=" + getGalleryFor() + ", galleryClasses="
                + getGalleryClasses() + ", showPublic=" + isShowPublic() + ", alert=" + getAlert() + ", albumVideos="
                + getAlbumVideos() + ")";
    }


    /**
     * Like the other calls, passes true and the expected response class to callService together
     * with the callback.
     */
    public static void deleteVideoGallery(Context context, String token, long pk, Callback<CallResponse> callback) {
        callService(context, callback, getService().deleteVideoGallery("mobile", token, pk), true, CallResponse.class);
    }


    public static void fetchVideoGallery(Context context, String token, long pk, Callback<VideoAlbum> callback) {
        callService(context, callback, getService().fetchVideoGallery("mobile", token, pk), true, VideoAlbum.class);
    }

    /**
     * The gallery is sent as a String, so the caller must build the request body before calling.
     */
    public static void saveVideoGallery(Context context, String token, String videoGallery, Callback<CallResponse> callback) {
        callService(context, callback, getService().saveVideoGallery("mobile", token, videoGallery), true, CallResponse.class);
    }


    public static void galleryCategories(Context context, String token, String galleryType, Callback<VideoGalleryCategory[]> callback) {
        callService(context, callback, getService().galleryCategories("mobile", token, galleryType), true, VideoGalleryCategory[].class);
    }

    /**
     * cat_pk is a boxed Long, so null can be passed through to the service.
     */
    public static void videoAlbum(Context context, String token, Long cat_pk, int page, int size, Callback<VideoAlbumListModel> callback) {
        callService(context, callback, getService().videoAlbum("mobile", token, cat_pk, page, size), true, VideoAlbumListModel.class);
    }

    public static void viewAlbumVideos(Context context, String token, long galleryPk, Callback<VideoAlbumView> callback) {
        callService(context, callback, getService().viewAlbumVideos("mobile", token, galleryPk), true, VideoAlbumView.class);
    }


    /**
     * Asks ServiceLoader for a service on every call; nothing is cached here.
     */
    private static GalleryService getService() {
        return ServiceLoader.createService(GalleryService.class);
    }

}
