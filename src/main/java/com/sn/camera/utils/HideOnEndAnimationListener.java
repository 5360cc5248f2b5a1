/*
 * Animation listener for hide animations: at the end of the animation it sets the view to GONE,
 * and it forwards start, repeat and end to an optional wrapped listener.
 */
package com.sn.camera.utils;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndAnimationListener implements Animation.AnimationListener {
    final Animation.AnimationListener listener;
    final View view;

    HideOnEndAnimationListener(Animation.AnimationListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility changes before the wrapped listener runs, so that listener already sees the
        // view as GONE.
        view.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }
}
