/*
 * Maps a delete-history response to its isSuccess flag as an RxJava Function. In
 * DeleteHistoryRequest it runs after the checker, so it only sees responses that already passed.
 * One shared instance is made in the static block.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.DeleteHistoryResponseJson;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class DeleteHistorySuccessPredicate implements Function<DeleteHistoryResponseJson, Boolean> {
    public static final DeleteHistorySuccessPredicate INSTANCE;

    static {
        DeleteHistorySuccessPredicate predicate = new DeleteHistorySuccessPredicate();
        INSTANCE = predicate;
    }

    public DeleteHistorySuccessPredicate() {
    }

    @Override
    public final Boolean apply(@NotNull DeleteHistoryResponseJson deleteHistoryResponseJson) {
        return deleteHistoryResponseJson.isSuccess();
    }
}
