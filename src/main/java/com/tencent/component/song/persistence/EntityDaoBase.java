package com.tencent.component.song.persistence;

import java.util.Collection;

/**
 * The writes every entity DAO of the song database offers.
 */
public abstract class EntityDaoBase<T> {
    public abstract long insert(T entity);

    public abstract long[] insertBulkIds(Collection<T> entities);

    public abstract void delete(T entity);

    public abstract int update(T entity);

    public abstract void updateBulk(Collection<T> entities);
}
