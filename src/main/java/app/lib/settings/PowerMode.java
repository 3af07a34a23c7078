/*
 * Power mode setting, either optimal battery life or best performance, using integer codes 1 and 2
 * for storage.
 */
package app.lib.settings;

public enum  PowerMode {
    OPTIMAL_BATTERY_LIFE(1),
    BEST_PERFORMANCE(2),
    ;

    private int powerMode;

    PowerMode(int powerMode) {
        this.powerMode = powerMode;
    }

    public int getInt() {
        return powerMode;
    }
    public String getString() {
        return String.valueOf(powerMode);
    }

    public static PowerMode from(String powerMode) {
        return from(Integer.parseInt(powerMode));
    }

    /**
     * Codes outside 1 and 2 throw IllegalArgumentException; from(String) throws
     * NumberFormatException first on non-numeric text.
     */
    public static PowerMode from(int powerMode) {
        switch (powerMode) {
            case 1:
                return OPTIMAL_BATTERY_LIFE;
            case 2:
                return BEST_PERFORMANCE;

            default:
                throw new IllegalArgumentException(Errors.UNSUPPORTED);
        }
    }
}
