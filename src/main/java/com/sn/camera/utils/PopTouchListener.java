/*
 * Drags the pop-up window with the finger and turns short touches into taps, writing windowParams
 * and calling onClick on PopScreenManager.
 */
package com.sn.camera.utils;

import android.view.MotionEvent;
import android.view.View;

class  PopTouchListener implements View.OnTouchListener {

    PopScreenManager popScreenManager;
    /**
     * Raw screen position of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    float x;
    float y;

    PopTouchListener(PopScreenManager popScreenManager) {
        this.popScreenManager  = popScreenManager;
        x = 0;
        y = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                x = event.getRawX();
                y = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE :
                // With right gravity, x is the gap from the right edge, chosen so the window
                // centers on the finger: a 1080-pixel screen, rawX 600 and width 200 give 380.
                popScreenManager.windowParams.x = -((int) event.getRawX()
                        + popScreenManager.touchLayout.getMeasuredWidth()/2 - popScreenManager.screenWidth);
                popScreenManager.windowParams.y = (int) event.getRawY()
                        - popScreenManager.touchLayout.getMeasuredHeight()/2 -25;
                // updateViewLayout throws if the window was removed mid-drag; the error is logged
                // and that move is ignored.
                try {
                    popScreenManager.windowManager.updateViewLayout(popScreenManager.rootLayout,
                            popScreenManager.windowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(PopScreenManager.TAG,
                            "IllegalArgumentException: View not attached to window manager");
                }
                break;
            case MotionEvent.ACTION_UP:
                // Movement under screenWidth/20 on both axes counts as a tap, which is 54 px on a
                // 1080-pixel screen.
                if(Math.abs(event.getRawX() - x) < popScreenManager.screenWidth / 20 &&  Math.abs(event.getRawY() - y) < popScreenManager.screenWidth / 20){
                    popScreenManager.onClick(v);
                }
                break;

        }
        // Consuming every event means the view's own click handling never runs, so taps call
        // onClick directly.
        return true;
    }
}
