// Stand-in for the Scoreloop SDK's Score: a submitted result with its mode (minor result) and level.
package com.scoreloop.client.android.core.model;

public class Score {
    private Double result;
    private Double minorResult;
    private Integer level;

    public Score(Double result, Double minorResult, Integer level) {
        this.result = result;
        this.minorResult = minorResult;
        this.level = level;
    }

    public Double getResult() {
        return result;
    }

    public Double getMinorResult() {
        return minorResult;
    }

    public Integer getLevel() {
        return level;
    }
}
