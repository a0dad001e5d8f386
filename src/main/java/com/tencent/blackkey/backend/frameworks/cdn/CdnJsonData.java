/*
 * Gson model of the CDN configuration response: host lists, test files, message, return code,
 * vkey, uin and keep-alive file. Each field is mapped from a lowercase JSON key through
 * SerializedName.
 */
package com.tencent.blackkey.backend.frameworks.cdn;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CdnJsonData {
    /**
     * Both lists start empty, so a response that lacks these keys leaves an empty list rather than
     * null.
     */
    @SerializedName("freeflowsip")
    public List<String> freeFlowSips = new ArrayList<>();
    @SerializedName("sip")
    public List<String> sips = new ArrayList<>();
    @SerializedName("testfile2g")
    public String testFile2g;
    @SerializedName("testfilewifi")
    public String testFileWifi;
    @SerializedName("msg")
    public String msg;
    /**
     * retCode stays 0 when the key is absent, because it is a primitive int.
     */
    @SerializedName("retcode")
    public int retCode;
    @SerializedName("vkey")
    public String vkey;
    @SerializedName("uin")
    public String uin;
    @SerializedName("keepalivefile")
    public String keepAliveFile;

    @Override
    public String toString() {
        return "CdnJsonData{" +
                "freeflowsip='" + freeFlowSips + '\'' +
                ", sip='" + sips + '\'' +
                ", msg='" + msg + '\'' +
                ", retcode=" + retCode +
                ", testfile2g=" + testFile2g +
                ", testfilewifi=" + testFileWifi +
                ", uin=" + uin +
                ", vkey=" + vkey +
                ", servercheck=" + vkey +
                '}';
    }
}
