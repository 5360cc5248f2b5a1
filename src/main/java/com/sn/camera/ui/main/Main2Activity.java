/*
 * Runs the camera live screen. It binds two parallel control sets, one per orientation, turns
 * taps, pinches, back presses, call-state changes and dialog results into calls on nexucService,
 * and forwards event-hub callbacks to handler as numbered messages. Paired landscape and portrait
 * buttons are kept in the same selected state, and several checks (black screen, more, volume,
 * fullscreen, live tag) read only the landscape one. onCreate binds views before registering with
 * seven event hubs and two broadcast receivers, and onDestroy undoes each registration and drops
 * every pending handler message. The preview surface is sized from videoSize and the current
 * orientation through applySurfaceSize, and shrinks to 1x1 in black-screen mode.
 */
package com.sn.camera.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sn.camera.R;
import com.sn.camera.model.AspectRatio;
import com.sn.camera.model.IntentKey;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.SessionState;
import com.sn.camera.service.VideoDefinition;
import com.sn.camera.service.listeners.ActionListener;
import com.sn.camera.service.listeners.AudioListener;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.CameraObserver;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.DataListener;
import com.sn.camera.service.listeners.ErrorListener2;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.service.listeners.FlagListener;
import com.sn.camera.service.listeners.FrameDropListener;
import com.sn.camera.service.listeners.FrameListener;
import com.sn.camera.service.listeners.FrameListener2;
import com.sn.camera.service.listeners.ImageListener;
import com.sn.camera.service.listeners.MiscEventHub;
import com.sn.camera.service.listeners.ProgressListener;
import com.sn.camera.service.listeners.SessionListener;
import com.sn.camera.service.listeners.SilentListener;
import com.sn.camera.service.listeners.StateListener2;
import com.sn.camera.service.listeners.TransferEventListener;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.service.listeners.TransferListener;
import com.sn.camera.service.listeners.VideoEnabledListener;
import com.sn.camera.service.listeners.VideoViewListener;
import com.sn.camera.ui.RotationActivity;
import com.sn.camera.utils.BitmapUtil;
import com.sn.camera.utils.DisplayUtils;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.NetworkUtils;
import com.sn.camera.utils.ScreenUtils;
import com.sn.camera.utils.ShareType;
import com.sn.camera.utils.ShareUtils;
import com.sn.camera.utils.ViewAnimator;
import com.sn.camera.widgets.LoadingDialog;
import com.sn.camera.widgets.PromptDialog;
import com.sn.camera.widgets.webview.VideoBrower;

/**
 * Acts as its own click, touch and event listener: onCreate passes this instance to each hub, and
 * every view bound in initViews reports to onClick or onTouch.
 */
public class Main2Activity extends RotationActivity implements View.OnClickListener, View.OnTouchListener, ActionListener,
		FlagListener, VideoViewListener, AudioListener, FrameListener, VideoEnabledListener, DataListener,
		ImageListener, TransferListener, StateListener2, SilentListener, UiMarker, FrameListener2, CameraObserver,
		FrameDropListener, ErrorListener2, SessionListener, TransferEventListener, ProgressListener {

	/**
	 * 离线文字
	 */
	private TextView offlineText;

	/**
	 * 横屏静音
	 */
	private ImageView landscapeVolumeBtn;
	/**
	 * 横屏切换摄像头
	 */
	private ImageView landscapeSwitchScreenBtn;
	/**
	 * 横屏关闭按钮
	 */
	private ImageView landscapeCloseBtn;

	/**
	 * 直播状态文字
	 */
	private TextView liveStateText;
	/**
	 * 横屏直播按钮
	 */
	private ImageView landscapeLiveBtn;
	/**
	 * 竖屏直播按钮
	 */
	private ImageView portraitLiveBtn;
	private ImageView landscapeShareBtn;

	/**
	 * 竖屏分享按钮
	 */
	private ImageView portraitShareBtn;

	/**
	 * Its selected state is the lock flag read by isLocked; while locked, the menus stay hidden
	 * and back presses and tap focus are ignored.
	 */
	private ImageView lockBtn;
	/**
	 * 横屏全屏按钮
	 */
	private ImageView landscapeFullscreenBtn;
	/**
	 * 竖屏切换摄像头
	 */
	private ImageView portraitSwitchScreenBtn;

	/**
	 * 竖屏静音
	 */
	private ImageView portraitVolumeBtn;

	/**
	 * 竖屏截屏按钮
	 */
	private ImageView portraitCaptureBtn;

	/**
	 * 竖屏灯光
	 */
	private ImageView portraitFlashlightBtn;

	/**
	 * 竖屏关闭按钮
	 */
	private ImageView portraitCloseBtn;

	/**
	 * 横屏截屏按钮
	 */
	private ImageView landscapeCaptureBtn;

	/**
	 * 状态加载动画
	 */
	private ImageView stateView;

	/**
	 * 横屏录像按钮
	 */
	private ImageView landscapeRecordBtn;
	/**
	 * 竖屏录像按钮
	 */
	private ImageView portraitRecordBtn;
	/**
	 * 竖屏全屏按钮
	 */
	private ImageView portraitFullscreenBtn;
	/**
	 * 横屏关闭直播文字
	 */
	private TextView landscapeCameraCloseTxt;
	/**
	 * 竖屏关闭直播文字
	 */
	private TextView portraitCameraCloseTxt;
	/**
	 * 横屏码图片
	 */
	ImageView landscapeImgCode;
	/**
	 * 横屏码文字
	 */
	TextView landscapeTextCode;
	/**
	 * 竖屏码图片
	 */
	ImageView portraitImgCode;
	/**
	 * 竖屏码文字
	 */
	TextView portraitTextCode;
	/**
	 * 焦距显示框
	 */
	private ImageView focusImg;

	/**
	 * 焦距显示动画
	 */
	private Animation focusAnimation;

	/**
	 * Recycled and cleared in onDestroy when it is still live.
	 */
	Bitmap codeBitmap;

	/**
	 * 缩放手势
	 */
	private ScaleGestureDetector scaleGestureDetector;

	/**
	 * 离线帧 View
	 */
	private View offlineFrame;

	/**
	 * 离线视图
	 */
	private View offlineLayout;
	/**
	 * 重连按钮
	 */
	private Button reconnectBtn;
	/**
	 * 重连 Progress
	 */
	private ProgressBar reconnectProgress;

	private ImageView settingsBtn;

	private View settingsNewDot;

	private View shareInfoBtn;

	private View topSettingsView;

	/**
	 * Receives every touch on the screen through onTouch, which turns pinches and taps into zoom
	 * and focus requests.
	 */
	private FrameLayout rootContainer;
	
	/**
	 * 直播分享信息
	 */
	LiveStream shareInfo;
	/**
	 * 预览状态
	 */
	private PlayState viewMode = PlayState.none;

	/**
	 * 视频视图
	 */
	SurfaceView previewView;

	/**
	 * 视频视图的长宽
	 */
	private ScreenSize videoSize;

	/**
	 * 屏幕的长宽
	 */
	private Point screenSize;

	/**
	 * 横屏的长宽
	 */
	private Point landscapeSize;

	/**
	 * 视频容器
	 */
	FrameLayout surfaceContainer;

	/**
	 * 消息处理
	 */
	Handler handler = new MainHandler(this);

	/**
	 * 保持唤醒锁
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * 分享窗口
	 */
	PopupWindow sharePopup;

	/**
	 * 网络状态广播
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * Stays null if initProcessingDialog fails; showProcessingDialog and dismissProcessing then do
	 * nothing.
	 */
	private LoadingDialog processingDialog;

	/**
	 * 分享弹窗创建时是否为横屏
	 */
	private Boolean sharePopupLandscape;
	/**
	 * 主线程空闲时执行
	 */
	final MessageQueue.IdleHandler idleHandler = new ResumeIdleHandler(this);

	/**
	 * Built once in initNoticeDialog and reused by showNotice, which overwrites its texts, back
	 * mode and payload each time.
	 */
	private PromptDialog noticeDialog = null;
	/**
	 * 在后台运行
	 */
	boolean inBackground = false;

	/**
	 * 刷新直播状态标记
	 */
	private boolean liveRefreshing;

	/**
	 * 亮屏监听
	 */
	private final BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);
	/**
	 * 上一次通话状态
	 */
	private int lastCallState = -1;
	/**
	 * 缩放比例
	 */
	float pinchScale = -1F;

	/**
	 * Armed by a first touch while the camera is enabled and the screen unlocked; on release it
	 * lets pinchScale choose a zoom step.
	 */
	boolean zooming = false;

	/**
	 * Window brightness to restore when black screen ends; taken in initPreview and again just
	 * before dimming.
	 */
	private float savedBrightness = 0F;

	/**
	 * Position of the first finger, used for the focus frame and autofocus on release.
	 */
	private float touchDownY, touchDownX;

	/**
	 * True from a single-finger down until release; a second finger clears it, so a pinch never
	 * triggers focus.
	 */
	private boolean touchHold;

	/**
	 * Set in onStop and cleared in onResume, so the resume-time refresh runs only after the
	 * activity was actually stopped.
	 */
	private boolean stoppedBefore = false;

	private ImageView landscapeMoreBtn;

	private LinearLayout portraitOpMenu;

	private LinearLayout portraitPlayMenu;

	private View portraitMenu;

	private View portraitMenuView;

	private View landscapeMenuView;

	private View landscapeMenu;

	private ImageView landscapeFlashlightBtn;

	private ImageView landscapeBlackscreenBtn;

	private LinearLayout landscapePlayMenu;

	private LinearLayout landscapeOpMenu;

	private ImageView portraitMoreBtn;

	private ImageView portraitBlackscreenBtn;

	/**
	 * Shown in place of the live button while a live request is pending.
	 */
	private View landscapeLivePb;

	private View portraitLivePb;
	/**
	 * 上一次按返回键的时间
	 */
	private long lastBackPressTime = 0;


	View landscapeSettingsNewDot;

	View portraitSettingsNewDot;
	/**
	 * 初始化横屏菜单
	 */
	private void initLandscapeMenu() {
		// Each control registers this activity as its click listener, so its behavior lives in the
		// onClick switch on its view ID; the portrait menu binds the same set under portrait_ IDs.
		landscapeMenuView = findViewById(R.id.landscape_menu_view);

		landscapeImgCode = (ImageView) findViewById(R.id.landscape_img_code);
		landscapeImgCode.setOnClickListener(this);

		landscapeTextCode = (TextView) findViewById(R.id.landscape_text_code);

		findViewById(R.id.landscape_help_btn).setOnClickListener(this);
		landscapeCameraCloseTxt = (TextView) findViewById(R.id.landscape_camera_close_txt);
		// The camera-closed caption starts hidden and is shown only by setCameraEnabled(false).
		landscapeCameraCloseTxt.setVisibility(View.GONE);

		landscapeMenu = findViewById(R.id.landscape_menu);

		landscapeCaptureBtn = (ImageView) findViewById(R.id.landscape_capture_btn);
		landscapeCaptureBtn.setOnClickListener(this);

		landscapeRecordBtn = (ImageView) findViewById(R.id.landscape_record_btn);
		landscapeRecordBtn.setOnClickListener(this);

		landscapePlayMenu = (LinearLayout) findViewById(R.id.landscape_play_menu);

		landscapeMoreBtn = (ImageView) findViewById(R.id.landscape_more_btn);
		landscapeMoreBtn.setOnClickListener(this);

		landscapeSwitchScreenBtn = (ImageView) findViewById(R.id.landscape_switch_screen_btn);
		landscapeSwitchScreenBtn.setOnClickListener(this);

		landscapeFlashlightBtn = (ImageView) findViewById(R.id.landscape_flashlight_btn);
		landscapeFlashlightBtn.setOnClickListener(this);

		landscapeVolumeBtn = (ImageView) findViewById(R.id.landscape_volume_btn);
		landscapeVolumeBtn.setOnClickListener(this);

		landscapeBlackscreenBtn = (ImageView) findViewById(R.id.landscape_blackscreen_btn);
		landscapeBlackscreenBtn.setOnClickListener(this);

		landscapeFullscreenBtn = (ImageView) findViewById(R.id.landscape_fullscreen_btn);
		landscapeFullscreenBtn.setOnClickListener(this);

		landscapeOpMenu = (LinearLayout) findViewById(R.id.landscape_op_menu);

		landscapeCloseBtn = (ImageView) findViewById(R.id.landscape_close_btn);
		landscapeCloseBtn.setOnClickListener(this);

		landscapeLiveBtn = (ImageView) findViewById(R.id.landscape_live_btn);
		landscapeLiveBtn.setOnClickListener(this);

		landscapeLivePb = findViewById(R.id.landscape_live_pb);

		landscapeShareBtn = (ImageView) findViewById(R.id.landscape_share_app_btn);
		landscapeShareBtn.setOnClickListener(this);

		landscapeShareBtn = (ImageView) findViewById(R.id.landscape_share_btn);
		landscapeShareBtn.setOnClickListener(this);

		findViewById(R.id.landscape_settings_btn).setOnClickListener(this);

		landscapeSettingsNewDot = findViewById(R.id.landscape_settings_new_dot);
	}

	/**
	 * 初始化竖屏菜单
	 */
	private void initPortraitMenu() {

		portraitMenuView = findViewById(R.id.portrait_menu_view);

		portraitImgCode = (ImageView) findViewById(R.id.portrait_img_code);
		portraitImgCode.setOnClickListener(this);

		portraitTextCode = (TextView) findViewById(R.id.portrait_text_code);

		findViewById(R.id.portrait_help_btn).setOnClickListener(this);
		portraitCameraCloseTxt = (TextView) findViewById(R.id.portrait_camera_close_txt);
		portraitCameraCloseTxt.setVisibility(View.GONE);

		portraitMenu = findViewById(R.id.portrait_menu);

		portraitCaptureBtn = (ImageView) findViewById(R.id.portrait_capture_btn);
		portraitCaptureBtn.setOnClickListener(this);

		portraitRecordBtn = (ImageView) findViewById(R.id.portrait_record_btn);
		portraitRecordBtn.setOnClickListener(this);

		portraitPlayMenu = (LinearLayout) findViewById(R.id.portrait_play_menu);

		portraitMoreBtn = (ImageView) findViewById(R.id.portrait_more_btn);
		portraitMoreBtn.setOnClickListener(this);

		portraitSwitchScreenBtn = (ImageView) findViewById(R.id.portrait_switch_screen_btn);
		portraitSwitchScreenBtn.setOnClickListener(this);

		portraitFlashlightBtn = (ImageView) findViewById(R.id.portrait_flashlight_btn);
		portraitFlashlightBtn.setOnClickListener(this);

		portraitVolumeBtn = (ImageView) findViewById(R.id.portrait_volume_btn);
		portraitVolumeBtn.setOnClickListener(this);

		portraitBlackscreenBtn = (ImageView) findViewById(R.id.portrait_blackscreen_btn);
		portraitBlackscreenBtn.setOnClickListener(this);

		portraitFullscreenBtn = (ImageView) findViewById(R.id.portrait_fullscreen_btn);
		portraitFullscreenBtn.setOnClickListener(this);

		portraitOpMenu = (LinearLayout) findViewById(R.id.portrait_op_menu);

		portraitCloseBtn = (ImageView) findViewById(R.id.portrait_close_btn);
		portraitCloseBtn.setOnClickListener(this);

		portraitLiveBtn = (ImageView) findViewById(R.id.portrait_live_btn);
		portraitLiveBtn.setOnClickListener(this);

		portraitLivePb = findViewById(R.id.portrait_live_pb);

		portraitShareBtn = (ImageView) findViewById(R.id.portrait_share_btn);
		portraitShareBtn.setOnClickListener(this);

		findViewById(R.id.portrait_settings_btn).setOnClickListener(this);
		portraitSettingsNewDot = findViewById(R.id.portrait_settings_new_dot);
		
		portraitShareBtn = (ImageView) findViewById(R.id.portrait_share_app_btn);
		portraitShareBtn.setOnClickListener(this);

	}

	/**
	 * 初始化预览参数
	 */
	private void initPreview() {
		// videoSize starts empty and is filled by updatePreviewPoint; applySurfaceSize is called
		// with it whenever the orientation or black screen changes.
		videoSize = new ScreenSize();
		landscapeSize = new Point();
		screenSize = new Point();

		screenSize.x = ScreenUtils.getScreenWidth(this);
		screenSize.y = ScreenUtils.getScreenHeight(this);

		// Stores the screen size with width and height swapped. With a reported 1080x1920 screen,
		// landscapeSize is 1920x1080. Landscape fits the video into that, and portrait fits it into
		// the swapped-back 1080x1920.
		landscapeSize.x = screenSize.y;
		landscapeSize.y = screenSize.x;

		// Pinch callbacks go to ZoomGestureListener; onTouch feeds it every event on the root
		// container.
		scaleGestureDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this));

		// Starts as the window's current brightness; setBlackScreen(true) overwrites it before
		// dimming.
		savedBrightness = getWindow().getAttributes().screenBrightness;

		boolean isVolumeOn = false;
		boolean isFullscreenOn = false;

		if (nexucService != null) {
			// isVolumeOn holds the service's speaker-muted flag, and a selected volume button
			// means muted. With no service, both flags stay false, so the screen opens unmuted and
			// in portrait.
			isVolumeOn = nexucService.isSpeakerMuted();
			isFullscreenOn = nexucService.isRatio16X9();
		}

		setVolumeSelected(isVolumeOn);

		// A 16:9 service ratio opens in landscape. Otherwise onLandscapeChanged(false) is called
		// directly, so the portrait buttons, controls and surface are set up even though no
		// rotation happens.
		if (isFullscreenOn) {
			setLandscape(true);
		} else {
			onLandscapeChanged(false);
		}

		updateSwitchScreenVisibility();
	}

	/**
	 * 初始化提示对话框
	 */
	private void initNoticeDialog() {
		// The default title and message are replaced by showNotice before each later show.
		noticeDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		noticeDialog.setPromptTitle(this.getString(R.string.notice));
		noticeDialog.setMessage(this.getString(R.string.reg_failure_dialog_msg));
		noticeDialog.setListener(new MainDialogCallback(this));
		noticeDialog.setBackMode(PromptDialog.MODE_LOCKED);
	}

	/**
	 * 结束直播
	 */
	private void terminateLive() {
		// Requires a service and a live with an ID. The processing dialog stays up until
		// dismissProcessing is called, as onLiveResult does.
		if (nexucService != null && shareInfo != null && shareInfo.getId() != null) {
			nexucService.termLive(shareInfo.getId(), shareInfo.getLiveType().getValue());
			showProcessingDialog(R.string.in_terminate);
		}
	}

	/**
	 * 更新切换摄像头按钮的显示
	 */
	private void updateSwitchScreenVisibility() {
		// Both switch buttons appear only when the service reports front and back cameras; with no
		// service they are hidden.
		if (nexucService == null || !nexucService.hasFrontAndBackCamera()) {
			landscapeSwitchScreenBtn.setVisibility(View.GONE);
			portraitSwitchScreenBtn.setVisibility(View.GONE);
		} else {
			landscapeSwitchScreenBtn.setVisibility(View.VISIBLE);
			portraitSwitchScreenBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新灯光开关，没有灯光，关闭
	 */
	final void updateFlashlightVisibility() {
		// Applies the same rule to the light buttons, keyed on flashlight support.
		if (nexucService == null || !nexucService.isFlashlightSupported()) {
			landscapeFlashlightBtn.setVisibility(View.GONE);
			portraitFlashlightBtn.setVisibility(View.GONE);
		} else {
			landscapeFlashlightBtn.setVisibility(View.VISIBLE);
			portraitFlashlightBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换摄像头开关状态
	 */
	final void toggleCameraEnabled() {
		// Inverts the service's current camera flag; without a service nothing changes.
		if (nexucService != null) {
			setCameraEnabled(!nexucService.isCameraEnabled());
		}
	}

	/**
	 *
	 * @return 是否锁定
	 */
	private boolean isLocked() {
		return lockBtn.isSelected();
	}

	/**
	 * 
	 * @return 是否黑屏
	 */
	final boolean isBlackScreen() {
		// The black-screen state lives in the landscape button's selection; setBlackScreen selects
		// both buttons together, so reading one is enough.
		return landscapeBlackscreenBtn.isSelected();
	}

	/**
	 * 离线视图及重连按钮是否显示
	 * 
	 * @return 离线视图及重连按钮是否显示
	 */
	boolean isOfflineShown() {
		// The reconnect button becomes INVISIBLE while a reconnect runs, so this returns false
		// during that time and onResume does not start a second connect.
		return offlineLayout.getVisibility() == View.VISIBLE && reconnectBtn.getVisibility() == View.VISIBLE;
	}

	/**
	 * 切换控制状态
	 */
	private void toggleControls() {
		// In black screen every control stays hidden; otherwise the full set for the current
		// orientation is shown.
		if (isBlackScreen()) {
			setControlsVisible(false);
		} else {
			setControlsVisible(true);
		}
	}

	/**
	 * 隐藏控制栏
	 */
	private void hideControls() {
		// Unlike setControlsVisible(false), this leaves the lock button and the offline frame in
		// place, so the user can still unlock.
		animateControls(false);
	}

	/**
	 * 显示控制栏
	 */
	private void showControls() {
		animateControls(true);
	}

	/**
	 * 延时隐藏对焦框
	 */
	private void scheduleHideFocus() {
		// Removing message 5 first restarts the 1.5 second timer, so a fresh tap gets the full
		// delay instead of a hide queued by an earlier tap.
		handler.removeMessages(5);
		handler.sendEmptyMessageDelayed(5, 1500L);
	}

	/**
	 * 隐藏对焦框
	 */
	final void hideFocusView() {
		// Also drops any pending hide, so it cannot act on a frame shown later.
		handler.removeMessages(5);
		focusImg.setVisibility(View.GONE);
	}

	/**
	 * 2分钟检测离线状态
	 */
	private void scheduleOfflineCheck() {
		// At most one check is pending: the old message 0 is removed before a new one is posted
		// for 120000 ms, which is two minutes.
		cancelOfflineCheck();
		handler.sendEmptyMessageDelayed(0, 120000L);
	}

	/**
	 * 登录被拒绝时显示离线视图
	 */
	final void showLoginRejected() {
		// Shows the offline view with the reconnect button rather than the progress bar, so the
		// user can retry.
		setOfflineText(R.string.off_line_from_server);
		setOfflineVisible(true);
		setReconnectState(true);
	}

	/**
	 * 取消在线检测定时器
	 */
	final void cancelOfflineCheck() {
		handler.removeMessages(0);
	}

	/**
	 * 初始化加载框
	 */
	private void initProcessingDialog() {
		// Any failure leaves processingDialog null, and the show and dismiss helpers check for
		// that.
		try {
			processingDialog = new LoadingDialog(this, R.style.DefaultDialogStyle);
			processingDialog.setBackMode(LoadingDialog.MODE_LOCKED);
			processingDialog.setMessage(getString(R.string.processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消加载框
	 */
	final void dismissProcessing() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	/**
	 * 摄像头打开时重置预览
	 */
	final void resetPreview() {
		// Restarts the camera only while it is enabled; a disabled camera stays off.
		if (nexucService != null && nexucService.isCameraEnabled()) {
			nexucService.restartCamera();
		}
	}

	/**
	 * 移除视频视图
	 */
	final void clearPreviewView() {
		// Removes every child of the container, not only previewView; does nothing when no preview
		// view is held.
		if (previewView != null) {
			surfaceContainer.removeAllViews();
			previewView = null;
		}
	}

	/**
	 * 适配SurfaceView大小
	 * 
	 * @param width
	 * @param height
	 * @param sv
	 */
	void applySurfaceSize(int width, int height, SurfaceView sv) {
		// Computes one size and applies it to both the container's layout params and the surface
		// holder's fixed buffer size. Black screen overrides the given size and shrinks both to a
		// single pixel.
		if (sv != null) {
			Point size = new Point();

			if (isBlackScreen()) {
				size = new Point();
				size.x = 1;
				size.y = 1;
			} else {
				if (isLandscape()) {
					size.x = width;
					size.y = height;
					size = BitmapUtil.getFitSize(size, landscapeSize);
				} else {
					size.x = width;
					size.y = height;
					size = BitmapUtil.getFitSize(size, new Point(landscapeSize.y, landscapeSize.x));
				}
			}

			// Width and height are written into the existing layout params, so the container picks
			// up the new size on its next layout pass.
			surfaceContainer.getLayoutParams().height = size.y;
			surfaceContainer.getLayoutParams().width = size.x;
			sv.getHolder().setFixedSize(size.x, size.y);
		}
	}
	
	/**
	 * 处理分享结果
	 * @param data
	 */
	private void handleShareIntent(Intent data) {
		// The extra holds a ShareType constant name under the key ShareTypeKey.toString(). An
		// unknown name makes valueOf throw; the exception is caught and printed, and nothing is
		// shared. A null intent or a missing extra is ignored.
		String sharedTypeStr;
		ShareType sharedType;
		if (data != null) {
			sharedTypeStr = data.getStringExtra(ShareType.ShareTypeKey.toString());
			if (sharedTypeStr != null) {
				try {
					sharedType = ShareType.valueOf(sharedTypeStr);
					shareToWeChat(sharedType, shareInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 竖屏时交换宽高参数
	 * @param msg
	 */
	void swapMessageArgs(Message msg) {
		// Only portrait swaps the values. A portrait message with arg1=1280 and arg2=720 leaves
		// with arg1=720 and arg2=1280; landscape messages pass through unchanged.
		if (!isLandscape()) {
			int temp = msg.arg1;
			msg.arg1 = msg.arg2;
			msg.arg2 = temp;
		}
	}
	
	/**
	 * 更新分享弹窗
	 * @param anchor
	 */
	private void showSharePopup(View anchor) {
		boolean isLandscape = isLandscape();
		// sharePopupLandscape is null until the first popup is built. The popup is rebuilt only
		// then, or after the orientation has changed since the last build; otherwise the existing
		// one is only repositioned.
		if (sharePopupLandscape == null || isLandscape != sharePopupLandscape) {
			View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_share_view, null);
			
			View liveCodeBtn = contentView.findViewById(R.id.share_live_btn);
			// Each of the four share buttons gets its own listener object that holds this
			// activity.
			liveCodeBtn.setOnClickListener(new LiveCodeClickListener(this));
			
			View publicBtn = contentView.findViewById(R.id.share_public_btn);
			publicBtn.setOnClickListener(new LogoClickListener(this));
			
			View wxBtn = contentView.findViewById(R.id.share_wx_btn);
			wxBtn.setOnClickListener(new WxShareClickListener(this));
			
			View friendsBtn = contentView.findViewById(R.id.share_circle_btn);
			friendsBtn.setOnClickListener(new ShareWechatListener(this));
			
			sharePopup = new PopupWindow(anchor.getContext());
			sharePopup.setContentView(contentView);
			sharePopup.setBackgroundDrawable(anchor.getContext().getResources().getDrawable(R.color.transparent));
			sharePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable with outside touches enabled and a background set, so a tap outside the
			// popup or the back key dismisses it.
			sharePopup.setFocusable(true);
			sharePopup.setTouchable(true);
			sharePopup.setOutsideTouchable(true);
			
			sharePopupLandscape = isLandscape;
			
			positionSharePopup(anchor);
		} else {
			positionSharePopup(anchor);
		}
	}

	/**
	 * 设置视频预览状态
	 * @param viewMode
	 */
	void setViewMode(PlayState viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * 显示提示对话框
	 */
	final void showNotice(String title, String message, int leftTextRes, int rightTextRes, int backMode, int data) {
		// Does nothing if the dialog was never built. data is stored as an Integer payload for the
		// dialog's callback to read when the user answers.
		if (noticeDialog != null) {
			noticeDialog.setMessage(message);
			noticeDialog.setPromptTitle(title);
			noticeDialog.setLeftButtonText(leftTextRes);
			noticeDialog.setRightButtonText(rightTextRes);
			noticeDialog.setBackMode(backMode);
			noticeDialog.setPayload(Integer.valueOf(data));
			noticeDialog.show();
		}
	}

	/**
	 * 在触点处显示对焦框
	 */
	private void showFocusAt(float x, float y) {
		// Does nothing in black screen. The frame is hidden, its animation is cleared, and the
		// frame is shown again, so the scale-in animation restarts from the beginning on every
		// tap.
		if (!isBlackScreen()) {
			handler.removeMessages(5);
			focusImg.setVisibility(View.GONE);
			focusImg.clearAnimation();
			focusImg.setVisibility(View.VISIBLE);
			// Centers the frame on the touch point and clamps it at the left and top edges. A
			// 100-pixel-wide frame at x=30 gives left=30-50=-20, so the margin becomes 0. Only the
			// left and top edges are clamped.
			int left = (int) (x - focusImg.getMeasuredWidth() / 2);
			int marginLeft = left < 0 ? 0 : left;
			int top = (int) (y - focusImg.getMeasuredHeight() / 2);
			int marginTop = top < 0 ? 0 : top;
			((RelativeLayout.LayoutParams) focusImg.getLayoutParams()).setMargins(marginLeft, marginTop, 0, 0);
			// Loaded on the first tap and reused for later taps.
			if (focusAnimation == null) {
				focusAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.focus_scale_in);
			}
			focusImg.startAnimation(focusAnimation);
		}
	}
	
	/**
	 * 显示分享弹窗
	 * @param anchor
	 */
	private void positionSharePopup(View anchor) {
		// Requires a built popup. The content is measured without constraints first, so its size
		// is known before it is placed.
		if (sharePopup != null) {
			int offsetX;
			int offsetY;
			
			int[] anchorLocations = new int[2];
			anchor.getLocationOnScreen(anchorLocations);
			int anchorH = anchor.getMeasuredHeight();
			int anchorW = anchor.getMeasuredWidth();
			
			sharePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int contentHeight = sharePopup.getContentView().getMeasuredHeight();
			int contentWidth = sharePopup.getContentView().getMeasuredWidth();
			
			if (isLandscape()) {
				// In landscape the popup is centered over the anchor and sits 10dp above it. An
				// anchor at x=500 with width 80, and content width 200, gives 500-100+40=440.
				offsetX = anchorLocations[0] - contentWidth / 2 + anchorW / 2;
				offsetY = anchorLocations[1] - contentHeight - DisplayUtils.dpToPx(getApplicationContext(), 10.0F);
				Logger.logDebug(this.getClassName(), "x="+offsetX+",y="+offsetY);
				sharePopup.setAnimationStyle(R.style.PopupScaleFromBottom);
			} else {
				// In portrait the popup sits 10dp to the anchor's left and is centered on it
				// vertically. An anchor at y=300 with height 80, and content height 240, gives
				// 300-120+40=220.
				offsetX = anchorLocations[0] - contentWidth - DisplayUtils.dpToPx(getApplicationContext(), 10.0F);
				offsetY = anchorLocations[1] - contentHeight / 2 + anchorH / 2;
				Logger.logDebug(this.getClassName(), "x="+offsetX+",y="+offsetY);
				sharePopup.setAnimationStyle(R.style.PopupScaleFromRight);
			}
			
			// The offsets are screen coordinates from getLocationOnScreen; with LEFT|TOP gravity
			// they place the popup's top-left corner.
			sharePopup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, offsetX, offsetY);
		}
	}
	
	/**
	 * 
	 * @param res
	 */
	void setOfflineText(int res) {
		if (offlineText != null) {
			offlineText.setText(res);
		}
	}
	
	/**
	 * 
	 * @param message
	 */
	void showProcessingDialog(int message) {
		if (processingDialog != null) {
			processingDialog.setMessage(message);
			processingDialog.show();
		}
	}

	/**
	 * 刷新直播状态
	 * @param silent
	 */
	private void refreshLiveState(boolean silent) {
		// liveRefreshing takes the value of silent, so only a silent refresh blocks another call
		// until onLiveResult clears the flag; a blocked call, or one made without a service, just
		// shows a toast. The live buttons show progress until the result arrives.
		if (nexucService != null && !liveRefreshing) {
			liveRefreshing = silent;
			setLiveButtonsState(true);
			nexucService.requestLiveResource();
		} else {
			showToastRes(R.string.refresh_live_state_toast);
		}
	}

	/**
	 * 直播请求结果：直播 API 报告的直播（null 为没有直播），或请求失败的提示文字
	 */
	final void onLiveResult(Object result) {
		// Every result, success or failure, first clears the refresh flag, restores the live
		// buttons and closes the processing dialog.
		liveRefreshing = false;
		setLiveButtonsState(false);
		dismissProcessing();
		if (result instanceof String) {
			// A failed request leaves the live state as it was.
			showToastText((String) result);
		} else {
			// A null result clears shareInfo and sets the tag to SessionState.none. Only the
			// landscape button is tagged, and onClick reads that tag for both live buttons.
			shareInfo = (LiveStream) result;
			SessionState state = shareInfo != null ? shareInfo.getState() : SessionState.none;
			landscapeLiveBtn.setTag(state);
			// The live URL is shown only for an active state; otherwise the text is cleared.
			liveStateText.setText(LiveStream.isActiveState(state) ? shareInfo.getUrl() : null);
		}
	}

	/**
	 * 设置直播按钮状态
	 * 
	 * @param loading 是否加载中
	 */
	private void setLiveButtonsState(boolean loading) {
		// Swaps the live buttons of both orientations for their progress views, so the state
		// matches whichever menu is showing.
		if (loading) {
			landscapeLiveBtn.setVisibility(View.GONE);
			landscapeLivePb.setVisibility(View.VISIBLE);

			portraitLiveBtn.setVisibility(View.GONE);
			portraitLivePb.setVisibility(View.VISIBLE);
		} else {
			landscapeLiveBtn.setVisibility(View.VISIBLE);
			landscapeLivePb.setVisibility(View.GONE);

			portraitLiveBtn.setVisibility(View.VISIBLE);
			portraitLivePb.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置锁定状态
	 * 
	 * @param on
	 */
	private void setLockState(boolean on) {
		// Does nothing when the lock is already in the requested state, so the fade animation does
		// not replay.
		if (on != isLocked()) {
			lockBtn.setSelected(on);
			if (on) {
				hideControls();
			} else {
				showControls();
			}
		}
	}

	/**
	 * 设置重连按钮显示状态
	 * 
	 * @param visible
	 */
	final void setReconnectState(boolean visible) {
		// While reconnecting, the button is INVISIBLE rather than GONE, so it keeps its space in
		// the layout and the progress bar takes its place.
		if (visible) {
			reconnectBtn.setVisibility(View.VISIBLE);
			reconnectProgress.setVisibility(View.GONE);
		} else {
			reconnectBtn.setVisibility(View.INVISIBLE);
			reconnectProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置静音状态
	 * 
	 * @param on
	 */
	final void setVolumeSelected(boolean on) {
		// Selected means muted. Both orientations are updated together because onClick reads only
		// the landscape button.
		landscapeVolumeBtn.setSelected(on);
		portraitVolumeBtn.setSelected(on);
	}

	/**
	 * 设置灯光开关状态
	 * 
	 * @param on 是否打开灯光
	 */
	final void setFlashlightSelected(boolean on) {
		// Selected means the light is on; onClick inverts the landscape button's state to choose
		// the next request.
		landscapeFlashlightBtn.setSelected(on);
		portraitFlashlightBtn.setSelected(on);
	}

	/**
	 * 设置控制按钮是否显示
	 * 
	 * @param visible
	 */
	private void setControlsVisible(boolean visible) {
		// When visible is true, the lock button always shows, but the menus and top bar show only
		// when unlocked, and only the menu for the current orientation; the other menu is forced
		// GONE. When false, everything, including the focus frame, is hidden at once without
		// animation.
		if (visible) {
			ViewAnimator.showView(this, offlineFrame, R.anim.fade_in);
			lockBtn.setVisibility(View.VISIBLE);
			if (!isLocked()) {
				if (isLandscape()) {
					portraitMenuView.setVisibility(View.GONE);
					ViewAnimator.showView(this, landscapeMenuView, R.anim.fade_in);
				} else {
					landscapeMenuView.setVisibility(View.GONE);
					ViewAnimator.showView(this, portraitMenuView, R.anim.fade_in);
				}
				ViewAnimator.showView(this, topSettingsView, R.anim.fade_in);
			}
		} else {
			hideFocusView();
			offlineFrame.setVisibility(View.GONE);
			topSettingsView.setVisibility(View.GONE);
			lockBtn.setVisibility(View.GONE);
			landscapeMenuView.setVisibility(View.GONE);
			portraitMenuView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示和隐藏控制栏，并提供动画效果
	 * 
	 * @param enable 是否显示
	 */
	private void animateControls(boolean enable) {
		// Touches only the top bar and the menus, leaving lockBtn and offlineFrame alone. The menu
		// of the other orientation is always set GONE immediately.
		if (enable) {
			ViewAnimator.showView(this, topSettingsView, R.anim.fade_in);

			if (isLandscape()) {
				ViewAnimator.showView(this, landscapeMenuView, R.anim.fade_in);
				portraitMenuView.setVisibility(View.GONE);
			} else {
				ViewAnimator.showView(this, portraitMenuView, R.anim.fade_in);
				landscapeMenuView.setVisibility(View.GONE);
			}
		} else {

			if (isLandscape()) {
				portraitMenuView.setVisibility(View.GONE);
				ViewAnimator.hideView(this, landscapeMenuView, R.anim.fade_out);
			} else {
				landscapeMenuView.setVisibility(View.GONE);
				ViewAnimator.hideView(this, portraitMenuView, R.anim.fade_out);
			}

			ViewAnimator.hideView(this, topSettingsView, R.anim.fade_out);
		}
	}

	/**
	 * 队列消息调度
	 */
	private void scheduleIdleRefresh() {
		// Removing the idle handler before adding it means it is queued at most once, however
		// often this is called; it runs when the current thread's queue next goes idle.
		Looper.myQueue().removeIdleHandler(idleHandler);
		Looper.myQueue().addIdleHandler(idleHandler);
	}

	/**
	 * 设置加载动画
	 * 
	 * @param enable
	 */
	final void setLoadingAnimation(boolean enable) {
		// The state view's background must be an AnimationDrawable, or the cast fails. In both
		// branches the drawable is reset to frame 0, so a later start begins at the first frame.
		AnimationDrawable ad;
		if (enable) {
			stateView.setVisibility(View.VISIBLE);
			ad = (AnimationDrawable) stateView.getBackground();
			if (ad != null) {
				try {
					if (!ad.isRunning()) {
						ad.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad.selectDrawable(0);
			}
		} else {
			ad = (AnimationDrawable) stateView.getBackground();
			if (ad != null) {
				try {
					if (ad.isRunning()) {
						ad.stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad.selectDrawable(0);
			}
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * 离线重连
	 * 
	 */
	void reconnectIfOnline() {
		// connect() runs immediately. Only a result that is not an offline code switches to the
		// progress bar and arms the two-minute check; an offline code leaves the reconnect button
		// showing for another try.
		if (nexucService != null && !NetworkUtils.isOfflineCode(nexucService.connect())) {
			setReconnectState(false);
			scheduleOfflineCheck();
		}
	}

	/**
	 * 设置离线视图
	 * 
	 * @param visible
	 */
	final void setOfflineVisible(boolean visible) {
		if (offlineLayout != null) {
			if (visible) {
				offlineLayout.setVisibility(View.VISIBLE);
			} else {
				offlineLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 退出app
	 */
	private void exitApp() {
		// Stops the stream first, then shows the closing dialog while ExitAppTask runs.
		if (nexucService != null) {
			nexucService.stopVsip();
		}
		showProcessingDialog(R.string.exitapp_closing);
		new ExitAppTask(this).execute();
	}

	/**
	 * 
	 * @param startPreview
	 */
	final void resetViewMode(boolean startPreview) {
		// Does nothing when viewMode is already none. Otherwise the stream is stopped before the
		// mode is reset, and a new preview is started only when asked.
		if (viewMode != PlayState.none) {
			disconnectStream();
			setViewMode(PlayState.none);
			if (startPreview) {
				startPreview();
			}
		}
	}

	/**
	 * 唤醒锁
	 */
	private void acquireWakeLock() {
		// The lock is created once; it keeps the screen bright, and ON_AFTER_RELEASE keeps the
		// screen lit briefly after release. The isHeld check matters because wake locks count
		// acquisitions by default, so repeated resumes would otherwise need as many releases.
		if (wakeLock == null) {
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "GW");
		}

		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	/**
	 * 更多设置按钮
	 * 
	 * @param selected 是否选中
	 */
	private void setMoreMenuVisible(boolean selected) {
		// selected=true hides the operation and play menus of both orientations, and false shows
		// them. Both more buttons take the same state, and onClick inverts the landscape one.
		if (selected) {
			landscapeOpMenu.setVisibility(View.GONE);
			landscapePlayMenu.setVisibility(View.GONE);
			portraitOpMenu.setVisibility(View.GONE);
			portraitPlayMenu.setVisibility(View.GONE);
		} else {
			landscapeOpMenu.setVisibility(View.VISIBLE);
			landscapePlayMenu.setVisibility(View.VISIBLE);
			portraitOpMenu.setVisibility(View.VISIBLE);
			portraitPlayMenu.setVisibility(View.VISIBLE);
		}
		landscapeMoreBtn.setSelected(selected);
		portraitMoreBtn.setSelected(selected);
	}

	/**
	 * 释放唤醒锁
	 */
	private void releaseWakeLock() {
		if (wakeLock == null) {
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "GW");
		}

		// Releases only a held lock, so a second call finds it not held and skips the release.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * 初始化所有视图
	 */
	private void initViews() {
		// Binds the shared views first, then the two menus and the dialogs. Each clickable view
		// routes to onClick, and the root container routes to onTouch.
		focusImg = (ImageView) findViewById(R.id.focus_img);
		offlineFrame = findViewById(R.id.offline_frame);
		topSettingsView = findViewById(R.id.top_settings_view);

		offlineLayout = findViewById(R.id.offline_layout);
		offlineText = (TextView) findViewById(R.id.offline_text);
		reconnectBtn = (Button) findViewById(R.id.offline_reconnect_btn);
		reconnectBtn.setOnClickListener(this);
		reconnectProgress = (ProgressBar) findViewById(R.id.offline_reconnect_progress);

		surfaceContainer = (FrameLayout) findViewById(R.id.surfaceview_container);
		rootContainer = (FrameLayout) findViewById(R.id.container);
		rootContainer.setOnTouchListener(this);

		settingsBtn = (ImageView) findViewById(R.id.settings_btn);
		settingsBtn.setOnClickListener(this);
		
		findViewById(R.id.hall_btn).setOnClickListener(this);

		settingsNewDot = findViewById(R.id.settings_new_dot);

		lockBtn = (ImageView) findViewById(R.id.lock_btn);
		lockBtn.setOnClickListener(this);

		shareInfoBtn = findViewById(R.id.share_btn);
		shareInfoBtn.setOnClickListener(this);

		liveStateText = (TextView) findViewById(R.id.live_state_text);
		stateView = (ImageView) findViewById(R.id.state_view);

		initLandscapeMenu();
		initPortraitMenu();

		initNoticeDialog();
		initProcessingDialog();

	}

	@Override
	public void onAction() {
		// Like the other hub callbacks below, this posts a numbered message to handler instead of
		// touching views here; code 233 carries no data.
		handler.obtainMessage(233).sendToTarget();
	}

	/**
	 * 触控聚焦
	 * 
	 * @param x 焦点x坐标
	 * @param y 焦点y坐标
	 */
	public void focusAt(float x, float y) {
		// Ignored in black screen or without a service; the coordinates are the touch position
		// within the root container.
		if (!isBlackScreen() && nexucService != null) {
			nexucService.requestAutoFocus(x, y);
		}
	}

	/**
	 * 记录视频尺寸
	 */
	public void updatePreviewPoint(int x, int y) {
		// Stores the size that applySurfaceSize is called with after orientation or black-screen
		// changes; ignored before initPreview runs.
		if (videoSize != null) {
			videoSize.size.x = x;
			videoSize.size.y = y;
		}
	}

	/**
	 * 微信分享
	 */
	public void shareToWeChat(ShareType shareType, LiveStream liveStream) {
		// A null live shares nothing. The thumbnail is the latest photo when the service has one,
		// otherwise a bundled drawable. Only the two WeChat types share; any other type falls
		// through to the default branch.
		if (liveStream != null) {
			String imagePath = nexucService.getLatestPhotoPath(null, null);
			Bitmap bitmap;
			if (imagePath != null) {
				bitmap = BitmapUtil.getCachedBitmap(imagePath);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_ic);
			}
			switch (shareType) {
			case WeChatFrieds:
				ShareUtils.shareToFriendCircle(getApplicationContext(), liveStream.getTitle(),
						getString(R.string.wx_share_des), liveStream.getUrl(), bitmap);
				break;
			case WeChat:
				ShareUtils.shareToFriend(getApplicationContext(), liveStream.getTitle(),
						getString(R.string.wx_share_des), liveStream.getUrl(), bitmap);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 调整焦距
	 */
	public void setZoom(int zoom) {
		// onTouch passes 1 to zoom in one step and 0 to zoom out; every value other than 0 goes to
		// the service unchanged.
		if (!isBlackScreen()) {
			// 缩小时以 -1 传给服务
			if (zoom == 0) {
				zoom = -1;
			}
			
			if (nexucService != null) {
				nexucService.adjustZoom(zoom);
			}
		}
	}
	
	/**
	 * 打开灯光
	 */
	public void setFlashlight(boolean enable) {
		if (nexucService != null) {
			nexucService.setFlashlight(enable);
		}
	}
	
	/**
	 * 设置录像
	 */
	public void setRecording(boolean enable) {
		if (nexucService == null) {
		}
	}
	
	/**
	 * 设置黑屏
	 * 
	 * @param blackScreen
	 */
	public void setBlackScreen(boolean blackScreen) {
		// Does nothing when the state is unchanged. Both buttons are selected before the surface
		// is resized, so applySurfaceSize already sees the new state and picks 1x1 or the fitted
		// video size.
		if (isBlackScreen() != blackScreen) {
			landscapeBlackscreenBtn.setSelected(blackScreen);
			portraitBlackscreenBtn.setSelected(blackScreen);
			if (blackScreen) {
				setControlsVisible(false);
				if (videoSize != null) {
					applySurfaceSize(videoSize.size.x, videoSize.size.y, previewView);
				} else {
					applySurfaceSize(1, 1, previewView);
				}

				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				// Saves the current brightness, then dims the window to 0.1 of full brightness.
				savedBrightness = layoutParams.screenBrightness;
				layoutParams.screenBrightness = 0.1F;
				getWindow().setAttributes(layoutParams);
				Logger.logDebug(getClassName(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
			} else {
				setControlsVisible(true);

				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				// Restores the saved value; if the window had no brightness override, this is the
				// "none" value, which returns control to the system setting.
				layoutParams.screenBrightness = savedBrightness;
				getWindow().setAttributes(layoutParams);
				Logger.logDebug(getClassName(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);

				if (videoSize != null) {
					applySurfaceSize(videoSize.size.x, videoSize.size.y, previewView);
				} else {
					// Without a known video size, the container fills its parent.
					surfaceContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					surfaceContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
			}
		}
	}

	public void setCameraEnabled(boolean enable) {
		if (nexucService != null) {
			nexucService.setPushEnabled(enable);
		}
		// enable goes straight to the service. True hides the camera-closed captions and starts
		// the preview; false shows the captions and removes the surface view.
		if (enable) {
			landscapeCameraCloseTxt.setVisibility(View.GONE);
			portraitCameraCloseTxt.setVisibility(View.GONE);
			startPreview();
		} else {
			landscapeCameraCloseTxt.setVisibility(View.VISIBLE);
			portraitCameraCloseTxt.setVisibility(View.VISIBLE);

			clearPreviewView();
		}
	}


	/**
	 * 
	 * @param enable
	 */
	public void setVolumeMute(boolean enable) {
		// The buttons change only when a service takes the request, so they never show a state the
		// service was not asked for.
		if (nexucService != null) {
			nexucService.setSpeakerMuted(enable);
			setVolumeSelected(enable);
		}
	}

	/**
	 * 摄像头打开时启动预览
	 */
	public void startPreview() {
		if (nexucService != null && nexucService.isCameraEnabled()) {
			nexucService.startCamera();
		}
	}

	/**
	 * 横屏切换监听
	 */
	@Override
	protected void onLandscapeChanged(boolean fullscreen) {
		// Acts only when the service's 16:9 flag matches the requested mode; with no service the
		// flag reads false, so only portrait is applied. The fullscreen buttons, the controls and
		// the idle refresh then follow, and the surface is refitted to videoSize.
		boolean pictureMode = nexucService != null ? nexucService.isRatio16X9() : false;
		if (pictureMode == fullscreen) {
			landscapeFullscreenBtn.setSelected(fullscreen);
			portraitFullscreenBtn.setSelected(fullscreen);
			toggleControls();
			onRotationChanged(fullscreen);
			if (videoSize != null) {
				applySurfaceSize(videoSize.size.x, videoSize.size.y, previewView);
			}
		}
	}

	/**
	 * 
	 * @param enabled
	 */
	public void onRotationChanged(boolean enabled) {

		scheduleIdleRefresh();
	}

	@Override
	public void onStart2() {
		// onStart2 and onStop2 post the same code 1.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onStop2() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * 活动结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match the dialogs that onClick starts: 255 settings, 254 share, 253
		// live create, 252 live delete. Each acts only on its expected result code and ignores all
		// others.
		if (requestCode == 255) {
			switch (resultCode) {
				case 255:
					// The settings dialog answers with result 255 to ask for exit.
					exitApp();
					break;
	
				default:
					break;
			}
		} else if (requestCode == 254) {
			switch (resultCode) {
				case 254:
					handleShareIntent(data);
					break;
	
				default:
					break;
			}
		} else if (requestCode == 253) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					handleShareIntent(data);
					// The controls were hidden when the create dialog opened; a successful result
					// shows them again.
					setControlsVisible(true);
					break;
	
				default:
					break;
			}
		} else if (requestCode == 252) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					terminateLive();
					break;
	
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored in black screen or while locked, and super is never called, so back
		// alone never finishes the activity. A first press shows a toast and opens a 1.5 second
		// window, and a press within it exits. Presses at 10000 ms and 11200 ms are 1200 ms apart,
		// so the second one exits; a second press at 11600 ms is 1600 ms apart and only restarts
		// the window.
		if (!isBlackScreen() && !isLocked()) {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime > 1500L) {
				showToastRes(R.string.app_two_click_close_toast);
				lastBackPressTime = now;
			} else {
				exitApp();
			}
		}
	}

	/**
	 * UI交互方法
	 */
	@Override
	public void onClick(View view) {
		// Clicks are acted on only when isClickAllowed returns true.
		if (isClickAllowed()) {
			switch (view.getId()) {
			case R.id.offline_reconnect_btn:
				reconnectIfOnline();
				break;
			case R.id.settings_btn:
			case R.id.landscape_settings_btn:
			case R.id.portrait_settings_btn:
				
				Intent intent = new Intent(this, DialogSetting.class);
				// The current live, possibly null, is passed along to the settings dialog.
				intent.putExtra(IntentKey.classRecord.getValue(), shareInfo);
				startActivityForResult(intent, 255);
				break;
			case R.id.share_btn:
			case R.id.landscape_share_btn:
			case R.id.portrait_share_btn:
				startActivityForResult(new Intent(this, DialogLiveShare.class), 254);
				break;
				
			case R.id.hall_btn:
				Intent hallIntent = new Intent(this, VideoBrower.class);
				hallIntent.putExtra("vhome.browser.url", "http://hall.example/live/m/index.html");
				startActivity(hallIntent);
				break;
			case R.id.lock_btn:
				setLockState(!isLocked());
				break;
			
			case R.id.landscape_more_btn: // 更多
			case R.id.portrait_more_btn: // 更多
				// Both more buttons toggle from the landscape one's state.
				setMoreMenuVisible(!landscapeMoreBtn.isSelected());
				break;
			case R.id.landscape_blackscreen_btn:
			case R.id.portrait_blackscreen_btn:
				setBlackScreen(!isBlackScreen());
				break;
			case R.id.landscape_fullscreen_btn: // 全屏/横屏
			case R.id.portrait_fullscreen_btn: // 全屏/横屏
				// onLandscapeChanged acts only when the service's picture mode matches the new
				// orientation, so the mode is switched with it.
				if (nexucService != null) {
					nexucService.setRatio(landscapeFullscreenBtn.isSelected() ? AspectRatio.Ratio9X16
							: AspectRatio.Ratio16X9);
				}
				setLandscape(!landscapeFullscreenBtn.isSelected());
				break;
			case R.id.landscape_volume_btn: // 静音
			case R.id.portrait_volume_btn: 
				setVolumeMute(!landscapeVolumeBtn.isSelected());
				break;
				
			case R.id.landscape_flashlight_btn: // 灯光
			case R.id.portrait_flashlight_btn: // 灯光
				setFlashlight(!landscapeFlashlightBtn.isSelected());
				break;
		
			case R.id.landscape_switch_screen_btn: // 切换摄像头
			case R.id.portrait_switch_screen_btn: // 切换摄像头
				switchScreen();
				break;
			case R.id.landscape_share_app_btn:
			case R.id.portrait_share_app_btn:
				
				showSharePopup(view);
				break;
		
			case R.id.landscape_live_btn: // 直播
			case R.id.portrait_live_btn: // 直播
				// The tag is set only by onLiveResult, so null means no result yet, and a silent
				// refresh runs instead of a dialog. An inactive live opens the create dialog and
				// hides the controls; an active one opens the delete dialog.
				SessionState tag = (SessionState) landscapeLiveBtn.getTag();
				if (tag != null && !LiveStream.isActiveState(tag)) {
					startActivityForResult(new Intent(this, DialogLiveCreate.class), 253);
					setControlsVisible(false);
				} else if (tag != null && LiveStream.isActiveState(tag)) {
					startActivityForResult(new Intent(this, DialogLiveDelete.class), 252);
				} else {
					refreshLiveState(true);
				}
				break;
				
			case R.id.landscape_record_btn: // 录像
			case R.id.portrait_record_btn: // 录像
				setRecording(!landscapeRecordBtn.isSelected());
				break;
			case R.id.landscape_capture_btn: // 拍照
			case R.id.portrait_capture_btn: // 拍照
				onCapture();
				break;
			case R.id.landscape_close_btn: // 开关会话状态
			case R.id.portrait_close_btn: // 开关会话状态
				toggleCameraEnabled();
				break;
				
			case R.id.landscape_img_code:
			case R.id.portrait_img_code:
				// Opens the code dialog when either orientation's code caption is hidden.
				if (landscapeTextCode.getVisibility() == View.GONE || portraitTextCode.getVisibility() == View.GONE) {
					Intent codeIntent = new Intent(this, DialogCode.class);
					startActivity(codeIntent);
				}
				break;
			case R.id.landscape_help_btn:
			case R.id.portrait_help_btn:
				Intent helpIntent = new Intent(this, DialogHelp.class);
				startActivity(helpIntent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before the content view is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main2);

		// Views must exist before initPreview, which sets button state, and before the activity
		// registers with the hubs.
		initViews();

		// Registers with seven hubs; onDestroy unregisters from the same seven.
		EventDispatcher.getInstance().register(this);
		MiscEventHub.getInstance().register(this);
		CameraEventDispatcher.getInstance().register(this);
		TransferHub.getInstance().register(this);
		CameraEventRegistry.getInstance().register(this);
		ConnectionEventHub.getInstance().register(this);
		EventDispatcher2.getInstance().register(this);
		// Volume keys adjust the voice-call stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		initPreview();
		/**
		 * 亮屏广播
		 */
		IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
		// Screen-on broadcasts go to screenOnReceiver and connectivity changes to
		// connectivityReceiver; both receivers are unregistered in onDestroy.
		registerReceiver(screenOnReceiver, filter);
		/**
		 * 获得网络联接状态
		 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, intentFilter);

		startPreview();
		
		if (nexucService != null) {
			nexucService.requestBoundUsers();
			nexucService.resetLogin();
			if (nexucService.isLiveSuspended()) {
				// The locked back mode keeps the dialog up; data 1 reaches the dialog callback when the
				// user answers.
				showNotice(getString(R.string.notice), getString(R.string.continue_live_msg),
						R.string.continued, R.string.cancel, PromptDialog.MODE_LOCKED, 1);
				// Cleared after the prompt is shown, so the next onCreate does not ask again.
				nexucService.clearLiveSuspended();
			}
		}
		
		// Controls start visible, with the top bar and the menu for the current orientation fading
		// in.
		showControls();
	}

	@Override
	protected void onDestroy() {
		Logger.logDebug(this.getClassName(), "onDestroy...");
		releaseWakeLock();

		if (screenOnReceiver != null) {
			try {
				unregisterReceiver(screenOnReceiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		unregisterReceiver(connectivityReceiver);
		CameraEventRegistry.getInstance().unregister(this);
		CameraEventDispatcher.getInstance().unregister(this);
		EventDispatcher.getInstance().unregister(this);
		MiscEventHub.getInstance().unregister(this);
		TransferHub.getInstance().unregister(this);
		ConnectionEventHub.getInstance().unregister(this);
		EventDispatcher2.getInstance().unregister(this);
		// Drops every pending message and callback, so no queued code reaches handler after
		// teardown.
		handler.removeCallbacksAndMessages(null);
		// Stops the stream and removes the preview surface before the views are destroyed.
		resetViewMode(false);
		clearPreviewView();

		if (codeBitmap != null) {
			// Recycled once; a bitmap that is already recycled is left as it is.
			if (!codeBitmap.isRecycled()) {
				codeBitmap.recycle();
				codeBitmap = null;
			}
		}
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		sharePopup = null;
		dismissProcessing();
		processingDialog = null;

		super.onDestroy();
	}

	/**
	 * 不支持自动旋转
	 */
	@Override
	protected boolean supportsAutoRotate() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logDebug(this.getClassName(), "onPause...");
	}

	@Override
	protected void onResume() {
		inBackground = false;
		if (nexucService != null) {
			nexucService.requestVCard();
		}
		Logger.logDebug(this.getClassName(), "onResume...");

		if (stoppedBefore) {
			boolean fullscreen = nexucService != null ? nexucService.isRatio16X9() : false;
			// After a stop, the idle refresh runs only if the current orientation already matches
			// the service's 16:9 flag.
			if (isLandscape() == fullscreen) {
				scheduleIdleRefresh();
			}
			stoppedBefore = false;
		}
		
		// Retries the connection when the offline view is up with its reconnect button showing.
		if (isOfflineShown()) {
			reconnectIfOnline();
		}

		// The wake lock is taken on every resume and released in onStop.
		acquireWakeLock();
		super.onResume();

	}

	@Override
	protected void onStop() {
		// The lock is released as soon as the activity stops; the flashlight buttons are then
		// deselected without calling the service.
		releaseWakeLock();
		super.onStop();
		stoppedBefore = true;
		Logger.logDebug(this.getClassName(), "onStop...");
		inBackground = true;
		setFlashlightSelected(false);
		scheduleIdleRefresh();
	}

	@Override
	public void onHangUp() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		// Only touches on the root container are consumed; the scale detector sees each of them
		// first.
		if (v.getId() == R.id.container) {
			consumed = true;
			scaleGestureDetector.onTouchEvent(event);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger turns a tap into a pinch, and touchHold is cleared so no focus
				// is requested on release.
				onMultiTouch();
				touchHold = false;
				break;
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				// While the screen is black, any touch restores it and does nothing else. Focus
				// and zoom are armed only when the camera is enabled and the screen is unlocked.
				if (isBlackScreen()) {
					setBlackScreen(false);
				} else if (nexucService != null && nexucService.isCameraEnabled() && !isLocked()) {
					touchHold = true;
					zooming = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A plain tap shows the frame, schedules its hide and asks for autofocus at the
				// down point.
				if (touchHold) {
					showFocusAt(touchDownX, touchDownY);
					scheduleHideFocus();
					focusAt(touchDownX, touchDownY);
				}
				if (zooming) {
					// pinchScale decides one step per gesture: above 1 zooms in, between 0 and 1
					// zooms out, and -1 (nothing recorded) or exactly 1 does nothing.
					if (pinchScale > 1F) {
						setZoom(1);
					} else if (pinchScale > 0F && pinchScale < 1F) {
						setZoom(0);
					}
				}
				// Reset for the next gesture whether or not a step was taken.
				zooming = false;
				pinchScale = -1F;
				touchHold = false;
				break;
			}
		}
		return consumed;
	}

	public void disconnectStream() {
		if (nexucService != null) {
			nexucService.stopVsip();
		}
	}

	public void onMultiTouch() {
		if (!isBlackScreen()) {
			
		}
	}
	
	public void onCapture() {
		
	}

	/**
	 * 相机切换
	 */
	public void switchScreen() {
		if (nexucService != null) {
			// Restarts after switching so that the newly selected camera is the one previewed.
			nexucService.switchCamera();
			nexucService.restartCamera();
		}
	}

	/**
	 * 监听通话状态
	 */
	@Override
	protected boolean shouldListenPhone() {
		return true;
	}


	@Override
	public void onDataChanged(boolean loading) {
		// Boolean values are carried boxed in msg.obj.
		Message msg = handler.obtainMessage(221);
		msg.obj = loading;
		msg.sendToTarget();
	}

	@Override
	public void onFlashlightChanged(boolean flashlightOn) {
		Message msg = handler.obtainMessage(230);
		msg.obj = flashlightOn;
		msg.sendToTarget();
	}

	@Override
	public void onMuteChanged(boolean muted) {
		Message msg = handler.obtainMessage(231);
		msg.obj = muted;
		msg.sendToTarget();
	}

	/**
	 * The definition itself is not read; only the idle refresh is scheduled.
	 */
	@Override
	public void onDefinitionChanged(VideoDefinition frame) {
		scheduleIdleRefresh();
	}

	@Override
	public void onLiveChanged(LiveStream stream) {
		// Code 232 carries either a LiveStream or a failure String, the same two kinds of result
		// that onLiveResult accepts.
		Message msg = handler.obtainMessage(232);
		msg.obj = stream;
		msg.sendToTarget();
		// An unfinished live: the continue-live prompt.
		if (stream != null && stream.getState() == SessionState.suspend) {
			handler.sendEmptyMessage(222);
		}
	}

	/**
	 * A live state the server pushed.
	 */
	@Override
	public void onLivePushed(LiveStream stream) {
		onLiveChanged(stream);
	}

	/**
	 * A live was resumed: the live API is asked for it again, and the screen shows its answer.
	 */
	@Override
	public void onLiveResumed(String liveId) {
		if (nexucService != null) {
			nexucService.requestLiveResource();
		}
	}

	/**
	 * The live could not be resumed.
	 */
	@Override
	public void onLiveResumeFailed(String liveId, String message) {
		onLiveResourceFailed(message);
	}

	/**
	 * The live state could not be refreshed.
	 */
	@Override
	public void onLiveResourceFailed(String message) {
		Message msg = handler.obtainMessage(232);
		msg.obj = message;
		msg.sendToTarget();
	}

	/**
	 * The live could not be stopped.
	 */
	@Override
	public void onLiveTermFailed(String message) {
		Message msg = handler.obtainMessage(232);
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void onLiveTerminated() {
	}

	@Override
	public void onLivePublished(LiveStream stream) {
	}

	@Override
	public void onLivePublishFailed(LiveStream stream, String info) {
	}

	@Override
	public void onLiveResourceLoaded(LiveStream stream) {
	}

	@Override
	public void onMessage(String message) {
		// The message text is not forwarded; network availability alone picks code 2 or 3.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onPreviewStart(SurfaceView sv, int width, int height) {
		// arg1 is the width and arg2 the height, the order that swapMessageArgs swaps in portrait.
		Message msg = handler.obtainMessage(254);
		msg.obj = sv;
		msg.arg1 = width;
		msg.arg2 = height;
		msg.sendToTarget();
	}

	@Override
	public void onPreviewStop(SurfaceView sv, int width, int height) {
		Message msg = handler.obtainMessage(253);
		msg.obj = sv;
		msg.arg1 = width;
		msg.arg2 = height;
		msg.sendToTarget();
	}

	@Override
	public void onReset() {
		handler.sendEmptyMessage(252);
	}

	@Override
	public void onVideoEnabledChanged(boolean videoEnabled) {
		Message msg = handler.obtainMessage(234);
		msg.obj = videoEnabled;
		msg.sendToTarget();
	}

	/**
	 * 监听通话状态
	 */
	@Override
	protected void onCallStateChanged(int state, String incomingNumber) {

		// Off-hook stops the stream, drops the preview and disables the camera. Idle re-enables
		// the camera only right after an off-hook: RINGING, OFFHOOK, IDLE restarts it, while
		// RINGING, IDLE does not. lastCallState starts at -1, so an initial IDLE does nothing.
		switch (state) {
		// 电话接通
		case TelephonyManager.CALL_STATE_OFFHOOK:

			resetViewMode(false);
			clearPreviewView();
			setCameraEnabled(false);
			break;
		// 来电
		case TelephonyManager.CALL_STATE_RINGING:
			showToastWithDuration(this.getString(R.string.call_come_in_msg), Toast.LENGTH_SHORT);
			break;
		// 电话挂断
		case TelephonyManager.CALL_STATE_IDLE:
			if (lastCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
				if (nexucService != null && !nexucService.isCameraEnabled()) {
					setCameraEnabled(true);
				}
			}
			break;
		default:
			break;
		}
		// Recorded after the state is handled, so the IDLE branch compares against the previous
		// state.
		lastCallState = state;
	}

	@Override
	public void onConnectionLost(String message) {
		Message msg = handler.obtainMessage(255);
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void onDisconnected(String reason) {
		// A null reason posts nothing.
		if (reason != null) {
			Message msg = handler.obtainMessage(251);
			msg.obj = reason;
			msg.sendToTarget();
		}
	}

	@Override
	public void onImageReceived(String jid, String from, String imgPath, Bitmap image, String type) {
		// Only the bitmap is passed to the handler; the path and sender are dropped.
		Message msg = handler.obtainMessage(228);
		msg.obj = image;
		msg.sendToTarget();
	}

	/**
	 * A viewer's comment.
	 */
	@Override
	public void onCommentReceived(String deviceId, String deviceName, String deviceModel, String nid, String message) {
		// The comment text is shown through showText as message 235.
		showText(message);
	}

	/**
	 * A comment this device sent was delivered.
	 */
	@Override
	public void onCommentSent(String deviceId, String deviceName, String deviceModel, String message) {
		showText(message);
	}

	/**
	 * A comment this device sent failed.
	 */
	@Override
	public void onCommentFailed(String deviceId, String deviceName, String deviceModel, String message) {
		showText(message);
	}

	/**
	 * A notice from the server.
	 */
	@Override
	public void onServerNotice(String customerJid, String message, String title, String url, String id) {
		// The title and message are joined by a newline into one text.
		showText(title + "\n" + message);
	}

	/**
	 * The live was suspended: the live this screen holds is already marked so.
	 */
	@Override
	public void onLiveSuspended(String liveId) {
	}

	/**
	 * The live could not be suspended.
	 */
	@Override
	public void onLiveSuspendFailed(String liveId, String message) {
		showText(message);
	}

	private void showText(String text) {
		Message msg = handler.obtainMessage(235);
		msg.obj = text;
		msg.sendToTarget();
	}

	@Override
	public void onUpdateAvailable(final String title, final String description, final String uri,
			final String version, final String auto) {
		// The update details are not forwarded; only code 229 is posted.
		handler.sendEmptyMessage(229);
	}
}
