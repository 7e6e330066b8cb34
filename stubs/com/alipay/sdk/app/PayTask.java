// Stand-in for the Alipay SDK (com.alipay.sdk), which cannot be had here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay payment. Alipay cannot be reached from this build, so every payment ends unpaid: the answer
 * carries resultStatus 4000 (payment failed), in the "key={value};" form the callers parse.
 */
public class PayTask {
    public static final String FAILED_STATUS = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + FAILED_STATUS + "};memo={Alipay is not available};result={}";
    }

    public String getVersion() {
        return "0";
    }
}
