/*
 * Pairs an integer status with a list of ScoreGroup entries, each holding its own records. The
 * constructor sets both fields.
 */
package com.jr.wangzai.moshou.entity;

import java.util.ArrayList;

//积分账单
public class BillList {
    private int status;
    private ArrayList<ScoreGroup> scoreGroups;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getScoreGroups.
     */
    public BillList(int status, ArrayList<ScoreGroup> scoreGroups) {
        this.status = status;
        this.scoreGroups = scoreGroups;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ScoreGroup> getScoreGroups() {
        return scoreGroups;
    }

    public void setScoreGroups(ArrayList<ScoreGroup> scoreGroups) {
        this.scoreGroups = scoreGroups;
    }
}
