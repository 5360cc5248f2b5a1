/*
 * Handles the buttons of a Main2Activity prompt dialog whose payload is the Integer 1. The right
 * button ends the live the service currently holds, and the left button asks the service to resume
 * it. Any other payload is ignored, except that the right button always closes the dialog.
 */
package com.sn.camera.ui.main;

import android.app.Dialog;

import com.sn.camera.R;
import com.sn.camera.model.LiveStream;
import com.sn.camera.widgets.PromptDialogListener;

class MainDialogCallback implements PromptDialogListener {
    final Main2Activity activity;

    MainDialogCallback(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(Dialog dialog, boolean checkStatus, Object data) {
        dialog.dismiss();
        if (data != null && data instanceof Integer) {
            int type = ((Integer) data).intValue();
            switch (type) {
                case 1:
                    // The live the service holds, which the screen may not know yet.
                    LiveStream live = activity.nexucService == null ? null : activity.nexucService.getRosterManager().getLive();
                    // Nothing is sent when there is no service, no live, or a live without an id.
                    // Otherwise termLive gets the id and the live type's value, and the processing
                    // dialog is shown.
                    if (live != null && live.getId() != null) {
                        activity.nexucService.termLive(live.getId(), live.getLiveType().getValue());
                        activity.showProcessingDialog(R.string.in_terminate);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, boolean checkStatus, Object data) {
        if (data != null && data instanceof Integer) {
            int type = ((Integer) data).intValue();
            switch (type) {
                case 1:
                    if (activity.nexucService != null) {
                        activity.nexucService.resumeLive();
                    }
                    // The left button closes the dialog only for payload 1; for other payloads the
                    // dialog stays open.
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackDismiss(Dialog dialog, boolean checkStatus, Object data) {
    }
}
