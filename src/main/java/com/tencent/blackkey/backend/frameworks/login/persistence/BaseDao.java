package com.tencent.blackkey.backend.frameworks.login.persistence;

/**
 * The user table's DAO: at most one row per uin.
 */
public abstract class BaseDao {
    /** The stored user with this uin; null when there is none. */
    public abstract User query(String uin);

    /** Stores the user, replacing the row of the same uin. */
    public abstract void insert(User user);

    public abstract void delete(User user);
}
