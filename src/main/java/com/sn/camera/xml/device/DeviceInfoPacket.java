/*
 * Renders gateway device information as a single _gwDevinf element for a bundle to embed. Setters
 * and populateFrom write string values into a map keyed by DeviceInfoField keys. toXml first
 * writes the optional op, col and a attributes, then one attribute per map entry. populateFrom
 * copies a RosterEntry, skipping null string fields and Base64-encoding the new-version
 * description. toXml prints any serializer error and returns null.
 */
package com.sn.camera.xml.device;

import com.sn.camera.model.RosterEntry;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Packet<br/> 用于网关Did等的添加修改 <br/>
 * 
 * <pre>
 * &lt;q xmlns=\"nq:m-p\"&gt;&lt;_gwDevinf Did=\"...\" /&gt;&lt;/q&gt;
 * </pre>
 * 
 *
 */
public class DeviceInfoPacket implements XmlPacket {

    /**
     * Maps attribute names to string values. A key appears at most once, so calling a setter again
     * replaces the earlier value instead of adding a second attribute.
     */
    private Map values = new HashMap();

    /**
     * DeviceInfoField entries that toXml joins into the col attribute.
     */
    private List columns = new ArrayList();

    private ListOperation operation = null;

    private String namespace = "nq:m-p";

    /**
     * Written as the a attribute when non-null.
     */
    private String account = null;

    public String getElementName() {
        return "_gwDevinf";
    }

    /**
     * A null entry leaves the packet unchanged. String fields are copied only when non-null, so
     * values set earlier survive a null field on the entry.
     */
    public void populateFrom(RosterEntry entry) {
        if (entry == null) {
            return;
        }
        if (entry.deviceType != null) {
            setDeviceType(entry.deviceType);
        }
        if (entry.did != null) {
            setDid(entry.did);
        }
        if (entry.hardwareVersion != null) {
            setHardwareVersion(entry.hardwareVersion);
        }
        if (entry.version != null) {
            setSoftwareVersion(entry.version);
        }
        if (entry.language != null) {
            setLanguage(entry.language);
        }
        if (entry.manufacture != null) {
            setManufacture(entry.manufacture);
        }
        if (entry.newDescription != null) {
            // getBytes uses the platform default charset before Base64 encoding, so the Ndesc
            // attribute carries only Base64 characters.
            setNewDescription(Base64.encodeBytes(entry.newDescription.getBytes()));
        }
        if (entry.newVersion != null) {
            setNewVersion(entry.newVersion);
        }
        if (entry.nick != null) {
            setName(entry.nick);
        }
        if (entry.version != null) {
            setSoftwareVersion(entry.version);
        }
        if (entry.os != null) {
            setOs(entry.os);
        }
        // newFlag, subscription and type are copied unconditionally, so Hasnv, Owned and Dt are
        // always present after this call.
        setHasNewVersion(Integer.valueOf(entry.newFlag));
        // Owned is 0 only when subscription is 0; any other value, e.g. 2 or -1, gives 1.
        setOwned(entry.subscription == 0 ? "0" : "1");
        setType(Integer.valueOf(entry.type));
    }

    /**
     * A null type is ignored. Otherwise the number is stored as text under Dt, e.g. 3 becomes "3".
     */
    public void setType(Integer type) {
        if (type != null) {
            this.values.put(DeviceInfoField.gwType.getKey(), String.valueOf(type));
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Stores any raw key and value, so callers can add attributes that have no setter. The key is
     * written verbatim as an attribute name.
     */
    public void putValue(String key, String value) {
        this.values.put(key, value);
    }

    public String getName() {
        return (String) this.values.get(DeviceInfoField.gwName.getKey());
    }

    /**
     * A null argument leaves any earlier Hasnv value in place.
     */
    public void setHasNewVersion(Integer hasNew) {
        if (hasNew != null) {
            this.values.put(DeviceInfoField.gwHasNewVersion.getKey(), String.valueOf(hasNew));
        }
    }

    public void setNewVersion(String version) {
        this.values.put(DeviceInfoField.gwNewVersion.getKey(), version);
    }

    public void setNewDescription(String desc) {
        this.values.put(DeviceInfoField.gwNewdescription.getKey(), desc);
    }

    public void setDid(String did) {
        this.values.put(DeviceInfoField.gwDid.getKey(), did);
    }

    public void setHardwareVersion(String version) {
        this.values.put(DeviceInfoField.gwHardwareVersion.getKey(), version);
    }

    public void setSoftwareVersion(String version) {
        this.values.put(DeviceInfoField.gwSoftwareVersion.getKey(), version);
    }

    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            // There is no startDocument call, so the output begins directly with the _gwDevinf tag
            // and can be spliced into a bundle's q element.
            e.startTag((String) null, getElementName());

            if (this.operation != null) {
                e.attribute((String) null, "op", operation.toString());
            }
            // The size check keeps substring from running on an empty string. For columns gwDid
            // then gwName, the buffer holds Did&Name&; cutting the trailing & gives
            // col="Did&Name". The serializer escapes the & inside the attribute value.
            if (this.columns.size() > 0) {
                StringBuffer temp = new StringBuffer();

                for (Iterator i = columns.iterator(); i.hasNext();) {
                    DeviceInfoField field = (DeviceInfoField) i.next();
                    temp.append(field.getKey()).append("&");
                }

                String str = temp.toString();
                e.attribute((String) null, "col", str.substring(0, str.length() - 1));
            }
            if (this.account != null) {
                e.attribute((String) null, "a", account);
            }
            // HashMap iteration order decides the attribute order, so it does not follow the order
            // in which the setters were called.
            for (Iterator itr = values.entrySet().iterator(); itr.hasNext();) {
                Map.Entry entry = (Map.Entry) itr.next();

                e.attribute((String) null, (String) entry.getKey(), (String) entry.getValue());
            }
            e.endTag((String) null, getElementName());
            e.endDocument();
            writer.flush();
            builder.append(writer.toString());
            return builder.toString();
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

        // Reached only when serialization threw; the bundle classes drop a null result.
        return null;
    }

    public void setOs(String value) {
        this.values.put(DeviceInfoField.gwOs.getKey(), value);
    }

    public void setManufacture(String value) {
        this.values.put(DeviceInfoField.gwManufacture.getKey(), value);
    }

    public void setLanguage(String value) {
        this.values.put(DeviceInfoField.gwLanguage.getKey(), value);
    }

    public void setName(String value) {
        this.values.put(DeviceInfoField.gwName.getKey(), value);
    }

    public void setDeviceType(String value) {
        this.values.put(DeviceInfoField.gwDeviceType.getKey(), value);
    }

    public void setUptime(String value) {
        this.values.put(DeviceInfoField.gwUptime.getKey(), value);
    }

    public void setOwned(String value) {
        this.values.put(DeviceInfoField.gwOwned.getKey(), value);
    }
}
