/*
 * Summarises one group of score records: two Integer counts, obtainNum and useNum, a month string,
 * and a list of ScoreRecordEntity items. BillList keeps a list of these groups.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;
import java.util.ArrayList;

//一次账单
public class ScoreGroup implements Serializable{
    /**
     * Boxed Integers starting at 0. The setters accept null, after which unboxing the getter's
     * result into an int throws NullPointerException.
     */
    public Integer obtainNum = 0;
    public Integer useNum = 0;
    public String recordMonth = "";
    /**
     * Private unlike the other fields, and null until setScoreRecordList runs.
     */
    private ArrayList<ScoreRecordEntity> scoreRecordList;
    public ArrayList<ScoreRecordEntity> getScoreRecordList() {
        return scoreRecordList;
    }

    public void setScoreRecordList(ArrayList<ScoreRecordEntity> scoreRecordList) {
        this.scoreRecordList = scoreRecordList;
    }

    public Integer getObtainNum() {
        return obtainNum;
    }

    public void setObtainNum(Integer obtainNum) {
        this.obtainNum = obtainNum;
    }

    public Integer getUseNum() {
        return useNum;
    }

    public void setUseNum(Integer useNum) {
        this.useNum = useNum;
    }

    public String getRecordMonth() {
        return recordMonth;
    }

    public void setRecordMonth(String recordMonth) {
        this.recordMonth = recordMonth;
    }
}
