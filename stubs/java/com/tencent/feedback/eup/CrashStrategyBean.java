// Stand-in for com.tencent.feedback.eup.CrashStrategyBean of the crash-report SDK, which no Maven
// registry serves: the crash-handling settings the app hands to it, as a plain bean.
package com.tencent.feedback.eup;

public class CrashStrategyBean {
    private boolean merged;
    private boolean storeCrashSdcard;
    private int crashSdcardMaxSize;
    private int maxStoredNum;
    private int maxUploadNumGprs;
    private int maxUploadNumWifi;
    private int maxLogRow;

    public boolean isMerged() { return merged; }
    public void setMerged(boolean merged) { this.merged = merged; }
    public boolean isStoreCrashSdcard() { return storeCrashSdcard; }
    public void setStoreCrashSdcard(boolean storeCrashSdcard) { this.storeCrashSdcard = storeCrashSdcard; }
    public int getCrashSdcardMaxSize() { return crashSdcardMaxSize; }
    public void setCrashSdcardMaxSize(int crashSdcardMaxSize) { this.crashSdcardMaxSize = crashSdcardMaxSize; }
    public int getMaxStoredNum() { return maxStoredNum; }
    public void setMaxStoredNum(int maxStoredNum) { this.maxStoredNum = maxStoredNum; }
    public int getMaxUploadNumGprs() { return maxUploadNumGprs; }
    public void setMaxUploadNumGprs(int maxUploadNumGprs) { this.maxUploadNumGprs = maxUploadNumGprs; }
    public int getMaxUploadNumWifi() { return maxUploadNumWifi; }
    public void setMaxUploadNumWifi(int maxUploadNumWifi) { this.maxUploadNumWifi = maxUploadNumWifi; }
    public int getMaxLogRow() { return maxLogRow; }
    public void setMaxLogRow(int maxLogRow) { this.maxLogRow = maxLogRow; }
}
