/*
 * Declares what the share framework asks of its host: a temporary Storage for a given modular
 * context, and a Single that loads a Bitmap from a URL.
 */
package com.tencent.blackkey.backend.frameworks.share;

import android.content.Context;
import android.graphics.Bitmap;

import io.reactivex.Single;

import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;

/**
 * ShareHubConfig 提供最基础的图片加载能力, 和临时存储的获取能力
 */
public interface IShareHubConfig {

    Storage getTempStorage(IModularContext modularContext);

    Single<Bitmap> loadBitmap(Context context, String url, int requestLength);
}
