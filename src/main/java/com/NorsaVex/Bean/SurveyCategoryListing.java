package com.NorsaVex.Bean;

/**
 * One survey category of the event, by name.
 */
public class SurveyCategoryListing {

    private final String survey_name;

    /**
     * The name is the only value kept. Two categories with the same name cannot be told apart.
     */
    public SurveyCategoryListing(String survey_name) {
        this.survey_name = survey_name;
    }

    public String getSurvey_name() {
        return survey_name;
    }
}
