/*
 * Builds an EkpdlPersonality from SAX start-element callbacks. A personality element creates a
 * fresh object and copies all of its attributes. Each later param element adds one id-to-value
 * pair to that object's paramMap. Text content is buffered per element, but the result comes only
 * from attributes.
 */
package com.bridenia.rf.beonptt.core.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse the EFW (Encrypted Firmware) personality XML file, in order to convert
 * it into an {@link EkpdlPersonality}.
 */
public class EfwXmlHandler extends DefaultHandler {
    
    private static final Logger logger = LoggerFactory.getLogger(
            EfwXmlHandler.class.getSimpleName());
    
    private StringBuilder builder;
    /**
     * Stays null until a personality element starts, so getPersonality returns null for a document
     * without one; a second personality element replaces the first object.
     */
    private EkpdlPersonality personality = null;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text is appended to the buffer that the latest startElement reset, so it holds only text
        // seen since that tag opened.
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }
    
    /**
     * @return the personality parsed by this object
     */
    public EkpdlPersonality getPersonality() {
        return personality;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        logger.debug("startElement - localName: " + localName + " qName: " + qName);
        builder = new StringBuilder();
         
        // Tags are matched on localName, ignoring case.
        if (localName.equalsIgnoreCase(EkpdlPersonality.PersonalityEnum.personality.toString())){
            personality = new EkpdlPersonality();
            int numAttr = attributes.getLength();
            // Attr under personality tag is expected values as below,
            // <personality DefaultVersion="1.0" DeviceType="EFW_EFJ" TargetVersionMajor="1" TargetVersionMinor="1" type="ENCRYPTION" PerCategory="1">
            // Refer to EkpdlPersonality.PersonalityEnum for details
            
            for (int i = 0; i < numAttr; i++) {
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);
                // Keys keep the qualified name's original case, such as "DeviceType"; a repeated
                // name overwrites the earlier value.
                personality.personalityMap.put(key, value);
                logger.debug("Attribute " + key + " has value of " + value);
            }
        }
        else if (localName.equalsIgnoreCase(
                EkpdlPersonality.PersonalityEnum.param.toString())) {
            // A param must come after the personality element, because it writes into the
            // personality object's paramMap.
            int numAttr = attributes.getLength();
            String value = null;
            String key = null;
            for (int i = 0; i < numAttr; i++) {
                // The id name ignores case, but the value test is a case-sensitive endsWith:
                // value="1" is taken, Value="1" is not. With ID="salt" value="ab", paramMap gets
                // salt mapped to ab.
                if (attributes.getQName(i).equalsIgnoreCase(
                        EkpdlPersonality.EfwParamAttr.id.toString())) {
                    key = attributes.getValue(i);
                }
                else if (attributes.getQName(i).endsWith(
                        EkpdlPersonality.EfwParamAttr.value.toString())) {
                    value = attributes.getValue(i);
                }
            }
            // Params missing either attribute are dropped; a repeated id keeps the last value.
            if (key != null && value != null) {
                personality.paramMap.put(key, value);
                logger.debug("Param element attribute " + key + " has value of " + value);
            }
        }
    }
}
