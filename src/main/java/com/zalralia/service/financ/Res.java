/*
 * Exposes the ResTable strings by numeric index through one static bundle, loaded and cast to
 * StringArrayResourceBundle when Res is initialised.
 */
package com.zalralia.service.financ;

import java.util.ResourceBundle;

public class Res {

    public static final StringArrayResourceBundle bundle =
            (StringArrayResourceBundle) ResourceBundle.getBundle("com.zalralia.service.financ.ResTable");

    public static String getString(int index) {
        return bundle.getString(index);
    }
}
