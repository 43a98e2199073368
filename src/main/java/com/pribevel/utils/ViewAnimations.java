package com.pribevel.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pribevel.emojiquiz2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds all the static methods that have something to do
 * with animations on views.
 */
public class ViewAnimations {

    /**
     * This method will remove a view (in an animation) from the lay-out.
     *
     * @param parent    container of the view.
     * @param view      view to remove from the lay-out with an animation.
     */
    public static void shrinkAndRemove(final ViewGroup parent, final View view) {
        // Any failure is logged and swallowed. The caller is not told, and the view is then left
        // in place.
        try {
            final List<Animator> changes = new ArrayList<>();

            // Adding the required properties to change.
            changes.add(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
            // Fades out while shrinking to 20% of its size. All three run together over 1000 ms.
            changes.add(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.2f));
            changes.add(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.2f));

            AnimatorSet set = new AnimatorSet();
            set.setDuration(1000);
            set.playTogether(changes);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Removal waits for the end callback. A cancelled AnimatorSet also calls
                    // onAnimationEnd, so the view is removed on cancel too.
                    parent.removeView(view);
                }
            });

            set.start();
        } catch (Exception ex) {
            AppLogger.logException("AppDebugger", ex.getMessage(), ex);
        }
    }

    /**
     * This method will start an animation on a view
     *
     * @param letterView - the view that we want to put animation on
     * @param context    - the context of where this method is called
     */
    public static void startRandomLetterAnimation(View letterView, Context context) {
        try
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.show_random_letter_anim);
            // Enables fill so the animation's fillBefore setting from the XML is applied.
            animation.setFillEnabled(true);

            letterView.startAnimation(animation);
        } catch (Exception ex)
        {
            AppLogger.logException("AppDebugger", ex.getMessage(), ex);
        }
    }

    /**
     * Blinks the background color of the given view.
     */

    public static void blinkColor(Context context, TextView view) {
        try {
            // Load the regular animator from XML
            ObjectAnimator animColor = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.blink_in_color_animator);
            // Apply the animator to the view's background
            animColor.setTarget(view.getBackground());
            animColor.start();
        } catch (Exception ex) {
            AppLogger.logException("AppDebugger", ex.getMessage(), ex);
        }

    }

    /**
     * Fades the view out while scaling it down from 1.5x, then removes it
     * @param parent    - container
     * @param view      - view to remove
     */
    public static void fadeOutAndRemove(final ViewGroup parent, final View view)
    {
        try
        {
            List<Animator> list = new ArrayList<>();
            // Adding the required properties to change.
            list.add(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
            // Starts at 1.5x and settles to normal size while fading out, over 1000 ms.
            list.add(ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1f));
            list.add(ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1f));

            AnimatorSet set = new AnimatorSet();
            set.setDuration(1000);
            set.playTogether(list);

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Runs on cancel as well as on completion, so the view is always removed once
                    // the set ends.
                    parent.removeView(view);
                }
            });
            set.start();
        } catch (Exception ex) {
            //log error
            AppLogger.logException("AppDebugger", ex.getMessage(), ex);
        }
    }
}
