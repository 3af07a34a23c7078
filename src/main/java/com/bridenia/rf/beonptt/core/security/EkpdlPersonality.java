package com.bridenia.rf.beonptt.core.security;

import java.util.HashMap;
import java.util.Map;

/**
 * A POJO that houses the parsed information from an EFW (Encrypted Firmware)
 * Personality XML file.
 */
public class EkpdlPersonality {
    
    /** Mapping of the values in the root <personality></personality> tags. */
    public Map<String, String> personalityMap = new HashMap<String, String>();
    
    /** Mapping of the ID attribute to the value attribute of the
     *  <param></param> XML elements. */
    public Map<String, String> paramMap = new HashMap<String, String>();
    
    /**
     * Valid values for the attributes in the root personality XML elements.
     */
    public enum PersonalityEnum {
        /**
         * These names are lower case. The handler compares tag names ignoring case, and it
         * compares the personality map keys to nothing.
         */
        personality,
        defaultversion,
        devicetype,
        targetversionmajor,
        targetversionminor,
        type,
        percategory,
        param,
        id,
        value
    }
 
    /**
     * Valid values for the attributes and values of the XML <param></param>
     * element.
     */
    public enum EfwParamAttr {
        /**
         * The id and value names are used by EfwXmlHandler to pick the key and value of a param.
         */
        id,
        type,
        value
    }
    
    /**
     * Valid values for the <param></param> XML element ID attribute values when
     * the personality type is {@literal "ENCRYPTION"}.
     */
    public enum EfwPredefinedParams {
        /**
         * These names are matched against param id strings, so the exact spelling matters.
         */
        encryptMode,
        rfc2898,
        iv,
        salt,
        iterations,
        content
    }
}
