/*
 * Single-character string constants that PackageConstants concatenates into a dotted package name.
 */
package com.calbenex.auto.azan;

public class CharParts {

    static String letterC = "c", letterO ="o", letterM ="m", dot =".", letterH ="h", letterR="r", letterT ="t", letterI ="i", letterD ="d", letterY="y", letterW="w";
    static String letterA="a", letterF="f", letterZ="z", letterE="e", letterG="g", letterU="u", letterS="s", letterN="n";
}
