/*
 * Holds the numeric ids for mobile-channel messages and for the options carried inside them, as
 * public short constants with no behavior. Message ids and option ids share one number space, so
 * some values repeat under different names, such as 150 for US_INIT_REQ and LOC_REPORT_OPTIONS, or
 * 154 for US_RECEIPT and INVENTORY_OPTIONS. Which meaning applies depends on whether the number is
 * read as a message id or as an option id. Message classes in this package pass these ids, or
 * equal literals, to their base constructors.
 */
package com.bridenia.rf.lips.messages.mobile;

public class MobileMessageIdMap
{
    public final static short GEN_FAIL = 0;

    /**
     * KeepAliveMsg uses this value as its message id.
     */
    public final static short KEEP_ALIVE = 1;

    public final static short CANCEL_SERVICE_REQ = 2;

    public final static short ACK_RESPONSE = 3;

    public final static short TEST = 4;

    public final static short TEST_ACK = 5;

    public final static short REGISTER_REQ = 10;

    public final static short REGISTER_ACK = 11;

    public final static short DEREGISTER_REQ = 13;

    public final static short DEREGISTER_ACK = 14;

    public final static short REGISTER_IR = 15;

    public final static short SCAN_PARMS = 16;

    public final static short SCAN_PARMS_ACK = 17;

    public final static short REG_PAGE = 18;

    public final static short MOBILE_EVENT = 19;

    public final static short MOBILE_ACK = 20;

    public final static short UE_PROV = 21;

    public final static short UE_PROV_ACK = 22;

    public final static short CONGESTION = 23;

    /**
     * The ids from 200 to 216 do not overlap any option id in this class.
     */
    public final static short WAKEUP = 201;

    public final static short WAKEUP_ACK = 202;

    public final static short EMER_ALARM = 200;

    public final static short PSS_ACTIVATE = 210;

    public final static short PSS_ACTIVATE_ACK = 212;

    public final static short PSS_DEACTIVATE = 211;

    public final static short PSS_DEACTIVATE_ACK = 213;

    public final static short DO_NOT_DISTURB = 214;

    public final static short DO_NOT_DISTURB_ACK = 215;
    
    public final static short CALL_MEMBERSHIP = 216;

    public final static short US_INIT_REQ = 150;

    public final static short US_INIT_ACK = 151;

    /**
     * Same value as US_INIT_ACK.
     */
    public final static short VREG3000_OPTIONS = 151;

    public final static short US_DIST = 152;

    public final static short US_DIST_ACK = 153;

    public final static short US_RECEIPT = 154;

    public final static short US_RECEIPT_ACK = 155;

    // Options

    public final static short VREG_OPTIONS = 130;

    public final static short VICHALM_OPTIONS = 133;

    /**
     * InventoryOptionMsg uses 154 as its id.
     */
    public final static short INVENTORY_OPTIONS = 154;

    public final static short EX_SCAN_OPTIONS = 152;

    public final static short SCANINFO_OPTIONS = 153;

    /**
     * LocationReportOption uses 150 as its id.
     */
    public final static short LOC_REPORT_OPTIONS = 150;

    public final static short PSS_ACTIVATE_OPTIONS = 155;

    public final static short PSS_TEARDOWN_OPTIONS = 156;

    public final static short ANN_GROUP_OPTIONS = 157;

    public final static short PR_PUBLISH_OPTIONS = 158;

    public final static short TILE_SERVER_OPTIONS = 159;

    public final static short VIDEO_SERVER_OPTIONS = 160;

    public final static short SCAN_VOCODER_OPTIONS = 162;

    public final static short RECEIPT_TIMEOUT_OPTIONS = 166;

    /**
     * The PR_ message ids from 160 to 167 share values with option ids such as
     * VIDEO_SERVER_OPTIONS, LICENSE_FEATURE_OPTIONS and RECEIPT_TIMEOUT_OPTIONS.
     */
    public final static short PR_PUBLISH = 160;

    public final static short PR_PUBLISH_ACK = 161;

    public final static short PR_SUBSCRIBE = 162;

    public final static short PR_SUBSCRIBE_ACK = 163;

    public final static short PR_NOTIFY = 164;

    public final static short PR_NOTIFY_ACK = 165;

    public final static short PR_SYNC = 166;

    public final static short PR_SYNC_ACK = 167;

    public final static short GRPAF_OPTIONS = 140;

    public final static short MREQRESP_OPTIONS = 136;

    public final static short PROXY_NO_AUTH_OPTIONS = 137;

    public final static short CONTACT_LIST_OPTIONS = 161;

    /**
     * LicenseFeatureOption uses 163 as its id.
     */
    public final static short LICENSE_FEATURE_OPTIONS = 163;

    public final static short HARDWARE_ID_OPTIONS = 164;

    public final static short PASSWORD_PARAM_OPTIONS = 165;

    public final static short ALERT_INFO_OPTIONS = 167;

    public final static short FREE_STRING_OPTIONS = 168;

    public final static short PRESENTITY_ID_OPTIONS = 169;

    public final static short CALL_RECORDING_OPTIONS = 170;

    /**
     * LapAddressOption uses 172 as its id.
     */
    public final static short LAP_ADDRESS_OPTIONS = 172;

    public final static short BEDS_OPTIONS = 173;

    public final static short FEATURE_CONTROL_OPTIONS = 174;

    public final static short AIRLINK_ENCRYPTION_OPTIONS = 171;

    /**
     * MobileChalViRegMsg passes this constant to its base constructor.
     */
    public final static short MCHALVI_OPTIONS = 132;

    public final static short MCRES_OPTIONS = 134;

    public final static short VICRES_OPTIONS = 135;

    /**
     * Voice packet ids 100 and 101 and OTAR_SERVICE 110 sit between the call control ids and the
     * option ids.
     */
    public final static short VOICE_PACKET = 100;

    public final static short IVOICE_PACKET = 101;

    public final static short OTAR_SERVICE = 110;

    // Console Messages
    public final static short PSS_CONSOLE_SETUP = (short) 252;

    /**
     * CONSOLE_OPTIONS below shares 255 with PSS_CONSOLE_TEARDOWN_ACK.
     */
    public final static short PSS_CONSOLE_SETUP_ACK = (short) 253;

    public final static short PSS_CONSOLE_TEARDOWN = (short) 254;

    public final static short PSS_CONSOLE_TEARDOWN_ACK = (short) 255;

    // Console Options
    public final static short CONSOLE_OPTIONS = (short) 255;

    // CC control messages

    public final static short CC_SETUP_REQ = 30;

    public final static short CC_ISETUP_REQ = 31;

    public final static short CC_RELEASE_REQ = 32;

    /**
     * IncallControlMsg uses 33 as its message id.
     */
    public final static short CC_CONTROL_REQ = 33;

    public final static short CC_CONTROL_ACK = 34;

    public final static short CC_SIMULATOR = 35;

}
