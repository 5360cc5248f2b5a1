/*
 * Renders a grant element that answers an operation request. It writes the node id as nid, the
 * ActionKind code as tp, the result as res and the identity as iden. Each attribute is written
 * only when its field has been set, so an untouched packet renders an empty grant element. Errors
 * leave the result null.
 */
package com.sn.camera.xml.device;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 操作允许/不允许确认
 * <pre>
 * &lt;grant nid="..." tp="2" res="1" /&gt;
 * </pre>
 */
public class GrantPacket implements XmlPacket {

    private String nodeId = null;

    private ActionKind actionType = null;

    private GrantResult result = null;

    private IdentityType identity = null;

    public String getElementName() {
        return "grant";
    }

    public void setActionType(ActionKind actionType) {
        this.actionType = actionType;
    }

    public void setIdentity(IdentityType identity) {
        this.identity = identity;
    }

    public void setResult(GrantResult result) {
        this.result = result;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();
        // Stays null unless every serializer call succeeds, so any caught exception makes toXml
        // return null.
        String str = null;
        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, getElementName());
            if (this.nodeId != null) {
                e.attribute((String) null, "nid", nodeId);
            }
            if (this.actionType != null) {
                // tp takes the enum's code, e.g. del gives 2 and remove gives 3.
                e.attribute((String) null, "tp", actionType.getCode());
            }
            if (this.result != null) {
                // Result codes: allow is written as 1 and notAllow as 0, while running falls to
                // the else branch and is written as 2.
                if(this.result == GrantResult.allow){
                    e.attribute((String) null, "res", "1");
                }else if(this.result == GrantResult.notAllow){
                    e.attribute((String) null, "res", "0");
                }else{
                    e.attribute((String) null, "res", "2");
                }
            }
            if (this.identity != null) {
                // rooter is written as 1 and device as 2.
                if(this.identity == IdentityType.rooter){
                    e.attribute((String) null, "iden", "1");
                }else if(this.identity == IdentityType.device){
                    e.attribute((String) null, "iden", "2");
                }else{
                    e.attribute((String) null, "iden", "3");
                }
            }
            e.endTag((String) null, getElementName());
            e.endDocument();
            writer.flush();
            builder.append(writer.toString());
            str = builder.toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
