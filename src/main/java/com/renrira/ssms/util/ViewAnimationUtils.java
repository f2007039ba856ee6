/*
 * Creates spring animations that are cached on the view itself, one per animated property, and
 * offers a way to wait for several springs to end. springAnimation maps the property to a resource
 * id with getKey and uses it as a view tag key. A second call for the same view and property
 * therefore returns the same object. listenForAllSpringsEnd hands the animations to
 * MultipleSpringEndListener.
 */
package com.renrira.ssms.util;

import static androidx.dynamicanimation.animation.DynamicAnimation.ALPHA;
import static androidx.dynamicanimation.animation.DynamicAnimation.ROTATION;
import static androidx.dynamicanimation.animation.DynamicAnimation.ROTATION_X;
import static androidx.dynamicanimation.animation.DynamicAnimation.ROTATION_Y;
import static androidx.dynamicanimation.animation.DynamicAnimation.SCALE_X;
import static androidx.dynamicanimation.animation.DynamicAnimation.SCALE_Y;
import static androidx.dynamicanimation.animation.DynamicAnimation.SCROLL_X;
import static androidx.dynamicanimation.animation.DynamicAnimation.SCROLL_Y;
import static androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_X;
import static androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y;
import static androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Z;
import static androidx.dynamicanimation.animation.DynamicAnimation.X;
import static androidx.dynamicanimation.animation.DynamicAnimation.Y;
import static androidx.dynamicanimation.animation.DynamicAnimation.Z;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation.ViewProperty;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.R;

public class ViewAnimationUtils {

  public static SpringAnimation springAnimation(View view, ViewProperty property, float stiffness, float dampingRatio, Float velocity) {
    try {
      int index = getKey(property);
      // View tags with a key need an id resource as that key, which is why getKey maps each
      // property to an R.id value.
      SpringAnimation springAnimation = (SpringAnimation) view.getTag(index);
      // Spring settings and velocity are applied only when the animation is first made; later
      // calls with other values get the cached animation unchanged.
      if (springAnimation == null) {
        SpringForce springForce = new SpringForce();
        springForce.setDampingRatio(dampingRatio);
        springForce.setStiffness(stiffness);
        springAnimation = new SpringAnimation(view, property).setSpring(springForce);
        if (velocity != null) {
          springAnimation.setStartVelocity(velocity);
        }
        view.setTag(index, springAnimation);
      }
      return springAnimation;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static SpringAnimation springAnimation(View view, ViewProperty property) {
    // Low stiffness with a damping ratio of 0.3, below 1, gives a slow spring that overshoots and
    // bounces before settling.
    return springAnimation(view, property, SpringForce.STIFFNESS_LOW, 0.3F, null);
  }

  public static SpringAnimation springAnimation(View view, ViewProperty property, float stiffness, float dampingRatio) {
    return springAnimation(view, property, stiffness, dampingRatio, null);
  }

  public static void listenForAllSpringsEnd(OnSuccessListener<Boolean> onEndListener, SpringAnimation... springAnimations) {

    // Only attaches end listeners; the caller must start the springs, and the callback fires after
    // every given spring has ended.
    new MultipleSpringEndListener(onEndListener, springAnimations).run();

  }

  private static int getKey(ViewProperty property) throws IllegalAccessException {
    if (TRANSLATION_X.equals(property)) {
      return R.id.translation_x;
    } else if (TRANSLATION_Y.equals(property)) {
      return R.id.translation_y;
    } else if (TRANSLATION_Z.equals(property)) {
      return R.id.translation_z;
    } else if (SCALE_X.equals(property)) {
      return R.id.scale_x;
    } else if (SCALE_Y.equals(property)) {
      return R.id.scale_y;
    } else if (ROTATION.equals(property)) {
      return R.id.rotation;
    } else if (ROTATION_X.equals(property)) {
      return R.id.rotation_x;
    } else if (ROTATION_Y.equals(property)) {
      return R.id.rotation_y;
    } else if (X.equals(property)) {
      return R.id.x;
    } else if (Y.equals(property)) {
      return R.id.y;
    } else if (Z.equals(property)) {
      return R.id.z;
    } else if (ALPHA.equals(property)) {
      return R.id.alpha;
    } else if (SCROLL_X.equals(property)) {
      return R.id.scroll_x;
    } else if (SCROLL_Y.equals(property)) {
      return R.id.scroll_y;
    } else {
      throw new IllegalAccessException("Unknown ViewProperty: " + property.toString());
    }
  }
}
