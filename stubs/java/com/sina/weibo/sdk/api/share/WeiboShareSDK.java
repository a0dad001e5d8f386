package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public final class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboShareSDK() {
    }

    /** An API that finds the Weibo app by its package and hands a request to it. */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean checkSignature) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public int getWeiboAppSupportAPI() {
                // Fixed level when Weibo is installed; the SDK reads the installed app's own
                // level.
                return isWeiboAppInstalled() ? 10351 : -1;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                // Carries only transaction and app key; the SDK also packs the request's message.
                activity.startActivity(new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY")
                        .setPackage(WEIBO_PACKAGE).putExtra("_weibo_transaction", request.transaction)
                        .putExtra("_weibo_appKey", appKey));
                return true;
            }
        };
    }
}
