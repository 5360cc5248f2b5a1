package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.utils.Logger;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DevsetIq;

/**
 * Handles DevsetIq packets itself and forwards every other packet to replyNotImplemented().
 */
public class MslMessageListener implements PacketListener{
	private XmppManager manager;
	private ConnectionEventHub eventHub = 
		ConnectionEventHub.getInstance();
	
	public MslMessageListener(XmppManager manager){
		this.manager = manager;
	}
	
	//回应  xmpp消息
	private void handleMsl(DevsetIq iq){
		// Only DevsetIq packets of type SET reach EventDispatcher; packets of any other type are
		// dropped without a reply.
		if (iq.getType() == IQ.Type.SET){//若是send 而不是result
			String address = iq.getMsl();
			Logger.logDebug(AcceptDevSetTask.TAG, "--------  msl : "+address);
			EventDispatcher.getInstance().notifyText(address);
			return ;
		}
	}

	@Override
	public void processPacket(Packet packet) {
		// keepAlive() runs for every incoming packet, before any type check.
		manager.keepAlive();
	    if (packet instanceof DevsetIq) {
	    	handleMsl((DevsetIq)packet);
	    }else{
	    	manager.replyNotImplemented(packet);
	    }
	}

}
