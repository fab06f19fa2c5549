/*
 * Builds a dotted package identifier at class initialization by concatenating single-letter
 * CharParts fields into four segments separated by three dots.
 */
package com.calbenex.auto.azan;

public class PackageConstants {

    static String appPackage = CharParts.letterC + CharParts.letterO + CharParts.letterM + CharParts.dot + CharParts.letterH + CharParts.letterR + CharParts.letterI + CharParts.letterD + CharParts.letterO + CharParts.letterY + CharParts.dot + CharParts.letterA + CharParts.letterU + CharParts.letterT + CharParts.letterO + CharParts.dot + CharParts.letterA + CharParts.letterZ + CharParts.letterA + CharParts.letterN;
}
