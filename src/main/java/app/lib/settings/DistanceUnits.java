/*
 * Distance unit setting, metric or English, stored and parsed by integer code.
 */
package app.lib.settings;

public enum DistanceUnits {
    METRIC(1),
    ENGLISH(2),
    ;

    private int distanceUnits;

    DistanceUnits(int distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    public int getInt() {
        return distanceUnits;
    }
    public String getString() {
        return String.valueOf(distanceUnits);
    }

    public static DistanceUnits from(String distanceUnits) {
        return from(Integer.parseInt(distanceUnits));
    }

    /**
     * Maps 1 to METRIC and 2 to ENGLISH; any other code, such as 0, throws
     * IllegalArgumentException with the shared unsupported message.
     */
    public static DistanceUnits from(int distanceUnit) {
        switch (distanceUnit) {
            case 1:
                return METRIC;
            case 2:
                return ENGLISH;

            default:
                throw new IllegalArgumentException(Errors.UNSUPPORTED);
        }
    }
}
