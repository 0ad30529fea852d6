/*
 * Every field is built once, when the class initialises, by plain concatenation onto BASE_URL. The
 * base must therefore end with a slash, and the endpoints do not follow later changes to it. The
 * fields are public and not final, so reassigning BASE_URL at runtime leaves every endpoint on the
 * old base unless each one is rebuilt.
 */
package com.NorsaVex.Util;

import com.NorsaVex.BuildConfig;

/**
 * The server's addresses. BASE_URL is the system property "norsavex.base_url" when set, else
 * BuildConfig.base_url; each endpoint is BASE_URL plus its own name. SOCKET_URL is the property
 * "norsavex.socket_url", else BuildConfig.base_url with the ws scheme (wss for https).
 */
public class MyUrls {
    /**
     * The property is read once, at class initialisation; setting it afterwards has no effect on
     * this field.
     */
    public static String BASE_URL = System.getProperty("norsavex.base_url", BuildConfig.base_url);
    /**
     * The anchored pattern rewrites only a leading http, so http becomes ws and https becomes wss,
     * while any later http in the address is left alone; the base's path carries over unchanged.
     */
    public static String SOCKET_URL = System.getProperty("norsavex.socket_url", BuildConfig.base_url.replaceFirst("^http", "ws"));

    /**
     * BASE_URL must stay declared above these fields: static initialisers run top to bottom, and a
     * reference by simple name to a field declared further down would not compile.
     */
    public static String imge_user = BASE_URL + "uploads/";

    /**
     * Each name is appended exactly as written, case and spelling included, so it must match the
     * server route character for character.
     */
    public static String AddGroupMessages = BASE_URL + "AddGroupMessages";
    public static String approvedshareContactDetail = BASE_URL + "approvedshareContactDetail";
    public static String attendeeRequestResponse = BASE_URL + "attendeeRequestResponse";
    /**
     * Each *Uid endpoint sits beside its plain counterpart; checkForUIDVersion in GlobalData
     * reports which set applies.
     */
    public static String attendeeRequestResponseUid = BASE_URL + "attendeeRequestResponseUid";
    public static String create_attendee_group = BASE_URL + "create_attendee_group";
    public static String deleteAttendeeGroup = BASE_URL + "deleteAttendeeGroup";
    public static String deleteRequest = BASE_URL + "deleteRequest";
    public static String documentRate = BASE_URL + "documentRate";
    public static String downloadNotes = BASE_URL + "downloadNotes";
    public static String downloadNotesUid = BASE_URL + "downloadNotesUid";
    public static String EditAttendeGroup = BASE_URL + "EditAttendeGroup";
    public static String exhibitorRequestResponse = BASE_URL + "exhibitorRequestResponse";
    public static String ExhibitorVideoCallingBusyStatus = BASE_URL + "ExhibitorVideoCallingBusyStatus";
    public static String ExhiVideoCalling = BASE_URL + "ExhiVideoCalling";
    public static String generate_cme_certificate = BASE_URL + "generate_cme_certificate";
    public static String generate_cme_certificate_session = BASE_URL + "generate_cme_certificate_session";
    public static String get_AttendanceList = BASE_URL + "get_AttendanceList";
    public static String get_documentList = BASE_URL + "get_documentList";
    public static String get_notification_detail = BASE_URL + "get_notification_detail";
    public static String getAdvertising = BASE_URL + "getAdvertising";
    public static String getAllActivityFeed = BASE_URL + "getAllActivityFeed";
    public static String getAllActivityFeedUid = BASE_URL + "getAllActivityFeedUid";
    public static String getAllPrivateSpeaker = BASE_URL + "getAllPrivateSpeaker";
    public static String getAttendeeListNew = BASE_URL + "getAttendeeListNew";
    public static String getAttendeeListNewUid = BASE_URL + "getAttendeeListNewUid";
    public static String getContinuedEducationList = BASE_URL + "getContinuedEducationList";
    public static String getDocumentDetailView = BASE_URL + "getDocumentDetailView";
    public static String getExhibitorAttendees = BASE_URL + "getExhibitorAttendees";
    public static String getGroupListingData = BASE_URL + "getGroupListingData";
    public static String getGroupMessageDetailListing = BASE_URL + "getGroupMessageDetailListing";
    public static String getMatchMakingList = BASE_URL + "getMatchMakingList";
    public static String getMatchMakingModules = BASE_URL + "getMatchMakingModules";
    public static String getMeassageDeleteSwipe = BASE_URL + "getMeassageDeleteSwipe";
    public static String getMessageReadByChat = BASE_URL + "getMessageReadByChat";
    public static String getnotificationListing = BASE_URL + "getnotificationListing";
    public static String getPrivateUnreadAllMessageList = BASE_URL + "getPrivateUnreadAllMessageList";
    public static String getPrivateUnreadMessageSenderwise = BASE_URL + "getPrivateUnreadMessageSenderwise";
    public static String moderatorRequestResponse = BASE_URL + "moderatorRequestResponse";
    public static String pageUserClick = BASE_URL + "pageUserClick";
    public static String Presantation_By_Time = BASE_URL + "Presantation_By_Time";
    public static String private_messageSendtext = BASE_URL + "private_messageSendtext";
    public static String private_messageSendtextUid = BASE_URL + "private_messageSendtextUid";
    /**
     * privateMessageSendImage has no Uid counterpart here, unlike private_messageSendtext.
     */
    public static String privateMessageSendImage = BASE_URL + "privateMessageSendImage";
    public static String qAsendMessage = BASE_URL + "qAsendMessage";
    public static String send_notification = BASE_URL + "send_notification";
    public static String View_Notes = BASE_URL + "View_Notes";
    // the meeting requests list (screen 110), the free slots and the request, the meeting rooms
    public static String getMeetingRoomList = BASE_URL + "getMeetingRoomList";
    /**
     * getMeetingSlots, requestMeeting and getNotificationMeetingList have same-named builders in
     * Param; getMeetingRoomList has none.
     */
    public static String getMeetingSlots = BASE_URL + "getMeetingSlots";
    public static String getNotificationMeetingList = BASE_URL + "getNotificationMeetingList";
    public static String requestMeeting = BASE_URL + "requestMeeting";

    // activity, gamification, maps, Q&A, presentations
    public static String saveActivitySurveyAnswer = BASE_URL + "saveActivitySurveyAnswer";
    /**
     * These have same-named builders in Param except getGamificationLeaderboard and
     * getGamificationSurveyList, for which no builder of the same name exists there.
     */
    public static String getGamificationLeaderboard = BASE_URL + "getGamificationLeaderboard";
    public static String getGamificationSurveyList = BASE_URL + "getGamificationSurveyList";
    public static String getMapListNew = BASE_URL + "getMapListNew";
    public static String getPollResult = BASE_URL + "getPollResult";
}
