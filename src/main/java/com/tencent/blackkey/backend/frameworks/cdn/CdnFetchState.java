/*
 * Holds a snapshot of network conditions (network type, operator, imsi, free-flow flag) plus a
 * birth time, and compares snapshots field by field. Only birthTime can be reached from outside
 * the class; the other fields have no setters here.
 */
package com.tencent.blackkey.backend.frameworks.cdn;

final class CdnFetchState {
    private int netType;
    private String operator;

    private String imsi;
    private boolean isFreeFlowUser;

    long birthTime;

    @Override
    public final String toString() {
        return "CdnFetchState{"
            + "netType=" + netType
            + ", operator='" + operator + '\''
            + ", imsi='" + imsi + '\''
            + ", isFreeFlowUser=" + isFreeFlowUser
            + ", birthTime=" + birthTime
            + '}';
    }

    /**
     * birthTime is left out of equality, so two states taken at different times on the same
     * network compare equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CdnFetchState that = (CdnFetchState) o;

        if (netType != that.netType) return false;
        if (isFreeFlowUser != that.isFreeFlowUser) return false;
        if (operator != null ? !operator.equals(that.operator) : that.operator != null) return false;
        return imsi != null ? imsi.equals(that.imsi) : that.imsi == null;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal states get equal hashes; a
        // null string adds 0.
        int result = netType;
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (isFreeFlowUser ? 1 : 0);
        result = 31 * result + (imsi != null ? imsi.hashCode() : 0);
        return result;
    }
}
