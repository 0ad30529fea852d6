package com.NorsaVex.Bean.Gamification;

/** One row of the gamification leaderboard ("1" to "5" are the ranked cards). */
public class GamificationLeaderBoardList {
    public String rank = "";
    public String sender_name = "";
    public String company_name = "";
    public String title = "";
    public String total = "";
    /**
     * White by default, so a row without a colour still holds a valid colour string.
     */
    public String color = "#FFFFFF";
    public String logo = "";
}
