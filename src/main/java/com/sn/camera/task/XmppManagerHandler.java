/*
 * Acts on the two watchdog messages that XmppManager posts. TASK_KEEP_ALIVE means the server has
 * gone silent: it stops the connection, reports a null state and starts the reconnection thread.
 * KEEP_ALIVE_RES_TIMEOUT queues a heartbeat when a login is in progress and the network is
 * connected.
 */
package com.sn.camera.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;

class XmppManagerHandler extends Handler {

    final XmppManager xmppManager;

    XmppManagerHandler(XmppManager xmppmanager)
    {
        // With no argument, the handler runs on the Looper of the thread that creates it.
        super();
        xmppManager = xmppmanager;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch (msg.what) {
	        case XmppManager.TASK_KEEP_ALIVE:{
	        	Logger.logWarn(XmppManager.TAG, "pings from server is stopped.");
	        	CameraEventRegistry manager = CameraEventRegistry.getInstance();
	            xmppManager.nexucService.stopConnection();
	            manager.notifyStateChanged((String) null);
	            XmppManager.instance.startReconnectionThread();
	            break;
	        }
	        case XmppManager.KEEP_ALIVE_RES_TIMEOUT:{
	        	if(!xmppManager.loginInProgress){
	        		 Logger.logDebug(XmppManager.TAG,
	                         "keep alive not send ping, not login. ");
	                 // Re-reads LOGIN_STATUS instead of sending. A heartbeat can follow only on a
	                 // later timeout, because this message is not posted again here.
	                 xmppManager.loginInProgress = PrefsUtils
	                         .getPreferences("nexuc_preferences")
	                         .getBoolean("LOGIN_STATUS", false);
	        	}else{        		
	        		ConnectivityManager manager = (ConnectivityManager)xmppManager.nexucService.getSystemService(Context.CONNECTIVITY_SERVICE);
	            	NetworkInfo activeInfo =manager.getActiveNetworkInfo();
	            	if (null != activeInfo && activeInfo.isConnected()) {
	            		Logger.logWarn(XmppManager.TAG, "start ping...");
	            		XmppManager.instance.addKeepAliveTask();
	            	}else{
	            		Logger.logWarn(XmppManager.TAG, "ping network disabled");
	            	}
	        	}   
	            break;
	        }
        }
    }
}
