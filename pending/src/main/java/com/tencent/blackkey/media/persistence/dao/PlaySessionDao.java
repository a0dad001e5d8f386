/*
 * Abstract play-session DAO: subclasses supply lookup by session id, while save uses CRUD's
 * default implementation and saveObject casts a plain Object to PlaySession for it.
 */
package com.tencent.blackkey.media.persistence.dao;

import dordara.paradox.data.store.dao.CRUD;
import dordara.paradox.data.store.model.PlaySession;

public abstract class PlaySessionDao implements CRUD<PlaySession> {
    public abstract PlaySession query(long sessionId);

    // Delegates to the default implementation declared on the interface.
    public PlaySession save(PlaySession value) {
        return CRUD.DefaultImpls.save(this, value);
    }

    public Object saveObject(Object o) {
        return save((PlaySession) o);
    }
}
