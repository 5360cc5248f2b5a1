package com.sn.camera.xmpp.handler;

import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.RosterStore;
import com.sn.camera.model.ImageItem;
import com.sn.camera.model.LiveStream;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.task.message.core.BaseMessage;
import com.sn.camera.task.message.core.MucMessage;
import com.sn.camera.task.message.core.MucxElement;
import com.sn.camera.task.message.core.PresenceMessage;
import com.sn.camera.task.message.roster.RosterElement;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.IdentityType;

/**
 * Handles one extension on its own thread. Anything that is not a MucxElement or a RosterElement
 * is ignored.
 */
class PacketDispatchTask implements Runnable{
	final org.jivesoftware.smack.c.l packet;
	final DeviceMessageListener owner;
	
	PacketDispatchTask(final DeviceMessageListener owner, 
			 final org.jivesoftware.smack.c.l packet){
		this.owner = owner;
		this.packet = packet; 
	}

	/**
	 * No stored record for the sender means no deletion and no grant is sent.
	 */
	private void handleDeviceRequest(MucMessage request){
		AffiliationStore store = new AffiliationStore(owner.connection.getNexucService());
		String jid = request.getFrom();
		String owne = XmppIdentity.getJid(owner.connection.getNexucService());
		ImageItem item = store.findByJid(jid);
		if (item!=null){
			// A role of "1" clears every record under the owner's full-JID conversation and sets
			// the owner's subscription to 0. A role of "2", written by saveAffiliation, deletes
			// only this sender's record.
			if ("1".equals(item.role)){
				store.deleteByConversation(XmppIdentity.getFullJid(owne));
				RosterStore rosters = new RosterStore(owner.connection.getNexucService());
				rosters.updateSubscription(owne, 0);
			}else if ("2".equals(item.role)){
				store.deleteByJid(jid);
			}
			// Any other role deletes nothing, but still logs and sends the allow below.
			Logger.logDebug(AcceptEventTask.TAG, "Delete Afflication ");
			
			// GrantResult.allow is sent whenever a record existed, whatever its role.
			owner.connection.addSetTask(owne, 
					request.getRoom(), 
					request.getFrom(), 
					GrantResult.allow, 
					IdentityType.device, 0); 
		}
	}
	
	private void handleDeviceUpdate(RosterElement roster){
		LiveStream stream = roster.getRoster();

		CameraEventDispatcher.getInstance().notifyFrameDropped(stream);

	}

	@Override
	public void run() {
		if (packet instanceof MucxElement){ 
			MucxElement x = (MucxElement) packet;
			// Only PresenceMessage and MucMessage payloads are handled; other message types are
			// skipped.
			BaseMessage msg = x.getRoom();
			if (msg instanceof PresenceMessage){
				Logger.logDebug(AcceptEventTask.TAG, "Accept Msg : DeviceResponseExtension");
				owner.saveAffiliation((PresenceMessage) msg);
			}
			else if (msg instanceof MucMessage){
				Logger.logDebug(AcceptEventTask.TAG, "Accept Msg : DeviceRequestExtension");
				handleDeviceRequest((MucMessage) msg);
			}
		}else if (packet instanceof RosterElement){
			handleDeviceUpdate((RosterElement)packet);
			
		}
	}

}
