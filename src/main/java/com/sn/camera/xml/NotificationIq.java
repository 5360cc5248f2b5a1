package com.sn.camera.xml;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Notification pushed by the server.<br/> exmple:<br/>
 * {@code <notification xmlns="StarClouders:iq:notification"><id>...</id><apiKey>...</apiKey>
 * <title>BASE64</title><message>BASE64</message><uri>...</uri></notification>}<br/>
 * Children are id, apiKey, command, appName, title, message, uri, auto, additional, hardware and
 * vcode; title and message are held decoded and sent Base64-encoded.
 */
public class NotificationIq extends IQ {

    /**
     * Child element name to text, in the order set; setting a child again replaces its text.
     */
    private Map values = new LinkedHashMap();

    /**
     * Writes one child per stored value. Returns null after printing the stack trace if
     * serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "notification");
            e.attribute((String) null, "xmlns", "StarClouders:iq:notification");

            for (Iterator itr = values.entrySet().iterator(); itr.hasNext();) {
                Map.Entry entry = (Map.Entry) itr.next();
                String name = (String) entry.getKey();
                String text = (String) entry.getValue();
                e.startTag((String) null, name);
                if (text != null) {
                    if ("title".equals(name) || "message".equals(name)) {
                        text = Base64.encodeBytes(text.getBytes());
                    }
                    e.text(text);
                }
                e.endTag((String) null, name);
            }

            e.endTag((String) null, "notification");
            e.endDocument();
            writer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setId(String id) {
        values.put("id", id);
    }

    public void setApiKey(String apiKey) {
        values.put("apiKey", apiKey);
    }

    public void setCommand(String command) {
        values.put("command", command);
    }

    public void setAppName(String appName) {
        values.put("appName", appName);
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setMessage(String message) {
        values.put("message", message);
    }

    public void setUri(String uri) {
        values.put("uri", uri);
    }

    public void setAuto(String auto) {
        values.put("auto", auto);
    }

    public void setAdditional(String additional) {
        values.put("additional", additional);
    }

    public void setHardware(String hardware) {
        values.put("hardware", hardware);
    }

    public void setVcode(String vcode) {
        values.put("vcode", vcode);
    }

    /**
     * Returns the apiKey.
     */
    public String getApiKey() {
        return (String) values.get("apiKey");
    }

    /**
     * Returns the message.
     */
    public String getMessage() {
        return (String) values.get("message");
    }

    /**
     * Returns the title.
     */
    public String getTitle() {
        return (String) values.get("title");
    }

    /**
     * Returns the id.
     */
    public String getId() {
        return (String) values.get("id");
    }

    /**
     * Returns the uri.
     */
    public String getUri() {
        return (String) values.get("uri");
    }

    public String getAuto() {
        return (String) values.get("auto");
    }

    public String getVcode() {
        return (String) values.get("vcode");
    }
}
