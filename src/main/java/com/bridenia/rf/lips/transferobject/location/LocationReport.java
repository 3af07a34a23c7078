/*
 * Wraps a raw GPS byte payload with a report-format code and can switch a short-format report
 * between two format codes, optionally swapping the two bytes of four fields in place. The first
 * payload byte is read as the GPS type, and length() adds one byte for the format code when the
 * payload is non-empty. A conversion acts only when the current format is the opposite short
 * format, so a long-format report or an empty payload is left unchanged. The payload array is
 * stored and returned by reference, so the swaps also change the caller's array.
 */
package com.bridenia.rf.lips.transferobject.location;

import java.io.Serializable;

public class LocationReport implements Serializable {
   private static final long serialVersionUID = 83163900019267066L;

   private short reportFormat;
   private byte[] gpsBytes;
   public static final short REPORT_FORMAT_SIZE = 1;

   /**
    * Offsets of the high and low byte of four two-byte fields; a swap needs gpsBytes to have at
    * least 13 bytes (index 12), or an ArrayIndexOutOfBoundsException is thrown.
    */
   private static final int OFFSET_LATITUDE_MSB = 1;
   private static final int OFFSET_LATITUDE_LSB = 2;
   private static final int OFFSET_LONGITUDE_MSB = 5;
   private static final int OFFSET_LONGITUDE_LSB = 6;
   private static final int OFFSET_SECONDS_MSB = 9;
   private static final int OFFSET_SECONDS_LSB = 10;
   private static final int OFFSET_DATE_MSB = 11;
   private static final int OFFSET_DATE_LSB = 12;

   public static final short GPS_SOURCE_DEF_NO_GPS_FIX_AVAILABLE = 0;
   public static final short GPS_SOURCE_DEF_INTERNAL_GPS_RECEIVER = 1;
   public static final short GPS_SOURCE_DEF_VTAC_RRM = 2;
   public static final short GPS_SOURCE_DEF_BSC_RRM = 3;
   
   public final static short TYPE_VIDA_LONG_FORMAT = 11;
   public final static short VIDA_LONG_FORMAT_SIZE = 43;
   public final static short TYPE_VIDA_OS_SHORT_FORMAT = 10;
   public final static short VIDA_SHORT_FORMAT_SIZE = 17;
   public final static short TYPE_VIDA_P25_SHORT_FORMAT = 15;

   public LocationReport(short reportFormat, byte[] newBytes) {
      this.reportFormat = reportFormat;
      gpsBytes = newBytes;
   }

   /**
    * Payload size plus one for the format byte, e.g. a 16-byte payload gives 17; an empty payload
    * gives 0, not 1, and a null payload throws NullPointerException.
    */
   public int length() {
      if (gpsBytes.length > 0)
         return gpsBytes.length + 1;
      else
         return 0;
   }

   public short getReportFormat() {
      return reportFormat;
   }

   public void setReportFormat(short reportFormat) {
      this.reportFormat = reportFormat;

   }

   public byte[] getGpsBytes() {
      return gpsBytes;
   }

   public void setGpsBytes(byte[] bytes) {
      this.gpsBytes = bytes;
   }

   /**
    * The cast sign-extends the first byte, so a stored 0xFF reads as -1, not 255.
    */
   public short getGPSType() {
      short rv;

      if (gpsBytes.length > 0)
         rv = (short) gpsBytes[0];
      else
         rv = 0;

      return rv;
   }
   
   /**
    * Only a P25-short report changes: its format becomes the OpenSky short code and, if asked, the
    * four fields are swapped. The swap still runs after the format change because both codes count
    * as short formats.
    */
   public void convertToOpenSkyShort(boolean shouldConvertShortToLittleEndian) {
      if (length() <= 0)
         return;

      if (isP25ShortFormat()) {
         setReportFormat(TYPE_VIDA_OS_SHORT_FORMAT);
         if (shouldConvertShortToLittleEndian) convertShortToLittleEndian();
      }
   }

   /**
    * Mirror of convertToOpenSkyShort: only an OpenSky-short report is relabelled as P25-short,
    * with the optional swap run afterwards.
    */
   public void convertToP25Short(boolean shouldConvertShortToBigEndian) {
      if (length() <= 0)
         return;

      if (isOpenSkyShortFormat()) {
         setReportFormat(TYPE_VIDA_P25_SHORT_FORMAT);
         if (shouldConvertShortToBigEndian) convertShortToBigEndian();
      }
   }
   
   /**
    * Each swap exchanges the two bytes of one field, so running it twice restores the original
    * order.
    */
   private void convertShortToLittleEndian() {
      if (length() <= 0) 
         return;

      if (isShortFormat() == false) {
         return;
      } else {
         swap(OFFSET_LATITUDE_MSB, OFFSET_LATITUDE_LSB);
         swap(OFFSET_LONGITUDE_MSB, OFFSET_LONGITUDE_LSB);
         swap(OFFSET_SECONDS_MSB, OFFSET_SECONDS_LSB);
         swap(OFFSET_DATE_MSB, OFFSET_DATE_LSB);
      }
   }

   /**
    * Swaps the same four pairs as convertShortToLittleEndian, since argument order does not matter
    * to swap; neither method records which byte order the payload is currently in.
    */
   private void convertShortToBigEndian() {
      if (length() <= 0) 
         return;

      if (isShortFormat() == false) {
         return;
      } else {
         swap(OFFSET_LATITUDE_LSB, OFFSET_LATITUDE_MSB);
         swap(OFFSET_LONGITUDE_LSB, OFFSET_LONGITUDE_MSB);
         swap(OFFSET_SECONDS_LSB, OFFSET_SECONDS_MSB);
         swap(OFFSET_DATE_LSB, OFFSET_DATE_MSB);
      }
   }

   
   private void swap(int byte1, int byte2) {
      byte tempByte = gpsBytes[byte1];
      gpsBytes[byte1] = gpsBytes[byte2];
      gpsBytes[byte2] = tempByte;
   }
   
   private boolean isShortFormat() {
      return (isP25ShortFormat() || isOpenSkyShortFormat());
   }

   private boolean isP25ShortFormat() {
      if (reportFormat == TYPE_VIDA_P25_SHORT_FORMAT)
         return true;
      else
         return false;
   }

   private boolean isOpenSkyShortFormat() {
      if (reportFormat == TYPE_VIDA_OS_SHORT_FORMAT)
         return true;
      else
         return false;
   }
}
