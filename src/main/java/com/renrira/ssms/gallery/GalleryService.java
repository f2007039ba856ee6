/*
 * A Retrofit interface for the gallery endpoints: delete, fetch and save a video gallery, list
 * gallery categories by type, page through video albums, and list one album's videos. Every call
 * sends the platform and token as the __platform__ and __token__ query parameters. Each returns a
 * Call<ZResponse> for the caller to run.
 */
package com.renrira.ssms.gallery;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The school's galleries.
 */
public interface GalleryService {

    /**
     * Deletion goes over GET, with the gallery's pk as a query parameter.
     */
    @GET("rest/gallery/video/delete")
    Call<ZResponse> deleteVideoGallery(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Query("gallery_pk") long pk);

    @GET("rest/gallery/video/fetch")
    Call<ZResponse> fetchVideoGallery(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Query("gallery_pk") long pk);

    /**
     * Form encoding sends video_gallery in the POST body, while platform and token stay in the URL
     * query.
     */
    @FormUrlEncoded
    @POST("rest/gallery/video/save")
    Call<ZResponse> saveVideoGallery(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Field("video_gallery") String videoGallery);

    @GET("rest/gallery/categories")
    Call<ZResponse> galleryCategories(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Query("gallery_type") String galleryType);

    @GET("rest/gallery/video/albums")
    Call<ZResponse> videoAlbum(@Query("__platform__") String platform, @Query("__token__") String token,
                               @Query("cat_pk") Long catPk, @Query("page") int page, @Query("size") int size);

    @GET("rest/gallery/video/album_videos")
    Call<ZResponse> viewAlbumVideos(@Query("__platform__") String platform, @Query("__token__") String token,
                                    @Query("gallery_pk") long galleryPk);
}
