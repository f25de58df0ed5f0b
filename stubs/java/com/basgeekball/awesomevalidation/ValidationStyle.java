// Stand-in for AwesomeValidation's ValidationStyle; BASIC shows the message as the field's error.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    /**
     * The library's enum has more styles than BASIC.
     */
    BASIC
}
