/*
 * Builds a binary configuration message from string parameters in a license map. The field
 * initializers register each field with the base Message, and the setters rewrite field values
 * while keeping the base's total byte count in step as variable-length fields grow or shrink.
 * getAppConfigMessage fills the fields, computes the network table length, serializes the message,
 * computes the checksum and serializes again. Getters read values back from the registered fields
 * and cache them in the matching instance variables. For each variable-length field the length
 * setter must run before the value setter, because the value setter sizes its buffer from the
 * stored length.
 */
package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.beon.core.common.types.Field;
import com.bridenia.rf.beon.core.common.types.Message;
import com.bridenia.rf.beon.logger.Logger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class AppConfigMessage extends Message {
    ////////////////////////////////////////////////////////////////////////////
    public static final String DEFAULT_DOMAIN_NAME = "";

    // Field names used to register the message fields
    private static final String sVersionNumber = "Version Number";
    private static final String sSequenceNumber = "Sequence Number";
    private static final String sNumNetworkTables = "Number of Network Tables";
    private static final String sNetworkTableLength = "Network Table Length";
    private static final String sFlags = "Flags";
    private static final String sNetworkTypeAtid = "Network Type ATid";
    private static final String sNetworkIdLsaiLength = "Metwork Identifier LSAI Length";
    private static final String sNetworkIdLsai = "Network Identifier LSAI";
    private static final String sLasPort1 = "LAS 1 Port";
    private static final String sLasDomainName1Length = "LAS 1 FQDN Length";
    private static final String sLasDomainName1 = "LAS 1 FQDN";
    private static final String sLasPort2 = "LAS 2 Port";
    private static final String sLasDomainName2Length = "LAS 2 FQDN Length";
    private static final String sLasDomainName2 = "LAS 2 FQDN";
    private static final String sApnLabelLength = "APN Label Length";
    private static final String sApnLabel = "APN Label";
    private static final String sApnLength = "APN Length";
    private static final String sApn = "APN";
    private static final String sChecksum = "Checksum";
    
    // Network type (ATid) values
    public static final int ATID_WIFI               =  0;
    public static final int ATID_GSM_EDGE           =  1;
    public static final int ATID_WCDMA              =  2;
    public static final int ATID_ETHERNET           =  3;
    public static final int ATID_LTE                =  4;
    public static final int ATID_PROTOTYPE          =  5;
    /**
     * Port written by getAppConfigMessage when the lasPort1 entry is missing, or when the lasPort2
     * entry is missing or blank.
     */
    private static final int  DEFAULT_LAS_PORT      =  0;
    
    private static final Logger logger = Logger.getLogger(AppConfigMessage.class.getName()); 

    // Byte sizes of the fixed-length fields, used to compute the network table length
    private static int NUM_BYTES_LENGTH_FIELD = 1;
    private static int NUM_BYTES_FLAGS_FIELD = 1;
    private static int NUM_BYTES_NETWORK_TYPE = 1;
    private static int NUM_BYTES_LAS_PORT = 2;
    private static int NUM_BYTES_LAS_LENGTH = 1;
    
    private static int NUM_BYTES_APN_LABEL_LENGTH = 1;
    private static int NUM_BYTES_APN_LENGTH = 1;

    
    /**
     * Upper bound, in bytes, on the text that getLasDomain1 and getLasDomain2 decode; longer
     * buffers are cut to this many bytes.
     */
    private static int iDomainLength = 96;
    
    
    // Values maintained in the object
    private int iVersionNumber = 1;
    private int iSequenceNumber;
    private int iNumNetworkTables = 1;
    private int iNetworkTableLength = 0;
    private int iFlags = 2;
    private int iNetworkTypeAtid = 0;
    private int iNetworkIdLsaiLength = 1;
    /**
     * Initializers run in textual order, so this array takes the 1 assigned to
     * iNetworkIdLsaiLength just above; bApnLabel is likewise created empty because iApnLabelLength
     * is still 0 there.
     */
    private byte[] bNetworkIdLsai = new byte[iNetworkIdLsaiLength];
    private int iLasPort1;
    private int iLasDomainName1Length = 0;
    private byte[] bLasDomainName1 = new byte[0];
    private int iLasPort2;
    private int iLasDomainName2Length = 0;
    private byte[] bLasDomainName2 = new byte[0];
    private int iApnLabelLength;
    private byte[] bApnLabel = new byte[iApnLabelLength];
    private int iApnLength = 0;
    private byte[] bApn = new byte[0];
    private int iChecksum = 0;

    // Licensing object
    protected Map<String, String> licenseMap = new HashMap<String, String>();

    // Indices of the registered message fields
    private int idxVersionNumber = addIntByteField(sVersionNumber, iVersionNumber);
    private int idxSequenceNumber = addShortField(sSequenceNumber, (short) iSequenceNumber);
    private int idxNumNetworkTables = addIntByteField(sNumNetworkTables, iNumNetworkTables);
    private int idxNetworkTableLength = addIntByteField(sNetworkTableLength, iNetworkTableLength);
    private int idxFlags = addIntByteField(sFlags, iFlags);
    private int idxNetworkTypeAtid = addIntByteField(sNetworkTypeAtid, iNetworkTypeAtid);
    private int idxNetworkIdLsaiLength = addIntByteField(sNetworkIdLsaiLength, iNetworkIdLsaiLength);
    private int idxNetworkIdLsai = addBufferField(sNetworkIdLsai, bNetworkIdLsai, iNetworkIdLsaiLength);
    private int idxLasPort1 = addShortField(sLasPort1, (short) iLasPort1);
    private int idxLasDomainName1Length = addIntByteField(sLasDomainName1Length, iLasDomainName1Length);
    private int idxLasDomainName1 = addBufferField(sLasDomainName1, bLasDomainName1, iLasDomainName1Length);
    private int idxLasPort2 = addShortField(sLasPort2, (short) iLasPort2);
    private int idxLasDomainName2Length = addIntByteField(sLasDomainName2Length, iLasDomainName2Length);
    private int idxLasDomainName2 = addBufferField(sLasDomainName2, bLasDomainName2, iLasDomainName2Length);
    private int idxApnLabelLength = addIntByteField(sApnLabelLength, iApnLabelLength);
    private int idxApnLabel = addBufferField(sApnLabel, bApnLabel, iApnLabelLength);
    private int idxApnLength = addIntByteField(sApnLength, iApnLength);
    private int idxApn = addBufferField(sApn, bApn, iApnLength);
    private int idxChecksum = addIntByteField(sChecksum, iChecksum);
    
    /**
     * The initializers register all fields and licenseMap stays empty, so getAppConfigMessage then
     * uses only defaults.
     */
    public AppConfigMessage() {
        super();
    }

    
    /**
     * this() runs first so that every field is registered; the caller's map then replaces the
     * empty one and is held by reference.
     */
    public AppConfigMessage(Map<String, String> licenseMap) {
        this();
        this.licenseMap = licenseMap;
    }
    
    
    // The checksum is the bitwise complement of the first four bytes of the message
    private void generateChecksum(byte[] bComputeChecksum) {
        byte[] bChecksumBufferRemoveChecksum = new byte[bComputeChecksum.length - 1];
        System.arraycopy(bComputeChecksum, 0, bChecksumBufferRemoveChecksum, 0, bComputeChecksum.length - 1);
        setChecksum(~ByteBuffer.wrap(bChecksumBufferRemoveChecksum).getInt());
    }
     
    
    private void setupLsaiLength(int atid, String string) {
        switch (atid) {
            case AppConfigMessage.ATID_WIFI:
            case AppConfigMessage.ATID_GSM_EDGE:
            case AppConfigMessage.ATID_WCDMA:
            case AppConfigMessage.ATID_LTE: {
                iNetworkIdLsaiLength = 8;
                break;
            }
            case AppConfigMessage.ATID_ETHERNET:
            case AppConfigMessage.ATID_PROTOTYPE: {
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Refreshes the buffer from the registered field, but decodes only iApnLength bytes, the
     * length last cached by setApnLength or getApnLength, in the platform default charset.
     */
    public String getApn() {
        bApn = this.getBufferField(idxApn);
        return new String(bApn, 0, iApnLength);
    }
    
    /**
     * Same pattern as getApn, bounded by the cached iApnLabelLength.
     */
    public String getApnLabel() {
        bApnLabel = this.getBufferField(idxApnLabel);
        return new String(bApnLabel, 0, iApnLabelLength);
    }
    
    /**
     * Like the other numeric getters, this reads the registered field and caches the value;
     * setApnLabel calls it to size its buffer.
     */
    public int getApnLabelLength() {
        iApnLabelLength = this.getIntByteField(idxApnLabelLength);
        return iApnLabelLength;
    }
    
    public int getApnLength() {
        iApnLength = this.getIntByteField(idxApnLength);
        return iApnLength;
    }
    
    /**
     * Fills every field from licenseMap or from defaults in a fixed order and returns the
     * serialized bytes.
     */
    public byte[] getAppConfigMessage() {
        // Grab the licensing parameters
        String versionNumber     = licenseMap.get("versionNumber");
        String sequenceNumber    = licenseMap.get("sequenceNumber");
        String lasDomainName1    = licenseMap.get("domainName1");
        String lasDomainName2    = licenseMap.get("domainName2");
        String lasPort1          = licenseMap.get("lasPort1");
        String lasPort2          = licenseMap.get("lasPort2");
        String apnLabel          = licenseMap.get("apnLabel");
        String apn               = licenseMap.get("apn");

        // Fill in the default values, if nothing was provided
        if (versionNumber == null) { versionNumber = "1"; }
        if (sequenceNumber == null) { sequenceNumber = "1"; }
        if (lasDomainName1 == null) { lasDomainName1 = ""; }
        if (lasDomainName2 == null || lasDomainName2.trim().length()  < 1) { 
            lasDomainName2 = ""; 
        }
        // A present lasPort1 is parsed as it stands, so a blank or non-numeric value throws
        // NumberFormatException out of this method, since this is outside the try below. lasPort2
        // falls back to DEFAULT_LAS_PORT when it is blank.
        if (lasPort1 != null) { 
            this.setLasPort1(Integer.valueOf(lasPort1));
        } else {
            this.setLasPort1(DEFAULT_LAS_PORT); 
        }
        if (lasPort2 != null && lasPort2.trim().length() > 0) {
            this.setLasPort2(Integer.valueOf(lasPort2));
        } else {
            this.setLasPort2(DEFAULT_LAS_PORT);
        }
        if (apnLabel == null) { apnLabel = ""; }
        if (apn == null) { apn = ""; }
        
        // Each length setter runs before its value setter, because the value setter allocates its
        // buffer from the stored length and a zero length first removes the field's bytes. Lengths
        // are byte counts in the default charset, not character counts.
        this.setVersionNumber(Integer.valueOf(versionNumber));
        this.setSequenceNumber(Integer.valueOf(sequenceNumber));
        // This method writes the LSAI as the single character 0, into a buffer of
        // iNetworkIdLsaiLength bytes.
        this.setNetworkIdLsai("0");
        this.setLasDomainName1Length(lasDomainName1.getBytes().length);
        this.setLasDomainName1(lasDomainName1);
        this.setLasDomainName2Length(lasDomainName2.getBytes().length);
        this.setLasDomainName2(lasDomainName2);
        this.setApnLabelLength(apnLabel.getBytes().length);
        this.setApnLabel(apnLabel);
        this.setApnLength(apn.getBytes().length);
        this.setApn(apn);
        
        // Sums the fixed field sizes and the byte lengths of the variable strings. With all
        // strings empty and a one-byte LSAI the sum is 1+1+1+1+2+1+0+2+1+0+1+0+1+0 = 12.
        this.setNetworkTableLength(NUM_BYTES_LENGTH_FIELD + NUM_BYTES_FLAGS_FIELD + NUM_BYTES_NETWORK_TYPE + iNetworkIdLsaiLength
                + NUM_BYTES_LAS_PORT + NUM_BYTES_LAS_LENGTH
                + lasDomainName1.getBytes().length
                + NUM_BYTES_LAS_PORT + NUM_BYTES_LAS_LENGTH
                + lasDomainName2.getBytes().length
                + NUM_BYTES_APN_LABEL_LENGTH + apnLabel.getBytes().length
                + NUM_BYTES_APN_LENGTH + apn.getBytes().length);

        // The checksum is taken from the serialized bytes, so the message is serialized once to
        // compute it and again so that the returned bytes carry it. On an exception the error is
        // logged and message keeps whatever it last held, which is null if the first serialization
        // failed.
        byte[] message = null; 
        try {
            message = this.generateByteMessage(this);
            //  Now compute the checksum and the update the message
            this.generateChecksum(message);
            message = this.generateByteMessage(this);
        } catch (Exception e) {
            logger.error("Error generating byte message:", e);
        }
        return message;
    }

    public int getChecksum() {
        iChecksum = this.getIntByteField(idxChecksum);
        return iChecksum;
    }
    
    public int getFlags() {
        iFlags = this.getIntByteField(idxFlags);
        return iFlags;
    }
    
    /**
     * Decodes at most iDomainLength bytes: a cached length of 10 decodes 10 bytes, and a cached
     * length of 120 decodes 96. The length used is the cached iLasDomainName1Length, not a fresh
     * read of the length field.
     */
    public String getLasDomain1() {
        
        bLasDomainName1 = this.getBufferField(idxLasDomainName1);
        if(iLasDomainName1Length < iDomainLength)
            return new String(bLasDomainName1, 0, iLasDomainName1Length);
        else
            return new String(bLasDomainName1, 0, iDomainLength);
    }

    /**
     * Same bound as getLasDomain1, applied to the second domain name and its cached length.
     */
    public String getLasDomain2() {
        bLasDomainName2 = this.getBufferField(idxLasDomainName2);
        if(iLasDomainName2Length < iDomainLength)
            return new String(bLasDomainName2, 0, iLasDomainName2Length);
        else
            return new String(bLasDomainName2, 0, iDomainLength);
    }
    
    public int getLasDomainName1Length() {
        iLasDomainName1Length = this.getIntByteField(idxLasDomainName1Length);
        return iLasDomainName1Length;
    }

    public int getLasDomainName2Length() {
        iLasDomainName2Length = this.getIntByteField(idxLasDomainName2Length);
        return iLasDomainName2Length;
    }
    
    public int getLasPort1() {
        iLasPort1 = this.getShortField(idxLasPort1);
        return iLasPort1;
    }
    
    public int getLasPort2() {
        iLasPort2 = this.getShortField(idxLasPort2);
        return iLasPort2;
    }
    
    /**
     * Decodes the refreshed buffer using the cached iNetworkIdLsaiLength.
     */
    public String getNetworkIdLsai() {
        bNetworkIdLsai = this.getBufferField(idxNetworkIdLsai);
        return new String(bNetworkIdLsai, 0, iNetworkIdLsaiLength);
    }
    
    public int getNetworkIdLsaiLength() {
        iNetworkIdLsaiLength = this.getIntByteField(idxNetworkIdLsaiLength);
        return iNetworkIdLsaiLength;
    }
    
    public int getNetworkTableLength() {
        iNetworkTableLength = this.getIntByteField(idxNetworkTableLength);
        return iNetworkTableLength;
    }
    
    public int getNetworkTypeAtid() {
        iNetworkTypeAtid = this.getIntByteField(idxNetworkTypeAtid);
        return iNetworkTypeAtid;
    }
    
    public int getNumNetworkTables() {
        iNumNetworkTables = this.getIntByteField(idxNumNetworkTables);
        return iNumNetworkTables;
    }
    
    public int getSequenceNumber() {
        iSequenceNumber = this.getShortField(idxSequenceNumber);
        return iSequenceNumber;
    }
    
    public int getVersionNumber() {
        iVersionNumber = this.getIntByteField(idxVersionNumber);
        return iVersionNumber;
    }

    /**
     * Builds a buffer of the stored APN length, at least one byte, and copies the string into it:
     * a shorter value is zero-padded and a longer one is cut to the stored length. With a stored
     * length of 3, "ab" gives a, b, 0. With a stored length of 0 the buffer is one zero byte
     * whatever the value, because the copy loop runs getApnLength() times.
     */
    public void setApn(String apn) {
        
        int currentLength = getApnLength();
        bApn = new byte [currentLength == 0 ? currentLength+1 : currentLength];

        byte[] bApnNew = apn.getBytes();

        if(bApnNew.length==0){
            // a single zero byte stands for an empty value
            bApn[0]=0;
        }
        else if(bApnNew.length<bApn.length){
            for (int i=0;i<bApnNew.length;i++)
                bApn[i] = bApnNew[i];
        }
        else{
            for (int i=0;i<getApnLength();i++)
                bApn[i] = bApnNew[i];
        }
        Field apnField= getField(idxApn);
        // Subtracting the old field length and adding the new one keeps the base's total byte
        // count in step with the replaced buffer.
        this.setNumBytes(this.getNumBytes() - apnField.getFieldLength() + bApn.length);
        apnField.setFieldLength(bApn.length);
        apnField.setFieldBuffer(bApn, bApn.length);
    }

    /**
     * Same sizing and copy rules as setApn, using the stored APN label length.
     */
    public void setApnLabel(String support) {
        int currentLength = getApnLabelLength();
        if (currentLength == 0){
            bApnLabel = new byte [currentLength+1]; 
        }
        else {
            bApnLabel = new byte [currentLength];
        }

        byte[] bApnNew = support.getBytes();

        if(bApnNew.length==0){
            // a single zero byte stands for an empty value
            bApnLabel[0]=0;
        }
        else if(bApnNew.length<bApnLabel.length){
            for (int i=0;i<bApnNew.length;i++)
                bApnLabel[i] = bApnNew[i];
        }
        else{
            for (int i=0;i<getApnLabelLength();i++)
                bApnLabel[i] = bApnNew[i];
        }
        Field apnLabelField= getField(idxApnLabel);
        this.setNumBytes(this.getNumBytes() - apnLabelField.getFieldLength() + bApnLabel.length);
        apnLabelField.setFieldLength(bApnLabel.length);
        apnLabelField.setFieldBuffer(bApnLabel, bApnLabel.length);
    }

    /**
     * Writes the length byte. A zero length also empties the label field and subtracts its old
     * size from the byte count, and a later setApnLabel call restores a one-byte field.
     */
    public void setApnLabelLength(int apnLabelLength) {
        setIntByteField(idxApnLabelLength, apnLabelLength);
        iApnLabelLength = apnLabelLength;
        if (apnLabelLength == 0) {
            Field apnLabelField= getField(idxApnLabel);
            this.setNumBytes(this.getNumBytes() - apnLabelField.getFieldLength());
            apnLabelField.setFieldLength(0);
            apnLabelField.setFieldBuffer(new byte[0], 0);
        }
    }

    /**
     * Same zero-length handling as setApnLabelLength, applied to the APN field.
     */
    public void setApnLength(int apnLength) {
        setIntByteField(idxApnLength, apnLength);
        iApnLength = apnLength;
        if (apnLength == 0) {
            Field apnField= getField(idxApn);
            this.setNumBytes(this.getNumBytes() - apnField.getFieldLength());
            apnField.setFieldLength(0);
            apnField.setFieldBuffer(new byte[0], 0);
        }
    }

    /**
     * generateChecksum passes the full int complement here; it goes to setIntByteField unchanged.
     */
    public void setChecksum(int checksum) {
        setIntByteField(idxChecksum, checksum);
        iChecksum = checksum;
    }
    
    /**
     * A zero value removes the flags field from the message instead of writing a zero byte.
     * getAppConfigMessage does not call this, so the registered initial value 2 stays.
     */
    public void setFlags(int flags) {
        setIntByteField(idxFlags, flags);
        iFlags = flags;
        if (flags == 0) {
            Field flagsField = getField(idxFlags);
            this.setNumBytes(this.getNumBytes() - flagsField.getFieldLength());
            flagsField.setFieldLength(0);
            flagsField.setFieldBuffer(new byte[0], 0);
        }
    }

    /**
     * Sizes the buffer from the stored length, so setLasDomainName1Length must run first. With a
     * stored length of 5, "abc" gives a, b, c, 0, 0; with a stored length of 2 it gives a, b. An
     * empty string with a stored length of 0 leaves an empty field.
     */
    public void setLasDomainName1(String domainName) {
        
        bLasDomainName1 = new byte [this.getLasDomainName1Length()];
        byte[] bNewFqdnArray = domainName.getBytes();

        if(domainName.compareTo("0")==0){
            // "0" removes the domain name
            setLasDomainName1Length(0);
            return;
        }
        else if(bNewFqdnArray.length<bLasDomainName1.length){
            for (int i=0;i<bNewFqdnArray.length;i++)
                bLasDomainName1[i] = bNewFqdnArray[i];
        }
        else{
            for (int i=0;i<getLasDomainName1Length();i++)
                bLasDomainName1[i] = bNewFqdnArray[i];
        }
        
        Field lasDomainName1 = getField(idxLasDomainName1);
        this.setNumBytes(this.getNumBytes()-lasDomainName1.getFieldLength()+bLasDomainName1.length);
        lasDomainName1.setFieldLength(bLasDomainName1.length);
        lasDomainName1.setFieldBuffer(bLasDomainName1, bLasDomainName1.length);
    }

    /**
     * A zero length also empties the name field and subtracts its old size, so neither an empty
     * name nor the "0" value leaves name bytes in the message.
     */
    public void setLasDomainName1Length(int LasDomainName1Length) {
        setIntByteField(idxLasDomainName1Length, LasDomainName1Length);
        iLasDomainName1Length = LasDomainName1Length;
        if(LasDomainName1Length==0){
            Field lasDomainName1 = getField(idxLasDomainName1);
            this.setNumBytes(this.getNumBytes()-lasDomainName1.getFieldLength());
            lasDomainName1.setFieldLength(0);
            lasDomainName1.setFieldBuffer(new byte[0], 0);
        }
    }

    /**
     * Same rules as setLasDomainName1, applied to the second name and its stored length.
     */
    public void setLasDomainName2(String domainName) {
        
        bLasDomainName2 = new byte [this.getLasDomainName2Length()];
        byte[] bNewFqdnArray = domainName.getBytes();

        if(domainName.compareTo("0")==0){
            // "0" removes the domain name
            setLasDomainName2Length(0);
            return;    
        }
        else if(bNewFqdnArray.length<bLasDomainName2.length){
            for (int i=0;i<bNewFqdnArray.length;i++)
                bLasDomainName2[i] = bNewFqdnArray[i];
        }
        else{
            for (int i=0;i<getLasDomainName2Length();i++)
                bLasDomainName2[i] = bNewFqdnArray[i];
        }
        
        Field lasDomainName2 = getField(idxLasDomainName2);
        this.setNumBytes(this.getNumBytes()-lasDomainName2.getFieldLength()+bLasDomainName2.length);
        lasDomainName2.setFieldLength(bLasDomainName2.length);
        lasDomainName2.setFieldBuffer(bLasDomainName2, bLasDomainName2.length);
    }

    /**
     * Same zero-length handling as setLasDomainName1Length, applied to the second name.
     */
    public void setLasDomainName2Length(int LasDomainName2Length) {
        setIntByteField(idxLasDomainName2Length, LasDomainName2Length);
        iLasDomainName2Length = LasDomainName2Length;
        if(LasDomainName2Length==0){
            Field lasDomainName2 = getField(idxLasDomainName2);
            this.setNumBytes(this.getNumBytes()-lasDomainName2.getFieldLength());
            lasDomainName2.setFieldLength(0);
            lasDomainName2.setFieldBuffer(new byte[0], 0);
        }
    }

    /**
     * The port is cast to short, so values above 32767 wrap: 40000 is stored as -25536, while
     * iLasPort1 keeps 40000 until getLasPort1 re-reads the field.
     */
    public void setLasPort1(int lasPort1) {
        setShortField(idxLasPort1, (short) lasPort1);
        iLasPort1 = lasPort1;
    }
    
    public void setLasPort2(int lasPort2) {
        setShortField(idxLasPort2, (short) lasPort2);
        iLasPort2 = lasPort2;
    }
    
    /**
     * Uses the cached iNetworkIdLsaiLength, raised from 0 to 1 when needed without updating the
     * length field, instead of re-reading the field. The copy rules match setApn, so with a length
     * of 1 the value "0" fills the single byte. No branch removes the field, so after this call
     * the LSAI occupies at least one byte.
     */
    public void setNetworkIdLsai(String lsai) {
        if(iNetworkIdLsaiLength == 0){
            iNetworkIdLsaiLength++;
        }
        bNetworkIdLsai = new byte [iNetworkIdLsaiLength];

        byte[] bLsaiNew = lsai.getBytes();

        if(bLsaiNew.length==0){
            // a single zero byte stands for an empty value
            bNetworkIdLsai[0]=0;
        }
        else if(bLsaiNew.length<bNetworkIdLsai.length){
            for (int i=0;i<bLsaiNew.length;i++)
                bNetworkIdLsai[i] = bLsaiNew[i];
        }
        else{
            for (int i=0;i<iNetworkIdLsaiLength;i++)
                bNetworkIdLsai[i] = bLsaiNew[i];
        }
        Field networkIdLsai= getField(idxNetworkIdLsai);
        this.setNumBytes(this.getNumBytes() - networkIdLsai.getFieldLength() + bNetworkIdLsai.length);
        networkIdLsai.setFieldLength(bNetworkIdLsai.length);
        networkIdLsai.setFieldBuffer(bNetworkIdLsai, bNetworkIdLsai.length);
    }

    /**
     * Updates both the length byte and the cache that setNetworkIdLsai and getNetworkIdLsai read;
     * call it before setNetworkIdLsai to change the LSAI buffer size.
     */
    public void setNetworkIdLsaiLength(int networkIdLsaiLength) {
        setIntByteField(idxNetworkIdLsaiLength, networkIdLsaiLength);
        iNetworkIdLsaiLength = networkIdLsaiLength;
    }

    /**
     * A zero length removes the length field itself rather than writing a zero byte.
     */
    public void setNetworkTableLength(int networkTableLength) {
        setIntByteField(idxNetworkTableLength, networkTableLength);
        iNetworkTableLength = networkTableLength;
        if (iNetworkTableLength == 0) {
            Field networkTableLen= getField(idxNetworkTableLength);
            this.setNumBytes(this.getNumBytes() - networkTableLen.getFieldLength());
            networkTableLen.setFieldLength(0);
            networkTableLen.setFieldBuffer(new byte[0], 0);
        }
    }

    /**
     * A zero value removes the field, as in setFlags; ATID_WIFI is 0, so passing it drops the
     * field.
     */
    public void setNetworkTypeAtid(int networkTypeAtid) {
        setIntByteField(idxNetworkTypeAtid, networkTypeAtid);
        iNetworkTypeAtid = networkTypeAtid;
        if (networkTypeAtid == 0) {
            Field networkTypeAtidField = getField(idxNetworkTypeAtid);
            this.setNumBytes(this.getNumBytes() - networkTypeAtidField.getFieldLength());
            networkTypeAtidField.setFieldLength(0);
            networkTypeAtidField.setFieldBuffer(new byte[0], 0);
        }
    }

    public void setNumNetworkTables(int numNetworkTables) {
        setIntByteField(idxNumNetworkTables, numNetworkTables);
        iNumNetworkTables = numNetworkTables;
    }

    /**
     * Cast to short like the ports, so the same 16-bit wrap applies.
     */
    public void setSequenceNumber(int sequenceNumber) {
        setShortField(idxSequenceNumber, (short) sequenceNumber);
        iSequenceNumber = sequenceNumber;
    }

    public void setVersionNumber(int versionNumber) {
        setIntByteField(idxVersionNumber, versionNumber);
        iVersionNumber = versionNumber;
    }
}
