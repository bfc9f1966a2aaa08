/*
 * Parses an Alipay result string into resultStatus, result and memo by splitting on semicolons and
 * taking the text between each key's ={ prefix and the last closing brace. A null input, a key not
 * found or a malformed part leaves that field null.
 */
package com.jallavo.boboapi.pojo;

/**
 * The text an Alipay payment returns: resultStatus={..};memo={..};result={..}.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Using the last brace keeps inner braces in the value, so memo={a{b}} yields a{b}; a part
        // without the prefix or a closing brace after it gives null.
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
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
