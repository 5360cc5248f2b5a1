/*
 * Wraps an optional Animation.AnimationListener and forwards each of the three animation callbacks
 * to it, so ViewAnimator can install a listener even when the caller passed null.
 */
package com.sn.camera.utils;

import android.view.animation.Animation;

final class ChainedAnimationListener implements Animation.AnimationListener {
    final Animation.AnimationListener listener;

    ChainedAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With a null wrapped listener, every callback does nothing.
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
