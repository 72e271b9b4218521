/*
 * Holds one entry of a user ranking: the user's contact record, score and rank, with both numbers
 * defaulting to 0; the personal score and group contribution handlers fill it.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vctl.weaverth.model.ContactCloud;

public class QuizPersonalRankInfo {

    private int score = 0;
    private ContactCloud cloud;
    private int rank = 0;

    public ContactCloud getCloud() {
        return cloud;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCloud(ContactCloud cloud) {
        this.cloud = cloud;
    }

    public int getScore() {
        return score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

}
