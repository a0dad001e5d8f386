/*
 * A plain serializable pair of an id and a name, with setters for filling it in and a toString
 * that prints both.
 */
package com.tencent.aisee.network.model;

import java.io.Serializable;

/**
 * A person an internal feedback can be assigned to, from /members.
 */
public class Member implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Member{id='" + id + "', name='" + name + "'}";
    }
}
