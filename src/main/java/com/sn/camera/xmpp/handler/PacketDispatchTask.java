package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.packet.PacketExtension;

import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.RosterStore;
import com.sn.camera.model.ImageItem;
import com.sn.camera.model.LiveStream;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.task.message.core.BaseMessage;
import com.sn.camera.task.message.core.MemberRequest;
import com.sn.camera.task.message.core.MucxElement;
import com.sn.camera.task.message.core.MemberResponse;
import com.sn.camera.task.message.roster.LiveStreamElement;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.IdentityType;

/**
 * Handles one extension on its own thread. Anything that is not a MucxElement or a LiveStreamElement
 * is ignored.
 */
class PacketDispatchTask implements Runnable{
	final PacketExtension packet;
	final DeviceMessageListener owner;
	
	PacketDispatchTask(final DeviceMessageListener owner, 
			 final PacketExtension packet){
		this.owner = owner;
		this.packet = packet; 
	}

	/**
	 * No stored record for the sender means no deletion and no grant is sent.
	 */
	private void handleDeviceRequest(MemberRequest request){
		AffiliationStore store = new AffiliationStore(owner.manager.getNexucService());
		String jid = request.getFrom();
		String ownerJid = XmppIdentity.getJid(owner.manager.getNexucService());
		ImageItem item = store.findByJid(jid);
		if (item!=null){
			// A role of "1" clears every record under the owner's full-JID conversation and sets
			// the owner's subscription to 0. A role of "2", written by saveAffiliation, deletes
			// only this sender's record.
			if ("1".equals(item.role)){
				store.deleteByConversation(XmppIdentity.getFullJid(ownerJid));
				RosterStore rosters = new RosterStore(owner.manager.getNexucService());
				rosters.updateSubscription(ownerJid, 0);
			}else if ("2".equals(item.role)){
				store.deleteByJid(jid);
			}
			// Any other role deletes nothing, but still logs and sends the allow below.
			Logger.logDebug(AcceptEventTask.TAG, "Delete Afflication ");
			
			// GrantResult.allow is sent whenever a record existed, whatever its role.
			owner.manager.addGrantTask(ownerJid, 
					request.getAction(), 
					request.getFrom(), 
					GrantResult.allow, 
					IdentityType.device, 0); 
		}
	}
	
	private void handleDeviceUpdate(LiveStreamElement element){
		LiveStream stream = element.getLiveStream();

		CameraEventDispatcher.getInstance().notifyLivePushed(stream);

	}

	@Override
	public void run() {
		if (packet instanceof MucxElement){ 
			MucxElement x = (MucxElement) packet;
			// Only MemberResponse and MemberRequest payloads are handled; other message types are
			// skipped.
			BaseMessage msg = x.getMessage();
			if (msg instanceof MemberResponse){
				Logger.logDebug(AcceptEventTask.TAG, "Accept Msg : DeviceResponseExtension");
				owner.saveAffiliation((MemberResponse) msg);
			}
			else if (msg instanceof MemberRequest){
				Logger.logDebug(AcceptEventTask.TAG, "Accept Msg : DeviceRequestExtension");
				handleDeviceRequest((MemberRequest) msg);
			}
		}else if (packet instanceof LiveStreamElement){
			handleDeviceUpdate((LiveStreamElement)packet);
			
		}
	}

}
