package com.NorsaVex.Bean.Gamification;

/** One survey of the gamification list: its name, its points and whether the user filled it. */
public class GamificationSurvey {
    public String name = "";
    /**
     * Defaults to "0", so a survey without this value reads as not filled.
     */
    public String is_filled = "0";
    public String point = "";
}
