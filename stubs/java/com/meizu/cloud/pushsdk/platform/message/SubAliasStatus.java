// Stands in for the Meizu push SDK's SubAliasStatus (not served): the answer to a push request, with its code
// and message.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
