package com.bridenia.rf.beonptt.android.utils;

import android.content.Context;

import com.bridenia.rf.beonptt.android.ui.R;

import java.util.Calendar;

public class Utils {

    /**
     * Keeps only the low 8 bits of each char, so chars above 0xFF lose their high byte.
     */
    public static byte[] charArrayToByteArray(char[] input) {
        if(input == null) return null;
        byte[] output = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = (byte) input[i];
        }

        return output;
    }


    /**
     * Expects an even number of hex digits; an odd length throws on hexValue[i+1]. For example,
     * "4A" becomes the single char 0x4A.
     */
    public static char[] hexToCharArray(char[] hexValue){
        int len = hexValue.length;
        byte[] data = new byte[len / 2]; // 2 hex chars = 1 byte
        char[] out = new char[len / 2]; // Each hex has 2 char represents 1 byte
        for(int i = 0; i < len; i+=2){
            data[i / 2] = (byte) ((Character.digit(hexValue[i], 16) << 4)
                    | Character.digit(hexValue[i+1], 16));
            // The byte is sign-extended before widening, so "FF" yields char 0xFFFF, not 0x00FF.
            out[i / 2] = (char) data[i/2]; // Converts byte[] to char[]
        }
        return out;
    }


    /**
     * Returns an empty string for a null context; otherwise the current year is inserted into the
     * notice.
     */
    public static String getCopyrightString(Context appContext) {
        return appContext == null ? "" : appContext.getString(R.string.Harris_Copy_Right_Notice, Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));
    }


}
