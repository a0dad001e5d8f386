package com.tencent.base.os.net;

/**
 * Holds four levels of connection detail strings, each defaulting to "none".
 */
public class ConnectionDetails {
    /**
     * Null-safe string builder, printing "none" for missing levels.
     */
    @Override
    public String toString() {
        // Levels are joined as "[primary,secondary;tertiary;quaternary]", so the first two are
        // split by a comma and the rest by semicolons. A level set to null prints "none", for
        // example "[wifi,none;none;none]".
        StringBuffer sb = new StringBuffer();
        return sb.append("[")
                .append(primary == null ? "none" : primary)
                .append(",")
                .append(secondary == null ? "none" : secondary)
                .append(";")
                .append(tertiary == null ? "none" : tertiary)
                .append(";")
                .append(quaternary == null ? "none" : quaternary)
                .append("]")
                .toString();
    }

    /**
     * The primary level of the connection details.
     */
    protected String primary = "none";

    /**
     * The secondary level of the connection details.
     */
    protected String secondary = "none";

    /**
     * The third level of the connection details.
     */
    protected String tertiary = "none";

    /**
     * The fourth level of the connection details.
     */
    protected String quaternary = "none";
    
    /**
     * Sets the primary level of the connection details
     *
     * @param primary the primary information about a network connection
     */
    public final void setPrimary(String primary) {
        // Null is accepted here. The field then holds null instead of its "none" default, and
        // toString prints "none" for it.
        this.primary = primary;
    }
    
    /**
     * Sets the secondary level of the connection details
     *
     * @param secondary the secondary information about a network connection
     */
    public final void setSecondary(String secondary) {
        this.secondary = secondary;
    }
    
    /**
     * Sets the tertiary level of the connection details
     *
     * @param tertiary the tertiary information about a network connection
     */
    public final void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }
    
    /**
     * Sets the quaternary level of the connection details
     *
     * @param quaternary the quaternary information about a network connection
     */
    public final void setQuaternary(String quaternary) {
        this.quaternary = quaternary;
    }
}
