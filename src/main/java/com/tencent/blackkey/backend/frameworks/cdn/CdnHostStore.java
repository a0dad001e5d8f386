/*
 * Groups the saved CDN values for one SharedPreferences file: server and free-flow host lists, a
 * speed test result for each list, test file names for Wi-Fi and other networks, a server check
 * string and a birth time. Each field wraps its own key in the same private preferences file. Two
 * instances built with the same prefName therefore read and write the same data.
 */
package com.tencent.blackkey.backend.frameworks.cdn;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentLong;
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentLongArray;
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentString;
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentStringArray;

final class CdnHostStore {
    final PersistentStringArray hosts;
    final PersistentStringArray freeFlowHosts;

    final PersistentString serverCheck;
    final PersistentLong birthTime;
    final PersistentString testFileWifi;
    final PersistentString testFileNotWifi;
    final PersistentLongArray speedTestResult;
    final PersistentLongArray freeFlowSpeedTestResult;

    CdnHostStore(Context context, String prefName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // Both host lists pass "@;" as the separator to the array wrapper and use null as the
        // default when nothing is stored.
        this.hosts = new PersistentStringArray("hosts", sharedPreferences, "@;", null);
        this.freeFlowHosts = new PersistentStringArray("freeFlowHosts", sharedPreferences, "@;", null);

        this.serverCheck = new PersistentString("serverCheck", sharedPreferences, null);
        // birthTime defaults to 0L when never written, unlike the null defaults of the other
        // entries.
        this.birthTime = new PersistentLong("birthTime", sharedPreferences, 0L);
        this.testFileWifi = new PersistentString("testFileWifi", sharedPreferences, null);
        this.testFileNotWifi = new PersistentString("testFileNotWifi", sharedPreferences, null);

        this.speedTestResult = new PersistentLongArray("speedTestResult", sharedPreferences, null);
        this.freeFlowSpeedTestResult = new PersistentLongArray("freeFlowSpeedTestResult", sharedPreferences, null);
    }
}
