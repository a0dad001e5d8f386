/*
 * Holds the fields of one feedback submission as a plain serializable bean: a text message, a list
 * of image strings, and string values for level, part, type, occurrence time and a custom entry.
 * Callers fill it through setters and read it back through getters, and nothing is validated or
 * defaulted, so any field left unset stays null.
 */
package com.tencent.aisee.network.request;

import java.io.Serializable;
import java.util.List;

public class FeedbackRequestBody implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after recompiling, as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 2616194498713663479L;

    private String message;
    private List<String> img;
    private String levelId;
    private String occurrenceTime;
    private String partId;
    private String fbType;
    private String custom;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getFbType() {
        return fbType;
    }

    public void setFbType(String fbType) {
        this.fbType = fbType;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public List<String> getImg() {
        return img;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * body.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "FeedbackRequestBody{" +
                "message='" + message + '\'' +
                ", levelId='" + levelId + '\'' +
                ", occurrenceTime='" + occurrenceTime + '\'' +
                ", partId='" + partId + '\'' +
                ", fbType='" + fbType + '\'' +
                ", custom='" + custom + '\'' +
                ", img=" + img +
                '}';
    }
}
