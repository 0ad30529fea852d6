package com.NorsaVex.Bean.Map;

import com.NorsaVex.Bean.Pins;

import java.util.ArrayList;

/** Gson form of the map list answer. */
public class MapListData {

    /**
     * There is no default, so this stays null when the answer has no "data".
     */
    public ArrayList<MapNewData> data;

    /** One map: its title, description, icons and pins. */
    public static class MapNewData {
        public String id = "";
        public String mapTitle = "";
        public String map_desc = "";
        public String googleMapIcon = "";
        public String floorPlanIcon = "";
        public String lat = "";
        public String lng = "";
        /**
         * Starts empty, so a map whose answer has no pins key still has a list to loop over.
         */
        public ArrayList<Pins> pins = new ArrayList<>();
    }
}
