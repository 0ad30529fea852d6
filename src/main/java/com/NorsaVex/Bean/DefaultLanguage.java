/*
 * Holds the label strings the screens show, each with an English default. When Gson builds
 * DefaultLang it uses the implicit no-arg constructor, so the field initialisers run first and
 * only keys present in the JSON replace them. The getters return the field as it stands, with no
 * fallback of their own. Adding a label means a private field with its default plus a getter; the
 * field name is also the JSON key.
 */
package com.NorsaVex.Bean;

/**
 * The event's words in its active language. The session stores them as JSON (Gson, keys are the field
 * names); a key the JSON lacks keeps its plain English default.
 */
public class DefaultLanguage {

    /**
     * Static, so it can be created with no DefaultLanguage instance; the outer class itself has no
     * fields.
     */
    public static class DefaultLang {
        /**
         * A field's exact name is its JSON key, underscores and digits included; e.g. the stored
         * key must be "_1Comments" to replace "Comments".
         */
        private String _1Comments = "Comments";
        private String _1RateThisSession = "Rate This Session";
        private String _1Submit = "Submit";
        private String _2FullDirectory = "Full Directory";
        private String _2MyContacts = "My Contacts";
        private String _2_directory_Attendee_List = "Directory";
        private String _2_by_company_Attendee_List = "By Company";
        private String _2exit_Attendee_Group_List = "Exit";
        private String _2edit_Attendee_Group_List = "Edit";
        private String _2delete_Attendee_Group_List = "Delete";
        private String _2cancel_Attendee_Group_List = "Cancel";
        private String _6AddNotes = "Add Notes";
        private String _6search_notes_Notes_List = "Search Notes";
        private String _6download_notes_Notes_List = "Download Notes";
        /**
         * _7Search and _16search_Documents_List share the default "Search" but are separate keys,
         * so translating one leaves the other unchanged.
         */
        private String _7Search = "Search";
        private String _12Gallery = "Gallery";
        private String _12Camera = "Camera";
        private String _12ChooseFrom = "Choose From";
        private String _12ViewProfile = "View Profile";
        private String _12TypeYourMessageHere = "Type Your Message Here";
        private String _12edit_picture_Create_Group = "Edit Picture";
        private String _12group_name_Create_Group = "Group Name";
        private String _12description_Create_Group = "Description";
        private String _12attendee_list_Create_Group = "Attendee List";
        private String _12search_attendee_Create_Group = "Search Attendee";
        private String _12update_group_Create_Group = "Update Group";
        private String _12create_group_Create_Group = "Create Group";
        private String _12private_messages_Private_Message_List = "Private Messages";
        private String _12groups_Private_Message_List = "Groups";
        private String _15cmePointsSurveys = "CME Points Surveys";
        private String _15generateMyCmeCertificate = "Generate My CME Certificate";
        private String _16open_Documents_Detail = "Open";
        private String _16provide_feedback_Documents_Detail = "Provide Feedback";
        private String _16search_Documents_List = "Search";
        private String _16search_documents_Documents_List = "Search Documents";
        private String _45Internal = "Internal";
        private String _45Social = "Social";
        private String _50Anonymous = "Anonymous";
        private String _52Points = "Points";
        /**
         * Unlike the others, this field has no leading underscore or number, so its key is exactly
         * "NotificationsNoNotificationsFound".
         */
        private String NotificationsNoNotificationsFound = "No Notifications Found";

        /**
         * Returns whatever the field holds: the JSON value when the key was present, else the
         * default; when Gson reads an explicit JSON null for the key, this returns null.
         */
        public String get1Comments() {
            return _1Comments;
        }

        public String get1RateThisSession() {
            return _1RateThisSession;
        }

        public String get1Submit() {
            return _1Submit;
        }

        public String get2FullDirectory() {
            return _2FullDirectory;
        }

        public String get2MyContacts() {
            return _2MyContacts;
        }

        /**
         * Getter names keep or drop the leading underscore independently of the field; e.g.
         * get1Comments reads _1Comments while this one keeps it, so the getter name is no guide to
         * the JSON key.
         */
        public String get_2_directory_Attendee_List() {
            return _2_directory_Attendee_List;
        }

        public String get_2_by_company_Attendee_List() {
            return _2_by_company_Attendee_List;
        }

        public String get_2exit_Attendee_Group_List() {
            return _2exit_Attendee_Group_List;
        }

        public String get_2edit_Attendee_Group_List() {
            return _2edit_Attendee_Group_List;
        }

        public String get_2delete_Attendee_Group_List() {
            return _2delete_Attendee_Group_List;
        }

        public String get_2cancel_Attendee_Group_List() {
            return _2cancel_Attendee_Group_List;
        }

        public String get6AddNotes() {
            return _6AddNotes;
        }

        public String get_6search_notes_Notes_List() {
            return _6search_notes_Notes_List;
        }

        public String get_6download_notes_Notes_List() {
            return _6download_notes_Notes_List;
        }

        public String get7Search() {
            return _7Search;
        }

        public String get12Gallery() {
            return _12Gallery;
        }

        public String get12Camera() {
            return _12Camera;
        }

        public String get12ChooseFrom() {
            return _12ChooseFrom;
        }

        public String get12ViewProfile() {
            return _12ViewProfile;
        }

        public String get12TypeYourMessageHere() {
            return _12TypeYourMessageHere;
        }

        public String get_12edit_picture_Create_Group() {
            return _12edit_picture_Create_Group;
        }

        public String get_12group_name_Create_Group() {
            return _12group_name_Create_Group;
        }

        public String get_12description_Create_Group() {
            return _12description_Create_Group;
        }

        public String get_12attendee_list_Create_Group() {
            return _12attendee_list_Create_Group;
        }

        public String get_12search_attendee_Create_Group() {
            return _12search_attendee_Create_Group;
        }

        public String get_12update_group_Create_Group() {
            return _12update_group_Create_Group;
        }

        public String get_12create_group_Create_Group() {
            return _12create_group_Create_Group;
        }

        public String get_12private_messages_Private_Message_List() {
            return _12private_messages_Private_Message_List;
        }

        public String get_12groups_Private_Message_List() {
            return _12groups_Private_Message_List;
        }

        public String get_15cmePointsSurveys() {
            return _15cmePointsSurveys;
        }

        public String get_15generateMyCmeCertificate() {
            return _15generateMyCmeCertificate;
        }

        public String get_16open_Documents_Detail() {
            return _16open_Documents_Detail;
        }

        public String get_16provide_feedback_Documents_Detail() {
            return _16provide_feedback_Documents_Detail;
        }

        public String get_16search_Documents_List() {
            return _16search_Documents_List;
        }

        public String get_16search_documents_Documents_List() {
            return _16search_documents_Documents_List;
        }

        /**
         * This getter drops the underscore again, unlike the get_15 and get_16 getters above, yet
         * still reads the field _45Internal.
         */
        public String get45Internal() {
            return _45Internal;
        }

        public String get45Social() {
            return _45Social;
        }

        public String get50Anonymous() {
            return _50Anonymous;
        }

        public String get52Points() {
            return _52Points;
        }

        public String getNotificationsNoNotificationsFound() {
            return NotificationsNoNotificationsFound;
        }
    }
}
