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
import com.sn.camera.task.message.core.MemberResponse;
import com.sn.camera.xml.device.IdentityType;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Splits incoming Message packets into extensions and dispatches each one on its own thread. Packets
 * in the "urn:nexuc:message" batch format are first unpacked into several messages.
 */
public class DeviceMessageListener implements PacketListener{
	/**
	 * Set to true while a batch is being processed and false for a plain packet.
	 */
	private boolean inMessageBatch = false;
	
	private Message currentPacket;
	
	XmppManager manager;
	
	public DeviceMessageListener(XmppManager manager){
		this.manager = manager;
	}
	
	private List parseMessages(String raw) {
		List messageList = new ArrayList();
		try {
			// The raw batch text goes through Base64.decode(raw, 2), the bytes are gunzipped, and the
			// resulting text is read as XML.
			byte[] byteArray=Base64.decode(raw, 2);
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
					// Any start tag named "message" is parsed into a Message at whatever depth it
					// appears; all other tags are skipped.
					if (name.equals("message")) {
						Message message = 
							(Message)PacketParserUtils.parseMessage(parser);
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
	
	void saveAffiliation(MemberResponse response){
		ImageItem item = new ImageItem();
		item.jid = response.getFrom();
		// The marker "2" is what handleDeviceRequest in PacketDispatchTask checks to delete only
		// this jid's record.
		item.role = "2";
		item.nick = response.getNick();
		item.conversationId = XmppIdentity.getFullJid(XmppIdentity.getJid(
				manager.getNexucService()));
		AffiliationStore store = new AffiliationStore(manager.getNexucService());
		store.saveAffiliation(null, item);
		// The vCard query is issued after the record is stored.
		manager.getVCard(item.jid); // 查询在线状态
		Logger.logDebug(AcceptEventTask.TAG, "Insert Afflication : " +
				"nid = "+item.jid+
				";nick="+item.nick + ";conversatinonid="+item.conversationId);
		
		manager.addGrantTask(
				XmppIdentity.getJid(manager.getNexucService()),
				response.getAction(),
				response.getFrom(), 
				response.getResult(), 
				IdentityType.device, 0);
	}
	
	private void handleMessage(Message pkt){
		Collection<PacketExtension> ext;
		PacketExtension ex;
		ext = (Collection<PacketExtension>) pkt.getExtensions();
		Iterator<PacketExtension> iter = ext.iterator();
		while (iter.hasNext()) {
			ex = iter.next();

			// Extensions of type DelayInformation are only logged and never dispatched. Every other non-null
			// extension is dispatched, because each element already has the type PacketExtension.
			if (ex instanceof DelayInformation){
				DelayInformation delay = (DelayInformation) ex;
				Logger.logDebug(AcceptEventTask.TAG, ""+delay.getStamp().getTime());
			}else if (ex instanceof PacketExtension){
				dispatchPacket(ex);
			}
		}
	}
	
	private void handleBatch(final Message.Body batch){
		inMessageBatch = true;
		List list = parseMessages(batch.getMessage());
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			// currentPacket is overwritten with each batch message, so after the loop it holds the
			// last one.
			currentPacket = (Message) iter.next();
			handleMessage(currentPacket);
		}
	}
	
	private void dispatchPacket(PacketExtension packet){
		PacketDispatchTask dispatcher = 
			new PacketDispatchTask(DeviceMessageListener.this, packet);
		// Each extension gets its own thread, so the order in which extensions are handled is not
		// guaranteed.
		new Thread(dispatcher).start();
	}

	@Override
	public void processPacket(Packet pkt) {
		// Only Message packets may reach this listener; anything else throws ClassCastException on
		// this cast.
		this.currentPacket = (Message)pkt;
		manager.keepAlive();
		// A packet without an "ne:m-rs" extension also triggers addReceiptMsg(), and then goes
		// on to normal processing.
		if (currentPacket.getExtension("ne:m-rs")==null){
			manager.addReceiptMsg();
		}
		Message.Body batch = currentPacket.getMessageBody(null);
		// 判断消息是否是自定义的格式
		if (batch!=null && batch.getNamespace()!=null && 
				batch.getNamespace().equals("urn:nexuc:message")){
			handleBatch(batch);
		}else{
			inMessageBatch = false;
			handleMessage(currentPacket);
		}
	}

}
