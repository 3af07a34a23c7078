package com.bridenia.rf.beonptt.core.common.util;

import app.lib.converters.UserConverter;

import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.android.audio.AudioHelpers;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.Locale;

/**
 * Conversions of user and group ids to and from text, and small data helpers.
 */
public final class BeOnUtilities {

    private static final String COLON = ":";
    private static final String DASH = "-";

    private BeOnUtilities() {
    }

    private static String fourDigits(long value) {
        // Pads to at least four digits but never cuts a value: 12345 stays "12345".
        return String.format(Locale.US, "%04d", value);
    }

    /**
     * The id as shown for a user without a name: region-agency-user, e.g. "0002-0003-0004" (the form
     * UserId.parseUserId reads with the configured WACN).
     */
    public static String convertUserIdToString(UserId userId) {
        return fourDigits(userId.getRegionId()) + DASH + fourDigits(userId.getAgencyId()) + DASH
                + fourDigits(userId.getUserId());
    }

    /**
     * The full id, e.g. "1:0002:0003:0004" for WACN 1, region 2, agency 3 and user 4.
     */
    public static String convertUserIdToFormattedString(UserId userId) {
        return userId.toFormattedString();
    }

    public static String convertUserIdToFormattedString(BeOnUserId userId) {
        return convertUserIdToFormattedString(UserConverter.convert(userId));
    }

    /**
     * Reads the text written by {@link #convertUserIdToFormattedString(UserId)} back into an id.
     */
    public static UserId convertFormattedStringToUserId(String formatted) {
        // Expects wacn:region:agency:user. Fewer than four tokens throw
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. The WACN is
        // read as a long and passed last.
        String[] tokens = formatted.split(COLON);
        return new UserId(Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]),
                Long.parseLong(tokens[0]));
    }

    /**
     * The short label of a user on the map: agency-user, e.g. "0003-0004".
     */
    public static String convertUserIdToAgencyUserIdString(UserId userId) {
        return fourDigits(userId.getAgencyId()) + DASH + fourDigits(userId.getUserId());
    }

    /**
     * The start of the path of a recording from the user, in the audio directory and ending with the
     * separator before the time, e.g. ".../audio/003-002-0004-".
     */
    public static String convertUserIdToAudioFilename(UserId userId) {
        return AudioHelpers.BEON_AUDIO_DIRECTORY
                + String.format(Locale.US, "%03d-%03d-%04d-", userId.getAgencyId(), userId.getRegionId(), userId.getUserId());
    }

    /**
     * The full id of a group, e.g. "1:0002:0056" for WACN 1, region 2 and group 56.
     */
    public static String convertVoiceGroupIdToFormattedString(VoiceGroupId groupId) {
        // The WACN is not padded. Only region and group get four digits.
        return groupId.getWacn() + COLON + fourDigits(groupId.getRegionId()) + COLON
                + fourDigits(groupId.getVoiceGroupId());
    }

    /**
     * A contact for a user that has none; it is named by its id.
     */
    public static BeOnContact makeContactFromUid(UserId userId) {
        // The null name leaves it to be shown by its id.
        return new BeOnContact(userId.getRegionId(), userId.getAgencyId(), userId.getUserId(), userId.getWacn(), null);
    }

    /**
     * 16-bit PCM bytes to samples. With littleEndian 1 each sample is read low byte first (the order
     * of Android's PCM), otherwise high byte first. An odd last byte is ignored.
     */
    public static short[] byte2short(byte[] buf, int littleEndian) {
        // Rounds down: 5 bytes make 2 samples.
        short[] samples = new short[buf.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // & 0xff stops sign extension. Without it, byte 0x80 would become 0xFFFFFF80 and its
            // high bits would cover the other byte when ORed.
            int first = buf[2 * i] & 0xff;
            int second = buf[2 * i + 1] & 0xff;
            // Little-endian 0x34, 0x12 gives 0x1234. The cast keeps the bit pattern, so 0xFF, 0xFF
            // gives -1.
            samples[i] = (littleEndian == 1) ? (short) ((second << 8) | first) : (short) ((first << 8) | second);
        }
        return samples;
    }
}
