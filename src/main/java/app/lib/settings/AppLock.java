/*
 * App lock setting with two modes, each carrying an integer code whose string form is used for
 * storage and parsing.
 */
package app.lib.settings;

public enum AppLock {
    NO_LOCK(0),
    PIN_LOCK(1),
    ;

    private int appLock;

    AppLock(int appLock) {
        this.appLock = appLock;
    }

    public int getInt() {
        return appLock;
    }
    public String getString() {
        return String.valueOf(appLock);
    }

    /**
     * Non-numeric text throws NumberFormatException from parseInt; "1" gives PIN_LOCK, and codes
     * other than 0 or 1 throw IllegalArgumentException.
     */
    public static AppLock from(String appLock) {
        return from(Integer.parseInt(appLock));
    }

    public static AppLock from(int appLock) {
        switch (appLock) {
            case 0:
                return AppLock.NO_LOCK;
            case 1:
                return AppLock.PIN_LOCK;

            default:
                throw new IllegalArgumentException(Errors.UNSUPPORTED);
        }
    }
}
