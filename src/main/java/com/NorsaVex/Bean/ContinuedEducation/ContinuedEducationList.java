/*
 * Gson fills these public fields from the reply by their SerializedName keys, so renaming a Java
 * field does not change the JSON key it reads. No field has a default, so a key the reply lacks
 * stays null, and points arrive as strings.
 */
package com.NorsaVex.Bean.ContinuedEducation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of the continued-education reply: the user's total points and one Datum per session.
 */
public class ContinuedEducationList {

    @SerializedName("total_earn_points")
    public String total_earn_points;

    @SerializedName("data")
    public List<Datum> data;

    public static class Datum {

        @SerializedName("id")
        public String id;

        @SerializedName("agenda_id")
        public String agendaId;

        @SerializedName("heading")
        public String heading;

        @SerializedName("award_point")
        public String awardPoint;

        @SerializedName("time")
        public String time;

        @SerializedName("survey_id")
        public String surveyId;

        @SerializedName("earn_point")
        public String earn_point;

        @SerializedName("right_tick")
        public String right_tick;
    }
}
