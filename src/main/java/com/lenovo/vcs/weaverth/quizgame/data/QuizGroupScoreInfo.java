/*
 * Holds one entry of the group score ranking: the group's identity fields, its score and its rank,
 * each number defaulting to 0 until QuizGroupScoreRankHandler sets it.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vcs.weaverth.group.model.GroupInfo;

public class QuizGroupScoreInfo {

    private int score = 0;
    private GroupInfo group;
    private int rank = 0;

    public GroupInfo getGroupInfo() {
        return group;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGroupInfo(GroupInfo group) {
        this.group = group;
    }

    public int getScore() {
        return score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

}
