package com.NorsaVex.Bean.QAList;

/** One answer option of a poll with its votes. */
public class PollsDetail_Result {
    public String option;
    public int votes;

    /**
     * votes starts at 0 with this constructor.
     */
    public PollsDetail_Result(String option) {
        this.option = option;
    }

    public PollsDetail_Result(String option, int votes) {
        this.option = option;
        this.votes = votes;
    }
}
