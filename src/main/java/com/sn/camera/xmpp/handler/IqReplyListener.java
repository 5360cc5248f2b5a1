/*
 * Replies to gateway roster pushes that AcceptGwInfoTask routes here with its RosterIq filter.
 * processPacket() refreshes the manager's keep-alive for every packet before it picks a branch. A
 * RosterIq of type RESULT, GET or ERROR passes through handleGwReply() without any packet being
 * sent.
 */
package com.sn.camera.xmpp.handler;

import java.util.List;

import com.sn.camera.service.listeners.ConnectionEventHub;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.RosterIq;
import com.sn.camera.xml.RosterItem;

/**
 * Answers RosterIq packets of type SET and forwards every other packet to replyNotImplemented().
 */
public class IqReplyListener implements PacketListener{
	private XmppManager manager;
	
	private ConnectionEventHub eventHub = 
		ConnectionEventHub.getInstance();
	
	public IqReplyListener(XmppManager manager){
		this.manager = manager;
	}
	
	//回应d   gw信息
	private void handleGwReply(RosterIq iq){
		if (iq.getType() == IQ.Type.SET){//若是send 而不是result
			for(RosterItem item:(List<RosterItem>) iq.getItems()){
			}
			// The reply is an empty RosterIq. Copying the request's packet ID lets the sender pair
			// this RESULT with its SET.
			RosterIq ret = new RosterIq();
			// The answer copies iq.getPacketID() through setPacketID() and takes type RESULT.
			ret.setPacketID(iq.getPacketID());
			ret.setType(IQ.Type.RESULT);
			Connection xconn = manager.getConnection();
			try {
				// Smack throws IllegalStateException when the connection is not connected. The
				// reply is then dropped after the stack trace is printed.
				xconn.sendPacket(ret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			return ;
		}
	}

	@Override
	public void processPacket(Packet ext) {
		manager.keepAlive();
	    if (ext instanceof RosterIq) {
	    	handleGwReply((RosterIq) ext);
	    }else{
	    	manager.replyNotImplemented(ext);
	    }
	}

}
