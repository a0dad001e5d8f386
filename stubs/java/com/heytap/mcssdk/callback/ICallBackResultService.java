// Stands in for the OPPO (HeyTap) push SDK's result callback (not served): told the result of a
// register request and the registration id.
package com.heytap.mcssdk.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
