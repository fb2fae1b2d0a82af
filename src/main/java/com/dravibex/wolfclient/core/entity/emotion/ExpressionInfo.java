/*
 * Describes one expression by id, with a text description and two URL strings bound from JSON. The
 * static one is keyed expression_static_url and the other expression_url, and both are stored
 * unchanged, with neither URL parsed or checked.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class ExpressionInfo implements Serializable {

    @JsonField("expression_id")
    private int expressionId;
    @JsonField("expression_desc")
    private String expressionDesc;
    /**
     * Both URLs are plain strings that stay null until set, so callers must check them before
     * loading either one.
     */
    @JsonField("expression_static_url")
    private String expressionStaticUrl;
    @JsonField("expression_url")
    private String expressionUrl;

    public int getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(int expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionDesc() {
        return expressionDesc;
    }

    public void setExpressionDesc(String expressionDesc) {
        this.expressionDesc = expressionDesc;
    }

    public String getExpressionStaticUrl() {
        return expressionStaticUrl;
    }

    public void setExpressionStaticUrl(String expressionStaticUrl) {
        this.expressionStaticUrl = expressionStaticUrl;
    }

    public String getExpressionUrl() {
        return expressionUrl;
    }

    public void setExpressionUrl(String expressionUrl) {
        this.expressionUrl = expressionUrl;
    }

    /**
     * Prints all four fields with strings in quotes, which suits logging a whole entry.
     */
    @Override
    public String toString() {
        return "ExpressionInfo{" +
                "expressionId=" + expressionId +
                ", expressionDesc='" + expressionDesc + '\'' +
                ", expressionStaticUrl='" + expressionStaticUrl + '\'' +
                ", expressionUrl='" + expressionUrl + '\'' +
                '}';
    }
}
