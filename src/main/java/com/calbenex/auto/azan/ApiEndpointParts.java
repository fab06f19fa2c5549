/*
 * Pieces of a web API address, each ending in the separator that joins it to the next.
 */
package com.calbenex.auto.azan;

public class ApiEndpointParts {

    static String apiSubdomain = "api.";
    static String apiDomain = "aladhan.";
    static String apiTld = "com/";
    static String apiVersionPath = "v1/";
    static String timingsPath = "timings/";
}
