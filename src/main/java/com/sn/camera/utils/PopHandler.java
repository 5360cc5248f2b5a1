/*
 * Runs the pop-up window's work on the handler's looper thread: showing a delivered SurfaceView,
 * tearing down the surface and window after a failed play, and asking NexucService for auto focus
 * once play has settled. PopScreenManager posts these messages and owns every field touched here.
 */
package com.sn.camera.utils;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.sn.camera.service.NexucService;
import com.sn.camera.ui.VhomeApplication;

class  PopHandler extends Handler {

    PopScreenManager popScreenManager;

    PopHandler(PopScreenManager popScreenManager) {
        this.popScreenManager  = popScreenManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PopScreenManager.MSG_SURFACE_SHOW:
                // A show message that carries no SurfaceView is dropped.
                if (msg.obj != null) {
                    popScreenManager.show((SurfaceView) msg.obj, msg.arg1, msg.arg2);
                }
                break;
            case PopScreenManager.MSG_SURFACE_PLAY_FAILED:
                Logger.logDebug(PopScreenManager.TAG,"pop play fail");
                popScreenManager.removeSurface();
                popScreenManager.removeWindowView();
                break;
            case PopScreenManager.MSG_FINISH_PLAY:
                NexucService nexucService = VhomeApplication.getInstance()
                        .getNexucService();
                // The application may not have its service yet, and in that case the focus request
                // is skipped.
                if (nexucService != null) {
                    nexucService.triggerAutoFocus();
                }
                break;
        }
    }
}
