package com.tencent.blackkey.frontend.frameworks.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import c.a.Observable;

import c.a.k.PublishSubject;

import com.tencent.blackkey.common.log.Logger;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u00072\u0006\u0010\b\u001a\u00020\tR\u0016\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", ahR = {"Lcom/tencent/blackkey/frontend/frameworks/webview/SysPickImagePlugin;", "", "()V", "subject", "Lio/reactivex/subjects/PublishSubject;", "Landroid/net/Uri;", "pickImage", "Lio/reactivex/Observable;", "activity", "Landroid/app/Activity;", "Companion", "webview_release"})
public final class SysPickImagePlugin {

    private PublishSubject<Uri> subject;
    public static final SysPickImagePluginCompanion Companion = new SysPickImagePluginCompanion();

    
    public final Observable<Uri> pickImage(Activity activity) {
        k.i(activity, "activity");
        this.subject = PublishSubject.create();
        PublishSubject<Uri> publishSubject = this.subject;
        if (publishSubject == null) {
            k.aiq();
        }
        try {
            com.zdf.activitylauncher.a_2.N(activity).a(Intent.createChooser(new Intent("android.intent.action.GET_CONTENT").setType("image/*"), ""), new com.zdf.activitylauncher.a_2.a_3() {
                @Override
                public final void b(int resultCode, Intent intent) {
                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Logger.Companion.e("SysPickImagePlugin", "[onActivityResult] cancel");
                            PublishSubject currentSubject = SysPickImagePlugin.this.subject;
                            if (currentSubject == null) {
                                k.aiq();
                            }

                            currentSubject.onError((Throwable)(new RuntimeException("相册选择取消")));
                        }

                    } else {
                        Logger.Companion.i("SysPickImagePlugin", "[onActivityResult] intent=%s", intent);
                        if (intent != null && intent.getData() != null) {
                            Uri uri = intent.getData();
                            PublishSubject currentSubject = SysPickImagePlugin.this.subject;
                            if (currentSubject == null) {
                                k.aiq();
                            }

                            currentSubject.onNext(uri);
                        } else {
                            Logger.Companion.e("SysPickImagePlugin", "[onActivityResult] data null");
                            PublishSubject currentSubject = SysPickImagePlugin.this.subject;
                            if (currentSubject == null) {
                                k.aiq();
                            }

                            currentSubject.onError((Throwable)(new RuntimeException("相册拉取失败")));
                        }

                    }

                }
            });
        } catch (Throwable throwable) {
            Logger.Companion.e("SysPickImagePlugin", "无法启动系统相册 fail to pick photo");
            PublishSubject<Uri> currentSubject = this.subject;
            if (currentSubject == null) {
                k.aiq();
            }
            currentSubject.onError((Throwable)(new RuntimeException("相册启动失败")));
        }

        return publishSubject;
    }

    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", ahR = {"Lcom/tencent/blackkey/frontend/frameworks/webview/SysPickImagePlugin$Companion;", "", "()V", "TAG", "", "webview_release"})
    public static final class SysPickImagePluginCompanion {
        private SysPickImagePluginCompanion() {
        }
    }
}
