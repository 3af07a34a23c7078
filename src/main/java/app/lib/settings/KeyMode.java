/*
 * Key input mode setting with three integer-coded modes, plus two checks that tell whether a mode
 * allows hard keys or soft keys.
 */
package app.lib.settings;

public enum  KeyMode {
    SOFT_KEY_ONLY(1),
    HARD_KEY_ONLY(2),
    HARD_AND_SOFT_KEY_ONLY(3),
    ;

    private int keyMode;
    KeyMode(int keyMode) {
        this.keyMode = keyMode;
    }

    public int getInt() {
        return keyMode;
    }
    public String getString() {
        return String.valueOf(keyMode);
    }

    public static KeyMode from(String keyMode) {
        return from(Integer.parseInt(keyMode));
    }

    /**
     * Accepts only codes 1 to 3 and throws IllegalArgumentException for any other; from(String)
     * also needs text that parses as an integer.
     */
    public static KeyMode from(int keyMode) {
        switch (keyMode) {
            case 1:
                return SOFT_KEY_ONLY;
            case 2:
                return HARD_KEY_ONLY;
            case 3:
                return HARD_AND_SOFT_KEY_ONLY;

            default:
                throw new IllegalArgumentException(Errors.UNSUPPORTED);
        }
    }

    public static boolean isHardKeyMode(KeyMode keyMode)
    {
       // HARD_AND_SOFT_KEY_ONLY counts as both hard and soft, so it returns true here and in
       // isSoftKeyMode; a null mode makes the switch throw NullPointerException.
       switch(keyMode)
       {
           case HARD_AND_SOFT_KEY_ONLY:
           case HARD_KEY_ONLY:
               {
                   return true;
               }
           default:
               return false;
       }
    }

    public static boolean isSoftKeyMode(KeyMode keyMode)
    {
        switch(keyMode)
        {
            case HARD_AND_SOFT_KEY_ONLY:
            case SOFT_KEY_ONLY:
                return true;
            default:
                return false;
        }

    }
}
