/*
 * Waits for a group of spring animations to finish, then reports once through a callback. run
 * attaches an end listener to each animation and keeps it in a list. Each listener removes itself
 * when its animation ends, and the callback fires once the list is empty, with true if any
 * animation was cancelled.
 */
package com.renrira.ssms.util;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.renrira.ssms.Interfaces.OnSuccessListener;


import java.util.ArrayList;
import java.util.Arrays;

public class MultipleSpringEndListener {

  private final ArrayList<SpringAnimation> springAnimations;
  final ArrayList<OnAnimationEndListener> listeners;
  final OnSuccessListener<Boolean> onEndListener;
  boolean wasCancelled;

  public MultipleSpringEndListener(final OnSuccessListener<Boolean> onEndListener, SpringAnimation... springAnimations) {
    this.onEndListener = onEndListener;
    this.springAnimations = new ArrayList<>(Arrays.asList(springAnimations));
    this.listeners = new ArrayList<>(springAnimations.length);
  }

  public void run() {
    springAnimations.stream().forEach(springAnimation -> {
      final OnAnimationEndListener springEndListener = new OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
          if (dynamicAnimation != null) {
            dynamicAnimation.removeEndListener(this);
          }
          // Cancellation is sticky: one cancelled animation makes the final report true.
          wasCancelled = wasCancelled || canceled;
          listeners.remove(this);
          // With no animations, run adds nothing and this point is never reached, so the callback
          // is never called.
          if (listeners.isEmpty()) {
            MultipleSpringEndListener.this.onEndListener.onSuccess(wasCancelled);
          }
        }
      };
      springAnimation.addEndListener(springEndListener);
      listeners.add(springEndListener);
    });
  }
}
