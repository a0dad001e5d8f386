/*
 * Maps a membership-query response to the Boolean from its isInFavorite(). The stateless INSTANCE
 * is shared, and apply casts its argument, so anything other than an IsFavoriteResponseJson fails
 * with ClassCastException.
 */
package com.tencent.qqmusicrecognition.bussiness.player.favorite;

import com.tencent.qqmusicrecognition.bussiness.data.json.IsFavoriteResponseJson;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class FavoriteStateMapper<T, R> implements Function<T, R>
{
    public static final FavoriteStateMapper INSTANCE = new FavoriteStateMapper<>();

    public final boolean isInFavorite(@NotNull final IsFavoriteResponseJson it) {
        return it.isInFavorite();
    }

    @Override
    public Object apply(final Object o) {
        return isInFavorite((IsFavoriteResponseJson) o);
    }
}
