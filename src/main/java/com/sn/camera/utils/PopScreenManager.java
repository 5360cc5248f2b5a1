/*
 * Keeps a single floating overlay window that plays a camera preview SurfaceView on top of other
 * apps. It receives preview events through EventDispatcher, forwards them as messages to
 * PopHandler, and on that handler's thread builds the window once, then swaps surfaces on later
 * calls. PopPreDrawListener sizes the surface from the measured container, and PopTouchListener
 * drags the window and turns taps into onClick, which closes the overlay and opens the main
 * screen. State such as shown, windowParams and the views is shared with those helpers through
 * package-private fields.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sn.camera.R;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.listeners.PreviewListener;

public class PopScreenManager implements View.OnClickListener ,PreviewListener {

    static final String TAG = PopScreenManager.class
            .getCanonicalName();
    /**
     * Created on the first getInstance call; later calls ignore their Context argument.
     */
    private static PopScreenManager instance = null;
    private Context context;
    /**
     * True while rootLayout is attached to the window manager; it decides whether show builds a
     * new window or reuses the current one.
     */
    private boolean shown = false;
    /**
     * Created with the instance, so its messages run on the looper of the thread that constructed
     * the manager.
     */
    private Handler handler = new PopHandler(this);

    WindowManager windowManager;
    LinearLayout rootLayout;
    LinearLayout touchLayout;
    FrameLayout container;
    private FrameLayout surfaceContainer;
    int screenWidth;
    WindowManager.LayoutParams windowParams;
    boolean sizeMeasured = false;
    /**
     * Bounds the surface is fitted into; PopPreDrawListener fills it from the container's measured
     * size, and addPreDrawListener creates it lazily.
     */
    Point screenSize;
    /**
     * Width and height of the preview video passed with the last show.
     */
    Point surfaceSize = new Point();
    SurfaceView surfaceView;

    /**
     * Message codes handled by PopHandler.
     */
    static final int MSG_SURFACE_SHOW = 0x4001;
    static final int MSG_SURFACE_PLAY_FAILED = 0x4002;
    static final int MSG_FINISH_PLAY = 0x4003;

    private PopScreenManager(Context context) {
        this.context = context;
        // Registration makes onPreviewStart and onMessage arrive for preview events.
        EventDispatcher.getInstance().register(this);
    }

    public static PopScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopScreenManager(context);
        }
        return instance;
    }

    /**
     * Fits the video size into screenSize via BitmapUtil.getFitSize, then applies the returned
     * size both to the surface container's layout params and to the surface holder's fixed buffer
     * size; screenSize must already exist.
     */
    void setSurfaceSize(int width, int height, SurfaceView currentSurface) {
        if (currentSurface != null) {
            Point srcSize = new Point();
            srcSize.x = width;
            srcSize.y = height;
            Point tarSize = BitmapUtil.getFitSize(srcSize, screenSize);
            surfaceContainer.getLayoutParams().height = tarSize.y;
            surfaceContainer.getLayoutParams().width = tarSize.x;
            currentSurface.getHolder().setFixedSize(tarSize.x, tarSize.y);
        }
    }

    private void addPreDrawListener() {
        if (screenSize == null) {
            screenSize = new Point();
        }
        ViewTreeObserver vto = container
                .getViewTreeObserver();
        vto.addOnPreDrawListener(new PopPreDrawListener(this));
    }

    private void showSurface(SurfaceView surfaceView, int width, int height) {
        surfaceSize.x = width;
        surfaceSize.y = height;
        this.surfaceView = surfaceView;
            // A view still attached to another parent cannot be added again, so that case is only
            // logged.
            if(this.surfaceView.getParent()!=null){
                Logger.logWarn(TAG,"play success.but view has parent");
            }else{
                surfaceContainer.addView(surfaceView);
                // Removing first keeps a single pending focus request, which fires 2000 ms after
                // the latest surface is added.
                handler.removeMessages(MSG_FINISH_PLAY);
                handler.sendEmptyMessageDelayed(MSG_FINISH_PLAY,2000);
            }
    }

    /**
     * Clears the container and leaves a fresh blank SurfaceView in it before the next surface is
     * added.
     */
    private void resetSurface(){
        if(surfaceContainer!=null){
            surfaceContainer.removeAllViews();
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceContainer.addView(surfaceView);
        }
    }
    final void removeSurface() {
        if (surfaceView != null) {
            surfaceContainer.removeAllViews();
            surfaceView = null;
        }
    }
    final void removeWindowView() {
            // A second call finds shown false and does nothing; clearing sizeMeasured lets the
            // next window measure again.
            if(shown && windowManager!=null&& rootLayout!=null){
                Logger.logDebug(TAG," pop remove Window View");
                shown = false;
                sizeMeasured = false;
                windowManager.removeView(rootLayout);
            }
    }

    public void dismiss(){
        Logger.logDebug(TAG,"pop removeWindowView");
        removeWindowView();
    }

    @Override
    public void onPreviewStart(final SurfaceView surfaceView, int width, int height) {
        // Instead of touching views here, the view and its size go into a message, so show runs on
        // the handler's thread.
        Message msg = handler.obtainMessage(MSG_SURFACE_SHOW);
        msg.obj = surfaceView;
        msg.arg1 = width;
        msg.arg2 = height;
        msg.sendToTarget();
    }

    @Override
    public void onMessage(String msg) {
        // Any message text is treated as a failed play.
        handler.obtainMessage(MSG_SURFACE_PLAY_FAILED).sendToTarget();
    }

    public void show(SurfaceView surfaceView, int width, int height) {
        if (surfaceView == null) {
            return;
        }else {
            // With the window already up, only the surface is swapped.
            if (shown&& surfaceContainer!=null) {
                resetSurface();
                showSurface(surfaceView, width, height);
            } else {
                shown = true;
                screenWidth = ScreenUtils.getScreenWidth(context);
                windowParams = new WindowManager.LayoutParams();
                windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else{
                    windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                windowParams.format = PixelFormat.RGBA_8888;
                // Not focusable, so key input and focus stay with whatever is underneath.
                windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // With top-right gravity, x counts from the right edge: a 1080-pixel-wide screen
                // puts the window 108 px from the right and 154 px from the top.
                windowParams.gravity = Gravity.TOP | Gravity.RIGHT;

                windowParams.x = screenWidth / 10;
                windowParams.y = screenWidth / 7;

                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                LayoutInflater inflater = LayoutInflater.from(context);

                rootLayout = (LinearLayout) inflater.inflate(
                        R.layout.dialog_pop_screen, null);

                touchLayout = (LinearLayout) rootLayout
                        .findViewById(R.id.pop_screen_layout);
                touchLayout.setOnClickListener(this);

                container = (FrameLayout) rootLayout
                        .findViewById(R.id.container);

                surfaceContainer = (FrameLayout) rootLayout
                        .findViewById(R.id.surfaceview_container);

                windowManager.addView(rootLayout, windowParams);
                addPreDrawListener();

                // An unspecified measure gives touchLayout the measured sizes that
                // PopTouchListener uses to center the window under the finger.
                int specWidth = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                rootLayout.measure(specWidth, specHeight);
                touchLayout.setOnTouchListener(new PopTouchListener(this));

                // Drops any SurfaceView reference left from an earlier window before adding the
                // new one.
                removeSurface();
                showSurface(surfaceView, width, height);
            }
        }
    }

    /**
     * Also called by PopTouchListener for short taps, because its touch listener consumes every
     * event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pop_screen_layout:
            Logger.logDebug(TAG,"pop onClick");
            // The overlay is removed before the main screen opens.
            removeWindowView();
            Intent intent = AppUtils.getMainIntent(context);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets the activity start from a context that need not be an Activity;
            // CLEAR_TOP brings an existing Main2Activity forward and closes whatever lies above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            break;
        }
    }
    
    
}
