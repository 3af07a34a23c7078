package com.bridenia.rf.beonptt.core.common.util;

/**
 * Formats text for display.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /**
     * Fills the format's specifiers from the arguments, as String.format does.
     */
    public static String format(String format, Object... args) {
        // With no Locale, String.format uses the device default, so decimal separators and digits
        // follow the device language.
        return String.format(format, args);
    }
}
