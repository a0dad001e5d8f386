/*
 * Reads fields out of JSON response strings from the feedback server. Each method parses the text
 * on its own and treats empty text or malformed JSON as failure, returning false, -1 or an empty
 * string instead of throwing.
 */
package com.tencent.aisee.network.response;

import android.text.TextUtils;

import com.tencent.mobilebase.log.MobileBaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * Only a code of 0 means success, and any other code returns false after the known error codes
     * are logged. Because optInt yields 0 when the field is absent or cannot be read as a number,
     * a JSON object without a code also counts as success.
     */
    public static boolean isSuccess(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            JSONObject obj = new JSONObject(response);
            int code = obj.optInt("code");
            if (code == 0) {
                MobileBaseLogger.debugTagged("Aisee Http Response", "handle success");
                return true;
            }
            // Codes outside these cases fall through with no log and still return false.
            switch (code) {
                case 512100:
                    MobileBaseLogger.errorTagged("Aisee Http Response", "decode error");
                    break;
                case 512400:
                    MobileBaseLogger.errorTagged("Aisee Http Response", "params error");
                    break;
                case 512500:
                    MobileBaseLogger.errorTagged("Aisee Http Response", "server error");
                    break;
                case 512401:
                    MobileBaseLogger.errorTagged("Aisee Http Response", "product not exist");
                    break;
                case 512402:
                    MobileBaseLogger.errorTagged("Aisee Http Response", "feedback not exist");
                    break;
                case 512602:
                    MobileBaseLogger.errorTagged("Aisee Http Response", "upload resource too large");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns -1 for empty or unparsable text, unlike the 0 that a parsed object without a code
     * gives.
     */
    public static int getResultCode(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return -1;
            }
            JSONObject obj = new JSONObject(response);
            return obj.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Looks up data.id, and a missing data object or a missing id field both yield an empty
     * string; for example, {"code":0,"data":{}} gives "".
     */
    public static String getDataId(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            JSONObject obj = new JSONObject(response);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj == null) {
                return "";
            }
            return dataObj.optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getDataId, but for data.cdnUrl.
     */
    public static String getCdnUrl(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            JSONObject obj = new JSONObject(response);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj == null) {
                return "";
            }
            return dataObj.optString("cdnUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

}
