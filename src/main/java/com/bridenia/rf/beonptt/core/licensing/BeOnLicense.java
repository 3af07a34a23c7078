/*
 * Loads licensing data from the OS private storage directory into in-memory LicenseData and
 * AppConfigData, and copies the LAS server settings into shared Property values.
 * processLicenseFiles takes the new-format path when the app config file exists. If only the
 * legacy license file exists, getOldLicenseData reads its fields, LicenseFileWriter writes
 * new-format files from them, and the same two load steps then run. In both paths
 * processLicenseFile runs before processAppConfigFile, and each step looks up the directory again
 * through IOsServices.
 */
package com.bridenia.rf.beonptt.core.licensing;

import android.content.Context;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beon.core.licensing.AppConfigData;
import com.bridenia.rf.beon.core.licensing.LicenseData;
import com.bridenia.rf.beon.core.licensing.LicenseFileWriter;
import com.bridenia.rf.beon.core.licensing.LicenseSignature;
import com.bridenia.rf.beon.core.licensing.OldLicenseData;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.util.IOsServices;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class BeOnLicense {
	
	/**
	 * Used as the message of the FileNotFoundException thrown when the license file or the
	 * application configuration file is missing.
	 */
	private static final String LICENSE_STRING = "License";
	private static final String APP_CONFIG_FILE_STRING = "Application Configuration File";
	/**
	 * Both names are resolved inside the directory from getPrivateStorageDirectory, and the legacy
	 * and new-format license share the same name.
	 */
	public static final String LICENSE_FILE_NAME = "beonlicense.dat";
	public static final String APPCONFIG_FILE_NAME = "appconfig.dat";
	
	private static final Logger logger = Logger.getLogger("BeOnLicense");
	/**
	 * Both fields stay null until the matching file has been parsed; licenseData can already be
	 * set when the app config step later fails.
	 */
	private LicenseData licenseData = null;
	private AppConfigData appConfigData = null;
	
	public BeOnLicense(){
		
	}

	public LicenseData getLicenseData() {
		return licenseData;
	}

	public AppConfigData getAppConfigData() {
		return appConfigData;
	}
	
	/**
	 * Returns true only when the license and app config steps both finish without throwing; a null
	 * directory, no files, or any exception, including the RuntimeException for an empty primary
	 * LAS name, is logged and gives false.
	 */
	public boolean processLicenseFiles(String imsi, IOsServices osServices) {
		File pBaseDir = osServices.getPrivateStorageDirectory();
		
		
		if (pBaseDir == null) {
			logger.error("External storage directory is null ");
			return false;
		}

		File appCongigFile = null;
		try {
			 appCongigFile = new File(pBaseDir, APPCONFIG_FILE_NAME);
		} catch (NullPointerException ne) {
			logger.error("Error loading the {}/{}: {}", pBaseDir, APPCONFIG_FILE_NAME, ne.getMessage());
			return false;
		}

		
		File litLicenseFile = null;
		try {
			litLicenseFile = new File(pBaseDir, LICENSE_FILE_NAME);
		} catch (NullPointerException ne) {
			logger.error("Error loading {}/{}: {}", pBaseDir, LICENSE_FILE_NAME, ne.getMessage());
			return false;
		}	

		try{


			// The app config file marks the new format; the license file must exist too, or
			// processLicenseFile throws FileNotFoundException, which the catch below turns into
			// false.
			if(appCongigFile.exists()){
				
				// process license and set it up for decryption
				processLicenseFile(imsi, osServices);
				
				//process app config file too
				processAppConfigFile(osServices);
				
				return true;
						
			}else if(litLicenseFile.exists()){
				
				// Only the legacy license exists, so it is read, converted into new-format files,
				// and those files are then loaded as in the branch above.
				OldLicenseData oldLicenseData = new OldLicenseData(litLicenseFile);
				HashMap<String,String> licenseHMap = new HashMap<String,String>();
				licenseHMap.put("cabFile", "eliminateNull.bin");
				licenseHMap.put("imsiNumber", imsi);
				LicenseSignature peekFile = new LicenseSignature(licenseHMap);
				peekFile.setLicenseBodyBytes(oldLicenseData.getLicenseBody());
				
				
				// Reads the legacy file again to collect the values handed to the writer.
				String[] availableLicenseValues = this.getOldLicenseData(imsi, osServices);
				
				// convert the old license into the new license and app config files
				LicenseFileWriter lw = new LicenseFileWriter();
				// The writer targets the same private storage directory, so the two load steps
				// that follow succeed only if it produced both files there.
				lw.writeLicenseFilesFromOldLicense(osServices.getPrivateStorageDirectory(), availableLicenseValues);
				// process license and set it up for decryption
				processLicenseFile(imsi, osServices);
				
				//process app config file too
				processAppConfigFile(osServices);
				
				return true;
				
			}else{
					// no license files found error
					logger.error("Both license files are missing.");
					return false;
				}
			
		}catch(Exception fne){
			logger.error("Error loading the license files",fne);
			return false;
		}
	}
	

	/**
	 * Fills slots 3 to 13 of a 14-element array and leaves slots 0 to 2 null; String.valueOf turns
	 * a null imsi into the text null.
	 */
	private String[] getOldLicenseData(String imsi, IOsServices osServices ) throws FileNotFoundException {
		File pBaseDir = osServices.getPrivateStorageDirectory();
		
		File oldLicenseFile = new File(pBaseDir, LICENSE_FILE_NAME);
		// convert from old format to new format
		String [] availableValues = new String[14];
		if(oldLicenseFile.exists()){
			OldLicenseData oldLicenseData = new OldLicenseData(oldLicenseFile);

			int offset = 3;
			availableValues[offset++] = String.valueOf( oldLicenseData.getRegion()); // region //3
			availableValues[offset++] = String.valueOf( oldLicenseData.getAgency() );// agency //4
			availableValues[offset++] = String.valueOf( oldLicenseData.getUser() );// userId //5
			availableValues[offset++] = String.valueOf( oldLicenseData.getWacn() );// wacn //6
			availableValues[offset++] = String.valueOf( imsi );// imsi //7
			availableValues[offset++] =  String.valueOf( oldLicenseData.getApn() )	;//apn //8
			availableValues[offset++] = String.valueOf( oldLicenseData.getApnLabel() );// apnLabel //9
			availableValues[offset++] = String.valueOf( oldLicenseData.getLasFQDN() ) ;//lasfqdn //10
			availableValues[offset++] = String.valueOf( oldLicenseData.getLasPort() );// lasPort //11
			availableValues[offset++] = String.valueOf( oldLicenseData.getLas2FQDN() );// las2fqdn //12
			availableValues[offset++] = String.valueOf( oldLicenseData.getLas2Port() );// las2Port //13
		}else{
			logger.error("Error loading the license file: the file could not be found");
			throw new FileNotFoundException(LICENSE_STRING);
		}
			
				
		return availableValues;
	}
	
	public void updatePreferenceLicenseInfo(Context context){
	}
	
	/**
	 * Replaces licenseData with the parsed license and builds a LicenseSignature keyed by the IMSI
	 * over the license body; throws FileNotFoundException when the directory is null or the file
	 * is missing.
	 */
	private void processLicenseFile(String imsi, IOsServices osServices) throws FileNotFoundException,
			IOException {
		
		
		// licenseFile stays null when the directory is null, which sends control to the not-found
		// branch.
		File  eBaseDir, licenseFile = null;
		
		try {
			eBaseDir = osServices.getPrivateStorageDirectory();
			if (eBaseDir != null) {
				licenseFile = new File(eBaseDir, LICENSE_FILE_NAME);
			}
		} catch (NullPointerException e) {
			logger.error("Error loading the license file: {}", e.getMessage());
			throw new FileNotFoundException(LICENSE_STRING);
		}
			
		if (licenseFile != null && licenseFile.exists()) {

				licenseData = new LicenseData(licenseFile);
				HashMap<String,String> licenseHMap = new HashMap<String,String>();
				licenseHMap.put("cabFile", "eliminateNull.bin");
				licenseHMap.put("imsiNumber", imsi);
				LicenseSignature peekFile = new LicenseSignature(licenseHMap);
				peekFile.setLicenseBodyBytes(licenseData.getLicenseBody());
				
		} else {// new license file doesn't exist
			logger.error("Error loading the license file: the file could not be found");
			throw new FileNotFoundException(LICENSE_STRING);
		}
		
	}

	/**
	 * Parses the app config into appConfigData and copies its LAS host names and ports into the
	 * shared Property settings, where other code reads them.
	 */
	private void processAppConfigFile(IOsServices osServices) throws FileNotFoundException  {
		
		

		File  eBaseDir, appConfigFile = null;
		try {
			eBaseDir = osServices.getPrivateStorageDirectory();
			if (eBaseDir != null) {
				appConfigFile = new File(eBaseDir, APPCONFIG_FILE_NAME);
			}
		} catch (NullPointerException e) {
			logger.error("Error loading the app config file: {}", e.getMessage());
			throw new FileNotFoundException(APP_CONFIG_FILE_STRING);
		}

		if (appConfigFile != null && appConfigFile.exists()) {

			appConfigData = new AppConfigData(appConfigFile);

			// Only the exact empty string is rejected here; a null name passes this check.
			if( "".equals(appConfigData.getLasFQDN()) ) {
				throw new RuntimeException("LAS 1 cannot be empty");
			} 
			Property.PrimaryLapName.value = Value.valueOf(appConfigData.getLasFQDN());
			Property.PrimaryLapPort.value = Value.valueOf(appConfigData.getLasPort());
			
			// The secondary pair is written only when a non-empty name is present; otherwise the
			// secondary Property values keep whatever they held before.
			if (appConfigData.getLas2FQDN() != null && ! appConfigData.getLas2FQDN().isEmpty()) {
				Property.SecondaryLapName.value = Value.valueOf(appConfigData.getLas2FQDN());
				Property.SecondaryLapPort.value = Value.valueOf(appConfigData.getLas2Port());
			}	

		} else {
			logger.error("Error loading the app config file: the file could not be found");
			throw new FileNotFoundException(APP_CONFIG_FILE_STRING);
		}

	}
	
}
