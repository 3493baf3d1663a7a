package com.zallarix.cn.alipay;

/**
 * What PayTask.pay answers, "resultStatus={9000};memo={...};result={...}", taken apart.
 * resultStatus "9000" is paid, "8000" waits for confirmation, "6001" was cancelled, anything else failed.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /** The text between "key={" and the "}" that closes it (the one before the next ";" or the end); "" if absent. */
    private static String getValue(String content, String key) {
        if (content == null) {
            return "";
        }
        String prefix = key + "={";
        int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
        if (start < 0) {
            return "";
        }
        start = content.indexOf(prefix, start) + prefix.length();
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf("}");
        }
        return end < start ? "" : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
