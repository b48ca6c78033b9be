/*
 * Checks that required config strings are present; TextUtils.isEmpty treats null and "" alike.
 */
package com.g.gysdk.util;

import android.text.TextUtils;

public final class ConfigValidator {

    /**
     * True when every value is non-empty.
     */
    public static boolean isValid(String... values) {
        // With no values passed, the loop never runs and the check passes.
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
