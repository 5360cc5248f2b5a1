package com.sn.camera.xmpp.handler;

import java.util.List;

import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.RosterIq;
import com.sn.camera.xml.RosterItem;

import org.jivesoftware.smack.ak;

/**
 * Answers RosterIq packets of type e.b and forwards every other packet to sendMessage2().
 */
public class IqReplyListener implements org.jivesoftware.smack.o{
	private XmppManager connection;
	
	private ConnectionEventHub manager = 
		ConnectionEventHub.getInstance();
	
	public IqReplyListener(XmppManager cn){
		this.connection = cn;
	}
	
	//回应d   gw信息
	private void handleGwReply(RosterIq iq){
		if (iq.i() == org.jivesoftware.smack.c.e.b){//若是send 而不是result
			for(RosterItem item:(List<RosterItem>) iq.b()){
			}
			RosterIq ret = new RosterIq();
			// The answer copies iq.k() through l() and takes type e.c.
			ret.l(iq.k());
			ret.a(org.jivesoftware.smack.c.e.c);
			ak xconn = connection.getConnection();
			try {
				xconn.a(ret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			return ;
		}
	}

	@Override
	public void processPacket(org.jivesoftware.smack.c.k ext) {
		connection.keepAlive();
	    if (ext instanceof RosterIq) {
	    	handleGwReply((RosterIq) ext);
	    }else{
	    	connection.sendMessage2(ext);
	    }
	}

}
