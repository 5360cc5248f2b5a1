package com.sn.camera.xmpp.handler;

import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.ak;

/**
 * Handles a.b.a.a packets: throttles them by arrival time, skips those of type e.d, and sends a b
 * built from the packet.
 */
public class PingListener implements org.jivesoftware.smack.o{
	private XmppManager connection;
	
	private long minIntervalMs = 100;
	private long lastTimeMs=0;
	
	public PingListener(XmppManager conn){
		connection=conn;
	}
	
	@Override
	public void processPacket(org.jivesoftware.smack.c.k ext) {
		if (ext instanceof org.jivesoftware.a.b.a.a){
			// keepAlive() runs even for pings that are then dropped.
			connection.keepAlive();
			// drop pings arriving closer together than the minimum interval
			if (minIntervalMs>0){
			    long now = System.currentTimeMillis();
			    long time = now - lastTimeMs;
			    // lastTimeMs is updated before the check, so a dropped ping still restarts the
			    // window. For pings at 1000, 1050 and 1200 ms, the one at 1050 is dropped (gap 50)
			    // and the one at 1200 passes (gap 150). The first ping always passes, because
			    // lastTimeMs starts at 0.
			    lastTimeMs = now;
			    if ( time < minIntervalMs ) {
			          return;
			    }
			}
			
			if (ext instanceof org.jivesoftware.a.b.a.a) {
		        org.jivesoftware.a.b.a.a ping2 = (org.jivesoftware.a.b.a.a) ext;
		        // Packets of type e.d stop here, so no refl is built for them.
		        if (ping2.i() == org.jivesoftware.smack.c.e.d) {
		            return;
		        }
		    }
			
			org.jivesoftware.a.b.a.b refl = new org.jivesoftware.a.b.a.b((org.jivesoftware.a.b.a.a) ext);
			ak is = connection.getConnection();
			is.a(refl);
		}
	}

}
