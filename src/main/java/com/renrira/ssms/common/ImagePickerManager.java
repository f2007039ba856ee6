/*
 * Registers two system pickers, one for a single image and one for several, and passes either
 * result to every observer as a list of URIs. setPickMultiple chooses which picker start()
 * launches.
 */
package com.renrira.ssms.common;

import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Lets the user pick images with the system's picker and hands them to the observers; a
 * cancelled pick hands them an empty list. Create it in the activity's onCreate.
 */
public class ImagePickerManager {
    private final List<OnImagesPickedObserver> observers = new ArrayList<>();
    /**
     * Registered in the constructor because an activity accepts result registrations only before
     * it is started; registering later throws.
     */
    private final ActivityResultLauncher<String> pickOne;
    private final ActivityResultLauncher<String> pickMany;
    /**
     * False by default, so start() asks for one image.
     */
    private boolean pickMultiple;

    public ImagePickerManager(ComponentActivity activity) {
        pickOne = activity.registerForActivityResult(new ActivityResultContracts.GetContent(),
                uri -> picked(uri == null ? Collections.emptyList() : Collections.singletonList(uri)));
        pickMany = activity.registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), this::picked);
    }

    public void setPickMultiple(boolean pickMultiple) {
        this.pickMultiple = pickMultiple;
    }

    public void addObserver(OnImagesPickedObserver observer) {
        observers.add(observer);
    }

    public void start() {
        (pickMultiple ? pickMany : pickOne).launch("image/*");
    }

    private void picked(List<Uri> images) {
        // Each observer gets the same list, in the order the observers were added.
        for (OnImagesPickedObserver observer : observers) {
            observer.onPicked.accept(images);
        }
    }

    public static class OnImagesPickedObserver {
        private final Consumer<List<Uri>> onPicked;

        public OnImagesPickedObserver(Consumer<List<Uri>> onPicked) {
            this.onPicked = onPicked;
        }
    }
}
