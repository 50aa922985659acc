// Stand-in for the Alipay SDK's PayTask under its obfuscated name "ac" (billing is not rebuilt): a() gives the version text.
package com.alipay.sdk.app;

import android.app.Activity;

public class ac {

    public ac(Activity activity) {
    }

    /** The SDK version text. */
    public String a() {
        return "pay stand-in 1.0";
    }
}
