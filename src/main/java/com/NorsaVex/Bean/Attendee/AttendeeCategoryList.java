/*
 * Wraps the AttendeeCategory type; the outer class has no fields, and each static nested category
 * pairs an id with its display name.
 */
package com.NorsaVex.Bean.Attendee;

/**
 * Attendee categories, as listed in the attendee list's "category_list".
 */
public class AttendeeCategoryList {

    public static class AttendeeCategory {
        public String id, category;

        public AttendeeCategory(String id, String category) {
            this.id = id;
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }
    }
}
