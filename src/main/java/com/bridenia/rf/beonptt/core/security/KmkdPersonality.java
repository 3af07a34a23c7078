package com.bridenia.rf.beonptt.core.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A POJO that houses the parsed information from a KMKD (Key Management Key
 * Download) Personality XML file.
 */
public class KmkdPersonality {

    // These are the variables we need to cache
    /** Mapping of the personality XML attribute tags and values. */
    public Map<String, String> personalityMap = new HashMap<String, String>();

    /** Mapping of the ID attribute to the value attribute of the
     *  <param></param> XML elements. */
    public Map<String, String> paramMap = new HashMap<String, String>();

    /** List of the attribute maps found in the <key></key> elements. */
    public List<HashMap<String, String>> keyList = new ArrayList<HashMap<String, String>>();

    /** List of encryption key/VG bindings found in the
     *  <vgbinding></vgbinding> XML elements. */
    public List<HashMap<String, String>> vgBindingList = new ArrayList<HashMap<String, String>>();

    /** Valid values for the attributes in the root personality XML elements. */
    public enum PersonalityEnum {
        /**
         * These are compared with tag names ignoring case, so the case of these constants does not
         * have to match the XML.
         */
        personality,
        definition,
        device,
        name,
        family,
        param,
        key,
        vgbinding
    }

    /** Valid values for the attributes and values of the XML <param></param>
     *  element. */
    public enum KmkdParamAttr {
        /**
         * Only id and value are read by KmkdXmlHandler; ref and type are ignored when parsing.
         */
        ref,
        id,
        type,
        value
    }

    /** Valid values for the <param></param> XML element and their parameter
     *  types. */
    public enum KmkdPredefinedParams {
        enablefips,
        pin,
        kek,
        prevkek,
        desmac,
        prevdesmac,
        version,
        kekencryptionalg,
        desmacencryptionalg,
        tekencryptionalg,
        aesfipskek,
        prevaesfipskek,
        fipsmackey,
        prevfipsmackey,
        aesfipskekencryptionalg,
        fipsmackeyencryptionalg,
        pinisvalidflag
    }

    /** Valid values for the <key></key> XML element attributes. */
    public enum KmkdKeyAttr {
        /**
         * The handler stores every key attribute, so this set does not limit what lands in
         * keyList.
         */
        alg,
        plat,
        id,
        ksid,
        ksname,
        sln,
        value,
        interop
    }

    /** Valid P25 encryption key algorithms. */
    public enum KmkdAlgorithmType {
        /**
         * The sample key element in KmkdXmlHandler holds a number, not one of these names, in its
         * alg attribute.
         */
        aes,
        des
    }

    /** Valid values for the <vgbinding></vgbinding> XML element attributes. */
    public enum KmkdVgBindingAttr {
        plat,
        kid,
        vgid,
        alg,
        sln
    }

    /** Valid voice/data mode values. */
    public enum KmkdPlatformType {
        p25,
        edacs
    }
}
