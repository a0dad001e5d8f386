package com.tencent.blackkey.media.persistence.dao;

import java.util.Collection;

import dordara.paradox.data.store.model.PlayMedia;

/**
 * Reads and writes the stored play media.
 */
public abstract class BasePlayMediaDao {
    /** The first media whose URI matches the LIKE pattern, or null. */
    public abstract PlayMedia getByUri(String uri);

    public abstract void updateAll(Collection<PlayMedia> collection);
}
