package com.sn.camera.xmpp.handler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.sn.camera.database.AffiliationStore;
import com.sn.camera.model.ImageItem;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.XmppManager;
import com.sn.camera.task.message.core.PresenceMessage;
import com.sn.camera.xml.device.IdentityType;

import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Splits incoming c.f packets into extensions and dispatches each one on its own thread. Packets
 * in the "urn:nexuc:message" batch format are first unpacked into several messages.
 */
public class DeviceMessageListener implements org.jivesoftware.smack.o{
	/**
	 * Set to true while a batch is being processed and false for a plain packet.
	 */
	private boolean inMessageBatch = false;
	
	private org.jivesoftware.smack.c.f currentPacket;
	
	XmppManager connection;
	
	public DeviceMessageListener(XmppManager cn){
		connection = cn;
	}
	
	private List parseMessages(String raw) {
		List messageList = new ArrayList();
		try {
			// The raw batch text goes through a_2.a(raw, 2), the bytes are gunzipped, and the
			// resulting text is read as XML.
			byte[] byteArray=a_2.a(raw, 2);
			String json = StringUtils.gunzip(byteArray);
			Logger.logInfo(AcceptEventTask.TAG, json);
			
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName() returns the local name, so prefixed "message"
			// tags match too.
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(json));

			int eventType = parser.getEventType();
			do {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Any start tag named "message" is parsed into a c.f at whatever depth it
					// appears; all other tags are skipped.
					if (name.equals("message")) {
						org.jivesoftware.smack.c.f message = 
							(org.jivesoftware.smack.c.f)org.jivesoftware.smack.g.o.a(parser);
						messageList.add(message);
					}

				}
				eventType = parser.next();
			} while (eventType != XmlPullParser.END_DOCUMENT);

			return messageList;

		} catch (IOException e) {
			e.printStackTrace();
		} 
		catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		// Reached only after an exception; the caller gets the messages read before it.
		return messageList;
	}
	
	void saveAffiliation(PresenceMessage room){
		ImageItem item = new ImageItem();
		item.jid = room.getFrom();
		// The marker "2" is what handleDeviceRequest in PacketDispatchTask checks to delete only
		// this jid's record.
		item.role = "2";
		item.nick = room.getStatus();
		item.conversationId = XmppIdentity.getFullJid(XmppIdentity.getJid(
				connection.getNexucService()));
		AffiliationStore store = new AffiliationStore(connection.getNexucService());
		store.saveAffiliation(null, item);
		// The presence query is issued after the record is stored.
		connection.getPresence(item.jid); // 查询在线状态
		Logger.logDebug(AcceptEventTask.TAG, "Insert Afflication : " +
				"nid = "+item.jid+
				";nick="+item.nick + ";conversatinonid="+item.conversationId);
		
		connection.addSetTask(
				XmppIdentity.getJid(connection.getNexucService()),
				room.getRoom(),
				room.getFrom(), 
				room.getAffiliation(), 
				IdentityType.device, 0);
	}
	
	private void handleMessage(org.jivesoftware.smack.c.f pkt){
		Collection<org.jivesoftware.smack.c.l> ext;
		org.jivesoftware.smack.c.l ex;
		ext = (Collection<org.jivesoftware.smack.c.l>) pkt.o();
		Iterator<org.jivesoftware.smack.c.l> iter = ext.iterator();
		while (iter.hasNext()) {
			ex = iter.next();

			// Extensions of type a.a.d are only logged and never dispatched. Every other non-null
			// extension is dispatched, because each element already has the type c.l.
			if (ex instanceof org.jivesoftware.a.a.d){
				org.jivesoftware.a.a.d delay = (org.jivesoftware.a.a.d) ex;
				Logger.logDebug(AcceptEventTask.TAG, ""+delay.f().getTime());
			}else if (ex instanceof org.jivesoftware.smack.c.l){
				dispatchPacket(ex);
			}
		}
	}
	
	private void handleBatch(final org.jivesoftware.smack.c.h batch){
		inMessageBatch = true;
		List list = parseMessages(batch.b());
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			// currentPacket is overwritten with each batch message, so after the loop it holds the
			// last one.
			currentPacket = (org.jivesoftware.smack.c.f) iter.next();
			handleMessage(currentPacket);
		}
	}
	
	private void dispatchPacket(org.jivesoftware.smack.c.l packet){
		PacketDispatchTask dispatcher = 
			new PacketDispatchTask(DeviceMessageListener.this, packet);
		// Each extension gets its own thread, so the order in which extensions are handled is not
		// guaranteed.
		new Thread(dispatcher).start();
	}

	@Override
	public void processPacket(org.jivesoftware.smack.c.k pkt) {
		// Only c.f packets may reach this listener; anything else throws ClassCastException on
		// this cast.
		this.currentPacket = (org.jivesoftware.smack.c.f)pkt;
		connection.keepAlive();
		// A packet without an "ne:m-rs" extension also triggers addGetDeviceSet(), and then goes
		// on to normal processing.
		if (currentPacket.o("ne:m-rs")==null){
			connection.addGetDeviceSet();
		}
		org.jivesoftware.smack.c.h batch = currentPacket.b(null);
		// 判断消息是否是自定义的格式
		if (batch!=null && batch.c()!=null && 
				batch.c().equals("urn:nexuc:message")){
			handleBatch(batch);
		}else{
			inMessageBatch = false;
			handleMessage(currentPacket);
		}
	}

}
