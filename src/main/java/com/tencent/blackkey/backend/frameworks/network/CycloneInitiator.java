/*
 * Contract for setting up Cyclone from an Android Context; init may throw NameNotFoundException
 * while reading package info.
 */
package com.tencent.blackkey.backend.frameworks.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.media.cyclone.Cyclone;

public interface CycloneInitiator {
    void init(Context context, Cyclone cyclone) throws PackageManager.NameNotFoundException;
}
