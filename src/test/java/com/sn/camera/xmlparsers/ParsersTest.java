/*
 * Parses literal server stanzas with Smack's PacketParserUtils after the app's own providers have
 * been registered. Before each test, reflection calls ConnectTask's two private register methods,
 * and that is where the providers come from. parse() chooses iq or message parsing from the root
 * element, and iq() wraps one child in a set iq. Each test then checks which app class an iq child
 * or message extension becomes, and what its getters and rewritten XML give. The namespaces
 * covered are nq:notify, ticket, roster, mucx, vcard-temp, the device-management nq:m-p and
 * nq:m-op, and the message extensions.
 */
package com.sn.camera.xmlparsers;

import static org.junit.Assert.*;

import com.sn.camera.model.LiveStream;
import com.sn.camera.model.SessionState;
import com.sn.camera.task.ConnectTask;
import com.sn.camera.task.XmppManager;
import com.sn.camera.task.message.UrlInfo;
import com.sn.camera.task.message.core.MemberRequest;
import com.sn.camera.task.message.core.MucxElement;
import com.sn.camera.task.message.core.MemberResponse;
import com.sn.camera.task.message.roster.LiveStreamElement;
import com.sn.camera.xml.Buddy;
import com.sn.camera.xml.DevsetIq;
import com.sn.camera.xml.MemberPresenceIq;
import com.sn.camera.xml.MemberList;
import com.sn.camera.xml.RosterIq;
import com.sn.camera.xml.Ticket;
import com.sn.camera.xml.VCard;
import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.PacketBundle;
import com.sn.camera.xml2.DefenceMessage;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.PacketParserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The server's packets, read through the providers that ConnectTask registers. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	@Before
	public void register() throws Exception {
		// The task is built only to reach its private methods; it needs an XmppManager made on the
		// Robolectric application.
		ConnectTask task = new ConnectTask(XmppManager.getInstance(RuntimeEnvironment.getApplication()));
		for (String name : new String[] { "registerIqProviders", "registerExtensionProviders" }) {
			Method register = ConnectTask.class.getDeclaredMethod(name);
			register.setAccessible(true);
			register.invoke(task);
		}
	}

	private static Packet parse(String xml) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// Namespace awareness makes the xmlns attributes into namespaces, which is what selects
		// each child's provider.
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		// Moves the parser onto the root start tag, so getName is "iq" or "message" and the Smack
		// parse methods start there.
		parser.next();
		return "iq".equals(parser.getName()) ? PacketParserUtils.parseIQ(parser) : PacketParserUtils.parseMessage(parser);
	}

	private static Packet iq(String child) throws Exception {
		// Type and id are fixed; only the child element changes between cases.
		return parse("<iq type='set' id='i1'>" + child + "</iq>");
	}

	/**
	 * Gives "[A, B]"-style text of the children's simple class names, so a test can check both
	 * kind and order in one comparison.
	 */
	private static String names(List children) {
		List<String> names = new ArrayList<String>();
		for (Object child : children) {
			names.add(child.getClass().getSimpleName());
		}
		return names.toString();
	}

	@Test
	public void iqChildrenReachTheProviderOfTheirNamespace() throws Exception {
		DevsetIq devset = (DevsetIq) iq("<q xmlns='nq:notify'><ipc msl='a.example:1'/><ipc msl='b.example:2'/></q>");
		// With two ipc entries, the msl reported is the last one's.
		assertEquals("b.example:2", devset.getMsl());
		assertEquals("T1", ((Ticket) iq("<q xmlns='nq:ticket'><ticket>T1</ticket></q>")).getValue());
		RosterIq roster = (RosterIq) iq("<q xmlns='nq:roster'><i nid='v1' did='d1' role='r1'/><i nid='v2'/></q>");
		assertEquals(2, roster.getItems().size());
		// Rewritten XML keeps the attributes in input order, with double quotes.
		assertTrue(roster.getChildElementXML().contains("nid=\"v1\" did=\"d1\" role=\"r1\""));
		MemberList members = (MemberList) iq("<q xmlns='nq:mucx'><member><i role='2' nid='v1' na='V'/></member></q>");
		Buddy buddy = (Buddy) members.getMembers().get(0);
		// Joined into one string so one assertion checks the nid, the role and the name together.
		assertEquals("v1 2 V", buddy.getNid() + " " + buddy.getRole() + " " + buddy.getName());
		assertTrue(iq("<q xmlns='nq:mucx'><presence nid='v1' tp='1'/></q>") instanceof MemberPresenceIq);
		VCard card = (VCard) iq("<vCard xmlns='vcard-temp'><PHOTO><TYPE>image/png</TYPE><BINVAL>AQID</BINVAL></PHOTO></vCard>");
		// The BINVAL text has to come back as exactly the bytes 1, 2, 3, with the TYPE kept beside
		// it.
		assertArrayEquals(new byte[] { 1, 2, 3 }, card.getPictures().get(0).getImageBytes());
		assertEquals("image/png", card.getPictures().get(0).getType());
		// A vCard without a PHOTO gives an empty list, not null.
		assertTrue(((VCard) iq("<vCard xmlns='vcard-temp'/>")).getPictures().isEmpty());
		// a LOGO before or after the PHOTO is not taken for the photo
		String photo = "<PHOTO><TYPE>image/png</TYPE><BINVAL>AQID</BINVAL></PHOTO>";
		String logo = "<LOGO><TYPE>image/gif</TYPE><BINVAL>BAUG</BINVAL></LOGO>";
		// Both orders are tried, because a LOGO's TYPE and BINVAL must not fill the photo whether
		// it comes before or after.
		for (String both : new String[] { logo + photo, photo + logo }) {
			card = (VCard) iq("<vCard xmlns='vcard-temp'>" + both + "</vCard>");
			assertArrayEquals(new byte[] { 1, 2, 3 }, card.getPictures().get(0).getImageBytes());
			assertEquals("image/png", card.getPictures().get(0).getType());
		}
	}

	/** nq:m-p keeps the children it has a parser for and that carry something; nq:m-op only _niOdlT. */
	@Test
	public void deviceManagementChildren() throws Exception {
		String children = "<_gwSysinfo x='1'/><_gwDevinf Name='Cam' Os=' '/><unknown/><_niNma/>"
				+ "<_niDefT Sens='80'><i Sens='90'/><i Ala=''/></_niDefT><_niOdlT Did='D1' Ndesc='ZGVzYw=='/>";
		PacketBundle full = (PacketBundle) iq("<q xmlns='nq:m-p'>" + children + "</q>");
		// Six children go in and four packets come out, in this order; <unknown/> is among those
		// dropped.
		assertEquals("[DeviceInfoPacket, NmaRequest, DefenceMessage, DeviceListMessage]", names(full.getChildren()));
		String xml = full.getChildElementXML();
		// The blank Os value is left out of the rewritten XML, while Name is kept.
		assertTrue(xml, xml.contains("Name=\"Cam\"") && !xml.contains("Os="));
		assertTrue(xml, xml.contains("Did=\"D1\"") && xml.contains("Ndesc=\"desc\""));
		DefenceMessage defence = (DefenceMessage) full.getChildren().get(2);
		// An _niDefT with two <i> children gives three items.
		assertEquals(3, defence.getItems().size());
		// The non-empty Sens of an item is written back; the empty Ala is not.
		assertTrue(xml, xml.contains("Sens=\"90\"") && !xml.contains("Ala="));
		PacketBundle lite = (PacketBundle) iq("<q xmlns='nq:m-op'>" + children + "</q>");
		// From the same six children, nq:m-op keeps only the device list.
		assertEquals("[DeviceListMessage]", names(lite.getChildren()));
	}

	@Test
	public void messageExtensions() throws Exception {
		Packet bind = parse("<message><e xmlns='ne:mucx'><response nid='v1' tp='1' res='1' na='Nick'/></e>"
				+ "<e xmlns='ne:mucx'><request nid='v2' tp='9'/></e></message>");
		// Copied to a list for access by index; the two ne:mucx extensions keep their order in the
		// stanza.
		List<?> extensions = new ArrayList<Object>(bind.getExtensions());
		assertEquals(2, extensions.size());
		MemberResponse response = (MemberResponse) ((MucxElement) extensions.get(0)).getMessage();
		assertEquals("v1 Nick", response.getFrom() + " " + response.getNick());
		// tp='1' reads as add and res='1' as allow.
		assertEquals(ActionKind.add, response.getAction());
		assertEquals(GrantResult.allow, response.getResult());
		MemberRequest request = (MemberRequest) ((MucxElement) extensions.get(1)).getMessage();
		assertEquals("v2", request.getFrom());
		// An unknown tp such as 9 leaves the action null rather than failing.
		assertNull(request.getAction());
		Packet live = parse("<message><e xmlns='ne:m-rs'><live liveid='L1' state='2' title='T'/><x title='T2'/></e>"
				+ "<x xmlns='jabber:x:oob'><url>http://u</url></x><e xmlns='ne:conflict' reason='r'/></message>");
		LiveStream stream = ((LiveStreamElement) live.getExtension("ne:m-rs")).getLiveStream();
		// The later <x> element's title replaces the one on <live>, so the title is T2, while the
		// id comes from <live>.
		assertEquals("L1 T2", stream.getId() + " " + stream.getTitle());
		assertEquals(SessionState.running, stream.getState());
		assertTrue(live.getExtension("jabber:x:oob") instanceof UrlInfo);
		// The oob URL and the ne:conflict element each get their own extension beside ne:m-rs.
		assertNotNull(live.getExtension("ne:conflict"));
	}
}
