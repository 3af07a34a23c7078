package app.lib.settings;

import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;

import java.util.List;

public class Value {

    public Object data;

    // Constructor
    public Value(Object data) {
        this.data = data;
    }

    // Make a copy
    public Value copy() { return new Value(data); };

    // Factory Methods - these build instances based on the incoming parameter data type
    public static Value valueOf(String data) {
        return new Value(data);
    }

    public static Value valueOf(Integer data) {
        return new Value(data);
    }

    public static Value valueOf(Boolean data) {
        return new Value(data);
    }

    public static Value valueOf(DistanceUnits data) { return new Value(data); }

    public static Value valueOf(PowerMode data) { return new Value(data); }

    public static Value valueOf(KeyMode data) { return new Value(data); }

    public static Value valueOf(AppLock data) { return new Value(data); }

    public static Value valueOf(VideoQuality data) { return new Value(data); }

    public static Value valueOf(List<BeOnGroup> data) { return new Value(data); }

    // Accessors - these convert the value to the given data type
    public String getString() {
        String result = "";
        if (data instanceof String) {
            result = (String)data;
        } else {
            // Throws NullPointerException when data is null.
            result = data.toString();
        }
        return result;
    }

    public Integer getInteger() {
        // If parsing or the cast fails, the result stays 0; if data is null the cast succeeds and
        // null is returned.
        Integer result = 0;

        try {
            if (data instanceof String) {
                result = Integer.parseInt((String) data);
            } else {
                result = (Integer) data;
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    /**
     * Keeps the stored type: a String stays a String and an Integer stays an Integer. Any other
     * type, including null, is left unchanged.
     */
    public void setInteger(Integer update) {
        if (data instanceof String) {
            data = String.valueOf(update);
        } else if (data instanceof Integer) {
            data = update;
        }
    }

    // Accessors - these convert the value to the given data type
    public Boolean getBoolean() {
        // If the cast fails, the result stays false; if data is null the cast succeeds and null is
        // returned.
        Boolean result = false;

        try {
            if (data instanceof String) {
                result = Boolean.parseBoolean((String) data);
            } else {
                result = (Boolean) data;
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    // Accessors - these convert the value to the given data type
    // Note: These casts aren't checked for error cases
    public DistanceUnits getDistanceUnit() { return (DistanceUnits)data; }

    public PowerMode getPowerMode() { return (PowerMode)data; }

    public List<BeOnGroup> getDisabledGroupsList() { return (List<BeOnGroup>) data; }

    public KeyMode getKeyMode() { return (KeyMode) data; }

    public AppLock getAppLock() { return (AppLock)data; }

    public VideoQuality getVideoQuality() { return (VideoQuality)data; }

}
