/*
 * Keeps one spring per added row in a map keyed by its view holder; isRunning, endAnimation and
 * endAnimations all consult that map, and each spring's end listener removes its own entry and
 * reports the add finished.
 */
package com.renrira.ssms.staff.adapters;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Item animator whose added rows spring up into place from a little below; the other changes are
 * animated as by DefaultItemAnimator.
 */
public class SpringAddItemAnimator extends DefaultItemAnimator {
    private static final float START_OFFSET_DP = 48f;
    private final Map<RecyclerView.ViewHolder, SpringAnimation> springs = new HashMap<>();

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        final View view = holder.itemView;
        // The offset is in dp and turned into pixels: at a density of 2.0 the row starts 96 px
        // below its place.
        view.setTranslationY(START_OFFSET_DP * view.getResources().getDisplayMetrics().density);
        final SpringAnimation spring = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0f);
        spring.getSpring()
              .setStiffness(SpringForce.STIFFNESS_LOW)
              .setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        // Runs on a finish and on a cancel alike; the entry is removed before isRunning is asked,
        // so this spring does not count itself as still running.
        spring.addEndListener((animation, canceled, value, velocity) -> {
            springs.remove(holder);
            view.setTranslationY(0f);
            dispatchAddFinished(holder);
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        });
        springs.put(holder, spring);
        dispatchAddStarting(holder);
        spring.start();
        // False tells RecyclerView that nothing is left for runPendingAnimations, since the spring
        // has already started.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        final SpringAnimation spring = springs.get(item);
        if (spring != null) {
            spring.cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // The values are copied first because each cancel runs an end listener that removes from
        // the map while it would be walked.
        for (SpringAnimation spring : new ArrayList<>(springs.values())) {
            spring.cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !springs.isEmpty() || super.isRunning();
    }
}
