/*
 * Turns an unsuccessful delete-history response into an error: as an RxJava Consumer, used in
 * DeleteHistoryRequest's doOnSuccess, it throws a CgiException with the response's ret code and
 * msg when isSuccess is false. One shared instance is made in the static block.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.DeleteHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import io.reactivex.functions.Consumer;

public final class DeleteHistorySuccessChecker<T> implements Consumer<DeleteHistoryResponseJson> {
    public static final DeleteHistorySuccessChecker INSTANCE;

    static {
        DeleteHistorySuccessChecker checker = new DeleteHistorySuccessChecker();
        INSTANCE = checker;
    }

    public DeleteHistorySuccessChecker() {
    }

    @Override
    public final void accept(DeleteHistoryResponseJson deleteHistoryResponseJson) throws CgiException {
        if (!deleteHistoryResponseJson.isSuccess()) {
            throw new CgiException(deleteHistoryResponseJson.getRet(), deleteHistoryResponseJson.msg, null);
        }
    }
}
