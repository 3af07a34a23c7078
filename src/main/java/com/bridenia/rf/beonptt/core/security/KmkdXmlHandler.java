package com.bridenia.rf.beonptt.core.security;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse the KMKD (Key Management Key Download) personality XML file, in order
 * to convert it into an {@link KmkdPersonality}.
 */
public class KmkdXmlHandler extends DefaultHandler {

    /**
     * The logger is named by the simple class name.
     */
    private static final Logger logger = LoggerFactory.getLogger(
            KmkdXmlHandler.class.getSimpleName());

    /**
     * Element text is gathered here and reset at each start tag; nothing in this class reads it.
     */
    private StringBuilder builder;
    /**
     * This is null until the personality tag is parsed, and param, key and vgbinding tags that
     * come before it throw.
     */
    private KmkdPersonality personality = null;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several chunks per element, so the chunks are appended. Text seen
        // before any start tag throws, because builder is still null.
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    /**
     * @return the personality parsed by this object
     */
    public KmkdPersonality getPersonality() {
        return personality;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        builder = new StringBuilder();

        // A second personality tag replaces the whole object, and everything collected before it
        // is lost.
        if (localName.equalsIgnoreCase(
                KmkdPersonality.PersonalityEnum.personality.toString())) {
            // Attr under personality tag is expected values as below,
            // <personality Family="KMKD" Name="3.2" Device="Key_Management" Definition="3.0">
            personality = new KmkdPersonality();
            int numAttr = attributes.getLength();
            for (int i = 0; i < numAttr; i++) {
                // Attribute names are stored with their original case, e.g. "Family" and "Name".
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);
                personality.personalityMap.put(key, value);
            }
        }
        else if (localName.equalsIgnoreCase(
                KmkdPersonality.PersonalityEnum.param.toString())) {
            // Param element attr as below,
            // <param ID="KMKD.Params.Pin" type="UNSIGNED_BYTE[]" value="..."/>
            // The param name and value are stored in a Map using the ID attr as key
            
            // Reset the String values used for ID and value assignment.
            String key = null;
            String value = null;
            int numAttr = attributes.getLength();
            for (int i = 0; i < numAttr; i++) {
                // Check the name of attribute and assign to appropriate string
                if (attributes.getQName(i).equalsIgnoreCase(
                        KmkdPersonality.KmkdParamAttr.id.toString())) {
                    // The id value, such as "KMKD.Params.Pin", becomes the map key.
                    key = attributes.getValue(i);
                }
                else if (attributes.getQName(i).endsWith(
                        KmkdPersonality.KmkdParamAttr.value.toString())) {
                    value = attributes.getValue(i);
                }
            }
            // Store the values in our containers if we have a valid entry
            if (key != null && value != null) {
                personality.paramMap.put(key, value);
            }
        }
        else if (localName.equalsIgnoreCase(
                KmkdPersonality.PersonalityEnum.key.toString())) {
            // Key element attr as below,
            // <key ksid="3685" ksname="AES_Key_3685_3" alg="6" plat="p25" sln="1" interop="true" value=""/>
            int numAttr = attributes.getLength();

            // Collect all attributes of the key element.
            HashMap<String, String> keyName = new HashMap<String, String>();
            for (int i = 0; i < numAttr; i++) {
                // Each key element keeps every attribute. A value="" is stored as an empty string,
                // not dropped.
                keyName.put(attributes.getQName(i), attributes.getValue(i));
            }
            // Key entries are added in document order, and duplicates are kept.
            personality.keyList.add(keyName);
        }
        else if (localName.equalsIgnoreCase(
                KmkdPersonality.PersonalityEnum.vgbinding.toString())) {
            // vgbinding element attr as below,
            // <vgbinding plat="p25" kid="2" vgid="8C7F" alg="6" sln="1"/>
            int numAttr = attributes.getLength();

            // Collect all attributes of the vgbinding element.
            HashMap<String, String> vgId = new HashMap<String, String>();
            for (int i = 0; i < numAttr; i++) {
                // The attribute names are stored as written, so later lookups must use the file's
                // case, e.g. "vgid".
                vgId.put(attributes.getQName(i), attributes.getValue(i));
            }
            // Bindings are added in document order, with no check for duplicates.
            personality.vgBindingList.add(vgId);
        }
    }
}
