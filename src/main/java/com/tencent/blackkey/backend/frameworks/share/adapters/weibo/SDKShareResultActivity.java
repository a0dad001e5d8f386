/*
 * Landing page for a Weibo share: WeiBoSDKHelper starts it just before handing the request to the
 * Weibo client, so it is resumed when the user comes back. A result delivered as a new Intent is
 * forwarded to WeiBoShareManager. A later resume without one is turned into a cancel response.
 * Either way postRespEvent passes the Intent on and finishes the activity.
 */
package com.tencent.blackkey.backend.frameworks.share.adapters.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.blackkey.common.log.Logger;

/**
 * 该类的唯一作用就是解决微博分享时, 进入微博客户端返回后的响应问题
 */
public class SDKShareResultActivity extends Activity {

    private static final String TAG = "weiboshare#SDKShareResultActivity";

    /**
     * Tells the first onResume, which is the activity's own launch, apart from later ones, which
     * mean the user has come back from the Weibo client; a restore from saved state starts it as
     * false.
     */
    private boolean firstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.Companion.i(TAG, "[onCreate]: isFirstIn:" + firstIn);
        if (savedInstanceState != null) {
            // 被系统重建时不再视为首次进入
            firstIn = false;
            Logger.Companion.i(TAG, "[onCreate]: isFirstIn false");
        }
    }

    @Override
    public void onBackPressed() {
        Logger.Companion.i(TAG, "[onBackPressed]: will finish");
        finish();
    }

    /**
     * 收到新的 Intent 时直接进行响应处理
     *
     * @param intent 微博客户端返回的结果
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.Companion.i(TAG, "[onNewIntent]: postRespEvent");
        postRespEvent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.Companion.i(TAG, "[onResume]: isFirstIn:" + firstIn);
        // 第一次进入这里是自己启动自己的时候, 所以不做处理
        // 之后再次进入表示已经从微博客户端返回, 所以这里强制处理微博结果
        if (firstIn) {
            firstIn = false;
        } else {
            // 手动构造一个取消的响应
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Error code 1 is the value handleResponse treats as cancel, so returning without a
            // result ends in onShareCancel.
            int WEIBO_RESP_ERRCODE_CANCEL = 1;
            bundle.putInt("_weibo_resp_errcode", WEIBO_RESP_ERRCODE_CANCEL);
            intent.putExtras(bundle);
            postRespEvent(intent);
        }
        Logger.Companion.i(TAG, "[onResume]: ");
    }

    /**
     * 将结果交给 WeiBoShareManager 处理并关闭当前页面
     * @param intent 分享结果
     */
    private void postRespEvent(Intent intent) {
        // The result goes to the callback saved by the manager's last successful
        // checkPreparedShare, wrapped so that a missing callback is skipped.
        WeiBoShareManager.getInstance().onResponse(intent);
        finish();
    }

    /********** 调试用的生命周期日志 **********/
    @Override
    protected void onStart() {
        super.onStart();
        Logger.Companion.i(TAG, "[onStart]: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.Companion.i(TAG, "[onPause]: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.Companion.i(TAG, "[onStop]: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.Companion.i(TAG, "[onDestroy]: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.Companion.i(TAG, "[onRestart]: ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.Companion.i(TAG, "[onSaveInstanceState]: ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.Companion.i(TAG, "[onRestoreInstanceState]: ");
    }
}
