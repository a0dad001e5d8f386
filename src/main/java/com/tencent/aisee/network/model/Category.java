package com.tencent.aisee.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the feedback category tree from /levels?shape=tree. A node without children is a
 * leaf that a feedback can be filed under.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    private String levelId;
    private String levelName;
    private String tips;
    private List<Category> children;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Hint shown in the text field once this category is chosen.
     */
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "Category{" +
                "levelId='" + levelId + '\'' +
                ", levelName='" + levelName + '\'' +
                ", tips='" + tips + '\'' +
                ", children=" + children +
                '}';
    }
}
