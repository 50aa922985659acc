// Stand-in for the Alipay SDK's PayTask (billing is not rebuilt): every payment answers unpaid unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Status 6001 = the payment was not made. */
    public static final String UNPAID = "resultStatus={6001};memo={payment is not available};result={}";

    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result string the next payments answer. */
    public static void setAnswer(String result) {
        answer = result;
    }

    public String pay(String orderInfo) {
        // orderInfo is ignored here, whereas Alipay's SDK actually carries out the payment.
        return answer;
    }
}
