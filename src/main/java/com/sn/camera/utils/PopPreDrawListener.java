/*
 * Before each draw of the pop-up window, applies the fitted surface size, first capturing the
 * container's measured size as the bounds when none are known. It reads and writes
 * PopScreenManager's size fields directly.
 */
package com.sn.camera.utils;

import android.view.ViewTreeObserver;

class PopPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    PopScreenManager popScreenManager;

    PopPreDrawListener(PopScreenManager popScreenManager) {
        this.popScreenManager  = popScreenManager;
    }

    @Override
    public boolean onPreDraw() {
        if (popScreenManager.screenSize.x > 0 && popScreenManager.screenSize.y > 0
                && popScreenManager.surfaceView != null) {
            popScreenManager.setSurfaceSize(popScreenManager.surfaceSize.x, popScreenManager.surfaceSize.y, popScreenManager.surfaceView);
        } else {
            // sizeMeasured keeps the measuring to a single pass; removeWindowView clears it again.
            if (!popScreenManager.sizeMeasured) {
                popScreenManager.screenSize.y = popScreenManager.container.getMeasuredHeight();
                popScreenManager.screenSize.x = popScreenManager.container.getMeasuredWidth();
                if (popScreenManager.surfaceView != null) {
                    popScreenManager.setSurfaceSize(popScreenManager.surfaceSize.x, popScreenManager.surfaceSize.y, popScreenManager.surfaceView);
                }
                popScreenManager.sizeMeasured = true;
                Logger.logDebug(PopScreenManager.TAG, "get full screen wh="
                        + popScreenManager.screenSize);

            }
        }
        // Returning true lets the draw go ahead.
        return true;
    }
}
