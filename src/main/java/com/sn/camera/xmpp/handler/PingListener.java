package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.ping.packet.Pong;

import com.sn.camera.task.XmppManager;

/**
 * Handles Ping packets: throttles them by arrival time, skips those of type ERROR, and sends a Pong
 * built from the packet.
 */
public class PingListener implements PacketListener{
	private XmppManager manager;
	
	private long minIntervalMs = 100;
	private long lastTimeMs=0;
	
	public PingListener(XmppManager manager){
		this.manager=manager;
	}
	
	@Override
	public void processPacket(Packet ext) {
		if (ext instanceof Ping){
			// keepAlive() runs even for pings that are then dropped.
			manager.keepAlive();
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
			
			if (ext instanceof Ping) {
		        Ping ping = (Ping) ext;
		        // Packets of type ERROR stop here, so no pong is built for them.
		        if (ping.getType() == IQ.Type.ERROR) {
		            return;
		        }
		    }
			
			Pong pong = new Pong((Ping) ext);
			Connection connection = manager.getConnection();
			connection.sendPacket(pong);
		}
	}

}
