/*
 * Three video quality levels, each carrying the number 30, 20 or 10; getInt and getString give
 * that number back, and the from methods turn it into a level again.
 */
package app.lib.settings;

public enum VideoQuality {
    BEST(30),
    BETTER(20),
    GOOD(10);

    private int videoQuality;

    VideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public int getInt() {
        return videoQuality;
    }

    public String getString() { return String.valueOf(videoQuality); }

    /**
     * Parses the text first, so "20" gives BETTER and text that is not a number throws
     * NumberFormatException.
     */
    public static VideoQuality from(String videoQuality) {
        return from(Integer.parseInt(videoQuality));
    }

    public static VideoQuality from(int videoQuality) {
        switch (videoQuality) {
            case 10:
                return VideoQuality.GOOD;
            case 20:
                return VideoQuality.BETTER;
            case 30:
                return VideoQuality.BEST;
            default:
                // Any other number, such as 15, is rejected.
                throw new IllegalArgumentException("unsupported value");
        }
    }
}
