package com.NorsaVex.Bean;

/** One pin of a map. */
public class Pins {
    public String title = "";
    /**
     * Spelt as the keys Gson maps them from. Renaming either one leaves it at its "" default.
     */
    public String latitute = "";
    public String longitute = "";
}
