/*
 * Shows a settings screen for the connected camera service and keeps its controls in step with
 * that service. onCreate builds the views, registers this activity with three event hubs, then
 * reads the aspect ratio, video definition and mute state from nexucService and requests bound
 * users, the vCard and an upgrade check. Each listener callback only wraps its argument in a
 * Message with its own what code and posts it to handler, so the screen updates happen in
 * SettingHandler. User choices go back out through nexucService calls. onDestroy unregisters,
 * drops pending messages and tears down the dialogs.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import org.jivesoftware.smack.util.StringUtils;

import com.sn.camera.R;
import com.sn.camera.model.AspectRatio;
import com.sn.camera.model.ImageItem;
import com.sn.camera.model.IntentKey;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.model.SessionState;
import com.sn.camera.service.VideoDefinition;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.listeners.CameraObserver;
import com.sn.camera.service.listeners.CompletionListener;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.ImageListener;
import com.sn.camera.service.listeners.RosterListener;
import com.sn.camera.service.listeners.StateListener;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.service.listeners.TransferListener;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.ScreenUtils;
import com.sn.camera.widgets.ExpendGridView;
import com.sn.camera.widgets.LoadingDialog;
import com.sn.camera.widgets.PromptDialog;
import com.sn.camera.widgets.webview.NormalBrower;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogSetting extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		RosterListener, StateListener, ImageListener,
		CompletionListener, TransferListener, CameraObserver {
	/**
	 * Receives every Message posted by the listener callbacks below; pending ones are removed in
	 * onDestroy.
	 */
	Handler handler = new SettingHandler(this);
	/**
	 * Read by the version item click and passed to checkDownloadUri; while it is null, that click
	 * does nothing.
	 */
	Bundle updateBundle;
	LiveStream liveInfo;
	/**
	 * True when the Intent carried a LiveStream whose state is none, terminate, stopped or
	 * terminating, or whose id is null; set once in initViews.
	 */
	boolean liveEnded = false;
	private LoadingDialog processingDialog;
	private PromptDialog noticeDialog;
	private PromptDialog messageDialog;
	PromptDialog upgradeDialog;

	private LinearLayout outsideView;

	/**
	 * Reuses the single dialog built in initMessageDialog and keeps the payload on it for its
	 * listener, SettingDialogCallback. Before that init, or after onDestroy, the call does
	 * nothing.
	 */
	final void showMessageDialog(String title, String msg, Object payload) {
		if (messageDialog != null) {
			messageDialog.setPromptTitle(title);
			messageDialog.setMessage(msg);
			messageDialog.setPayload(payload);
			messageDialog.show();
		}
	}

	/**
	 * Reconfigures the shared notice dialog from the DIALOG_TYPE string in bundle, then attaches
	 * the whole bundle as payload for SettingResetCallback. Buttons are made visible first because
	 * the dialog object is reused and the SD-card case hides them. A bundle with no type or an
	 * unknown type keeps whatever texts the last call or initNoticeDialog left.
	 */
	void showNoticeDialog(Bundle bundle) {
		if (noticeDialog != null) {
			noticeDialog.setButtonsVisibility(View.VISIBLE);
			if (bundle.containsKey("DIALOG_TYPE")) {
				String type = bundle.getString("DIALOG_TYPE");
				if ("DIALOG_TYPE_NETWORK_PRO".equals(type)) {
					if (bundle != null) {
						noticeDialog.setLeftButtonText(R.string.cancel);
						noticeDialog.setRightButtonText(R.string.update);
						noticeDialog
								.setPromptTitle(getString(R.string.software_upgrade_version)
										+ bundle.getString("version"));
						noticeDialog.setMessage(
								getString(R.string.use_mobile_data));
					}
				} else if ("DIALOG_TYPE_SDCARD_UNENABLE".equals(type)) {
					noticeDialog.setLeftButtonText(R.string.known);
					// Undoes the VISIBLE set above, so this notice is shown without its buttons.
					noticeDialog.setButtonsVisibility(View.GONE);
					noticeDialog.setTitle(R.string.notice);
					noticeDialog
							.setMessage(R.string.dialog_text_sdcard_unenable);
				} else if ("DIALOG_TYPE_RESET".equals(type)) {
					noticeDialog.setLeftButtonText(R.string.cancel);
					noticeDialog.setRightButtonText(R.string.confirm);
					noticeDialog.setTitle(R.string.notice);
					noticeDialog.setMessage(R.string.dialog_text_reset);
				}
			}
			noticeDialog.setPayload(bundle);
			noticeDialog.show();
		}
	}

	/**
	 * Creates the upgrade dialog on first use and reuses it afterwards. Its title joins the
	 * upgrade label with the bundle's version and its body is the description. The bundle rides
	 * along as payload for AppDownloadDialogCallback.
	 */
	private void showUpgradeDialog(Bundle bundle) {
		if (upgradeDialog == null) {
			upgradeDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
			upgradeDialog.setListener(new AppDownloadDialogCallback(this));
		}
		if (upgradeDialog != null) {
			upgradeDialog.setPayload(bundle);
			upgradeDialog.setPromptTitle(
					getString(R.string.software_upgrade_version)
							+ bundle.getString("version"));
			upgradeDialog.setMessage(bundle.getString("description"));
			upgradeDialog.setRightButtonText(
					getString(R.string.updatenow));
			upgradeDialog.setLeftButtonText(
					getString(R.string.later_again));
			upgradeDialog.show();
		}
	}

	@Override
	public void onLiveTerminated() {
	}

	@Override
	public void onStateChanged(RosterEntry state) {
		// Only forwards the entry under what code 255; the UI work for this and the following
		// callbacks is done in SettingHandler.
		Message msg = handler.obtainMessage(255);
		msg.obj = state;
		msg.sendToTarget();
	}

	@Override
	public void onLivePublished(LiveStream stream) {
	}

	@Override
	public void onLivePublishFailed(LiveStream stream, String path) {
	}

	@Override
	public void onRosterList(List nodes) {
		Message msg = handler.obtainMessage(254);
		msg.obj = nodes;
		msg.sendToTarget();
	}

	@Override
	public void onImageReceived(String jid, String from, String imgPath,
			Bitmap image, String type) {
		// Only the Bitmap is forwarded; jid, sender, path and type are dropped.
		Message msg = handler.obtainMessage(250);
		msg.obj = image;
		msg.sendToTarget();
	}

	@Override
	public void onComplete() {
		// Carries no object; the code 243 alone signals completion.
		Message msg = handler.obtainMessage(243);
		msg.sendToTarget();
	}

	@Override
	public void onRosterEntry(String nodeId, String action) {
		// Only the action string is forwarded; nodeId is dropped.
		Message msg = handler.obtainMessage(251);
		msg.obj = action;
		msg.sendToTarget();
	}

	@Override
	public void onRosterRemoved(String nodeId) {
		Message msg = handler.obtainMessage(244);
		msg.obj = nodeId;
		msg.sendToTarget();
	}

	@Override
	public void onLiveResourceLoaded(LiveStream stream) {
		Message msg = handler.obtainMessage(245);
		msg.obj = stream;
		msg.sendToTarget();
	}
	
	@Override
	public void onLiveTermFailed(String message) {
	}
	
	@Override
	public void onLiveResourceFailed(String error) {
		Message msg = handler.obtainMessage(252);
		msg.obj = error;
		msg.sendToTarget();
	}

	@Override
	public void onUpdateAvailable(String title, String description, String uri,
			String version, String auto) {
		// The update details travel in the Message's data Bundle rather than in obj, and title and
		// auto are dropped.
		Message msg = handler.obtainMessage(249);
		Bundle b = new Bundle();
		b.putString("description", description);
		b.putString("version", version);
		b.putString("uri", uri);
		msg.setData(b);
		msg.sendToTarget();
	}

	/**
	 * Decides what a tap on the version item shows. A null bundle shows nothing, a bundle without
	 * uri shows a download-address error toast, and any other bundle opens the upgrade dialog.
	 * Exceptions are printed, not thrown.
	 */
	private void checkDownloadUri(Bundle bundle) {
		try {
			if (bundle != null) {
				if (bundle.getString("uri") == null) {
					showToastRes(
							R.string.download_uri_error);
				} else {
					showUpgradeDialog(bundle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the service to reset its login; does nothing until nexucService is available.
	 */
	private void loadDeviceInfo() {
		if (nexucService != null)
			nexucService.resetLogin();
	}

	Bitmap codeBitmap;

	void showProcessingDialog(int message) {
		if (processingDialog != null) {
			processingDialog.setMessage(message);
			processingDialog.show();
		}
	}

	ImageView codeImage;

	private TextView versionText;

	TextView versionNewText;

	private TextView nameText;

	private TextView didText;

	private TextView nidText;

	private View nidItem;

	private View nidItemView;

	private TextView resetText;

	private RadioGroup videoRadioGroup;
	private RadioButton portraitButton;
	private RadioButton landButton;

	private LinearLayout screenRadioGroup;

	SeekBar volumeSeekBar;

	ExpendGridView userGridView;
	UserGridAdapter userAdapter;
	List userList;

	/**
	 * Binds every view and click listener and starts the user grid with an empty list, then
	 * derives liveEnded from the Intent. The nid row and its companion view start hidden and
	 * appear only after repeated taps on the name item.
	 */
	private void initViews() {
		outsideView = (LinearLayout) findViewById(R.id.outside_view);

		findViewById(R.id.transparent_view).setOnClickListener(this);

		findViewById(R.id.exit_btn).setOnClickListener(this);

		userGridView = (ExpendGridView) findViewById(R.id.user_gridview);

		didText = (TextView) findViewById(R.id.did_text);
		findViewById(R.id.did_item).setOnClickListener(this);
		nidItem = findViewById(R.id.nid_item);
		nidItem.setVisibility(View.GONE);
		nidItemView = findViewById(R.id.nid_item_view);
		nidItemView.setVisibility(View.GONE);
		nidText = (TextView) findViewById(R.id.nid_text);
		versionNewText = (TextView) findViewById(R.id.version_new);
		versionText = (TextView) findViewById(R.id.version_text);
		nameText = (TextView) findViewById(R.id.name_text);
		resetText = (TextView) findViewById(R.id.reset_text);
		findViewById(R.id.name_item).setOnClickListener(this);
		findViewById(R.id.version_item).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.reset_item).setOnClickListener(this);
		findViewById(R.id.service_privacy_item).setOnClickListener(this);
		findViewById(R.id.about_item).setOnClickListener(this);

		codeImage = (ImageView) findViewById(R.id.code_image);

		videoRadioGroup = (RadioGroup) findViewById(R.id.video_radio_group);
		screenRadioGroup = (LinearLayout) findViewById(R.id.screen_radio_group);
		screenRadioGroup.setOnClickListener(this);
		portraitButton = (RadioButton) findViewById(R.id.screen_radio_btn_portrait);
		landButton = (RadioButton) findViewById(R.id.screen_radio_btn_land);
		portraitButton.setOnClickListener(this);
		landButton.setOnClickListener(this);

		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this));

		userList = new ArrayList();
		userAdapter = new UserGridAdapter(this, userList);
		userGridView.setOnItemClickListener(this);
		userAdapter.setDeleteListener(new UserDeleteActionListener(this));
		userGridView.setAdapter(userAdapter);

		// Only a LiveStream extra is accepted; any other or missing extra leaves liveInfo null.
		Serializable record = getIntent().getSerializableExtra(IntentKey.classRecord.getValue());
		if (record != null && record instanceof LiveStream) {
			liveInfo = (LiveStream) record;
		}
		// Example: a LiveStream in state stopped, or in any state with a null id, gives liveEnded
		// true; a missing extra gives false.
		if (liveInfo == null) {
			liveEnded = false;
		} else if (SessionState.none == liveInfo.getState()
				|| SessionState.terminate == liveInfo.getState()
				|| SessionState.stopped == liveInfo.getState()
				|| SessionState.terminating == liveInfo.getState()
				|| liveInfo.getId() == null) {
			liveEnded = true;
		} else {
			liveEnded = false;
		}
		loadDeviceInfo();
	}

	/**
	 * Does nothing for null. The nid row shows only the part of the nid before '@', as parsed by
	 * StringUtils.parseName.
	 */
	void showDeviceInfo(RosterEntry rosterEntry) {
		if (rosterEntry != null) {
			nameText.setText(rosterEntry.nick);
			didText.setText(rosterEntry.did);
			nidText.setText(StringUtils.parseName(rosterEntry.nid));
			versionText.setText(rosterEntry.version);
		}
	}

	/**
	 * The item is recognised by role "ui_sub_symbol", and onItemClick compares against the same
	 * string.
	 */
	final ImageItem createSymbolItem() {
		ImageItem symbolItem = new ImageItem();
		symbolItem.role = "ui_sub_symbol";
		symbolItem.nick = getString(R.string.label_remove);
		return symbolItem;
	}

	/**
	 * Horizontal padding in pixels for outsideView in landscape. It is computed once in
	 * initVideoSettings and reused by updateMargins after rotations.
	 */
	private int marginWidth;

	/**
	 * Sets the margin, then loads the service's aspect ratio, definition and mute state into the
	 * controls and fires the bound-user, vCard and upgrade requests. Without a service the
	 * defaults are portrait, standard definition and volume 0.
	 */
	private void initVideoSettings() {
		if (isLandscape()) {
			// Example: a reported screen width of 1920 px gives a margin of 192 px on each side.
			marginWidth = ScreenUtils.getScreenWidth(this) / 10;
		} else {
			marginWidth = ScreenUtils.getScreenHeight(this) / 10;
		}
		Logger.logDebug(getClassName(), "margin width="
				+ marginWidth);
		boolean landscape = false;
		VideoDefinition definition = VideoDefinition.StandardDefinition;
		int volume = 0;
		if (nexucService != null) {
			landscape = nexucService.isRatio16X9();
			nexucService.requestBoundUsers();
			nexucService.requestVCard();
			definition = nexucService.getDefinition();
			// The seek bar is only set to two positions here: 0 when muted and 4 otherwise.
			volume = nexucService.isSpeakerMuted() ? 0 : 4;
			nexucService.checkUpgrade();
		}
		if (landscape) {
			portraitButton.setSelected(false);
			landButton.setSelected(true);
		} else {
			portraitButton.setSelected(true);
			landButton.setSelected(false);
		}
		// Any other definition leaves the group's current check as it is.
		switch (definition) {
		case HighDefinition:
			videoRadioGroup.check(R.id.video_radio_btn_hd);
			break;
		case StandardDefinition:
			videoRadioGroup.check(R.id.video_radio_btn_sd);
			break;
		case Fluent:
			videoRadioGroup.check(R.id.video_radio_btn_sm);
			break;
		default:
			break;
		}
		volumeSeekBar.setProgress(volume);
		// Registered only after the check above, so loading the saved definition does not fire
		// onCheckedChanged and send it back to the service.
		videoRadioGroup.setOnCheckedChangeListener(this);
		updateMargins();
	}

	/**
	 * Runs at start-up and on each configuration change. Portrait sets the padding to zero, and
	 * landscape restores marginWidth on both sides.
	 */
	private void updateMargins() {
		if (isLandscape()) {
			outsideView.setPadding(marginWidth, 0, marginWidth, 0);
		} else {
			outsideView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * If building the dialog throws, the exception is printed and processingDialog stays null,
	 * which makes showProcessingDialog do nothing.
	 */
	private void initProcessingDialog() {
		try {
			processingDialog = new LoadingDialog(this,
					R.style.DefaultDialogStyle);
			processingDialog.setMessage(
					getString(R.string.processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	private void dismissMessageDialog() {
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
	}

	private void initMessageDialog() {
		messageDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		messageDialog.setListener(new SettingDialogCallback(this));
	}

	private void initNoticeDialog() {
		// These texts are defaults; showNoticeDialog overwrites them for each known type.
		noticeDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		noticeDialog.setTitle(R.string.notice);
		noticeDialog.setRightButtonText(R.string.close);
		noticeDialog.setLeftButtonText(R.string.refresh);
		noticeDialog.setListener(new SettingResetCallback(this));
	}

	private void dismissNoticeDialog() {
		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
	}

	public void setVolume(int value) {
		if (nexucService != null) {
			nexucService.setVolume(value);
		}
	}

	/**
	 * A false return from the service means the change was not applied, and the user sees an error
	 * toast. Nothing happens without a service.
	 */
	public void setDefinition(VideoDefinition definition) {
		if (nexucService != null) {
			boolean def = nexucService.setDefinition(definition);
			if (!def) {
				showToastText(
						getString(R.string.vsip_error_vsip_not_start));
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.video_radio_btn_hd:
			setDefinition(VideoDefinition.HighDefinition);
			break;
		case R.id.video_radio_btn_sd:
			setDefinition(VideoDefinition.StandardDefinition);
			break;
		case R.id.video_radio_btn_sm:
			setDefinition(VideoDefinition.Fluent);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts taps on the name item for the lifetime of this screen and is never reset.
	 */
	private int nameClickCount = 0;

	@Override
	public void onClick(View v) {
		// Taps on the two aspect-ratio buttons skip the isClickAllowed gate, so quick toggling
		// between them is never dropped. Any other tap can be refused, and then nothing happens.
		if (v.getId() != R.id.screen_radio_btn_land && v.getId() != R.id.screen_radio_btn_portrait) {
			if (!isClickAllowed()) {
				return;
			}
		}
		switch (v.getId()){
			case R.id.name_item:
				nameClickCount++;
				// Every fifth tap (5, 10, 15, ...) makes the nid row visible, and once shown it
				// stays visible.
				if (nameClickCount % 5 == 0){
					nidItem.setVisibility(View.VISIBLE);
					nidItemView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.transparent_view:
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.version_item:
				checkDownloadUri(updateBundle);
				break;
			case R.id.screen_radio_btn_portrait:
				// screenRadioGroup is a plain LinearLayout, so selection is set by hand with
				// setSelected. The ratio reaches the service only when the service exists.
				portraitButton.setSelected(true);
				landButton.setSelected(false);
				if (nexucService != null) {
					nexucService.setRatio(AspectRatio.Ratio9X16);
				}
				break;
			case R.id.screen_radio_btn_land:
				portraitButton.setSelected(false);
				landButton.setSelected(true);
				if (nexucService != null) {
					nexucService.setRatio(AspectRatio.Ratio16X9);
				}
				break;
			case R.id.reset_item:
				// Reset does not act right away: it opens the notice dialog with type
				// DIALOG_TYPE_RESET, and SettingResetCallback handles the choice.
				Bundle bundle = new Bundle();
				bundle.putString("DIALOG_TYPE", "DIALOG_TYPE_RESET");
				showNoticeDialog(bundle);
				break;
			case R.id.service_privacy_item:
				// Opens the terms page in the in-app browser, passing whether to go full screen,
				// and closes this screen.
				Intent intent = new Intent(this, NormalBrower.class);
				intent.putExtra("vhome.browser.url",
						"http://m.camera-vendor.example/ua2.html");
				intent.putExtra(IntentKey.fullScreen.getValue(), isLandscape());
				startActivity(intent);
				finish();
				break;
			case R.id.about_item:
				Intent about = new Intent(this, DialogLogo.class);
				about.putExtra(IntentKey.fullScreen.getValue(), isLandscape());
				startActivity(about);
				finish();
				break;
			case R.id.exit_btn:
				// Result code 255 tells the calling activity that exit was chosen; the other
				// finish paths set no result.
				setResult(255);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ImageItem item = (ImageItem) this.userAdapter.getItem(position);
		// Only the symbol item, matched by its role, toggles delete mode; taps on other items do
		// nothing here.
		if (item.role.equals("ui_sub_symbol")) {
			this.userAdapter.setDeleteMode(!this.userAdapter.isDeleteMode());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This callback runs when the activity handles the change itself, so the margins are
		// refreshed here instead of on recreation.
		super.onConfigurationChanged(newConfig);
		updateMargins();
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.dialog_setting);
		initViews();
		// Registration comes before initVideoSettings, whose requests are answered through these
		// listeners; registering later could miss the replies.
		ConnectionEventHub.getInstance().register(this);
		TransferHub.getInstance().register(this);
		CameraEventDispatcher.getInstance().register(this);
		initProcessingDialog();
		initMessageDialog();
		initNoticeDialog();
		initVideoSettings();
	}

	@Override
	protected void onDestroy() {
		TransferHub.getInstance().unregister(this);
		ConnectionEventHub.getInstance().unregister(this);
		CameraEventDispatcher.getInstance().unregister(this);
		// Drops messages already queued by callbacks, so none is handled after the dialogs below
		// are dismissed and nulled.
		handler.removeCallbacksAndMessages(null);

		dismissMessageDialog();
		messageDialog = null;
		dismissProcessingDialog();
		processingDialog = null;
		dismissNoticeDialog();
		noticeDialog = null;

		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
		super.onDestroy();
	}

}
