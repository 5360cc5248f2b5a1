/*
 * Base activity that adds sensor-driven screen rotation and optional phone call monitoring, each
 * switched on by a subclass answer. When rotation is supported, an AutoRotateListener reads and
 * updates currentOrientation; otherwise the screen is locked to portrait. Call state changes pass
 * through CallStateListener and CallStateForwarder to the subclass's onCallStateChanged, from
 * onCreate until onDestroy stops listening.
 */
package com.sn.camera.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.OrientationEventListener;

public abstract class RotationActivity extends BaseActivity implements RotationCapable {
	private PhoneStateListener phoneListener;
	private OrientationEventListener orientationListener;
    private TelephonyManager telephonyManager = null;
    /**
     * Last orientation requested by AutoRotateListener. It starts at portrait, which lets the
     * listener skip repeat requests.
     */
    int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    protected abstract boolean supportsAutoRotate();    
    protected abstract boolean shouldListenPhone();
    protected abstract void onCallStateChanged(int type, String number);
    @Override
    protected abstract void onLandscapeChanged(boolean landscape);
    
    private void initAutoRotate() {
        if (supportsAutoRotate()) {
            orientationListener = new AutoRotateListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
            // The listener is enabled only when the device can actually report orientation.
            setOrientationListenerEnabled(orientationListener.canDetectOrientation());
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
	private void setOrientationListenerEnabled(boolean enabled) {
		// Null when auto-rotate is unsupported, so enabling or disabling then does nothing.
		if (orientationListener == null) {
			return;
		} else if (enabled) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}
	}
	
	boolean isSystemAutoRotateOn() {
		// A missing setting reads as 0, so rotation then counts as off.
		return Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}
    
    public void startPhoneListening() {
    	phoneListener = new CallStateListener(new CallStateForwarder(this));
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void stopPhoneListening() {
		if (telephonyManager != null) {
			// LISTEN_NONE removes the listener, and clearing the manager makes a second call a
			// no-op.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
	}

    
    /*
   *******************************
    * override
    *******************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAutoRotate();
		if (shouldListenPhone()) {
			startPhoneListening();
		}
	}

	@Override
	protected void onDestroy() {
		setOrientationListenerEnabled(false);
		stopPhoneListening();
		super.onDestroy();
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	if (orientationListener != null) {
    		setOrientationListenerEnabled(orientationListener.canDetectOrientation());
    	}
    }

}
