/*
 * Base RxJava observer for the API calls. The subscription is passed on to onStart, and both
 * terminal events call onFinish, so a subclass can undo its start-up work once whether the call
 * succeeded or failed. Items arrive at onNext, which does nothing here, so subclasses override it
 * to use results.
 */
package com.tencent.aisee.proguard;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public abstract class ApiObserver<R> implements Observer<R> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(R t) {

    }

    @Override
    public void onError(Throwable e) {
        // onFinish runs before the error is classified, so the cleanup does not depend on which
        // kind of error arrived.
        onFinish();

        // Timeouts, refused connections and HttpException count as network errors; everything else is
        // unexpected.
        if (e instanceof HttpException || e instanceof ConnectException ||
                e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            handleNetworkError(e);
        } else {
            handleUnexpectedError(e);
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    private void handleNetworkError(Throwable throwable) {
        throwable.printStackTrace();

    }

    private void handleUnexpectedError(Throwable throwable) {
        throwable.printStackTrace();

    }

    public abstract void onFinish();

    public abstract void onStart(Disposable d);

}
