/*
 * Turns comma-separated user records into a signed license file and an app config file. Each
 * record is checked by isValid, copied into the per-record instance fields and then into a
 * key/value map. That map is handed to LicenseMessage for the signed license bytes and to
 * AppConfigMessage for the app config bytes, and both are written to disk. writeLicenseFiles
 * processes a whole input file into one directory per user, skipping duplicates and counting
 * output. writeLicenseFilesFromOldLicense handles a single pre-split line into a given directory
 * and accepts missing or bad server IPs. Both methods overwrite the same instance fields, so one
 * call's record values last only until the next record is read.
 */
package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.beon.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LicenseFileWriter
{
    /**
     * Both addresses are rejected by matchesIPAddress even though they are otherwise well-formed
     * dotted quads.
     */
    private static final String UNKNOWN_IP = "0.0.0.0";
    private static final String BROADCAST_IP = "255.255.255.255";
    private static final String BEONLICENSE_FILE = "beonlicense.dat";
    private static final Logger logger = Logger.getLogger("LicenseFileWriter");
    /**
     * Version and sequence number are fixed for every record written by this instance.
     */
    private String version = "1";
    private String sequenceNumber = "100";
    private String agencyStr;
    private String regionStr;
    private String userStr;
    private String wacn;
    private String LAS1FQDN;
    private String LAS2FQDN;
    private String LAS1Port;
    private String LAS2Port;
    private String imei;
    private String APN; // Name of Access Point
    private String APNLabel;
    /**
     * Both counters are never reset, so when writeLicenseFiles is called more than once on one
     * instance its summary reports totals across all calls.
     */
    private int licCount = 0;
    private int appConfigCount = 0;
    private static final int MAX_WACN = 1048574; // MAX_WACN = 2^20-2
    private static final String APPCONFIG_FILE = "appconfig.dat";
    private String licenseFilesLocation;

    private static String convertIfHexMac(String imei)
    {
        // Converts from mac address to IMEI
        // sample mac address
        // 00:11:6b:f6:5e:30
        if(imei == null || imei.matches("^([0-9a-fA-F][0-9a-fA-F][-,:]*){5}([0-9a-fA-F][0-9a-fA-F])$"))
        {
            // Separators are stripped and the 12 hex digits are read as one number, then printed
            // in decimal. For example, "00:00:00:00:00:01" becomes "1", which the loop pads on the
            // right to "100000000000000" (15 characters).
            imei = Long.toString(Long.parseLong(imei.replaceAll("[:,-]", ""), 16));
            while(imei.length() < 15)
            {
                imei += "0";
            }
        }
        return imei;
    }

    /**
     * Only called after the caller has skipped empty lines, so charAt(0) is reached with at least
     * one character before trimming.
     */
    private static boolean isComment(String s)
    {
        // Comments are lines that start with pound symbols
        if(s.trim().charAt(0) == '#')
            return true;
        else
            return false;
    }

    private static boolean isValid(String[] s)
    {
        // Defaults to full validation, including both server IP addresses.
        return isValid(s, true);
    }

    /**
     * Validates the fields of one input line; warnings are printed for soft
     * violations, hard violations reject the line.
     */
    private static boolean isValid(String[] s, boolean validateIPs)
    {
        // Columns are positional: 0 to 2 are the alias and names, 3 to 5 are the region, agency
        // and user IDs, 6 is the WACN, 7 is the IMEI or MAC, 8 and 9 are the APN and its label, 10
        // to 13 are the two server addresses and ports, and the optional 14 is an email.
        try
        {

            // Length limits on the alias and names only print warnings; the line is still
            // accepted.
            if(s[0] != null && !s[0].matches(".{0,9}")) { System.err.print(String.format("Warning: invalid alias '%s'. Max 9 characters limit.  Continuing...\r\n", s[0])); }
            if(s[1] != null && !s[1].matches(".{0,10}")) { System.err.print(String.format("Warning: invalid first name '%s'. Max 10 characters limit.  Continuing...\r\n", s[1])); }
            if(s[2] != null && !s[2].matches(".{0,15}")) { System.err.print(String.format("Warning: invalid last name '%s'. Max 15 characters limit. Continuing...\r\n", s[2])); }
            // The ID checks accept any one to four decimal digits, so a value such as "12345"
            // fails while "0042" passes.
            if(!s[3].matches("\\d{1,4}"))  { System.err.print(String.format("Invalid region ID '%s'. valid region ID range is 1 to 9999.\r\n", s[3])); return false; }
            if(!s[4].matches("\\d{1,4}" )) { System.err.print(String.format("Invalid agency ID '%s'. Valid agency ID range is 1 to 9999.\r\n", s[4])); return false; }
            if(!s[5].matches("\\d{1,4}" )) { System.err.print(String.format("Invalid user Id '%s'. Valid user ID range is 1 to 9999.\r\n", s[5])); return false; }
            // A missing column or a non-numeric WACN or port throws, and the outer catch turns
            // that into a rejected line.
            if(Integer.parseInt(s[6]) < 1 || Integer.parseInt(s[6]) > MAX_WACN) { System.err.print(String.format("Invalid WACN '%s'. Valid WACN range is 1 to 1048574.\r\n", s[6])); return false; }
            // Accepts either 14 to 16 plain hex digits or six hex pairs optionally separated by
            // dashes, commas or colons, which convertIfHexMac later turns into a decimal IMEI.
            if(!s[7].matches("([0-9a-fA-F]){14,16}" ) && !s[7].matches("^([0-9a-fA-F][0-9a-fA-F][-,:]*){5}([0-9a-fA-F][0-9a-fA-F])$")) { System.err.print(String.format("Invalid IMEI '%s'.\r\n", s[7])); return false; }
            // When validateIPs is false the addresses are not checked here, but the port columns
            // must still parse and lie in range.
            if(validateIPs && !matchesIPAddress(s[10])){ System.err.print(String.format("Invalid LAS-1 IP address '%s'.\r\n", s[10]));       return false;}
            if( (Integer.parseInt(s[11]) < 1 ) || (Integer.parseInt(s[11]) > 65535) ) { System.err.print(String.format("Invalid LAS-1 port '%s'. Valid port range is 1 to 65535. ", s[11])); return false; }
            if(validateIPs && !matchesIPAddress(s[12])){ System.err.print(String.format("Invalid LAS-2 IP address '%s'.\r\n", s[12]));       return false;}
            if( (Integer.parseInt(s[13]) < 1 ) || (Integer.parseInt(s[13]) > 65535) ) { System.err.print(String.format("Invalid LAS-2 port '%s'. Valid port range is 1 to 65535.\r\n", s[13])); return false; }

            // The email column is optional: a line with only 14 columns makes the index fail, and
            // the inner catch ignores it without rejecting the line.
            try { if(s[14] != null && !s[14].matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})")) 
            { System.err.print(String.format("Warning: invalid email address '%s'. Continuing...\r\n", s[14])); } } catch (ArrayIndexOutOfBoundsException e) {}

        }
        catch(Exception e) { System.err.print("Invalid License. "); return false; }

        return true;
    }

    /**
     * Checks to see if an IP falls within ranges of acceptable IP addrs.
     */
    private static boolean matchesIPAddress(String addr)
    {
        if (addr == null) { return false; } // Null address IP
        addr.trim();
        return 
                !addr.equals(UNKNOWN_IP) && 
                !addr.equals(BROADCAST_IP) && 
                addr.matches("(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])");
    }

    public void writeLicenseFiles(String filename)
    {
        BufferedReader br = null;
        // Holds keys of records already written in full, used to detect repeats within one input
        // file.
        Set<String> hashSet = new HashSet<String>();
        List<String> dupList = new ArrayList<String>();
        try
        {
            br = new BufferedReader(new FileReader(filename));

            String line;
            while((line = br.readLine()) != null)
            {
                // Reject any blank line or comment
                if (line.equals("") || isComment(line))
                    continue;

                String[] split;
                // String.split drops trailing empty fields, so a line ending in empty columns
                // yields a shorter array and fails validation through the caught index error.
                split = line.split(","); // reads in the csv

                // Check to see if the input model is valid
                if(!isValid(split))
                {
                    System.err.println("Skipping license generation of current input line...");
                    continue;
                }

                regionStr = split[3];
                agencyStr = split[4];
                userStr = split[5];
                wacn = split[6];
                imei = split[7];
                APN = split [8];
                APNLabel = split [9];                
                LAS1FQDN = split[10]; // try to hold IP address
                LAS1Port = split[11];
                LAS2FQDN = split[12]; // try to hold IP address
                LAS2Port = split[13];
                
                // Track previous unique entries to avoid duplicates
                String userKey = regionStr + agencyStr + userStr + wacn; 
                if(hashSet.contains(userKey))
                {
                    dupList.add(regionStr + " " + agencyStr + " " + userStr + " " + wacn);
                    continue;
                }

                // The output directory is named region_agency_user and is relative to the current
                // working directory.
                licenseFilesLocation = regionStr + "_" + agencyStr + "_" + userStr ;
                File licenseFolder = new File(licenseFilesLocation);
                // An existing directory is cleared of its two known files and removed so that
                // mkdir below can create it fresh.
                if (licenseFolder.exists())
                {
                    File licenseFile = new File(licenseFilesLocation+ File.separator + BEONLICENSE_FILE);
                    licenseFile.delete();
                    licenseFile = new File(licenseFilesLocation+ File.separator + APPCONFIG_FILE);
                    licenseFile.delete();
                    licenseFolder.delete();
                }
                // A failure to create the directory ends the whole process with status 1, skipping
                // the summary in the finally block.
                if (!licenseFolder.mkdir())
                {
                    System.out.println("Failure in creating directory: " + " " +licenseFilesLocation);
                    System.exit(1);
                }
                imei = convertIfHexMac(imei);
                                
                String licenseFile = licenseFilesLocation + File.separator + BEONLICENSE_FILE;
                String appConfigFile = licenseFilesLocation + File.separator + APPCONFIG_FILE;
                                
                Map<String, String> map = new HashMap<String, String>();  
                map.put("versionNumber", version);  
                map.put("sequenceNumber", sequenceNumber);  
                map.put("domainName1",LAS1FQDN);  
                map.put("lasPort1", LAS1Port);  
                map.put("domainName2",LAS2FQDN);  
                map.put("lasPort2", LAS2Port);  
                map.put("wacn",wacn);  
                map.put("regionId",regionStr);  
                map.put("agencyId",agencyStr);  
                map.put("userId",userStr);  
                map.put("imsiNumber",imei);  
                map.put("sharedFlag", "false");
                LicenseMessage licenseMessage ;
                AppConfigMessage appConfigMessage;
                
                map.put("apnLabel", APNLabel);  
                map.put("apn", APN); 
                                
                // Echoes every map entry to standard output; HashMap iteration order is
                // unspecified, so the order can vary.
                for(Map.Entry<String, String> entry : map.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.format("%-"+14+"s ------------> %s\n", key, value);
                }                 
                
                // The license and app config are written independently, so a failure of one still
                // lets the other be attempted for the same record.
                licenseMessage = new LicenseMessage(map);
                try 
                {
                    byte[] b =licenseMessage.getSignedLicense();
                    // Create file 
                    FileOutputStream fstream = new FileOutputStream(new File( licenseFile));                
                    fstream.write(b);
                    fstream.close();
                    System.out.println("Successfully created license file at ---> " + licenseFile);
                    // Counts only successful license writes; exceptions are printed and processing
                    // moves on to the app config.
                    licCount++;
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                appConfigMessage = new AppConfigMessage (map);
                try {
                	byte[] b = appConfigMessage.getAppConfigMessage();
                	FileOutputStream fstream = new FileOutputStream(new File(appConfigFile));    
                	fstream.write(b);
                    fstream.close();
                    System.out.println("Successfully created app config file at ---> " + appConfigFile);
                    appConfigCount++;
                    // The key is recorded only after the app config is written, so a record whose
                    // app config write failed is not treated as a duplicate if it appears again.
                    hashSet.add(userKey);
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (br != null)
                {
                    br.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // Counts and duplicate reports are printed even when reading stopped early.
            System.out.println("\n" + licCount + " licenses generated.");
            System.out.println("\n" + appConfigCount + " app config files generated.");
            System.out.println();

            // Print reports
            if(!dupList.isEmpty())
            {
                for (String dup : dupList)
                {
                    System.err.println("Duplicate entry found of user with ID: " + dup);
                }
            }
        }

    }

    public void writeLicenseFilesFromOldLicense(File destDir, String[] csvLine)
    {
        // IP validation is skipped here because unusable addresses are replaced with empty strings
        // below instead of rejecting the line.
        if (!isValid(csvLine, false))
        {
            logger.error("Skipping license generation of current input line...");
            return;
        }

        regionStr = csvLine[3];
        agencyStr = csvLine[4];
        userStr = csvLine[5];
        wacn = csvLine[6];
        imei = csvLine[7];
        APN = csvLine[8];
        APNLabel = csvLine[9];
        LAS1FQDN = matchesIPAddress(csvLine[10]) ? csvLine[10] : "";
        LAS1Port = csvLine[11];
        LAS2FQDN = matchesIPAddress(csvLine[12]) ? csvLine[12] : "";
        LAS2Port = csvLine[13];

        // Only an existing license file is removed up front; the app config file is simply
        // overwritten when it is written below.
        File preProcessedLicenseFile = new File(destDir, BEONLICENSE_FILE);
        if (preProcessedLicenseFile.exists())
        {
            preProcessedLicenseFile.delete();
        }

        imei = convertIfHexMac(imei);
        // destDir is not created here, so if it does not exist each write fails and is only
        // logged.
        String licenseFile = destDir + File.separator + BEONLICENSE_FILE;
        String appConfigFile = destDir + File.separator + APPCONFIG_FILE;

        Map<String, String> map = new HashMap<String, String>();
        map.put("versionNumber", version);
        map.put("sequenceNumber", sequenceNumber);
        map.put("domainName1", LAS1FQDN);
        map.put("lasPort1", LAS1Port);
        map.put("domainName2", LAS2FQDN);
        map.put("lasPort2", LAS2Port);
        map.put("wacn", wacn);
        map.put("regionId", regionStr);
        map.put("agencyId", agencyStr);
        map.put("userId", userStr);
        map.put("imsiNumber", imei);
        map.put("sharedFlag", "false");
        map.put("apnLabel", APNLabel);
        map.put("apn", APN);

        for (Map.Entry<String, String> entry : map.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            logger.info("%-" + 14 + "s ------------> %s\n", key, value);
        }

        // Unlike the batch method, no counters are updated and no duplicate check is made;
        // failures are printed and logged.
        LicenseMessage licenseMessage = new LicenseMessage(map);
        try
        {
            byte[] b = licenseMessage.getSignedLicense();
            // Create license file
            FileOutputStream fstream = new FileOutputStream(new File(licenseFile));
            fstream.write(b);
            fstream.close();
            logger.info("Successfully created license file at ---> " + licenseFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());

        } catch (IOException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());

        } catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());

        }

        AppConfigMessage appConfigMessage = new AppConfigMessage(map);
        try
        {
            // Create app config
            byte[] b = appConfigMessage.getAppConfigMessage();
            FileOutputStream fstream = new FileOutputStream(new File(appConfigFile));
            fstream.write(b);
            fstream.close();
            logger.info("Successfully created app config file at ---> " + appConfigFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());

        } catch (IOException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());

        } catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());

        }
    }

}
