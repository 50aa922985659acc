/*
 * Pulls resultStatus and result out of the raw Alipay result string. memo is skipped, and a null
 * input or an absent key leaves that field null.
 */
package com.example.taojinzi_seller.external.alipay;

/**
 * 支付宝支付结果：解析 PayTask.pay() 返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult != null) {
            resultStatus = getValue(rawResult, "resultStatus");
            result = getValue(rawResult, "result");
        }
    }

    /** The text between "key={" and the "}" that closes it (before the next ";" or at the end). */
    private static String getValue(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        // For result in "resultStatus={1};result={ok}", start becomes 25 and no "};" follows, so
        // the last "}" at 27 ends the value: "ok".
        return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
