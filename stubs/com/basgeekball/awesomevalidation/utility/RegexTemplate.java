// A stand-in for awesome-validation's RegexTemplate, with only the template this app uses.
package com.basgeekball.awesomevalidation.utility;

public final class RegexTemplate {
    /** Any text with at least one non-whitespace character. */
    public static final String NOT_EMPTY = "(?s).*\\S.*";

    private RegexTemplate() {
    }
}
