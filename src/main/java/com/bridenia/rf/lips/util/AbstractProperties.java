/*
 * Properties loaded from a file whose name subclasses supply, with lazy reload: propsReloaded
 * checks the file's modification time at most once per five-second interval and reloads through
 * getAbstractInstance when that time has changed. A flag set on each successful load lets callers
 * learn once that new values arrived. The typed getters parse values and fall back to the default
 * on malformed text.
 */
package com.bridenia.rf.lips.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractProperties extends Properties {
	private static final long serialVersionUID = -581412225092500005L;
	private static final LipsLogger logger = LipsLogger.getLipsLogger(AbstractProperties.class.getName());
	private long lastCheckTime = -1;
	private long fileLastModTime = -1;
	private long CHECK_TIME_INTERVAL = 5000;
	private AtomicBoolean propReloaded = new AtomicBoolean(false);
	
	protected AbstractProperties() {
		super();
		loadProperties();
	}
	
	abstract protected AbstractProperties getAbstractInstance();
	
	abstract protected String getPropFileName();
	
	protected synchronized void loadProperties() {
		InputStream in = null;
		try {
			if (getPropFileName() != null) {
				if (logger.isInfoEnabled()) {
					String absolutePath = new File(".").getAbsolutePath();
					logger.info("Opening properties file: " + absolutePath.substring(0, absolutePath.length() - 1) + getPropFileName());
				}
				File f = new File(getPropFileName());
				fileLastModTime = f.lastModified();
				in = new FileInputStream(f);
				
				// load adds or overwrites entries without clearing existing ones; a failure is
				// only logged and leaves the check time and the reload flag untouched.
				super.load(in);
				setLastCheckTime(System.currentTimeMillis());
				propReloaded.set(true);
			}
		} catch (Exception e) {
			logger.error("Error reading " + getPropFileName() + " properties.", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					logger.error(ioe.getMessage(), ioe);
				}
			}
		}
	}
	
	protected long getLastCheckTime() {
		return lastCheckTime;
	}

	protected void setLastCheckTime(long lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	public int getIntProperty(String key, int defaultVal) {
		int val = defaultVal;
		// The default is passed as the fallback string so a missing key parses back to it; text
		// such as "abc" logs a warning and returns the default.
		String valueStr = super.getProperty(key, String.valueOf(defaultVal));
		try {
			val = Integer.parseInt(valueStr);
		} catch (NumberFormatException nfe) {
			logger.warn(nfe.getMessage(), nfe);
		}
		return val;
	}
	
	public short  getShortProperty(String key, short defaultVal) {
		short val = defaultVal;
		String valueStr = super.getProperty(key, String.valueOf(defaultVal));
		try {
			val = Short.valueOf(valueStr);
		} catch (NumberFormatException nfe) {
			logger.warn(nfe.getMessage(), nfe);
		}
		return val;
	}
	
	public long getLongProperty(String key, long defaultVal) {
		long val = defaultVal;
		String valueStr = super.getProperty(key, String.valueOf(defaultVal));
		try {
			val = Long.parseLong(valueStr);
		} catch (NumberFormatException nfe) {
			logger.warn(nfe.getMessage(), nfe);
		}
		return val;
	}
	
	private synchronized void reloadPropsIfNeeded() {
		long currTime = System.currentTimeMillis();
		boolean reload = false;
		// A negative check time means no successful load yet, which forces a reload. With a last
		// check at 10000 ms and now 16000 ms, the 6000 ms gap exceeds 5000, so the file time is
		// compared and the check time updated.
		if (getLastCheckTime() < 0) {
			reload = true;
		}
		
		if ((currTime - getLastCheckTime()) > CHECK_TIME_INTERVAL) {
			long lastModified = (new File(getPropFileName())).lastModified();
			if (fileLastModTime != lastModified) reload = true; 
			setLastCheckTime(currTime);
		}
		if (reload) {
			getAbstractInstance().loadProperties();
		}
	}

	public boolean propsReloaded() {
		reloadPropsIfNeeded();
		
		// getAndSet clears the flag, so each load is reported as true only once.
		return propReloaded.getAndSet(false);
	} 
}
