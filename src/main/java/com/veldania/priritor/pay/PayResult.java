package com.veldania.priritor.pay;

import android.text.TextUtils;

/**
 * The text a payment SDK hands back, in the form
 * <code>resultStatus={...};result={...};memo={...}</code>. Only a resultStatus the text really
 * carries is reported; anything else leaves it empty, which callers treat as not paid.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = gatValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = gatValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = gatValue(part, "memo");
            }
        }
    }

    private static String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start != 0 || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
