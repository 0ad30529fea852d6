package com.NorsaVex.Bean.ActivityModule;

import java.util.ArrayList;

/** Gson form of a feed answer: only its "data" list is read. */
public class ActivityCommonList {
    /**
     * No initializer, so it is null when the answer lacks "data".
     */
    public ArrayList<ActivityCommonClass> data;
}
