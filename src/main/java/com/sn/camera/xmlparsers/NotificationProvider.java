/*
 * Reads a notification payload into a NotificationIq, with one setter per known child element,
 * until the closing notification tag. parseIQ pulls events itself and reads the text of each
 * recognized start tag with nextText. Unknown tags and loose text are skipped. Title and message
 * arrive as Base64 text and are decoded into strings; the other fields are stored as read.
 */
package com.sn.camera.xmlparsers;

import com.sn.camera.xml.NotificationIq;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationProvider implements IQProvider {

	

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		NotificationIq notification = new NotificationIq();
		boolean done = false;
		
		while (!done) {
                
                int eventType =  parser.next();

                if(eventType == XmlPullParser.START_TAG)
                {
                	if("id".equals(parser.getName()))
                	{
                		notification.setId(parser.nextText());
                		// nextText leaves the parser on this element's end tag. The continue skips
                		// the remaining name checks, and the next call to next moves past that end
                		// tag.
                		continue;
                	}
                	
                	if("apiKey".equals(parser.getName()))
                	{
                		notification.setApiKey(parser.nextText());
                		continue;
                	}
                	
                	if("command".equals(parser.getName()))
                	{
                		notification.setCommand(parser.nextText());
                		continue;
                	}
                	
                	
                	if("appName".equals(parser.getName()))
                	{
                		notification.setAppName(parser.nextText());
                		continue;
                	}
                	
                	
                	if("title".equals(parser.getName()))
                	{
                		try {
							// The decoded bytes become a String in the platform default charset.
							// Any exception while reading or decoding the title is printed and
							// swallowed, so the title stays unset and parsing goes on.
							notification.setTitle(new String(Base64.decode(parser.nextText())));
						} catch (Exception e) {
							e.printStackTrace();
						}
                		continue;
                	}
                	
                	if("message".equals(parser.getName()))
                	{
                		// Unlike the title, this decode has no guard, so a failure here propagates
                		// out of parseIQ.
                		notification.setMessage(new String(Base64.decode(parser.nextText())));
                		continue;
                	}
                	
                	if("uri".equals(parser.getName()))
                	{
                		notification.setUri(parser.nextText());
                		continue;
                	}
                	
                	if("auto".equals(parser.getName()))
                	{
                		notification.setAuto(parser.nextText());
                		continue;
                	}
                	
                	if("additional".equals(parser.getName()))
                	{
                		notification.setAdditional(parser.nextText());
                		continue;
                	}
                	
                	if("hardware".equals(parser.getName()))
                	{
                		notification.setHardware(parser.nextText());
                		continue;
                	}
                	if("vcode".equals(parser.getName()))
                	{
                		notification.setVcode(parser.nextText());
                		continue;
                	}
                }
                else if(XmlPullParser.END_TAG == eventType)
                {
                	// Only the closing notification tag ends the loop; the end tags of child
                	// elements are passed over.
                	if("notification".equals(parser.getName()))
                	{
                		done = true;
                	}
                }
		}
		
		
		return notification;
	}

}
