// Stand-in for Mapbox Android navigation (no registry serves it): only what SharedHelpers.kt names.
package com.mapbox.services.android.navigation.v5.utils.abbreviation;

import android.util.SparseArray;

public class AbbreviationArray extends SparseArray<AbbreviationArray.Abbreviation> {
    public static class Abbreviation {
        public final String abbreviation, text;

        public Abbreviation(String abbreviation, String text) {
            this.abbreviation = abbreviation;
            this.text = text;
        }
    }
}
