/*
 * Shows or hides a view with an animation loaded from a resource id. Showing makes the view
 * VISIBLE at once and plays the animation over it. Hiding plays the animation first and sets GONE
 * only when it ends, through HideOnEndAnimationListener. Each call does nothing when the context
 * or view is null or the view is already VISIBLE (show) or GONE (hide).
 */
package com.sn.camera.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewAnimator {
    public static void hideView(Context context, View view, int animId) {
        hideViewWithListener(context, view, animId, null);
    }

    public static void showViewWithListener(Context context, View view, int animId, Animation.AnimationListener listener) {
        if (context == null || view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, animId);
        view.setVisibility(View.VISIBLE);
        if (anim != null) {
            anim.setAnimationListener(new ChainedAnimationListener(listener));
            view.startAnimation(anim);
        }
    }

    public static void showView(Context context, View view, int animId) {
        showViewWithListener(context, view, animId, null);
    }

    public static void hideViewWithListener(Context context, View view, int animId, Animation.AnimationListener listener) {
        if (context == null || view == null || view.getVisibility() == View.GONE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, animId);
        if (anim != null) {
            anim.setAnimationListener(new HideOnEndAnimationListener(listener, view));
            view.startAnimation(anim);
        } else {
            // Without an animation the view is hidden at once, and the caller's listener is never
            // called.
            view.setVisibility(View.GONE);
        }
    }
}
