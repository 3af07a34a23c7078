/*
 * Defines each application setting as an enum constant that is built once when the class
 * initialises. Each constant pairs a preferences key with a default and starts a mutable current
 * value from that default. AppProperties uses the key and the default's data type to save and load
 * the current value, so value holds the setting in memory between those calls. Enum constants are
 * single instances for the whole process, so a write to a constant's value is seen by all code
 * that reads it.
 */
package app.lib.settings;

/**
 * The application settings. Each constant keeps its SharedPreferences key ({@link #name}, equal to the
 * constant's own name), its default ({@link #base}) and its current value ({@link #value}). The type of
 * the default's data decides how {@link AppProperties} saves and loads the setting.
 */
public enum Property {
    // User identity and sign-in
    Wacn("Wacn", Value.valueOf("")),
    Region("Region", Value.valueOf("")),
    Agency("Agency", Value.valueOf("")),
    User("User", Value.valueOf("")),
    DeviceId("DeviceId", Value.valueOf("")),
    Password("Password", Value.valueOf("")),
    Pin("Pin", Value.valueOf("")),
    IsPasswordSaved("IsPasswordSaved", Value.valueOf(false)),
    IsSignOnAutomatic("IsSignOnAutomatic", Value.valueOf(false)),
    IsAutomaticStartupEnabled("IsAutomaticStartupEnabled", Value.valueOf(false)),
    IsCurrentSessionUserDifferentFromLastSession("IsCurrentSessionUserDifferentFromLastSession", Value.valueOf(false)),
    Ui_Rsi("Ui_Rsi", Value.valueOf(0)),
    AppLockSetting("AppLockSetting", Value.valueOf(AppLock.NO_LOCK)),
    ForceEulaAcceptance("ForceEulaAcceptance", Value.valueOf(true)),
    ForceBindDeviceAdminAcceptance("ForceBindDeviceAdminAcceptance", Value.valueOf(true)),

    // Servers
    PrimaryLapName("PrimaryLapName", Value.valueOf("")),
    /**
     * Ports are kept as text with an empty default, so code that needs a number must parse them
     * and handle the empty case.
     */
    PrimaryLapPort("PrimaryLapPort", Value.valueOf("")),
    SecondaryLapName("SecondaryLapName", Value.valueOf("")),
    SecondaryLapPort("SecondaryLapPort", Value.valueOf("")),
    VideoAddress("VideoAddress", Value.valueOf("")),

    // Application state
    LastSelectedTab("LastSelectedTab", Value.valueOf("")),
    ShouldRestoreAppState("ShouldRestoreAppState", Value.valueOf(false)),
    ShouldRestoreGroup("ShouldRestoreGroup", Value.valueOf(false)),
    AttemptRestoreTabControl("AttemptRestoreTabControl", Value.valueOf(false)),
    AppInBackground("AppInBackground", Value.valueOf(false)),
    DeviceTutorial("DeviceTutorial", Value.valueOf(false)),
    /**
     * Int defaults: ProfileId and GroupId start at 0 and DisabledScanningGroups starts at -1, so a
     * test for an unset value must use the matching default.
     */
    ProfileId("ProfileId", Value.valueOf(0)),
    GroupId("GroupId", Value.valueOf(0)),
    DisabledScanningGroups("DisabledScanningGroups", Value.valueOf(-1)),

    // Calls and messages
    ConversationTimeout("ConversationTimeout", Value.valueOf("30")),
    IsTalkbackTimerEnabled("IsTalkbackTimerEnabled", Value.valueOf(false)),
    TalkbackTimer("TalkbackTimer", Value.valueOf("0")),
    DisableCallRecording("DisableCallRecording", Value.valueOf(false)),
    EncryptICalls("EncryptICalls", Value.valueOf(false)),
    NotificationsEnabled("NotificationsEnabled", Value.valueOf(true)),
    ReadReceiptEnabled("ReadReceiptEnabled", Value.valueOf(true)),
    DisplayDistressConfirmation("DisplayDistressConfirmation", Value.valueOf(true)),
    IsOverrideSilentModeEnabled("IsOverrideSilentModeEnabled", Value.valueOf(false)),
    IsSecureModeEnabled("IsSecureModeEnabled", Value.valueOf(false)),
    /**
     * These take enum defaults, like AppLockSetting and DistanceUnit, so their saved form follows
     * how AppProperties handles that data type rather than plain text.
     */
    KeyModeSetting("KeyModeSetting", Value.valueOf(KeyMode.HARD_AND_SOFT_KEY_ONLY)),
    PowerModeSetting("PowerModeSetting", Value.valueOf(PowerMode.BEST_PERFORMANCE)),
    VideoQualitySetting("VideoQualitySetting", Value.valueOf(VideoQuality.BETTER)),

    // Audio and tones
    ToneVolume("ToneVolume", Value.valueOf(10)),
    PlaybackVolume("PlaybackVolume", Value.valueOf(0)),
    IsPlayAllTonesDisabled("IsPlayAllTonesDisabled", Value.valueOf(false)),
    IsPlayIncomingGCallTone("IsPlayIncomingGCallTone", Value.valueOf(true)),
    IsPlayIncomingICallTone("IsPlayIncomingICallTone", Value.valueOf(true)),
    IsPlayOutgoingGCallTone("IsPlayOutgoingGCallTone", Value.valueOf(true)),
    IsPlayOutgoingICallTone("IsPlayOutgoingICallTone", Value.valueOf(true)),
    IsPlayIncomingTextTone("IsPlayIncomingTextTone", Value.valueOf(true)),
    IsPlayDistressStartedTone("IsPlayDistressStartedTone", Value.valueOf(true)),
    IsPlayDistressPendingTone("IsPlayDistressPendingTone", Value.valueOf(true)),
    IsPlayDistressCanceledTone("IsPlayDistressCanceledTone", Value.valueOf(true)),
    IsPlayQueuedCallTone("IsPlayQueuedCallTone", Value.valueOf(true)),
    IsPlayDeniedCallTone("IsPlayDeniedCallTone", Value.valueOf(true)),
    IsPlayProceedCallTone("IsPlayProceedCallTone", Value.valueOf(true)),
    IsPlayFailedCallTone("IsPlayFailedCallTone", Value.valueOf(true)),
    IsPlayRemovedCallTone("IsPlayRemovedCallTone", Value.valueOf(true)),
    IsPlayEncryptionFailedTone("IsPlayEncryptionFailedTone", Value.valueOf(true)),

    // Location and map (numbers kept as text, as list and text preferences store them; times in seconds)
    LocationUpdateEnabled("LocationUpdateEnabled", Value.valueOf(false)),
    LocationUpdateInterval("LocationUpdateInterval", Value.valueOf("5")),
    /**
     * Both default to "5", so at the defaults the maximum interval equals the interval.
     */
    LocationUpdateIntervalMaximum("LocationUpdateIntervalMaximum", Value.valueOf("5")),
    LocationUpdateDistanceInterval("LocationUpdateDistanceInterval", Value.valueOf("0")),
    LocationUpdateAccuracy("LocationUpdateAccuracy", Value.valueOf("102")),
    LocationMapUserTimeout("LocationMapUserTimeout", Value.valueOf("30")),
    DistanceUnit("DistanceUnit", Value.valueOf(DistanceUnits.METRIC)),

    // Logging: index into the logging level list
    LogLevel("LogLevel", Value.valueOf("2")),
    /**
     * The lone semicolon ends the constant list, and LogLevel keeps its trailing comma, so a new
     * setting can be added above this line without editing another one.
     */
    ;

    /**
     * Matches the constant's name only by convention. Changing the string changes the preferences
     * key, so values saved under the old key are no longer read.
     */
    public final String name;
    /**
     * Final, so it always holds the default passed to the constructor, whatever happens to value.
     */
    public final Value base;
    /**
     * Public and not final, so any code can replace the current value directly, with no setter or
     * check in between.
     */
    public Value value;

    Property(String name, Value base) {
        this.name = name;
        this.base = base;
        // Starts from base.copy() rather than the base reference itself, and reassigning value
        // never touches base.
        this.value = base.copy();
    }
}
