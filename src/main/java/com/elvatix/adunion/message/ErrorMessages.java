/*
 * Builds the error message strings for SDK lookup, load failures and request throttling.
 */
package com.elvatix.adunion.message;

public class ErrorMessages {

    public static String getSdkNotFoundMessage(String className) {
        return "Can not find target platform sdk. The class name is " + className;
    }

    public static String getLoadFailedMessage(String platformName, String message) {
        return formatLoadFailedMessage(platformName, -1, message);
    }

    /**
     * An errorCode of -1 leaves the code out. ("P", 3, "m") gives "P ad load failed, error code =
     * 3, message = m", while getLoadFailedMessage("P", "m") gives "P ad load failed, message = m".
     */
    public static String formatLoadFailedMessage(String platformName, int errorCode, String message) {
        StringBuilder builder = new StringBuilder(platformName);
        if (errorCode != -1) {
            builder.append(String.format(" ad load failed, error code = %d, message = %s", errorCode, message));
        } else {
            builder.append(String.format(" ad load failed, message = %s", message));
        }
        return builder.toString();
    }

    /**
     * The duration is printed through %d as a whole number of milliseconds.
     */
    public static String getRequestIntervalMessage(long duration) {
        return String.format("Ad requests are too frequent. Please wait %d millisecond before requesting", duration);
    }
}
