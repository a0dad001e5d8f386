/*
 * Connects the Cyclone network layer to the login state and to the shared CommonParamPacker. start
 * installs a CycloneCurrent that reports the open ID as uin. It also installs a params handler:
 * its app step writes three app keys into the packer, and its user step delegates to
 * updateUserParam. updateUserParam can also be called on its own so that uin and authst keep up
 * with login and logout.
 */
package com.tencent.qqmusicrecognition.modular.network;

import com.media.cyclone.Cyclone;
import com.f.cyclone.builder.CycloneCurrent;
import com.net.cyclone.builder.params.CommonParamsHandler;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;

public final class NetworkInitHelper {

    public static final NetworkInitHelper INSTANCE = new NetworkInitHelper();

    public static final String TAG = "NetworkInitHelper";

    private NetworkInitHelper() {
    }

    public static void start() {
        Cyclone.setCurrent(new CycloneCurrent() {
            @Override
            public final String uin() {
                return OpenIdUserManager.getOpenID();
            }

            @Override
            public final String uid() {
                return "";
            }

            @Override
            public final Boolean forceUseIpv6() {
                return null;
            }
        });
        // Assigning the field replaces any params handler set earlier, so calling start again
        // leaves only this handler in place.
        Cyclone.config.paramsHandler = new CommonParamsHandler() {

            @Override
            public final void onParamChanged(String key, String value) {

            }

            @Override
            public final boolean prepareAppParams() {
                // Every call writes the same three keys. The tmeAppID value is read from the
                // current environment each time rather than cached.
                CommonParamPacker packer = CommonParamPacker.Holder.INSTANCE;
                packer.putParam("tmeAppID", AppContext.Companion.get().getEnv().getTmeAppId(), true);
                packer.putParam("openAppID", "85", true);
                packer.putParam("cv", "2000102", true);
                return true;
            }

            @Override
            public final boolean prepareUserParams() {
                // Uses the same path as direct calls, so login and logout update the packer in one
                // place.
                updateUserParam();
                return true;
            }

            @Override
            public final boolean prepareDeviceParams() {
                return true;
            }

            @Override
            public final boolean prepareExtraParams() {
                return true;
            }

        };
        CommonParamPacker.Holder.INSTANCE.coldParamsPending = true;
    }

    public static void updateUserParam() {
        CommonParamPacker packer = CommonParamPacker.Holder.INSTANCE;
        // Logged in writes both uin and authst. Logged out removes both, so values from an earlier
        // login do not remain in the packer.
        if (OpenIdUserManager.isLogin()) {
            String openId = OpenIdUserManager.getOpenID();
            String openToken = OpenIdUserManager.getOpenToken();
            // Only the open ID is logged; the token stays out of the log.
            Logger.Companion.i(TAG, "[updateUserParam] is login true, openid " + openId);
            packer.putParam("uin", openId, true);
            packer.putParam("authst", openToken, true);
        } else {
            Logger.Companion.i(TAG, "[updateUserParam] is login false");
            packer.removeParam("authst");
            packer.removeParam("uin");
        }
    }
}
