/*
 * Turns numbered messages into UI changes on Main2Activity, with one case per message code in
 * handleMessage. It reads and writes the activity's fields directly, chiefly previewView,
 * codeBitmap, surfaceContainer and handler. So every case runs on the Looper thread this Handler
 * was bound to when it was constructed. Codes 253 and 254 install a newly delivered SurfaceView
 * and then queue code 220 on the same handler, so the service is asked to focus two seconds later.
 * Codes without a case fall to default and are ignored.
 */
package com.sn.camera.ui.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.utils.Logger;
import com.sn.camera.widgets.PromptDialog;

class MainHandler extends Handler {
    final Main2Activity activity;

    MainHandler(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 0 through 3 all stop the pending offline check. Code 0 only marks the
            // reconnect state and code 1 hides the offline view. Codes 2 and 3 show the offline
            // view with a server or network-disabled message and then mark the reconnect state.
            case 0:
                activity.cancelOfflineCheck();
                activity.setReconnectState(true);
                break;

            case 1:
                activity.cancelOfflineCheck();
                activity.setOfflineVisible(false);
                break;

            case 2:
                activity.setOfflineText(R.string.off_line_from_server);
                activity.setOfflineVisible(true);
                activity.cancelOfflineCheck();
                activity.setReconnectState(true);
                break;

            case 3:
                activity.setOfflineText(R.string.network_disabled);
                activity.setOfflineVisible(true);
                activity.setReconnectState(true);
                activity.cancelOfflineCheck();
                break;

            // Code 5 only hides the focus view; code 4 has no case and is ignored.
            case 5:
                activity.hideFocusView();
                break;

            // This is the code sent with a delay by 253 and 254; it does nothing when nexucService
            // is null by the time it arrives.
            case 220:
                if (activity.nexucService != null) {
                    activity.nexucService.triggerAutoFocus();
                }
                break;

            // msg.obj must be a Boolean here, as in 230, 231 and 234; a null obj leaves the
            // current state unchanged.
            case 221:
                if (msg.obj != null) {
                    Boolean loading = (Boolean) msg.obj;
                    activity.setLoadingAnimation(loading);
                }
                break;

            // The continue-live prompt appears only while the service reports a suspended live
            // session, and the flag is then cleared, so the same suspension does not prompt twice.
            case 222:
                if (activity.nexucService != null && activity.nexucService.isLiveSuspended()) {
                    activity.showNotice(activity.getString(R.string.notice), activity.getString(R.string.continue_live_msg), R.string.continued, R.string.cancel, PromptDialog.MODE_LOCKED, 1);
                    activity.nexucService.clearLiveSuspended();
                }
                break;

            case 228:
                // Both text codes are hidden even when obj is null.
                activity.portraitTextCode.setVisibility(View.GONE);
                activity.landscapeTextCode.setVisibility(View.GONE);
                if (msg.obj != null) {
                    // One bitmap is kept in codeBitmap and shared by the portrait and landscape
                    // views.
                    activity.codeBitmap = (Bitmap) msg.obj;
                    activity.landscapeImgCode.setImageBitmap(activity.codeBitmap);
                    activity.portraitImgCode.setImageBitmap(activity.codeBitmap);
                }
                break;

            case 229:
                // The new-settings dot appears in both layouts.
                activity.portraitSettingsNewDot.setVisibility(View.VISIBLE);
                activity.landscapeSettingsNewDot.setVisibility(View.VISIBLE);
                break;

            case 230:
                if (msg.obj != null) {
                    Boolean flashlightOn = (Boolean) msg.obj;
                    activity.setFlashlightSelected(flashlightOn.booleanValue());
                }
                break;

            case 231:
                if (msg.obj != null) {
                    Boolean volumeOn = (Boolean) msg.obj;
                    activity.setVolumeSelected(volumeOn.booleanValue());
                }
                break;

            // msg.obj is handed on unchecked, including null; 233 and 235 likewise act without any
            // check of obj.
            case 232:
                activity.onLiveResult(msg.obj);
                break;

            case 233:
                activity.showLoginRejected();
                break;

            case 234:
                if (msg.obj != null) {
                    Boolean cameraEnabled = (Boolean) msg.obj;
                    activity.setCameraEnabled(cameraEnabled.booleanValue());
                }
                break;

            case 235:
                activity.showToastText((String) msg.obj);
                break;

            // Only a String obj is handled and the error is always shown. The camera is restarted
            // only when the text exactly equals the camera-start-failure string resource, so any
            // other wording leaves the camera alone.
            case 251:
                if (msg.obj != null && msg.obj instanceof String) {
                    String error = (String) msg.obj;
                    activity.showToastText(error);

                    if (activity.nexucService != null) {
                        if (error.equals(activity.getApplication().getString(R.string.vsip_error_camera_start_fail))) {
                            activity.nexucService.restartCamera();
                        }
                    }
                }
                break;

            case 252:
                activity.startPreview();
                break;

            case 253:
                // in background the surface goes to the listeners instead of the screen
                if (activity.inBackground) {
                    // In background the SurfaceView and both args go out before swapMessageArgs
                    // runs, and this happens even when obj is null.
                    EventDispatcher.getInstance().notifyPreviewListeners((SurfaceView) msg.obj, msg.arg1, msg.arg2);
                    break;
                }
                // applySurfaceSize and updatePreviewPoint below read arg1 and arg2 only after
                // swapMessageArgs has run on this message.
                activity.swapMessageArgs(msg);
                activity.updateFlashlightVisibility();
                if (msg.obj != null) {
                    SurfaceView tempPreviewView = (SurfaceView) msg.obj;
                    // clearPreviewView runs while previewView still holds the old view; after the
                    // assignment the old reference is no longer kept here.
                    activity.clearPreviewView();
                    activity.previewView = tempPreviewView;
                    // ViewGroup.addView throws IllegalStateException for a child that already has
                    // a parent, so such a view is not added. Instead the view mode is reset and an
                    // error toast is shown, while previewView keeps the new view.
                    if (null != activity.previewView.getParent()) {
                        activity.resetViewMode(true);
                        activity.showToastRes(R.string.params_error);
                        Logger.logWarn(activity.getClassName(), "preview success.but view has parent");
                        break;
                    }

                    activity.applySurfaceSize(msg.arg1, msg.arg2, activity.previewView);
                    activity.updatePreviewPoint(msg.arg1, msg.arg2);
                    activity.surfaceContainer.addView(activity.previewView);
                    activity.setViewMode(PlayState.preview);

                    // Removing any pending 220 first keeps a single focus request queued, so
                    // previews that arrive back to back restart the two-second wait instead of
                    // stacking requests.
                    activity.handler.removeMessages(220);
                    // 220 fires two seconds later and has the service focus the camera if it is
                    // still set.
                    activity.handler.sendEmptyMessageDelayed(220, 2000);
                }
                break;

            // Follows the same steps as 253 but ends in the playing state. Here
            // updateFlashlightVisibility runs first, and the background hand-off happens only when
            // obj is non-null.
            case 254:
                activity.updateFlashlightVisibility();
                if (msg.obj != null) {
                    if (activity.inBackground) {
                        EventDispatcher.getInstance().notifyPreviewListeners((SurfaceView) msg.obj, msg.arg1, msg.arg2);
                        break;
                    }
                    activity.swapMessageArgs(msg);
                    SurfaceView tempPreviewView = (SurfaceView) msg.obj;
                    activity.clearPreviewView();
                    activity.previewView = tempPreviewView;
                    if (null != activity.previewView.getParent()) {
                        activity.resetViewMode(true);
                        activity.showToastRes(R.string.params_error);
                        Logger.logWarn(activity.getClassName(), "play success.but view has parent");
                        break;
                    }

                    activity.applySurfaceSize(msg.arg1, msg.arg2, activity.previewView);
                    activity.updatePreviewPoint(msg.arg1, msg.arg2);
                    activity.surfaceContainer.addView(activity.previewView);
                    activity.setViewMode(PlayState.playing);

                    activity.handler.removeMessages(220);
                    activity.handler.sendEmptyMessageDelayed(220, 2000);
                }
                break;

            // obj is cast to String without a check. In background the text goes only to
            // EventDispatcher's message listeners and no toast is shown.
            case 255:
                String text = (String) msg.obj;
                if (activity.inBackground) {
                    EventDispatcher.getInstance().notifyMessage(text);
                    break;
                }
                activity.showToastText(text);
                // In foreground this message always restarts the preview; in background startPreview
                // is not called.
                activity.startPreview();
                break;

            default:
                break;
        }

    }
}
