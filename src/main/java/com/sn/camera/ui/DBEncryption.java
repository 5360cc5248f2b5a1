/*
 * Shows the database update screen, registers with the camera event registry and starts a
 * DbDecryptTask in onCreate; launchMain later opens the main screen. onDestroy undoes the
 * registration and drops any messages still queued on the handler, so none arrive after the
 * activity is gone.
 */
package com.sn.camera.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.sn.camera.R;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.StateListener2;
import com.sn.camera.utils.AppUtils;

public class DBEncryption extends BaseActivity implements StateListener2{
	static final String tag = DBEncryption.class.getCanonicalName();

	Context appContext;
	private LinearLayout updatePromptLayout;
	
	boolean enabled = true;
	
	private CameraEventRegistry listenerManager = CameraEventRegistry.getInstance();
	Handler handler = new DbEncryptionHandler(this);
		
	/**
	 * Reconnects only when the connection reports it is disconnected. CLEAR_TOP plus finish keeps
	 * this screen off the back stack once the main screen opens.
	 */
	final void launchMain(){
		if(!nexucService.getConnection().isConnected()) {
			nexucService.getConnection().connect();
		}
		Intent intent = AppUtils.getMainIntent(this);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The empty body swallows the back key, so this screen cannot be left with Back.
	 */
	@Override
	public void onBackPressed() {
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database_update);
		appContext = getApplicationContext();
		listenerManager.register(this);		
		nexucService = application.getNexucService();
		
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra leaves the default of true.
			enabled = intent.getBooleanExtra("en_enable", true);
		}
		
		updatePromptLayout = (LinearLayout) findViewById(R.id.update_prompt_layout);		
		new DbDecryptTask(this).execute();
	}
	
	@Override
	protected void onDestroy() {		
		handler.removeCallbacksAndMessages(null);
		listenerManager.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onStart2() {
		
	}

	@Override
	public void onStop2() {
		
	}
	
	@Override
	public void onMessage(String msg) {

	}
}
