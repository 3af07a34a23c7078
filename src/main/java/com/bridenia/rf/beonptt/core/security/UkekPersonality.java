package com.bridenia.rf.beonptt.core.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A POJO that houses the parsed information from a UKEK (Universal Key
 * Encryption Keys) Personality XML file.
 */
public class UkekPersonality {

    // Cache the variables we need
    /** Mapping of the personality XML attribute tags and values. */
    public Map<String, String> personalityMap = new HashMap<String, String>();

    /** Mapping of the name attribute to the value attribute of the
     *  <param></param> XML elements outside of a row. */
    public Map<String, String> paramMap = new HashMap<String, String>();

    /** List of the parameter maps found in the <row></row> elements. */
    public List<HashMap<String, String>> keyList = new ArrayList<HashMap<String, String>>();

    /** Valid values for the UKEK key algorithm ID values. */
    public enum UkekAlgorithmId {
        /**
         * The text is the algorithm id as it appears in the file. For example, "132" is parsed to
         * 132 for value().
         */
        UKEK_ALGORITHM_ID_AES_256("132"),
        UKEK_ALGORITHM_ID_AES_128("133"),
        UKEK_ALGORITHM_ID_DES("129");

        private String algText;
        private int algInt;
        UkekAlgorithmId(String text) {
            algText = text;
            // Parsing happens when the enum class loads, so a non-numeric code here would fail the
            // class initialisation.
            algInt = Integer.parseInt(algText);
        }

        @Override
        public String toString() {
            // This returns the numeric text rather than the constant name, so it can be compared
            // directly with the file's strings.
            return algText;
        }

        /**
         * @return the integer value for this algorithm identifier
         */
        public int value() {
            return algInt;
        }
    }

    /** Valid values for the UKEK key type table values. */
    public enum UkekKeyType {
        UKEK_KEYTYPE_KEK("KEK"),
        UKEK_KEYTYPE_TEK("TEK"),
        UKEK_KEYTYPE_LLAK("LLAK");

        private String keyType;
        UkekKeyType(String type) {
            keyType = type;
        }

        @Override
        public String toString() {
            // This returns the table string, e.g. "KEK", instead of the constant name.
            return keyType;
        }
    }

    /** Valid values for the attributes and values of the XML <param></param>
     *  element. */
    public enum UkekParamAttr {
        id,
        /**
         * UkekXmlHandler uses name, not id, as the param map key.
         */
        name,
        type,
        value
    }

    /** Valid values for the UKEK predefined parameter tables. */
    public enum UkekPredefinedParamsTables {
        CanEdit,
        SrcKmfId,
        SrcKmfRsi,
        Mnp,
        UKEKs
    }

    /** Valid values for the <table></table> XML element attributes. */
    public enum UkekTableAttr {
        id,
        name,
        minrows,
        maxrows
    }

    /** Valid values for the <row></row> XML element key parameters for the
     * "UKEKs" table row. */
    public enum UkekParams {
        /**
         * These names are matched against param name attributes inside a row, and the match is
         * case-sensitive in map lookups.
         */
        Key,
        ALGID,
        KID,
        SLN,
        KSID,
        RSI,
        ESN,
        KekKeyId,
        KekAlgId,
        KeyType,
        SUID
    }

    /** Valid values for the attributes in the root personality XML elements. */
    public enum PersonalityEnum {
        personality,
        defaultversion,
        devicetype,
        targetversionmajor,
        targetversionminor,
        percategory,
        param,
        table,
        row
    }
}
