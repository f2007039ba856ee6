/*
 * Describes one upload choice, made of a title, a drawable, a picker type and two colour values,
 * and keeps a static registry that maps Constants.UploadOptions keys to four predefined options.
 * Callers look options up one key at a time or for a collection of keys, and unknown keys are
 * skipped. The map is declared before the constants, so it already exists when the static block
 * fills it. The registry holds the shared constant instances, so a setter called on a returned
 * option changes it for every later lookup.
 */
package com.renrira.ssms.helper.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrira.ssms.R;
import com.renrira.ssms.util.Constants;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FileSelectorOption {
    private static final HashMap<String, FileSelectorOption> selectorOptionHashMap = new HashMap<>();

    /**
     * Tinted with the disabled-surface colour; -1 is passed for attrColor, the same value the
     * three-argument constructor uses for both colours.
     */
    public final static FileSelectorOption CAMERA = new FileSelectorOption(
            "Capture using camera", R.drawable.ic_photo_camera, FilePickerType.CAPTURE_USING_CAMERA, R.color.material_on_surface_disabled, -1);

    public final static FileSelectorOption DOCUMENT = new FileSelectorOption(
            "Document", R.drawable.ic_file, FilePickerType.DOCUMENT, R.color.material_on_surface_disabled, -1);

    /**
     * Built with the three-argument constructor, so unlike the other three options both tintColor
     * and attrColor are -1.
     */
    public final static FileSelectorOption YOUTUBE = new FileSelectorOption(
            "Youtube", R.drawable.youtube, FilePickerType.YOUTUBE);

    public final static FileSelectorOption GALLERY = new FileSelectorOption(
            "Choose from gallery", R.drawable.ic_video_gallery, FilePickerType.CHOOSE_FROM_GALLERY, R.color.material_on_surface_disabled, -1);

    static {
        // If two UploadOptions keys were equal, the later put would replace the earlier entry and
        // one option would drop out of the registry.
        selectorOptionHashMap.put(Constants.UploadOptions.CAMERA, CAMERA);
        selectorOptionHashMap.put(Constants.UploadOptions.IMAGE, GALLERY);
        selectorOptionHashMap.put(Constants.UploadOptions.YOUTUBE, YOUTUBE);
        selectorOptionHashMap.put(Constants.UploadOptions.FILE, DOCUMENT);
    }

    /**
     * An unknown or null key yields an empty Optional, because HashMap.get returns null for a key
     * that is missing.
     */
    public static Optional<FileSelectorOption> getSelectorOptionFor(String key) {
        return Optional.ofNullable(selectorOptionHashMap.get(key));
    }

    /**
     * Results follow the iteration order of keys; a duplicate key adds the same instance twice,
     * and a null collection throws NullPointerException.
     */
    public static List<FileSelectorOption> getAllMatching(Collection<String> keys) {
        List<FileSelectorOption> options = new ArrayList<>();
        keys.forEach(key -> getSelectorOptionFor(key).ifPresent(options::add));
        return options;
    }

    public static ArrayList<FileSelectorOption> getAll(){
        // Returns a new list on each call, in HashMap order, which is unspecified; changing the
        // list leaves the registry untouched, but the options in it are the shared instances.
        return new ArrayList<>(selectorOptionHashMap.values());
    }

    private String title;
    private int drawable;
    private FilePickerType type;
    /**
     * The only field that is final and has no setter.
     */
    private final int tintColor;
    private int attrColor;


    public FileSelectorOption(@NonNull  String title, @DrawableRes int drawableResId, @Nullable FilePickerType type) {
        this(title, drawableResId, type, -1, -1);
    }

    public FileSelectorOption(@NonNull  String title, @DrawableRes int drawableResId, @Nullable FilePickerType type, int tintColor, int attrColor) {
        this.title = title;
        this.drawable = drawableResId;
        this.type = type;
        this.tintColor = tintColor;
        this.attrColor = attrColor;
    }

    public int getTintColor() {
        return tintColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawableRes() {
        return drawable;
    }

    public void setDrawable(int drawableRes) {
        this.drawable = drawableRes;
    }

    public FilePickerType getType() {
        return type;
    }

    public void setType(FilePickerType type) {
        this.type = type;
    }

    public int getAttrColor() {
        return attrColor;
    }

    public void setAttrColor(int attrColor) {
        this.attrColor = attrColor;
    }
}
