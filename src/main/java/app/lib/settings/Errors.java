/*
 * Shared message text for the exception thrown when a setting value or type is unsupported.
 */
package app.lib.settings;

public class Errors {

    public static final String UNSUPPORTED = "unsupported value";
}
