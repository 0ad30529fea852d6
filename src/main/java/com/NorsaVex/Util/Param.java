/*
 * Builds the form fields of each request as a fresh HashMap the caller owns, through form, which
 * walks alternating name and value arguments; the builders differ only in which field names they
 * send. Values are kept as given or turned into text. Null values stay as entries with a null
 * value rather than being dropped, so whatever sends the map decides how a missing field is
 * written. The three file builders skip form and return a single-entry map.
 */
package com.NorsaVex.Util;

import java.io.File;
import java.util.HashMap;

// Form fields of each request, keyed by the parameter names below; file builders put the file under "image".
public class Param {

    // keysAndValues: key, value, key, value...
    static HashMap<String, String> form(Object... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // keysAndValues must have even length: an odd count throws ArrayIndexOutOfBoundsException
        // on the last value, and a key that is not a String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // String.valueOf turns numbers into text, e.g. 3 gives "3" and 4.5f gives "4.5"; a
            // name given twice keeps its later value.
            params.put((String) keysAndValues[i], value == null ? null : String.valueOf(value));
        }
        // The map is unordered, so the order of the pairs matters only for which of two equal
        // names wins.
        return params;
    }

    public static HashMap<String, String> getAdvertisment(String eventId, String menuId) {
        return form("eventId", eventId, "menuId", menuId);
    }

    public static HashMap<String, String> pagewiseClick(String eventId, String userId, String moduleId, String subModuleId, String pageId, String clickType, String menuId) {
        // Seven fields, all Strings passed through; clickType and the ids are sent exactly as the
        // caller formats them.
        return form("eventId", eventId,
                "userId", userId,
                "moduleId", moduleId,
                "subModuleId", subModuleId,
                "pageId", pageId,
                "clickType", clickType,
                "menuId", menuId);
    }

    public static HashMap<String, String> getActivityAllFeedPageWisewithpostcount(String eventId, String userId, int page, String fbNext, String twNext, String igNext, int postCountBeforeAd, String surveyId, String advertiseId, String socialType) {
        // page and postCountBeforeAd are ints turned into decimal text before form sees them, e.g.
        // page 2 gives "2"; the fbNext, twNext and igNext values pass through as given, null
        // included.
        return form("eventId", eventId,
                "userId", userId,
                "page", String.valueOf(page),
                "fbNext", fbNext,
                "twNext", twNext,
                "igNext", igNext,
                "postCountBeforeAd", String.valueOf(postCountBeforeAd),
                "surveyId", surveyId,
                "advertiseId", advertiseId,
                "socialType", socialType);
    }

    public static HashMap<String, String> getAttendeeListNew(String token, String eventId, String eventType, String userId, String keyword, int page, String filter, String categoryId, String selected, String favoritesOnly, String company) {
        // Sends eleven fields, and page is the only int; getAttendanceList sends the first seven
        // of these names.
        return form("token", token,
                "eventId", eventId,
                "eventType", eventType,
                "userId", userId,
                "keyword", keyword,
                "page", String.valueOf(page),
                "filter", filter,
                "categoryId", categoryId,
                "selected", selected,
                "favoritesOnly", favoritesOnly,
                "company", company);
    }

    public static HashMap<String, String> getAttendanceList(String token, String eventId, String eventType, String userId, String keyword, int page, String filter) {
        // Same first seven fields as getAttendeeListNew, without categoryId, selected,
        // favoritesOnly and company.
        return form("token", token,
                "eventId", eventId,
                "eventType", eventType,
                "userId", userId,
                "keyword", keyword,
                "page", String.valueOf(page),
                "filter", filter);
    }

    public static HashMap<String, String> creategroupattendee(String eventId, String eventType, String token, String description, String attendeeIds, String userId, String groupName) {
        // attendeeIds is one String, so any joining of several ids must happen before this call.
        return form("eventId", eventId,
                "eventType", eventType,
                "token", token,
                "description", description,
                "attendeeIds", attendeeIds,
                "userId", userId,
                "groupName", groupName);
    }

    public static HashMap<String, String> editgroupattendee(String eventId, String eventType, String token, String description, String attendeeIds, String groupId, String groupName, String userId) {
        // Same fields as creategroupattendee, plus groupId.
        return form("eventId", eventId,
                "eventType", eventType,
                "token", token,
                "description", description,
                "attendeeIds", attendeeIds,
                "groupId", groupId,
                "groupName", groupName,
                "userId", userId);
    }

    public static HashMap<String, String> attendegroupListing(String eventId, String userId, String token, String eventType, int page) {
        // page is the only int; the other four values pass through as given.
        return form("eventId", eventId,
                "userId", userId,
                "token", token,
                "eventType", eventType,
                "page", String.valueOf(page));
    }

    public static HashMap<String, String> deleteAttedeGroup(String eventId, String userId, String token, String eventType, String groupId, String flag) {
        return form("eventId", eventId,
                "userId", userId,
                "token", token,
                "eventType", eventType,
                "groupId", groupId,
                "flag", flag);
    }

    public static HashMap<String, String> exitAttendeGroup(String eventId, String userId, String token, String eventType, String groupId, String isAdmin, String leavingUserId) {
        // userId and leavingUserId are separate fields, so the two may hold different users.
        return form("eventId", eventId,
                "userId", userId,
                "token", token,
                "eventType", eventType,
                "groupId", groupId,
                "isAdmin", isAdmin,
                "leavingUserId", leavingUserId);
    }

    public static HashMap<String, String> getConitnuedEducationList(String eventId, String userId) {
        // getConitnuedEducationList, getCheckinPdf, getExhibitorLeadDataOffline,
        // getMatchMakingModules, getNotificationMeetingList, getGamificationList and getMapListNew
        // all build the same two-field map of eventId and userId.
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getCheckinPdf(String eventId, String userId) {
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getCheckinPDFSpecific(String eventId, String userId, String agendaId) {
        // Same as getCheckinPdf, with agendaId added.
        return form("eventId", eventId, "userId", userId, "agendaId", agendaId);
    }

    public static HashMap<String, String> getDocumentList(String token, String eventId, String eventType, String keyword, String folderId) {
        // Sends the same five names as getDocument_folderView; only the parameter order differs.
        return form("token", token,
                "eventId", eventId,
                "eventType", eventType,
                "keyword", keyword,
                "folderId", folderId);
    }

    public static HashMap<String, String> getDocument_folderView(String token, String eventId, String eventType, String folderId, String keyword) {
        // Here folderId comes before keyword, the reverse of getDocumentList, so swapping
        // arguments between the two builders sends the keyword as the folder id.
        return form("token", token,
                "eventId", eventId,
                "eventType", eventType,
                "folderId", folderId,
                "keyword", keyword);
    }

    public static HashMap<String, String> getDocumentDetailView(String eventId, String docId, String userId) {
        return form("eventId", eventId, "docId", docId, "userId", userId);
    }

    public static HashMap<String, String> documentRate(String docId, String eventId, float rating, String userId, String comment) {
        // rating is a float turned into text, so 4 is sent as "4.0" and 3.5 as "3.5".
        return form("docId", docId,
                "eventId", eventId,
                "rating", String.valueOf(rating),
                "userId", userId,
                "comment", comment);
    }

    public static HashMap<String, String> View_Note(String token, String eventId, String userId) {
        return form("token", token, "eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getExhibitorLeadDataOffline(String eventId, String userId) {
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getNotificationListingNew(String eventId, String userId, String page) {
        // page is a String here, unlike the int page of the other list builders, so it goes out
        // exactly as the caller formats it.
        return form("eventId", eventId, "userId", userId, "page", page);
    }

    public static HashMap<String, String> getNotificationData(String eventId) {
        // The only form builder with a single field.
        return form("eventId", eventId);
    }

    public static HashMap<String, String> sendNotificationCMS(String userId, String eventId, String eventType, String isCustom, String title, String instantFlag, String scheduledDateTime, String attendeeIds, String groupFlag, String message, String expirationTime, String moduleId, String isAll) {
        // Thirteen String fields, none converted; scheduledDateTime and expirationTime are sent in
        // whatever format the caller gives.
        return form("userId", userId,
                "eventId", eventId,
                "eventType", eventType,
                "isCustom", isCustom,
                "title", title,
                "instantFlag", instantFlag,
                "scheduledDateTime", scheduledDateTime,
                "attendeeIds", attendeeIds,
                "groupFlag", groupFlag,
                "message", message,
                "expirationTime", expirationTime,
                "moduleId", moduleId,
                "isAll", isAll);
    }

    public static HashMap<String, String> getAllMessageList(String eventId, String userId, int page, String token) {
        // page is converted to text; token goes last, but order has no effect in a HashMap.
        return form("eventId", eventId, "userId", userId, "page", String.valueOf(page), "token", token);
    }

    public static HashMap<String, String> getDeleteMessageSwipe(String eventId, String userId, String senderId, String groupId, String messageId, String type) {
        // senderId and groupId are always present as keys; one left null becomes a null-valued
        // entry, not a missing one.
        return form("eventId", eventId,
                "userId", userId,
                "senderId", senderId,
                "groupId", groupId,
                "messageId", messageId,
                "type", type);
    }

    public static HashMap<String, String> getAllprivateMessageSenderWise(String eventId, String userId, int page, String token, String senderId) {
        // Same fields as getAllMessageList, plus senderId.
        return form("eventId", eventId,
                "userId", userId,
                "page", String.valueOf(page),
                "token", token,
                "senderId", senderId);
    }

    public static HashMap<String, String> getGroupMessageDetailListing(String eventId, String userId, int page, String token, String groupId, String eventType) {
        // Adds groupId and eventType to the getAllMessageList fields.
        return form("eventId", eventId,
                "userId", userId,
                "page", String.valueOf(page),
                "token", token,
                "groupId", groupId,
                "eventType", eventType);
    }

    public static HashMap<String, String> getAllMessageRead(String userId, String groupId, String eventId, String senderId) {
        // Both senderId and groupId are sent, as in getDeleteMessageSwipe.
        return form("userId", userId, "groupId", groupId, "eventId", eventId, "senderId", senderId);
    }

    public static HashMap<String, String> private_messageSend(String eventId, String userId, String token, String message, String receiverId) {
        // The message text is sent unchanged, with no trimming or escaping done here.
        return form("eventId", eventId,
                "userId", userId,
                "token", token,
                "message", message,
                "receiverId", receiverId);
    }

    public static HashMap<String, String> private_image_request(String eventId, String userId, String token, String receiverId) {
        // The image file is not part of this map; message_img builds a separate file map under
        // "image".
        return form("eventId", eventId, "userId", userId, "token", token, "receiverId", receiverId);
    }

    public static HashMap<String, String> groupmessageSend(String eventId, String eventType, String token, String userId, String groupId, String message) {
        // Sends the same message field as private_messageSend, but with groupId in place of
        // receiverId and with eventType added.
        return form("eventId", eventId,
                "eventType", eventType,
                "token", token,
                "userId", userId,
                "groupId", groupId,
                "message", message);
    }

    public static HashMap<String, String> getAllprivateSpeaker(String eventId, String eventType, String token) {
        // Three fields and no userId, unlike most builders here.
        return form("eventId", eventId, "eventType", eventType, "token", token);
    }

    public static HashMap<String, String> shareContactInformation(String eventId, String senderId, String userId) {
        // senderId and userId are sent as two distinct fields.
        return form("eventId", eventId, "senderId", senderId, "userId", userId);
    }

    public static HashMap<String, String> getPresanByTimeType(String token, String eventId, String eventType) {
        // Like getAllprivateSpeaker, sends token, eventId and eventType and nothing else.
        return form("token", token, "eventId", eventId, "eventType", eventType);
    }

    public static HashMap<String, String> qASendMessage(String eventId, String qaSessionId, String userId, String moderatorSpeakerId, String message, String isClosedQa) {
        // isClosedQa is a String, not a boolean, so the caller chooses its text form.
        return form("eventId", eventId,
                "qaSessionId", qaSessionId,
                "userId", userId,
                "moderatorSpeakerId", moderatorSpeakerId,
                "message", message,
                "isClosedQa", isClosedQa);
    }

    public static HashMap<String, String> saveOrrejectAttendeeRequestMetting(String eventId, String userId, String requestId, String exhibitorId, String status, String message, String flag, String location) {
        // Same five fields as saveOrrejectRequestMetting, plus message, flag and location.
        return form("eventId", eventId,
                "userId", userId,
                "requestId", requestId,
                "exhibitorId", exhibitorId,
                "status", status,
                "message", message,
                "flag", flag,
                "location", location);
    }

    public static HashMap<String, String> saveOrrejectRequestMetting(String eventId, String userId, String requestId, String exhibitorId, String status) {
        return form("eventId", eventId,
                "userId", userId,
                "requestId", requestId,
                "exhibitorId", exhibitorId,
                "status", status);
    }

    public static HashMap<String, String> saveOrrejectModeratorRequestMetting(String eventId, String userId, String requestId, String receiverId, String senderId, String status) {
        // Uses receiverId and senderId where the other request responses use exhibitorId.
        return form("eventId", eventId,
                "userId", userId,
                "requestId", requestId,
                "receiverId", receiverId,
                "senderId", senderId,
                "status", status);
    }

    public static HashMap<String, String> cancelRequestMeeting(String requestId, String userId, String eventId, String time, String date) {
        // date and time are Strings sent unparsed; no format is checked here.
        return form("requestId", requestId, "userId", userId, "eventId", eventId, "time", time, "date", date);
    }

    public static HashMap<String, String> sendBusyStatusCalling(String eventId, String userId, String exhibitorId, String attendeeId) {
        // Four String fields, the same shape as sendExhibitorVideoCall but with exhibitorId where
        // that one has channelId.
        return form("eventId", eventId, "userId", userId, "exhibitorId", exhibitorId, "attendeeId", attendeeId);
    }

    public static HashMap<String, String> sendExhibitorVideoCall(String eventId, String userId, String channelId, String attendeeId) {
        return form("eventId", eventId, "userId", userId, "channelId", channelId, "attendeeId", attendeeId);
    }

    public static HashMap<String, String> getExhibitorAttendees(String eventId, String userId, String exhibitorId) {
        return form("eventId", eventId, "userId", userId, "exhibitorId", exhibitorId);
    }

    public static HashMap<String, String> getMatchMakingModules(String eventId, String userId) {
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getMatchMakingList(String eventId, String userId, String moduleId, int page) {
        // Same two ids as getMatchMakingModules, plus moduleId and page, which becomes text.
        return form("eventId", eventId, "userId", userId, "moduleId", moduleId, "page", String.valueOf(page));
    }

    public static HashMap<String, File> upload_photo_group(File file) {
        // Bypasses form and returns a file map with the single key "image"; a null file is stored
        // as a null value.
        HashMap<String, File> files = new HashMap<>();
        files.put("image", file);
        return files;
    }

    public static HashMap<String, File> edit_photo_group(File file) {
        // Identical to upload_photo_group, with the same single "image" key.
        HashMap<String, File> files = new HashMap<>();
        files.put("image", file);
        return files;
    }

    public static HashMap<String, File> message_img(File file) {
        // Also identical, so each file builder puts its file under "image".
        HashMap<String, File> files = new HashMap<>();
        files.put("image", file);
        return files;
    }

    // notifications and meetings
    public static HashMap<String, String> getNotificationMeetingList(String eventId, String userId) {
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getMeetingSlots(String eventId, String userId, String attendeeId) {
        // Same as getNotificationMeetingList, with attendeeId added.
        return form("eventId", eventId, "userId", userId, "attendeeId", attendeeId);
    }

    public static HashMap<String, String> requestMeeting(String eventId, String userId, String receiverId, String date, String time, String message) {
        // date, time and message are Strings sent as given, with no format checked.
        return form("eventId", eventId,
                "userId", userId,
                "receiverId", receiverId,
                "date", date,
                "time", time,
                "message", message);
    }

    // activity, gamification, maps, Q&A, presentations
    public static HashMap<String, String> saveActivitySurveyAnswer(String eventId, String userId, String surveyId, String optionId) {
        return form("eventId", eventId, "userId", userId, "surveyId", surveyId, "optionId", optionId);
    }

    public static HashMap<String, String> getGamificationList(String eventId, String userId) {
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getMapListNew(String eventId, String userId) {
        return form("eventId", eventId, "userId", userId);
    }

    public static HashMap<String, String> getPollResult(String eventId, String userId, String pollId) {
        // Same two ids as getMapListNew, plus pollId.
        return form("eventId", eventId, "userId", userId, "pollId", pollId);
    }
}
