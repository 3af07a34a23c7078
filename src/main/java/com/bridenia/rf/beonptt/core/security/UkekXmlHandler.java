package com.bridenia.rf.beonptt.core.security;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse the UKEK (Universal Key Encryption Keys) personality XML file, in order
 * to convert it into an {@link com.bridenia.rf.beonptt.core.security.UkekPersonality}.
 */
public class UkekXmlHandler extends DefaultHandler {

    private static final Logger logger = LoggerFactory.getLogger(
            UkekXmlHandler.class.getSimpleName());

    private StringBuilder builder;
    private UkekPersonality personality = null;
    /**
     * This holds the row currently being built. It is replaced at each row start tag and added to
     * keyList at the row end tag.
     */
    HashMap<String, String> keyEntry = null;
    /**
     * While this is true, params go into keyEntry instead of the global paramMap.
     */
    boolean isParsingKeyEntry = false;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // A row end tag always adds the current entry, even a row with no params. A row end tag
        // with no row start before it adds null.
        if (localName.equalsIgnoreCase(
                UkekPersonality.PersonalityEnum.row.toString())) {
            // The personality must already exist, or this throws.
            personality.keyList.add(keyEntry);
            isParsingKeyEntry = false;
            logger.debug("Added key entry to keyList");
        }
    }

    /**
     * @return the personality parsed by this object
     */
    public UkekPersonality getPersonality() {
        return personality;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The flag is reset so that a handler used again does not treat top-level params as row
        // params.
        isParsingKeyEntry = false;
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        builder = new StringBuilder();

        if (localName.equalsIgnoreCase(
                UkekPersonality.PersonalityEnum.personality.toString())) {
            // Attr under personality tag is expected values as below,
            // <personality DefaultVersion="1.0" DeviceType="M7300_6000" TargetVersionMajor="1" TargetVersionMinor="1">
            personality = new UkekPersonality();
            int numAttr = attributes.getLength();
            for (int i = 0; i < numAttr; i++) {
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);
                personality.personalityMap.put(key, value);
            }
        }
        else if (localName.equalsIgnoreCase(
                UkekPersonality.PersonalityEnum.param.toString())) {
            // Param element attr as below,
            // <param id="CanEdit" name="Can Edit" type="BOOLEAN" value="false"/>
            // param element has 4 attribute, "id", "name", "type" and "value";
            // the "name" attribute is used as the key

            // Reset the String values used for name and value assignment.
            String name = null;
            String value = null;
            int numAttr = attributes.getLength();
            for (int i = 0; i < numAttr; i++) {
                // Unlike the other handlers, both name and value are matched exactly, ignoring
                // case. Names are display strings such as "Can Edit".
                if (attributes.getQName(i).equalsIgnoreCase(
                        UkekPersonality.UkekParamAttr.name.toString())) {
                    name = attributes.getValue(i);
                }
                else if (attributes.getQName(i).equalsIgnoreCase(
                        UkekPersonality.UkekParamAttr.value.toString())) {
                    value = attributes.getValue(i);
                }
            }
            // A param without both a name and a value is ignored. A repeated name in the same
            // scope overwrites the earlier value.
            if (name != null && value != null) {
                if (isParsingKeyEntry) {
                    keyEntry.put(name, value);
                }
                else {
                    // We're parsing a global param map element
                    personality.paramMap.put(name, value);
                }
            }
        }
        else if (localName.equalsIgnoreCase(
                UkekPersonality.PersonalityEnum.row.toString())) {
            // Create a new map for the key entry, filled by the row's params
            keyEntry = new HashMap<String, String>();
            // Nested rows are not tracked: an inner row start replaces keyEntry, and the flag goes
            // false at the first row end.
            isParsingKeyEntry = true;
        }
    }
}
