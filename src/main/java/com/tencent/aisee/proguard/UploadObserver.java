/*
 * Upload observer that passes each result to onSuccess and each error to onFailure. It keeps the
 * subscription's Disposable so that cancel can stop an upload in progress.
 */
package com.tencent.aisee.proguard;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class UploadObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    public void reportProgress(long done, long total) {
        // Gives a whole percent, truncated: 512 of 2048 bytes gives 25. total must be above zero,
        // or the division throws ArithmeticException.
        int progress = (int) (done * 100 / total);
        onProgress(progress);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public abstract void onProgress(int progress);

    public abstract void onSuccess(T bean);

    public abstract void onFailure(Throwable e);
}
