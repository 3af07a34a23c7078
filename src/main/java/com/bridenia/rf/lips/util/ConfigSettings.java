package com.bridenia.rf.lips.util;

import com.bridenia.rf.lips.transferobject.messages.Address;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ConfigSettings
{
	// Constants
	public static final int CONTACT_PORT = 20011;
	/**
	 * Fixed port numbers are public and final, so other code reads them without going through the
	 * shared instance, and no setter can change them.
	 */
	public static final int VIDA_PORT = 20010;
	public static final int LIC_PORT = 20002;
	public static final int LAS_PORT = 20001;
	public static final int LAP_PORT = 20000;
	public static final int DTLS_LAP_PORT = 20020;
	public static final int DTLS_LAS_PORT = 20021;
	public static final int SCTP_PORT = 20012;

	/**
	 * Compared as an exact string in setVpsIpStr; only this spelling turns VPS support off.
	 */
	private static final String VPS_NOT_SUPPORTED_IP = "0.0.0.0";
	/**
	 * DTLS mode codes: 0 disabled, 1 hybrid, 2 enabled. setDtlsServerMode stores any int, and a
	 * value outside these three makes both isDtlsServerHyrbid and isDtlsServerEnabled false.
	 */
	private static final int DTLS_SERVER_MODE_DISABLED = 0;
	private static final int DTLS_SERVER_MODE_HYBRID = 1;
	private static final int DTLS_SERVER_MODE_ENABLED = 2;

	// Singleton Instance
	protected static final ConfigSettings config = new ConfigSettings();

	// Flags
	private boolean groupHomingEnabled = false;
	/**
	 * Stays false unless setAcknowledgeSetup is called.
	 */
	private boolean acknowledgeSetup = false;
	/**
	 * Only a getter exists for this flag in this class, so it keeps its initial value of true.
	 */
	private boolean vidaEmergencyMode = true;

	// Configurable parameters
	private int socketBufferSize = 4*1024*1024;
	/**
	 * Read through getVoiceRoutingThreads; the class itself does not use it to size anything.
	 */
	private int voiceRoutingThreads = 2;
	private int maxUDPSize = 512;
	private int maxTCPSize = 4096;
	private int maxXMLSize = 4096;
	/**
	 * 32*1024 gives 32768, eight times the default for maxXMLSize and maxTCPSize.
	 */
	private int maxCLMSize = 32*1024;
	/**
	 * The min and max thread counts are stored separately and never compared here, so a setter can
	 * leave min above max.
	 */
	private int minNumTaskThreads = 32;
	private int maxNumTaskThreads = 2048;
	private int dbUpdatePeriod = 30;
	/**
	 * Kept as a long, unlike the int periods near it.
	 */
	private long schedulerBasePeriod = 50;

	// VNIC IP
	private String vnicIpStr = null;
	/**
	 * Starts as an empty array rather than null, so a caller reading it before any setter gets
	 * length 0. setVnicIpStr updates it together with vnicIpStr, while setVnicIp replaces only the
	 * bytes and leaves the string as it was.
	 */
	private byte[] vnicIp = new byte[0];
	private int vnicPort = 11800;
	private long vnicHbPeriod = 5000;
	private long vnicHbTimeOut = 25000;
    /**
     * Default count of 180, read and written only through getVnicVocoders and setVnicVocoders.
     */
    private int vnicVocoders = 180;

    // VPS
    private String vpsIpStr = null;
    /**
     * The VPS host string and port are kept apart; no socket address is built from them here.
     */
    private int vpsPort = 5222;
    private int vpsStreams = 5000;
    private String vpsDomain = "vps.example";
    /**
     * Starts true. Its setter is private and only called with false from setVpsIpStr, so once
     * cleared nothing in this class sets it back.
     */
    private boolean vpsSupported = true;
    /**
     * Read by callers through getVpsThrottleSize; no throttling happens in this class.
     */
    private int vpsThrottleSize = 10;
    private long vpsTimeout = 6000;

	// LAP IP
	private int siteId = 0;
	/**
	 * Site and region both start at 0 until configured.
	 */
	private int regionId = 0;

	/**
	 * Null until setLapIpStr; lapIp below is derived from it in that same setter.
	 */
	private String lapIpStr = null;
	/**
	 * Kept only as a string: setLapIpExternalStr derives no byte form, unlike setLapIpStr.
	 */
	private String lapIpExternalStr = null;
	/**
	 * Same pattern as vnicIp: empty array until a setter runs, and setLapIp can change it without
	 * touching lapIpStr.
	 */
	private byte[] lapIp = new byte[0];

	// LAS IP (list of available servers)
	private int lasCounter = 0;
	/**
	 * Null until setLasServerList accepts a non-empty, matching pair of lists. Index lasCounter
	 * into it picks the current server.
	 */
	private List<Address> lasAddrList = null;

	// Timing
	private int tpOverloadThreshold = 75;   // in %
	/**
	 * Stored next to the percentage threshold above; how the two combine is up to the callers.
	 */
	private int tpOverloadPeriod = 2000;
	private int mmRetries = 3;
	private int mmRetryPeriod = 2000;
	private int ccRetries = 3;
	private int ccRetryPeriod = 2000;
	private int jitterBufferTime = 200;
	/**
	 * jitterBufferTime, jitterBufferMaxTime and jitterBufferTimeout are independent fields with no
	 * ordering enforced between them.
	 */
	private int jitterBufferMaxTime = 2000;
	private int jitterBufferTimeout = 120;
	private int scanContinuityTimer = 2000;

	// Location Server
	private int lasRetries = 3;
	private int lasRetryPeriod = 500;
	private int lasHbPeriod = 500;
	private int lasHbTimeout = 1250;

	// Masks
	private int wacn = 0x000001;
	private int controlPoint = 0x001;
	private int spni = 0x000001;
	/**
	 * A short, so setTalkPaths takes a short and values above 32767 cannot be stored.
	 */
	private short talkPaths = 1024;
	private int vocoder = 4;
	private int iCallType = 3;
	/**
	 * Starts at 0; changed only through setUeICallMode.
	 */
	private short ueICallMode = 0;

	// Real-Time Network Monitoring (RNM)
	private boolean rnmSupportEnabled = true;
	/**
	 * RNM addresses and ports are each one string, empty by default; any splitting into entries is
	 * left to callers.
	 */
	private String rnmIps = "";
	private String rnmPorts = "";
	private String rnmCommunity = "public";

	// Client Monitor (CM)
	private short cmEnabled = 0;
	private long cmVotingWindow = 2000;
	private int cmQuorumHigh = 50;
	private int cmQuorumLow = 10;
	private long cmFreqOfChecking = 3000;
	private int cmFractionToAdd = 10;
	private int cmFractionToRemove = 10;
	private int cmLegsThreshold = 5;
	/**
	 * UE client-monitor values below are stored as given; the class applies no units or limits to
	 * them.
	 */
	private short cmUeAlgorithm = 1;
	private long cmUeVotingWindow = 16;
	private long cmUeConsecTime = 7;
	private long cmUeInterArrivalThreshold = 65;
	private long cmUeReportSpacing = 3000;

	// Airlink
	private int grsmCollectingPeriod = 900;
	private int grsmReportingPeriod = 900;
	private boolean grsmStatsEnabled = false;
	private String grsmStatsDirectory = "";
	/**
	 * Starts at 0, unlike the 900 defaults of the two GRSM periods.
	 */
	private int airlinkReportingPeriod = 0;

	// SNMP Trap
	private String lapSnmpAddress = "127.0.0.1";
	/**
	 * Port paired with lapSnmpAddress, which defaults to the loopback address 127.0.0.1.
	 */
	private int lapSnmpPort = 9161;
	private boolean lapSnmpHeartbeat = false;
	private long lapTrapInterval = 5 * 60 * 1000; // milliseconds // every five minutes

	// DTLS
	private int dtlsServerMode = DTLS_SERVER_MODE_DISABLED;
	/**
	 * Default certificate and key file paths; the class only stores them and never opens the
	 * files.
	 */
	private String dtlsServerCertificate = "/opt/OPSKlap/certs/lap-server-cert.pem";
	private String dtlsServerKey = "/opt/OPSKlap/certs/lap-server-key.pem";
	private int dtlsServerSocketTimeout = 10000; // milliseconds
	private boolean dtlsServerSessionResumeEnabled = true;
	/**
	 * Several cipher names in one string, separated by colons.
	 */
	private String dtlsServerCiphers = "AES256-GCM-SHA384:PSK-AES256-GCM-SHA384:AES256-SHA";
	private int dtlsServerHeartBeatPeriod = 90;
	/**
	 * Default MTU of 1200, changed through setDtlsServerMTU.
	 */
	private int dtlsServerMTU = 1200;

	// Keepalive
	private long ltePdpHbUL = 1470;       // 24.5 minutes given in seconds
	/**
	 * The three PDP heartbeat values share the same default of 1470 seconds.
	 */
	private long edgePdpHbUL = 1470;      // 24.5 minutes given in seconds
	private long wcdmaPdpHbUL = 1470;     // 24.5 minutes given in seconds
	private long edgeReadyHbUL = 14;      // 14 seconds
	private short edgeReadyParkBit = 1;
	private long wcdmaReadyHbUL = 14;     // 14 seconds
	private long wcdmaUraHbUL = 12 * 60;  // 12 minutes
	private long edgeTbfHbUL = 400;       // <= 6 minutes 40 seconds
	private long wcdmaDchHbUL = 400;      // Same as EDGE TBF
	private long wcdmaFachHbUL = 45;      // < 1 Minute
	private long wcdmaDchHangTimer = 10;
	private long wcdmaFachHangTimer = 20;
	/**
	 * Starts at 0, while the downlink size below starts at 8.
	 */
	private int wcdmaSimulatorSizeUL = 0;
	private long edgeTbfHbDL = 0;
	private long wcdmaDchHbDL = 0;
	private long edgeHbDL = 0;
	private long wcdmaHbDL = 0;
	private int wcdmaSimulatorSizeDL = 8; // 0x08 * 64 = 512 bytes
	private short wcdmaSimulatorEverySpurt = 0;
	/**
	 * The LAP and UE periods differ by default: 6000 versus 7000.
	 */
	private long lapBlackHolePeriod = 6000;
	private long ueBlackHolePeriod = 7000;
	private long lapHbDL = 30 * 1000;  // 30 seconds

	// Re-registration
	private long reregistrationPeriod = 10 * 60 * 1000; // Milliseconds

	// Clustering
	private boolean clusterEnabled = false;

	// Map tile server
	private String tileServerUrl = null;

	// Device password
	private short ueDevicePasswordMask = 0;

	// Video Server, if video server is used
	private String videoServer = null;
	/**
	 * Port 0 pairs with a null videoServer as the unset state.
	 */
	private int videoServerPort = 0;

	// Bed Server
	private String bedServer = null;
	private String bedsWebServiceURL = null;

	// Licensing
	private boolean licenseCheck = true;
	private String licenseCustomerId = null;
	/**
	 * Starts at 0, as does licenseClearedTime; both change only through their setters.
	 */
	private long licenseStatusTime = 0;
	private long licenseStatusPeriod = 60 * 1000; // Milliseconds
	private long licenseClearedTime = 0;
	/**
	 * Default batch size of 20, stored as given.
	 */
	private int licenseStatusBatchSize = 20;

	// License IP
	private int licenseCounter = 0;
	/**
	 * Null until setLicenseServerList accepts input; licenseCounter picks the current entry.
	 */
	private List<Address> licenseAddrList = null;

	// VIDA PACING
	private boolean vidaPacingNonEncryptedEnabled = true;
	private boolean vidaPacingEncryptedEnabled = true;
	/**
	 * Pacing values are plain ints stored as given; the class applies no units to them.
	 */
	private int vidaPacingEncryptionPreBuffer = 300;
	private int vidaPacingNFrames = 12;
	private int vidaPacingPsnOffset = 1;
	private int vidaPacingHduDelay = 50;
	private int vidaPacingSilentTimeoutFullRate = 120;
	private int vidaPacingSilentTimeoutHalfRate = 120;
	private int vidaPacingMinBrAllocBuffer = 6;
	private int vidaPacingDelayBeforeFirstPacket = 100;

	// Registration Page Batching
	private int regPageBatchSize = 10;
	/**
	 * Pairs with regPageBatchSize; both are read by callers, not used here.
	 */
	private int regPageBatchPeriod = 1000;//milliseconds

	// JBR
	private short ethernetJitterBufferAdvisor = 3;
	/**
	 * The per-bearer advisor defaults rise from 3 for ethernet to 6 for wifi and LTE and 9 for
	 * WCDMA and EDGE.
	 */
	private short wifiJitterBufferAdvisor = 6;
	private short lteJitterBufferAdvisor = 6;
	private short wcdmaJitterBufferAdvisor = 9;
	private short edgeJitterBufferAdvisor = 9;

	// TCP Incoming
	private long tcpAwakeTimeout = 60000;

	// TCP Outgoing
	private long tcpHeartbeatDL = 0;
	/**
	 * Default queue size of 200, read through getTcpQueueSize.
	 */
	private int tcpQueueSize = 200;

	// iOS Settings
	private String iOSMinimumVersion = "";
	private String iOSMinimumVersionURL = "";
	/**
	 * The iOS version fields default to empty strings, not null.
	 */
	private String iOSPreferredVersion = "";

	// UE Call Recording Flag
	private short ueCallRecordingPermission = 1;
	/**
	 * Retention starts at 0 while the recording permission starts at 1.
	 */
	private int ueCallRecordingRetention = 0;

	// For License on Device Settings
	private long licenseFeatureEnabled = 0;
	/**
	 * The enabled and disabled feature values are kept as separate longs, both 0 by default.
	 */
	private long licenseFeatureDisabled = 0;

	/**
	 * Returns the one instance created when the class loads, so every caller reads and writes the
	 * same state. The class declares no constructor, so the default public one still lets other
	 * code build separate instances with default values.
	 */
	public static ConfigSettings getInstance ()
	{
		return config;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes the shared setting.
	 */
	public byte[] getVnicIp ()
	{
		return vnicIp;
	}

	/**
	 * Stores the caller's array reference as is, without updating vnicIpStr.
	 */
	public void setVnicIp (byte vnicIp[])
	{
		this.vnicIp = vnicIp;
	}

	public int getVnicPort ()
	{
		return vnicPort;
	}

	public void setVnicPort (int vnicPort)
	{
		this.vnicPort = vnicPort;
	}

	/**
	 * Returns the stored array, so element changes made by the caller show up in the shared
	 * setting.
	 */
	public byte[] getLapIp ()
	{
		return lapIp;
	}

	/**
	 * Replaces only the bytes; getLapIpStr keeps returning the earlier string.
	 */
	public void setLapIp (byte lapIp[])
	{
		this.lapIp = lapIp;
	}

	public int getRegionId ()
	{
		return regionId;
	}

	public void setRegionId (int regionId)
	{
		this.regionId = regionId;
	}

	public int getSiteId ()
	{
		return siteId;
	}

	public void setSiteId (int siteId)
	{
		this.siteId = siteId;
	}

	public int getWacn ()
	{
		return wacn;
	}

	public void setWacn (int wacn)
	{
		this.wacn = wacn;
	}

	public int getControlPoint ()
	{
		return controlPoint;
	}

	public void setControlPoint (int controlPoint)
	{
		this.controlPoint = controlPoint;
	}

	public int getSpni ()
	{
		return spni;
	}

	public void setSpni (int spni)
	{
		this.spni = spni;
	}

	/**
	 * Returned as a short, matching the field type.
	 */
	public short getTalkPaths ()
	{
		return talkPaths;
	}

	public void setTalkPaths (short talkPaths)
	{
		this.talkPaths = talkPaths;
	}

	public int getVocoder ()
	{
		return vocoder;
	}

	public void setVocoder (int vocoder)
	{
		this.vocoder = vocoder;
	}

	public int getICallType ()
	{
		return iCallType;
	}

	public void setICallType (int iCallType)
	{
		this.iCallType = iCallType;
	}

	public int getLasRetries ()
	{
		return lasRetries;
	}

	public void setLasRetries (int lasRetries)
	{
		this.lasRetries = lasRetries;
	}

	public int getLasRetryPeriod ()
	{
		return lasRetryPeriod;
	}

	public void setLasRetryPeriod (int lasRetryPeriod)
	{
		this.lasRetryPeriod = lasRetryPeriod;
	}

	public int getLasHbPeriod ()
	{
		return lasHbPeriod;
	}

	public void setLasHbPeriod (int lasHbPeriod)
	{
		this.lasHbPeriod = lasHbPeriod;
	}

	public int getLasHbTimeout ()
	{
		return lasHbTimeout;
	}

	public void setLasHbTimeout (int lasHbTimeout)
	{
		this.lasHbTimeout = lasHbTimeout;
	}

	/**
	 * The threshold is a percentage, per its field comment, and no check keeps it within 0 to 100.
	 */
	public int getTpOverloadThreshold ()
	{
		return tpOverloadThreshold;
	}

	public void setTpOverloadThreshold (int tpOverloadThreshold)
	{
		this.tpOverloadThreshold = tpOverloadThreshold;
	}

	public int getTpOverloadPeriod ()
	{
		return tpOverloadPeriod;
	}

	public void setTpOverloadPeriod (int tpOverloadPeriod)
	{
		this.tpOverloadPeriod = tpOverloadPeriod;
	}

	public String getRnmCommunity ()
	{
		return rnmCommunity;
	}

	public void setRnmCommunity (String rnmCommunity)
	{
		this.rnmCommunity = rnmCommunity;
	}

	public boolean isRnmSupportEnabled ()
	{
		return rnmSupportEnabled;
	}

	public void setRnmSupportEnabled (boolean rnmSupportEnabled)
	{
		this.rnmSupportEnabled = rnmSupportEnabled;
	}

	public String getRnmIps ()
	{
		return rnmIps;
	}

	public void setRnmIps (String rnmIps)
	{
		this.rnmIps = rnmIps;
	}

	public String getRnmPorts ()
	{
		return rnmPorts;
	}

	public void setRnmPorts (String rnmPorts)
	{
		this.rnmPorts = rnmPorts;
	}

	public String getLapSnmpAddress ()
	{
		return lapSnmpAddress;
	}

	public void setLapSnmpAddress (String lapSnmpAddress)
	{
		this.lapSnmpAddress = lapSnmpAddress;
	}

	public int getLapSnmpPort ()
	{
		return lapSnmpPort;
	}

	public void setLapSnmpPort (int lapSnmpPort)
	{
		this.lapSnmpPort = lapSnmpPort;
	}

	/**
	 * Named get rather than is, though it returns a boolean.
	 */
	public boolean getLapSnmpHeartbeat ()
	{
		return lapSnmpHeartbeat;
	}

	public void setLapSnmpHeartbeat (boolean lapSnmpHeartbeat)
	{
		this.lapSnmpHeartbeat = lapSnmpHeartbeat;
	}

	public long getLapTrapInterval ()
	{
		return lapTrapInterval;
	}

	public void setLapTrapInterval (long lapTrapInterval)
	{
		this.lapTrapInterval = lapTrapInterval;
	}
	
	public long getLtePdpHbUL ()
	{
		return ltePdpHbUL;
	}

	public void setLtePdpHbUL (long ltePdpHbUL)
	{
		this.ltePdpHbUL = ltePdpHbUL;
	}

	public long getEdgePdpHbUL ()
	{
		return edgePdpHbUL;
	}

	public void setEdgePdpHbUL (long edgePdpHbUL)
	{
		this.edgePdpHbUL = edgePdpHbUL;
	}

	public long getWcdmaPdpHbUL ()
	{
		return wcdmaPdpHbUL;
	}

	public void setWcdmaPdpHbUL (long wcdmaPdpHbUL)
	{
		this.wcdmaPdpHbUL = wcdmaPdpHbUL;
	}

	public long getEdgeReadyHbUL ()
	{
		return edgeReadyHbUL;
	}

	public void setEdgeReadyHbUL (long edgeReadyHbUL)
	{
		this.edgeReadyHbUL = edgeReadyHbUL;
	}

	public short getEdgeReadyParkBit ()
	{
		return edgeReadyParkBit;
	}

	public void setEdgeReadyParkBit (short edgeReadyParkBit)
	{
		this.edgeReadyParkBit = edgeReadyParkBit;
	}

	public long getWcdmaReadyHbUL ()
	{
		return wcdmaReadyHbUL;
	}

	public void setWcdmaReadyHbUL (long wcdmaReadyHbUL)
	{
		this.wcdmaReadyHbUL = wcdmaReadyHbUL;
	}

	public long getWcdmaUraHbUL ()
	{
		return wcdmaUraHbUL;
	}

	public void setWcdmaUraHbUL (long wcdmaUraHbUL)
	{
		this.wcdmaUraHbUL = wcdmaUraHbUL;
	}

	public long getEdgeTbfHbUL ()
	{
		return edgeTbfHbUL;
	}

	public void setEdgeTbfHbUL (long edgeTbfHbUL)
	{
		this.edgeTbfHbUL = edgeTbfHbUL;
	}

	public long getWcdmaDchHbUL ()
	{
		return wcdmaDchHbUL;
	}

	public void setWcdmaDchHbUL (long wcdmaDchHbUL)
	{
		this.wcdmaDchHbUL = wcdmaDchHbUL;
	}

	public long getWcdmaFachHbUL ()
	{
		return wcdmaFachHbUL;
	}

	public void setWcdmaFachHbUL (long wcdmaFachHbUL)
	{
		this.wcdmaFachHbUL = wcdmaFachHbUL;
	}

	public long getWcdmaDchHangTimer ()
	{
		return wcdmaDchHangTimer;
	}

	public void setWcdmaDchHangTimer (long wcdmaDchHangTimer)
	{
		this.wcdmaDchHangTimer = wcdmaDchHangTimer;
	}

	public long getWcdmaFachHangTimer ()
	{
		return wcdmaFachHangTimer;
	}

	public void setWcdmaFachHangTimer (long wcdmaFachHangTimer)
	{
		this.wcdmaFachHangTimer = wcdmaFachHangTimer;
	}

	public int getWcdmaSimulatorSizeUL ()
	{
		return wcdmaSimulatorSizeUL;
	}

	public void setWcdmaSimulatorSizeUL (int wcdmaSimulatorSizeUL)
	{
		this.wcdmaSimulatorSizeUL = wcdmaSimulatorSizeUL;
	}

	public long getEdgeTbfHbDL ()
	{
		return edgeTbfHbDL;
	}

	public void setEdgeTbfHbDL (long edgeTbfHbDL)
	{
		this.edgeTbfHbDL = edgeTbfHbDL;
	}

	public long getWcdmaDchHbDL ()
	{
		return wcdmaDchHbDL;
	}

	public void setWcdmaDchHbDL (long wcdmaDchHbDL)
	{
		this.wcdmaDchHbDL = wcdmaDchHbDL;
	}

	public long getEdgeHbDL ()
	{
		return edgeHbDL;
	}

	public void setEdgeHbDL (long edgeHbDL)
	{
		this.edgeHbDL = edgeHbDL;
	}

	public long getWcdmaHbDL ()
	{
		return wcdmaHbDL;
	}

	public void setWcdmaHbDL (long wcdmaHbDL)
	{
		this.wcdmaHbDL = wcdmaHbDL;
	}

	public int getWcdmaSimulatorSizeDL ()
	{
		return wcdmaSimulatorSizeDL;
	}

	public void setWcdmaSimulatorSizeDL (int wcdmaSimulatorSizeDL)
	{
		this.wcdmaSimulatorSizeDL = wcdmaSimulatorSizeDL;
	}

	/**
	 * Converts the stored count of 64-byte units to bytes. For example, a stored 8 gives 8 * 64 =
	 * 512 and a stored 20 gives 1280. The product is an int, so stored values above
	 * Integer.MAX_VALUE / 64 overflow.
	 */
	public int getWcdmaSimulatorSizeDLBytes ()
	{
		return (this.wcdmaSimulatorSizeDL * 64);
	}

	public long getLapBlackHolePeriod ()
	{
		return lapBlackHolePeriod;
	}

	public void setLapBlackHolePeriod (long lapBlackHolePeriod)
	{
		this.lapBlackHolePeriod = lapBlackHolePeriod;
	}

	public long getUeBlackHolePeriod ()
	{
		return ueBlackHolePeriod;
	}

	public void setUeBlackHolePeriod (long ueBlackHolePeriod)
	{
		this.ueBlackHolePeriod = ueBlackHolePeriod;
	}

	public long getReregistrationPeriod()
	{
		return reregistrationPeriod;
	}

	public void setReregistrationPeriod(long reregistrationPeriod)
	{
		this.reregistrationPeriod = reregistrationPeriod;
	}

	public int getMmRetries ()
	{
		return mmRetries;
	}

	public void setMmRetries (int mmRetries)
	{
		this.mmRetries = mmRetries;
	}

	public int getMmRetryPeriod ()
	{
		return mmRetryPeriod;
	}

	public void setMmRetryPeriod (int mmRetryPeriod)
	{
		this.mmRetryPeriod = mmRetryPeriod;
	}

	public int getCcRetries ()
	{
		return ccRetries;
	}

	public void setCcRetries (int ccRetries)
	{
		this.ccRetries = ccRetries;
	}

	public int getCcRetryPeriod ()
	{
		return ccRetryPeriod;
	}

	public void setCcRetryPeriod (int ccRetryPeriod)
	{
		this.ccRetryPeriod = ccRetryPeriod;
	}

	public int getJitterBufferTime ()
	{
		return jitterBufferTime;
	}

	public void setJitterBufferTime (int jitterBufferTime)
	{
		this.jitterBufferTime = jitterBufferTime;
	}

	public int getJitterBufferMaxTime ()
	{
		return jitterBufferMaxTime;
	}

	public void setJitterBufferMaxTime (int jitterBufferMaxTime)
	{
		this.jitterBufferMaxTime = jitterBufferMaxTime;
	}

	public int getJitterBufferTimeout ()
	{
		return jitterBufferTimeout;
	}

	public void setJitterBufferTimeout (int jitterBufferTimeout)
	{
		this.jitterBufferTimeout = jitterBufferTimeout;
	}

	/**
	 * Returns the short flag as stored, default 0.
	 */
	public short getCmEnabled ()
	{
		return cmEnabled;
	}

	public void setCmEnabled (short cmEnabled)
	{
		this.cmEnabled = cmEnabled;
	}

	public long getCmVotingWindow ()
	{
		return cmVotingWindow;
	}

	public void setCmVotingWindow (long cmVotingWindow)
	{
		this.cmVotingWindow = cmVotingWindow;
	}

	public int getCmQuorumHigh ()
	{
		return cmQuorumHigh;
	}

	public void setCmQuorumHigh (int cmQuorumHigh)
	{
		this.cmQuorumHigh = cmQuorumHigh;
	}

	public int getCmQuorumLow ()
	{
		return cmQuorumLow;
	}

	public void setCmQuorumLow (int cmQuorumLow)
	{
		this.cmQuorumLow = cmQuorumLow;
	}

	public long getCmFreqOfChecking ()
	{
		return cmFreqOfChecking;
	}

	public void setCmFreqOfChecking (long cmFreqOfChecking)
	{
		this.cmFreqOfChecking = cmFreqOfChecking;
	}

	public int getCmFractionToAdd ()
	{
		return cmFractionToAdd;
	}

	public void setCmFractionToAdd (int cmFractionToAdd)
	{
		this.cmFractionToAdd = cmFractionToAdd;
	}

	public int getCmFractionToRemove ()
	{
		return cmFractionToRemove;
	}

	public void setCmFractionToRemove (int cmFractionToRemove)
	{
		this.cmFractionToRemove = cmFractionToRemove;
	}

	public int getCmLegsThreshold ()
	{
		return cmLegsThreshold;
	}

	public void setCmLegsThreshold (int cmLegsThreshold)
	{
		this.cmLegsThreshold = cmLegsThreshold;
	}

	public short getCmUeAlgorithm() {
		return cmUeAlgorithm;
	}

	public void setCmUeAlgorithm(short cmUeAlgorithm) {
		this.cmUeAlgorithm = cmUeAlgorithm;
	}

	public long getCmUeVotingWindow() {
		return cmUeVotingWindow;
	}

	public void setCmUeVotingWindow(long cmUeVotingWindow) {
		this.cmUeVotingWindow = cmUeVotingWindow;
	}

	public long getCmUeConsecTime() {
		return cmUeConsecTime;
	}

	public void setCmUeConsecTime(long cmUeConsecTime) {
		this.cmUeConsecTime = cmUeConsecTime;
	}

	public long getCmUeInterArrivalThreshold() {
		return cmUeInterArrivalThreshold;
	}

	public void setCmUeInterArrivalThreshold(long cmUeInterArrivalThreshold) {
		this.cmUeInterArrivalThreshold = cmUeInterArrivalThreshold;
	}

	public long getCmUeReportSpacing() {
		return cmUeReportSpacing;
	}

	public void setCmUeReportSpacing(long cmUeReportSpacing) {
		this.cmUeReportSpacing = cmUeReportSpacing;
	}

	/**
	 * Reads the flag that setAcknowledgeSetup writes; the class itself never acts on it.
	 */
	public boolean isAcknowledgeSetup ()
	{
		return acknowledgeSetup;
	}

	public void setAcknowledgeSetup (boolean acknowledgeSetup)
	{
		this.acknowledgeSetup = acknowledgeSetup;
	}

	/**
	 * Period and timeout keep their own setters, and nothing requires the timeout to exceed the
	 * period; by default it is 25000 against 5000.
	 */
	public long getVnicHbPeriod ()
	{
		return this.vnicHbPeriod;
	}

	public long getVnicHbTimeOut ()
	{
		return this.vnicHbTimeOut;
	}

	public void setVnicHbPeriod (long aPeriod)
	{
		this.vnicHbPeriod = aPeriod;
	}

	public void setVnicHbTimeOut (long aTimeOut)
	{
		this.vnicHbTimeOut = aTimeOut;
	}

	public int getSocketBufferSize ()
	{
		return socketBufferSize;
	}

	public void setSocketBufferSize (int socketBufferSize)
	{
		this.socketBufferSize = socketBufferSize;
	}

	public int getVoiceRoutingThreads ()
	{
		return voiceRoutingThreads;
	}

	public void setVoiceRoutingThreads (int voiceRoutingThreads)
	{
		this.voiceRoutingThreads = voiceRoutingThreads;
	}

	public int getMaxUDPSize ()
	{
		return maxUDPSize;
	}

	public void setMaxUDPSize (int maxUDPSize)
	{
		this.maxUDPSize = maxUDPSize;
	}

	public int getMaxTCPSize ()
	{
		return maxTCPSize;
	}

	public void setMaxTCPSize (int maxTCPSize)
	{
		this.maxTCPSize = maxTCPSize;
	}

	public int getMaxXMLSize ()
	{
		return maxXMLSize;
	}

	/**
	 * The parameter name differs from the field, but the value lands in maxXMLSize.
	 */
	public void setMaxXMLSize (int xmlBufferSize)
	{
		this.maxXMLSize = xmlBufferSize;
	}

	public int getMaxCLMSize ()
	{
		return maxCLMSize;
	}

	/**
	 * As with maxXMLSize, the value lands in maxCLMSize under another parameter name.
	 */
	public void setMaxCLMSize (int clmBufferSize)
	{
		this.maxCLMSize = clmBufferSize;
	}

	public int getMinNumTaskThreads ()
	{
		return this.minNumTaskThreads;
	}

	/**
	 * Stored without comparison to maxNumTaskThreads.
	 */
	public void setMinNumTaskThreads (int taskThreads)
	{
		this.minNumTaskThreads = taskThreads;
	}

	public int getMaxNumTaskThreads ()
	{
		return this.maxNumTaskThreads;
	}

	public void setMaxNumTaskThreads (int taskThreads)
	{
		this.maxNumTaskThreads = taskThreads;
	}

	public int getDbUpdatePeriod ()
	{
		return this.dbUpdatePeriod;
	}

	public void setDbUpdatePeriod (int dbUpdatePeriod)
	{
		this.dbUpdatePeriod = dbUpdatePeriod;
	}

	public long getSchedulerBasePeriod ()
	{
		return this.schedulerBasePeriod;
	}

	public void setSchedulerBasePeriod (long schedulerBasePeriod)
	{
		this.schedulerBasePeriod = schedulerBasePeriod;
	}

	public String getVnicIpStr ()
	{
		return vnicIpStr;
	}

	public void setVnicIpStr (String vnicIpStr)
	{
		this.vnicIpStr = vnicIpStr;
		// Keeps the byte form in step with the string by converting it through IP_Converter each
		// time the string is set.
		this.vnicIp = IP_Converter.getBytes (vnicIpStr);
	}

	public String getLapIpStr ()
	{
		return lapIpStr;
	}

	public void setLapIpStr (String lapIpStr)
	{
		this.lapIpStr = lapIpStr;
		// Same derivation as setVnicIpStr: the string and its bytes are replaced together.
		this.lapIp = IP_Converter.getBytes (lapIpStr);
	}

	public String getLapIpExternalStr ()
	{
		return lapIpExternalStr;
	}

	public void setLapIpExternalStr (String lapIpExternalStr)
	{
		// No byte form is derived here.
		this.lapIpExternalStr = lapIpExternalStr;
	}

	/**
	 * Precondition: setLasServerList must have accepted a list first, since the list starts null.
	 * The cursor lasCounter is reset to 0 on each rebuild and only moved by switchLasAddress.
	 */
	public Address getLasAddress ()
	{
		return this.lasAddrList.get (this.lasCounter);
	}

	/**
	 * Looks at the next entry without moving the cursor. With three entries and the cursor at 2
	 * this returns entry 0, and with one entry it returns the same address as getLasAddress.
	 */
	public Address getBackupLasAddress ()
	{
		return this.lasAddrList.get (nextCounter (this.lasCounter, this.lasAddrList));
	}

	/**
	 * Rebuilds the LAS list from parallel host and port lists, pairing the same index of each.
	 * Null, empty or unequal-length input is ignored without error and keeps the earlier list and
	 * cursor.
	 */
	public void setLasServerList (List<String> asList, List<Integer> portList)
	{
		if (asList != null && portList != null &&
				! asList.isEmpty () && ! portList.isEmpty ())
		{
			if (asList.size () == portList.size ())
			{
				// The cursor goes back to 0 before the list is replaced, so an index into a longer
				// old list never points past the end of a shorter new one.
				this.lasCounter = 0;
				// A new list object replaces the old reference instead of clearing it.
				lasAddrList = new ArrayList<Address> (asList.size ());
				for (int i = 0; i < asList.size (); i++)
				{
					// Each pair becomes an InetSocketAddress, whose constructor rejects ports
					// outside 0 to 65535 with an IllegalArgumentException. An exception partway
					// through leaves lasAddrList holding only the entries added so far, with the
					// cursor already at 0.
					lasAddrList.add (new Address (new InetSocketAddress (asList.get (i), portList.get (i))));
				}
			}
		}
	}

	public boolean isVidaEmergencyMode ()
	{
		return vidaEmergencyMode;
	}

	public long getGrsmCollectingPeriod ()
	{
		return grsmCollectingPeriod;
	}

	/**
	 * Takes an int while the getter returns a long; the value widens on read.
	 */
	public void setGrsmCollectingPeriod (int grsmCollectingPeriod)
	{
		this.grsmCollectingPeriod = grsmCollectingPeriod;
	}

	public long getGrsmReportingPeriod ()
	{
		return grsmReportingPeriod;
	}

	/**
	 * Same int-in, long-out pairing as the collecting period.
	 */
	public void setGrsmReportingPeriod (int grsmReportingPeriod)
	{
		this.grsmReportingPeriod = grsmReportingPeriod;
	}

	public String getGrsmStatsDirectory ()
	{
		return grsmStatsDirectory;
	}

	public void setGrsmStatsDirectory (String grsmStatsDirectory)
	{
		this.grsmStatsDirectory = grsmStatsDirectory;
	}

	public boolean isGrsmStatsEnabled ()
	{
		return grsmStatsEnabled;
	}

	public void setGrsmStatsEnabled (boolean grsmStatsEnabled)
	{
		this.grsmStatsEnabled = grsmStatsEnabled;
	}

	public int getAirlinkReportingPeriod ()
	{
		return airlinkReportingPeriod;
	}

	public void setAirlinkReportingPeriod (int airlinkReportingPeriod)
	{
		this.airlinkReportingPeriod = airlinkReportingPeriod;
	}

	public short getWcdmaSimulatorEverySpurt ()
	{
		return wcdmaSimulatorEverySpurt;
	}

	public void setWcdmaSimulatorEverySpurt (short wcdmaSimulatorEverySpurt)
	{
		this.wcdmaSimulatorEverySpurt = wcdmaSimulatorEverySpurt;
	}

	public int getVnicVocoders() {
		return vnicVocoders;
	}

	public void setVnicVocoders(int vnicVocoders) {
		this.vnicVocoders = vnicVocoders;
	}

	/**
	 * Moves the shared cursor to the entry that getBackupLasAddress would have returned, wrapping
	 * to the start. With two entries the cursor goes 0, 1, 0.
	 */
	public void switchLasAddress ()
	{
		this.lasCounter = nextCounter (this.lasCounter, this.lasAddrList);
	}

	/**
	 * Same wrap-around step for the license list; the two cursors move independently.
	 */
	public void switchLicenseAddress ()
	{
		this.licenseCounter = nextCounter (this.licenseCounter, this.licenseAddrList);
	}

	// Round-robin to the next index, wrapping to the start of the list
	private int nextCounter (int counter, List<Address> list)
	{
		// Steps one past the current index and wraps to 0 once that passes the last valid index.
		// For size 3: counter 0 gives 1, 1 gives 2, and 2 gives 3, which is over 2, so 0.
		int rval = counter + 1;
		// For an empty list, size - 1 is -1 and the result is always 0. A counter already past the
		// end also wraps to 0 rather than growing.
		if (rval > list.size () - 1)
		{
			rval = 0;
		}
		return rval;
	}

	public boolean isClusterEnabled ()
	{
		return clusterEnabled;
	}

	public void setClusterEnabled (boolean clusterEnabled)
	{
		this.clusterEnabled = clusterEnabled;
	}

    public short getUeICallMode() {
        return ueICallMode;
    }

    /**
     * Takes a short, matching the field type.
     */
    public void setUeICallMode(short ueICallMode) {
        this.ueICallMode = ueICallMode;
    }

	public boolean isGroupHomingEnabled ()
	{
		return groupHomingEnabled;
	}

	public void setGroupHomingEnabled (boolean groupHomingEnabled)
	{
		this.groupHomingEnabled = groupHomingEnabled;
	}

	public int getScanContinuityTimer ()
	{
		return scanContinuityTimer;
	}

	public void setScanContinuityTimer (int scanContinuityTimer)
	{
		this.scanContinuityTimer = scanContinuityTimer;
	}

	public long getLapHbDL ()
	{
		return lapHbDL;
	}

	public void setLapHbDL (long lapHbDL)
	{
		this.lapHbDL = lapHbDL;
	}

	/**
	 * Null until set; the URL string is returned as stored.
	 */
	public String getTileServerUrl ()
	{
		return this.tileServerUrl;
	}

	public void setTileServerUrl (String tileServerUrl)
	{
		this.tileServerUrl = tileServerUrl;
	}

	public String getVideoServer ()
	{
		return videoServer;
	}

	public void setVideoServer (String videoServer)
	{
		this.videoServer = videoServer;
	}

	public int getVideoServerPort ()
	{
		return videoServerPort;
	}

	public void setVideoServerPort (int videoServerPort)
	{
		this.videoServerPort = videoServerPort;
	}

	public String getBedServer()
	{
		return this.bedServer;
	}

	public void setBedServer(String bedServer)
	{
		this.bedServer = bedServer;
	}

	public String getBedsWebServiceURL ()
	{
		return bedsWebServiceURL;
	}

	public void setBedsWebServiceURL (String bedsWebServiceURL)
	{
		this.bedsWebServiceURL = bedsWebServiceURL;
	}

	public short getUEDevicePasswordMask ()
	{
		return ueDevicePasswordMask;
	}

	/**
	 * Stored as a short; the class gives the mask bits no meaning of its own.
	 */
	public void setUEDevicePasswordMask (short mask)
	{
		this.ueDevicePasswordMask = mask;
	}

	public boolean isLicenseCheck ()
	{
		return licenseCheck;
	}

	public void setLicenseCheck (boolean licenseCheck)
	{
		this.licenseCheck = licenseCheck;
	}

	/**
	 * Same precondition as getLasAddress: setLicenseServerList must have accepted input, or the
	 * list is still null.
	 */
	public Address getLicenseServer ()
	{
		return this.licenseAddrList.get (this.licenseCounter);
	}

	/**
	 * Peeks at the next license entry without moving licenseCounter; a one-entry list returns the
	 * primary again.
	 */
	public Address getBackupLicenseServer ()
	{
		return this.licenseAddrList.get (nextCounter (this.licenseCounter, this.licenseAddrList));
	}

	/**
	 * Same rules as setLasServerList: mismatched, empty or null lists are ignored, and success
	 * resets the cursor to 0 and replaces the list.
	 */
	public void setLicenseServerList (List<String> asList, List<Integer> portList)
	{
		if (asList != null && portList != null &&
				! asList.isEmpty () && ! portList.isEmpty ())
		{
			if (asList.size () == portList.size ())
			{
				this.licenseCounter = 0;
				licenseAddrList = new ArrayList<Address> (asList.size ());
				for (int i = 0; i < asList.size (); i++)
				{
					// Host and port pairs become InetSocketAddress objects with the same port
					// range rule as the LAS list.
					licenseAddrList.add (new Address (new InetSocketAddress (asList.get (i), portList.get (i))));
				}
			}
		}
	}

	public String getLicenseCustomerId ()
	{
		return this.licenseCustomerId;
	}

	public void setLicenseCustomerId (String licenseCustomerId)
	{
		this.licenseCustomerId = licenseCustomerId;
	}

	public boolean isVidaPacingNonEncryptedEnabled ()
	{
		return vidaPacingNonEncryptedEnabled;
	}

	public void setVidaPacingNonEncryptedEnabled (boolean vidaPacingNonEncryptedEnabled)
	{
		this.vidaPacingNonEncryptedEnabled = vidaPacingNonEncryptedEnabled;
	}

	public boolean isVidaPacingEncryptedEnabled ()
	{
		return vidaPacingEncryptedEnabled;
	}

	public void setVidaPacingEncryptedEnabled (boolean vidaPacingEncryptedEnabled)
	{
		this.vidaPacingEncryptedEnabled = vidaPacingEncryptedEnabled;
	}

	public int getVidaPacingEncryptionPreBuffer ()
	{
		return vidaPacingEncryptionPreBuffer;
	}

	public void setVidaPacingEncryptionPreBuffer (int vidaPacingEncryptionPreBuffer)
	{
		this.vidaPacingEncryptionPreBuffer = vidaPacingEncryptionPreBuffer;
	}

	public int getVidaPacingNFrames ()
	{
		return vidaPacingNFrames;
	}

	public void setVidaPacingNFrames (int vidaPacingNFrames)
	{
		this.vidaPacingNFrames = vidaPacingNFrames;
	}

	public int getVidaPacingMinBrAllocBuffer ()
	{
		return vidaPacingMinBrAllocBuffer;
	}

	public void setVidaPacingMinBrAllocBuffer (int vidaPacingMinBrAllocBuffer)
	{
		this.vidaPacingMinBrAllocBuffer = vidaPacingMinBrAllocBuffer;
	}

	public int getVidaPacingPsnOffset ()
	{
		return vidaPacingPsnOffset;
	}

	public void setVidaPacingPsnOffset (int vidaPacingPsnOffset)
	{
		this.vidaPacingPsnOffset = vidaPacingPsnOffset;
	}

	public int getVidaPacingHduDelay ()
	{
		return vidaPacingHduDelay;
	}

	public void setVidaPacingHduDelay (int vidaPacingHduDelay)
	{
		this.vidaPacingHduDelay = vidaPacingHduDelay;
	}

	/**
	 * Returns a long from an int field, while the half-rate getter returns int.
	 */
	public long getVidaPacingSilentTimeoutFullRate ()
	{
		return vidaPacingSilentTimeoutFullRate;
	}

	/**
	 * Takes an int, matching the field rather than the long getter.
	 */
	public void setVidaPacingSilentTimeoutFullRate (int vidaPacingSilentTimeoutFullRate)
	{
		this.vidaPacingSilentTimeoutFullRate = vidaPacingSilentTimeoutFullRate;
	}

	public int getVidaPacingSilentTimeoutHalfRate ()
	{
		return vidaPacingSilentTimeoutHalfRate;
	}

	public void setVidaPacingSilentTimeoutHalfRate (int vidaPacingSilentTimeoutHalfRate)
	{
		this.vidaPacingSilentTimeoutHalfRate = vidaPacingSilentTimeoutHalfRate;
	}

	public int getVidaPacingDelayBeforeFirstPacket ()
	{
		return vidaPacingDelayBeforeFirstPacket;
	}

	public void setVidaPacingDelayBeforeFirstPacket (int vidaPacingDelayBeforeFirstPacket)
	{
		this.vidaPacingDelayBeforeFirstPacket = vidaPacingDelayBeforeFirstPacket;
	}

	public int getRegPageBatchSize()
	{
		return regPageBatchSize;
	}

	public void setRegPageBatchSize(int regPageBatchSize) {
		this.regPageBatchSize = regPageBatchSize;
	}

	public int getRegPageBatchPeriod()
	{
		return regPageBatchPeriod;
	}

	public void setRegPageBatchPeriod(int regPageBatchPeriod) {
		this.regPageBatchPeriod = regPageBatchPeriod;
	}

	public short getEthernetJitterBufferAdvisor() {
		return ethernetJitterBufferAdvisor;
	}

	public void setEthernetJitterBufferAdvisor(short ethernetJitterBufferAdvisor) {
		this.ethernetJitterBufferAdvisor = ethernetJitterBufferAdvisor;
	}

	public short getWifiJitterBufferAdvisor() {
		return wifiJitterBufferAdvisor;
	}

	public void setWifiJitterBufferAdvisor(short wifiJitterBufferAdvisor) {
		this.wifiJitterBufferAdvisor = wifiJitterBufferAdvisor;
	}

	public short getLteJitterBufferAdvisor() {
		return lteJitterBufferAdvisor;
	}

	public void setLteJitterBufferAdvisor(short lteJitterBufferAdvisor) {
		this.lteJitterBufferAdvisor = lteJitterBufferAdvisor;
	}

	public short getWcdmaJitterBufferAdvisor() {
		return wcdmaJitterBufferAdvisor;
	}

	public void setWcdmaJitterBufferAdvisor(short wcdmaJitterBufferAdvisor) {
		this.wcdmaJitterBufferAdvisor = wcdmaJitterBufferAdvisor;
	}

	public short getEdgeJitterBufferAdvisor() {
		return edgeJitterBufferAdvisor;
	}

	public void setEdgeJitterBufferAdvisor(short edgeJitterBufferAdvisor) {
		this.edgeJitterBufferAdvisor = edgeJitterBufferAdvisor;
	}

    public int getVpsPort() {
        return vpsPort;
    }

    public void setVpsPort(int vpsPort) {
        this.vpsPort = vpsPort;
    }

    public String getVpsIpStr() {
        return vpsIpStr;
    }

    public void setVpsIpStr(String vpsIpStr) {
        this.vpsIpStr = vpsIpStr;
        // 0.0.0.0 turns VPS support off
        if (null != vpsIpStr && vpsIpStr.equals(VPS_NOT_SUPPORTED_IP))
            this.setVpsSupported(false);
    }

    public int getVpsStreams() {
        return vpsStreams;
    }

    public void setVpsStreams(int vpsStreams) {
        this.vpsStreams = vpsStreams;
    }

    public String getVpsDomain() {
        return vpsDomain;
    }

    public void setVpsDomain(String vpsDomain) {
        this.vpsDomain = vpsDomain;
    }

    public boolean isVpsSupported() {
        return vpsSupported;
    }

    /**
     * Private, so VPS support can be switched off only through setVpsIpStr.
     */
    private void setVpsSupported(boolean vpsSupported) {
        this.vpsSupported = vpsSupported;
    }

    public int getVpsThrottleSize() {
        return this.vpsThrottleSize;
    }

    public void setVpsThrottleSize(int vpsThrottleSize) {
        this.vpsThrottleSize = vpsThrottleSize;
    }

    public long getVpsTimeout() {
        return vpsTimeout;
    }

    public void setVpsTimeout(long vpsTimeout) {
        this.vpsTimeout = vpsTimeout;
    }

	public long getTcpAwakeTimeout() {
		return tcpAwakeTimeout;
	}

	public void setTcpAwakeTimeout(long tcpAwakeTimeout) {
		this.tcpAwakeTimeout = tcpAwakeTimeout;
	}

	public long getTcpHeartbeatDL() {
		return tcpHeartbeatDL;
	}

	public void setTcpHeartbeatDL(long tcpHeartbeatDL) {
		this.tcpHeartbeatDL = tcpHeartbeatDL;
	}

	public int getTcpQueueSize() {
		return tcpQueueSize;
	}

	public void setTcpQueueSize(int tcpQueueSize) {
		this.tcpQueueSize = tcpQueueSize;
	}

	public String getiOSMinimumVersion() {
		return iOSMinimumVersion;
	}

	public void setiOSMinimumVersion(String iOSMinimumVersion) {
		this.iOSMinimumVersion = iOSMinimumVersion;
	}

	public String getiOSMinimumVersionURL() {
		return iOSMinimumVersionURL;
	}

	public void setiOSMinimumVersionURL(String iOSMinimumVersionURL) {
		this.iOSMinimumVersionURL = iOSMinimumVersionURL;
	}

	public String getiOSPreferredVersion() {
		return iOSPreferredVersion;
	}

	public void setiOSPreferredVersion(String iOSPreferredVersion) {
		this.iOSPreferredVersion = iOSPreferredVersion;
	}

	public short getUeCallRecordingPermission() {
		return ueCallRecordingPermission;
	}

	public void setUeCallRecordingPermission(short ueCallRecordingPermission) {
		this.ueCallRecordingPermission = ueCallRecordingPermission;
	}

	public int getUeCallRecordingRetention() {
		return ueCallRecordingRetention;
	}

	public void setUeCallRecordingRetention(int ueCallRecordingRetention) {
		this.ueCallRecordingRetention = ueCallRecordingRetention;
	}

	public long getLicenseStatusTime() {
		return licenseStatusTime;
	}

	public void setLicenseStatusTime(long licenseStatusTime) {
		this.licenseStatusTime = licenseStatusTime;
	}

	public long getLicenseStatusPeriod() {
		return licenseStatusPeriod;
	}

	public void setLicenseStatusPeriod(long licenseStatusPeriod) {
		this.licenseStatusPeriod = licenseStatusPeriod;
	}

	public long getLicenseClearedTime() {
		return licenseClearedTime;
	}

	public void setLicenseClearedTime(long licenseClearedTime) {
		this.licenseClearedTime = licenseClearedTime;
	}

	public int getLicenseStatusBatchSize() {
		return licenseStatusBatchSize;
	}

	public void setLicenseStatusBatchSize(int licenseStatusBatchSize) {
		this.licenseStatusBatchSize = licenseStatusBatchSize;
	}

	/**
	 * True for mode 1 or 2. The default mode 0, and any value outside 0 to 2, give false.
	 */
	public boolean isDtlsConfigured() {
		return isDtlsServerHyrbid() || isDtlsServerEnabled();
	}

	/**
	 * True only for mode 1; the method name keeps its spelling as it stands.
	 */
	public boolean isDtlsServerHyrbid() {
		return this.dtlsServerMode == DTLS_SERVER_MODE_HYBRID;
	}

	public boolean isDtlsServerEnabled() {
		return this.dtlsServerMode == DTLS_SERVER_MODE_ENABLED;
	}

	public int getDtlsServerMode() {
		return dtlsServerMode;
	}

	/**
	 * Stores any int without checking it against the three mode codes.
	 */
	public void setDtlsServerMode(int dtlsServerMode) {
		this.dtlsServerMode = dtlsServerMode;
	}

	public String getDtlsServerCertificate() {
		return dtlsServerCertificate;
	}

	public void setDtlsServerCertificate(String dtlsServerCertificate) {
		this.dtlsServerCertificate = dtlsServerCertificate;
	}

	public String getDtlsServerKey() {
		return dtlsServerKey;
	}

	public void setDtlsServerKey(String dtlsServerKey) {
		this.dtlsServerKey = dtlsServerKey;
	}

	public int getDtlsServerSocketTimeout() {
		return dtlsServerSocketTimeout;
	}

	/**
	 * Socket timeout stored as an int, in milliseconds per its field comment.
	 */
	public void setDtlsServerSocketTimeout(int dtlsServerSocketTimeout) {
		this.dtlsServerSocketTimeout = dtlsServerSocketTimeout;
	}

	public boolean isDtlsServerSessionResumeEnabled() {
		return dtlsServerSessionResumeEnabled;
	}

	public void setDtlsServerSessionResumeEnabled(boolean dtlsServerSessionResumeEnabled) {
		this.dtlsServerSessionResumeEnabled = dtlsServerSessionResumeEnabled;
	}

	public String getDtlsServerCiphers() {
		return dtlsServerCiphers;
	}

	public void setDtlsServerCiphers(String dtlsServerCiphers) {
		this.dtlsServerCiphers = dtlsServerCiphers;
	}

	public int getDtlsServerHeartBeatPeriod() {
		return dtlsServerHeartBeatPeriod;
	}

	public void setDtlsServerHeartBeatPeriod(int dtlsServerHeartBeatPeriod) {
		this.dtlsServerHeartBeatPeriod = dtlsServerHeartBeatPeriod;
	}

	public int getDtlsServerMTU() {
		return dtlsServerMTU;
	}

	/**
	 * Stored as given; no lower or upper bound applies.
	 */
	public void setDtlsServerMTU(int dtlsServerMTU) {
		this.dtlsServerMTU = dtlsServerMTU;
	}

	public long getLicenseFeatureEnabled() {
		return licenseFeatureEnabled;
	}

	/**
	 * Enabled and disabled feature values are set apart, and nothing here checks that they do not
	 * overlap.
	 */
	public void setLicenseFeatureEnabled(long licenseFeatureEnabled) {
		this.licenseFeatureEnabled = licenseFeatureEnabled;
	}

	public long getLicenseFeatureDisabled() {
		return licenseFeatureDisabled;
	}

	/**
	 * Stored as given, like the enabled value above.
	 */
	public void setLicenseFeatureDisabled(long licenseFeatureDisabled) {
		this.licenseFeatureDisabled = licenseFeatureDisabled;
	}
}
