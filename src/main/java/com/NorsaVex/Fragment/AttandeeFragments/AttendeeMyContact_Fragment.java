package com.NorsaVex.Fragment.AttandeeFragments;

/**
 * "My contacts": the attendees the signed-in user marked as favourites (is_favorites "1").
 */
public class AttendeeMyContact_Fragment extends AttendeeFullDirectory_Fragment {

    public AttendeeMyContact_Fragment() {
        // Type "2" asks only for favourites. Its rows show "title, company" with no company
        // headers.
        super("2");
    }
}
