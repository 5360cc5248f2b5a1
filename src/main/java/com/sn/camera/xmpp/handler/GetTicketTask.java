package com.sn.camera.xmpp.handler;

import com.sn.camera.service.NexucService;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.Ticket;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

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
			// Reached only when sendTicketRequest returns normally, so the ticket stored here
			// comes from a Ticket reply.
			manager.setTicket(ticket);
		} catch (am e) {
			e.printStackTrace();
			// getErrorMessage also calls handlePingFailure when the message is exactly "No
			// response from the server.", as thrown below.
			service.getErrorMessage(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.stopReconnection();
		}
	}

	private void sendTicketRequest() throws Exception {
		ak connection = manager.getConnection();
		
		Ticket request = new Ticket();
		request.a(org.jivesoftware.smack.c.e.a);
		account = org.jivesoftware.smack.g.t.f(connection.p());
		request.m("chatserver.example");
		
		org.jivesoftware.smack.m responseCollector = connection.a(new org.jivesoftware.smack.b.a(
				new org.jivesoftware.smack.b.d(request.k()),
				new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));

		org.jivesoftware.smack.c.d response;
		try {
			connection.a(request);

			response = (org.jivesoftware.smack.c.d) responseCollector
					.a(org.jivesoftware.smack.aj.b());
		} finally {
			responseCollector.a();
		}

		if (response == null) {
			// NexucService.getErrorMessage matches this exact text, so changing it changes how the
			// failure is handled.
			throw new am("No response from the server.");
		} else {
			// Any reply, including an error reply, counts as sign that the connection is alive.
			manager.keepAlive();
			if (response.i() == org.jivesoftware.smack.c.e.d) {
				throw new am(response.n());
			} else if (response instanceof Ticket) {
				Ticket result = (Ticket) response;
				ticket = result.getValue();
			} else {
				throw new Exception("Unknow response from the server.");
			}
		}
	}

	@Override
	public void notifyCompletion() {
		super.notifyCompletion();
	}
}
