/*
 * Queued task at vip priority that asks the chat server for a ticket and stores it with
 * manager.setTicket. The IQ goes out, and the task waits up to Smack's reply timeout for an IQ
 * with the same packet id. Any reply refreshes the manager's keep-alive before its type is
 * checked. A failure skips setTicket, and every run ends with runNextTask.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.service.NexucService;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.Ticket;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class GetTicketTask extends BaseTask {
	private static final String TAG = GetTicketTask.class.getCanonicalName();
	private XmppManager manager;
	private String account;
	private String ticket;

	public GetTicketTask(XmppManager manager) {
		tag = StringUtils.hashClassName(GetTicketTask.class);
		setPriority(TaskPriority.vip);
		this.manager = manager;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "GetTicketTask.run");
		NexucService service = manager.getNexucService();
		try {
			sendTicketRequest();
			// Reached only when sendTicketRequest returned normally, so ticket holds the server's
			// value.
			manager.setTicket(ticket);
		} catch (XMPPException e) {
			e.printStackTrace();
			// The returned text is not used; the call still has effects, for example a timeout
			// reports a ping failure to the connection.
			service.getErrorMessage(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.runNextTask();
		}
	}

	private void sendTicketRequest() throws Exception {
		Connection connection = manager.getConnection();
		
		Ticket request = new Ticket();
		request.setType(IQ.Type.GET);
		account = org.jivesoftware.smack.util.StringUtils.parseBareAddress(connection.getUser());
		request.setTo("chatserver.example");
		
		// The filter is registered before sending, so a reply that arrives quickly is already
		// collected.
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

		// null means no matching IQ arrived before the timeout; getErrorMessage maps this text to
		// the no_response message naming the server.
		if (response == null) {
			throw new XMPPException("No response from the server.");
		} else {
			// Any reply counts as a sign the link is alive, an error reply included.
			manager.keepAlive();
			if (response.getType() == IQ.Type.ERROR) {
				throw new XMPPException(response.getError());
			} else if (response instanceof Ticket) {
				Ticket result = (Ticket) response;
				ticket = result.getValue();
			} else {
				// A non-error reply that is not a Ticket fails the task, and no ticket is set.
				throw new Exception("Unknow response from the server.");
			}
		}
	}

	@Override
	public void notifyCompletion() {
		super.notifyCompletion();
	}
}
