/*
 * Queued task that fetches a user's vCard and passes its first picture to the ConnectionEventHub
 * listeners; on failure it sends an error text as that user's presence instead. The request is a
 * Smack VCard IQ, and only a reply of the app's own VCard packet type is accepted; that type's
 * picture list supplies the bytes and image type. Any reply refreshes the manager's keep-alive,
 * and every run ends with runNextTask. Completion sends a null presence for the user.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.Picture;
import com.sn.camera.xml.VCard;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class GetVCardTask extends BaseTask {
	private static final String TAG = GetVCardTask.class.getCanonicalName();
	private XmppManager manager;
	private String userId;
	private String type;
	private byte photo[];

	public GetVCardTask(XmppManager manager, String userId) {
		// The tag includes userId, unlike the other handler tasks, whose tag is built from the
		// class alone.
		tag = StringUtils.hashClassName(GetVCardTask.class, userId);
		setPriority(TaskPriority.intelligent);
		setTimeout(120000);
		this.manager = manager;
		this.userId = userId;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "GetVCardTask.run");
		NexucService service = manager.getNexucService();
		try {
			sendVCardRequest();
			ConnectionEventHub.getInstance().notifyBinaryMessage(userId, photo, type);
		} catch (XMPPException e) {
			e.printStackTrace();
			e.getXMPPError();
			// The error text goes out as this user's presence; for example, a timeout becomes the
			// no_response message naming the server.
			String text = service.getErrorMessage(e);
			ConnectionEventHub.getInstance().notifyPresence(userId, text);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// IllegalStateException and any other exception get fixed texts rather than going
			// through getErrorMessage.
			ConnectionEventHub.getInstance().notifyPresence(userId, service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			ConnectionEventHub.getInstance().notifyPresence(userId, service.getString(R.string.unknown_error));
		} finally {
			manager.runNextTask();
		}
	}

	private void sendVCardRequest() throws Exception {
		Connection connection = manager.getConnection();

		org.jivesoftware.smackx.packet.VCard request = new org.jivesoftware.smackx.packet.VCard();
		String account = org.jivesoftware.smack.util.StringUtils.parseBareAddress(connection.getUser());
		// For the account's own id, the request goes out without setTo(userId).
		if (!account.equals(userId)) {
			request.setTo(userId);
		}
		request.setType(IQ.Type.GET);

		PacketCollector responseCollector = connection.createPacketCollector(new AndFilter(
				new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));

		IQ response;
		try {
			connection.sendPacket(request);

			response = (IQ) responseCollector
					.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			responseCollector.cancel();
		}

		// null means nothing with this packet id arrived within Smack's reply timeout.
		if (response == null) {
			throw new XMPPException("No response from the server.");
		} else {
			// Runs for every reply, error type included, before the type checks.
			manager.keepAlive();
			if (response.getType() == IQ.Type.ERROR) {
				throw new XMPPException(response.getError());
			} else if (response instanceof VCard) {
				VCard result = (VCard) response;
				List<Picture> pictures = result.getPictures();
				// With no pictures, photo and type stay null and are still passed on to
				// notifyBinaryMessage.
				if (pictures.size() > 0) {
					// Only the first picture is used; for example, with two pictures the second is
					// ignored.
					photo = pictures.get(0).getImageBytes();
					type = pictures.get(0).getType();
				}
			} else {
				throw new Exception("Unknow response from the server.");
			}
		}
	}

	@Override
	public void notifyCompletion() {
		super.notifyCompletion();
		ConnectionEventHub.getInstance().notifyPresence(userId, null);
	}
}
