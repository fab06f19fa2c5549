/*
 * Three fragments that, joined in order, form a URL scheme prefix.
 */
package com.calbenex.auto.azan;

public class UrlSchemeParts {

    static String schemeStart = "h";
    static String schemeMiddle = "tt";
    static String schemeEnd = "p://";
}
