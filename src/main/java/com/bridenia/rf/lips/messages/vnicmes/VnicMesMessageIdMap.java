package com.bridenia.rf.lips.messages.vnicmes;

/**
 * The VNIC MES message IDs.
 *
 * Use to determine a message ID of a VNIC MES message.
 *
 */
public class VnicMesMessageIdMap
{
	/** The VF Registration Ack message ID. */
	public static final short VF_REG_ACK                = 1;

	/** The VF Deregistration Ack message ID. */
	public static final short VF_DEREG_ACK              = 2;

	/** The VF CDemand Ack message ID. */
	public static final short VF_C_DEMAND_ACK           = 3;

	/** The VF ReRegistration message ID. */
	public static final short VF_REREG                  = 4;

	/** The VF Roamed message ID. */
	public static final short VF_ROAMED                 = 5;

	/** The VF Registration Ack (long.) message ID. */
	public static final short VF_REG_ACK_LONG           = 129;

	/** The VF IAck message ID. */
	public static final short VF_IACK                   = 8;

	/** The VF Deregistration Ack (long.) message ID. */
	public static final short VF_DEREG_ACK_LONG         = 130;

	/** The VF CDemand Ack (long.) message ID. */
	public static final short VF_C_DEMAND_ACK_LONG      = 131;

	/** The VF ReRegistration (long.) message ID. */
	public static final short VF_REREG_LONG             = 132;

	/** The VF Roamed (long.) message ID. */
	public static final short VF_ROAMED_LONG            = 133;

	/** The VF IAck (long.) message ID. */
	public static final short VF_IACK_LONG              = 136;

	/** The VF Provision message ID. */
	public static final short VF_PROV                   = 10;

	/** The VF Provision (long.) message ID. */
	public static final short VF_PROV_LONG              = 138;

	/** The VF Publish ack message ID. */
	public static final short VF_PUBLISH_ACK            = 60;

	/** The VF Publish ack (long.) message ID. */
	public static final short VF_PUBLISH_ACK_LONG       = 188;

	/** The VF Subscribe ack message ID. */
	public static final short VF_SUBSCRIBE_ACK          = 61;

	/** The VF Susbcribe ack (long.) message ID. */
	public static final short VF_SUBSCRIBE_ACK_LONG     = 189;

	/** The VF Notify message ID. */
	public static final short VF_NOTIFY                 = 62;

	/** The VF Notify (long.) message ID. */
	public static final short VF_NOTIFY_LONG            = 190;

	/** The VF E declare ack message ID. */
	public static final short VF_E_DECLARE_ACK          = 40;

	/** The VF E declare ack (long.) message ID. */
	public static final short VF_E_DECLARE_ACK_LONG     = 168;

	/** The VF E clear ack message ID. */
	public static final short VF_E_PCLEAR_ACK           = 41;

	/** The VF E clear ack (long.) message ID. */
	public static final short VF_E_PCLEAR_ACK_LONG      = 169;

	/** VF E voice clear message ID. */
	public static final short VF_E_VCLEAR           = 42;

	/** VF_E_VCLEAR_LONG. */
	public static final short VF_E_VCLEAR_LONG      = 170;

	/** VR Reg short message ID. */
	public static final short VR_REG                    = 1;

	/** VR DeReg short message ID. */
	public static final short VR_DEREG                  = 2;

	/** VR C Demand short message ID. */
	public static final short VR_C_DEMAND               = 3;

	/** VR ReReg Ack short message ID. */
	public static final short VR_REREG_ACK              = 4;

	/** VR Roamed Ack short message ID. */
	public static final short VR_ROAMED_ACK             = 5;

	/** VR I Reg short message ID. */
	public static final short VR_IREG                   = 8;

	/** VR Prov Ack short message ID. */
	public static final short VR_PROV_ACK               = 10;

	/** VR Reg (long.) message ID. */
	public static final short VR_REG_LONG               = 129;

	/** VR DeReg (long.) message ID. */
	public static final short VR_DEREG_LONG             = 130;

	/** VR C Demand (long.) message ID. */
	public static final short VR_C_DEMAND_LONG          = 131;

	/** VR ReReg Ack (long.) message ID. */
	public static final short VR_REREG_ACK_LONG         = 132;

	/** VR Roamed Ack (long.) message ID. */
	public static final short VR_ROAMED_ACK_LONG        = 133;

	/** VR I Reg (long.) message ID. */
	public static final short VR_IREG_LONG              = 136;

	/** VR Prov Ack (long.) message ID. */
	public static final short VR_PROV_ACK_LONG          = 138;

	/** VR publish message ID. */
	public static final short VR_PUBLISH                = 60;

	/** VR publish (long.) message ID. */
	public static final short VR_PUBLISH_LONG           = 188;

	/** VR Subscribe message ID. */
	public static final short VR_SUBSCRIBE              = 61;

	/** VR Subscribe (long.) message ID. */
	public static final short VR_SUBSCRIBE_LONG         = 189;

	/** VR notify ack message ID. */
	public static final short VR_NOTIFY_ACK             = 62;

	/** VR notify ack (long.) message ID. */
	public static final short VR_NOTIFY_ACK_LONG        = 190;

	/** VR E declare message ID. */
	public static final short VR_E_DECLARE              = 40;

	/** VR E declare (long.) message ID. */
	public static final short VR_E_DECLARE_LONG         = 168;

	/** VR E clear message ID. */
	public static final short VR_E_PCLEAR               = 41;

	/** VR E clear (long.) message ID. */
	public static final short VR_E_PCLEAR_LONG          = 169;

	/** Vr e voice clear ack msg. */
	public static final short VR_E_VCLEAR_ACK           = 42;

	/** VR_E_VCLEAR_ACK_LONG. */
	public static final short VR_E_VCLEAR_ACK_LONG      = 170;

	/** MR Reg message ID. */
	public static final short MR_REG                    = 100;
    
}
