// A stand-in for awesome-validation's ValidationStyle, with only the style this app uses.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
