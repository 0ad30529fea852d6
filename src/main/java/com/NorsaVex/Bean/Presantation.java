/*
 * Plain holder for one presentation, with nine public string fields set once by the constructor
 * and then read directly.
 */
package com.NorsaVex.Bean;

/** One presentation of the by-time list. */
public class Presantation {
    public String Id, Heading, Start_time, Start_date, End_time, End_date, presentation_file_type, images, map_Title;

    /**
     * The arguments are positional, and each start or end time comes before its date, so swapping
     * the two compiles silently.
     */
    public Presantation(String Id, String Heading, String Start_time, String Start_date, String End_time,
                        String End_date, String presentation_file_type, String images, String map_Title) {
        this.Id = Id;
        this.Heading = Heading;
        this.Start_time = Start_time;
        this.Start_date = Start_date;
        this.End_time = End_time;
        this.End_date = End_date;
        this.presentation_file_type = presentation_file_type;
        this.images = images;
        this.map_Title = map_Title;
    }
}
