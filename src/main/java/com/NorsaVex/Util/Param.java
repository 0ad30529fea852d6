package com.NorsaVex.Util;

import java.io.File;
import java.util.HashMap;

// Form fields of each request, keyed by the parameter names below; file builders put the file under "image".
public class Param {

    public static HashMap<String, String> getAdvertisment(String eventId, String menuId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("menuId", menuId);
        return params;
    }

    public static HashMap<String, String> pagewiseClick(String eventId, String userId, String moduleId, String subModuleId, String pageId, String clickType, String menuId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("moduleId", moduleId);
        params.put("subModuleId", subModuleId);
        params.put("pageId", pageId);
        params.put("clickType", clickType);
        params.put("menuId", menuId);
        return params;
    }

    public static HashMap<String, String> getActivityAllFeedPageWisewithpostcount(String eventId, String userId, int page, String fbNext, String twNext, String igNext, int postCountBeforeAd, String surveyId, String advertiseId, String socialType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("fbNext", fbNext);
        params.put("twNext", twNext);
        params.put("igNext", igNext);
        params.put("postCountBeforeAd", String.valueOf(postCountBeforeAd));
        params.put("surveyId", surveyId);
        params.put("advertiseId", advertiseId);
        params.put("socialType", socialType);
        return params;
    }

    public static HashMap<String, String> getAttendeeListNew(String token, String eventId, String eventType, String userId, String keyword, int page, String filter, String categoryId, String selected, String favoritesOnly, String company) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("userId", userId);
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        params.put("filter", filter);
        params.put("categoryId", categoryId);
        params.put("selected", selected);
        params.put("favoritesOnly", favoritesOnly);
        params.put("company", company);
        return params;
    }

    public static HashMap<String, String> getAttendanceList(String token, String eventId, String eventType, String userId, String keyword, int page, String filter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("userId", userId);
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        params.put("filter", filter);
        return params;
    }

    public static HashMap<String, String> creategroupattendee(String eventId, String eventType, String token, String description, String attendeeIds, String userId, String groupName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("token", token);
        params.put("description", description);
        params.put("attendeeIds", attendeeIds);
        params.put("userId", userId);
        params.put("groupName", groupName);
        return params;
    }

    public static HashMap<String, String> editgroupattendee(String eventId, String eventType, String token, String description, String attendeeIds, String groupId, String groupName, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("token", token);
        params.put("description", description);
        params.put("attendeeIds", attendeeIds);
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> attendegroupListing(String eventId, String userId, String token, String eventType, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("token", token);
        params.put("eventType", eventType);
        params.put("page", String.valueOf(page));
        return params;
    }

    public static HashMap<String, String> deleteAttedeGroup(String eventId, String userId, String token, String eventType, String groupId, String flag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("token", token);
        params.put("eventType", eventType);
        params.put("groupId", groupId);
        params.put("flag", flag);
        return params;
    }

    public static HashMap<String, String> exitAttendeGroup(String eventId, String userId, String token, String eventType, String groupId, String isAdmin, String leavingUserId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("token", token);
        params.put("eventType", eventType);
        params.put("groupId", groupId);
        params.put("isAdmin", isAdmin);
        params.put("leavingUserId", leavingUserId);
        return params;
    }

    public static HashMap<String, String> getConitnuedEducationList(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getCheckinPdf(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getCheckinPDFSpecific(String eventId, String userId, String agendaId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("agendaId", agendaId);
        return params;
    }

    public static HashMap<String, String> getDocumentList(String token, String eventId, String eventType, String keyword, String folderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("keyword", keyword);
        params.put("folderId", folderId);
        return params;
    }

    public static HashMap<String, String> getDocument_folderView(String token, String eventId, String eventType, String folderId, String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("folderId", folderId);
        params.put("keyword", keyword);
        return params;
    }

    public static HashMap<String, String> getDocumentDetailView(String eventId, String docId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("docId", docId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> documentRate(String docId, String eventId, float rating, String userId, String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("eventId", eventId);
        params.put("rating", String.valueOf(rating));
        params.put("userId", userId);
        params.put("comment", comment);
        return params;
    }

    public static HashMap<String, String> View_Note(String token, String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getExhibitorLeadDataOffline(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getNotificationListingNew(String eventId, String userId, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("page", page);
        return params;
    }

    public static HashMap<String, String> getNotificationData(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        return params;
    }

    public static HashMap<String, String> sendNotificationCMS(String userId, String eventId, String eventType, String isCustom, String title, String instantFlag, String scheduledDateTime, String attendeeIds, String groupFlag, String message, String expirationTime, String moduleId, String isAll) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("isCustom", isCustom);
        params.put("title", title);
        params.put("instantFlag", instantFlag);
        params.put("scheduledDateTime", scheduledDateTime);
        params.put("attendeeIds", attendeeIds);
        params.put("groupFlag", groupFlag);
        params.put("message", message);
        params.put("expirationTime", expirationTime);
        params.put("moduleId", moduleId);
        params.put("isAll", isAll);
        return params;
    }

    public static HashMap<String, String> getAllMessageList(String eventId, String userId, int page, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("token", token);
        return params;
    }

    public static HashMap<String, String> getDeleteMessageSwipe(String eventId, String userId, String senderId, String groupId, String messageId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("senderId", senderId);
        params.put("groupId", groupId);
        params.put("messageId", messageId);
        params.put("type", type);
        return params;
    }

    public static HashMap<String, String> getAllprivateMessageSenderWise(String eventId, String userId, int page, String token, String senderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("token", token);
        params.put("senderId", senderId);
        return params;
    }

    public static HashMap<String, String> getGroupMessageDetailListing(String eventId, String userId, int page, String token, String groupId, String eventType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("token", token);
        params.put("groupId", groupId);
        params.put("eventType", eventType);
        return params;
    }

    public static HashMap<String, String> getAllMessageRead(String userId, String groupId, String eventId, String senderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("eventId", eventId);
        params.put("senderId", senderId);
        return params;
    }

    public static HashMap<String, String> private_messageSend(String eventId, String userId, String token, String message, String receiverId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("token", token);
        params.put("message", message);
        params.put("receiverId", receiverId);
        return params;
    }

    public static HashMap<String, String> private_image_request(String eventId, String userId, String token, String receiverId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("token", token);
        params.put("receiverId", receiverId);
        return params;
    }

    public static HashMap<String, String> groupmessageSend(String eventId, String eventType, String token, String userId, String groupId, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("token", token);
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("message", message);
        return params;
    }

    public static HashMap<String, String> getAllprivateSpeaker(String eventId, String eventType, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("token", token);
        return params;
    }

    public static HashMap<String, String> shareContactInformation(String eventId, String senderId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("senderId", senderId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getPresanByTimeType(String token, String eventId, String eventType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        return params;
    }

    public static HashMap<String, String> qASendMessage(String eventId, String qaSessionId, String userId, String moderatorSpeakerId, String message, String isClosedQa) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("qaSessionId", qaSessionId);
        params.put("userId", userId);
        params.put("moderatorSpeakerId", moderatorSpeakerId);
        params.put("message", message);
        params.put("isClosedQa", isClosedQa);
        return params;
    }

    public static HashMap<String, String> saveOrrejectAttendeeRequestMetting(String eventId, String userId, String requestId, String exhibitorId, String status, String message, String flag, String location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("requestId", requestId);
        params.put("exhibitorId", exhibitorId);
        params.put("status", status);
        params.put("message", message);
        params.put("flag", flag);
        params.put("location", location);
        return params;
    }

    public static HashMap<String, String> saveOrrejectRequestMetting(String eventId, String userId, String requestId, String exhibitorId, String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("requestId", requestId);
        params.put("exhibitorId", exhibitorId);
        params.put("status", status);
        return params;
    }

    public static HashMap<String, String> saveOrrejectModeratorRequestMetting(String eventId, String userId, String requestId, String receiverId, String senderId, String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("requestId", requestId);
        params.put("receiverId", receiverId);
        params.put("senderId", senderId);
        params.put("status", status);
        return params;
    }

    public static HashMap<String, String> cancelRequestMeeting(String requestId, String userId, String eventId, String time, String date) {
        HashMap<String, String> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("userId", userId);
        params.put("eventId", eventId);
        params.put("time", time);
        params.put("date", date);
        return params;
    }

    public static HashMap<String, String> sendBusyStatusCalling(String eventId, String userId, String exhibitorId, String attendeeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("exhibitorId", exhibitorId);
        params.put("attendeeId", attendeeId);
        return params;
    }

    public static HashMap<String, String> sendExhibitorVideoCall(String eventId, String userId, String channelId, String attendeeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("channelId", channelId);
        params.put("attendeeId", attendeeId);
        return params;
    }

    public static HashMap<String, String> getExhibitorAttendees(String eventId, String userId, String exhibitorId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("exhibitorId", exhibitorId);
        return params;
    }

    public static HashMap<String, String> getMatchMakingModules(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getMatchMakingList(String eventId, String userId, String moduleId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("moduleId", moduleId);
        params.put("page", String.valueOf(page));
        return params;
    }

    public static HashMap<String, File> upload_photo_group(File file) {
        HashMap<String, File> files = new HashMap<>();
        files.put("image", file);
        return files;
    }

    public static HashMap<String, File> edit_photo_group(File file) {
        HashMap<String, File> files = new HashMap<>();
        files.put("image", file);
        return files;
    }

    public static HashMap<String, File> message_img(File file) {
        HashMap<String, File> files = new HashMap<>();
        files.put("image", file);
        return files;
    }

    // part 1
    public static HashMap<String, String> getNotificationMeetingList(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getMeetingSlots(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> requestMeeting(String eventId, String userId, String receiverId, String date, String time, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("receiverId", receiverId);
        params.put("date", date);
        params.put("time", time);
        params.put("message", message);
        return params;
    }

    // part 5
    public static HashMap<String, String> saveActivitySurveyAnswer(String eventId, String userId, String surveyId, String optionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("surveyId", surveyId);
        params.put("optionId", optionId);
        return params;
    }

    public static HashMap<String, String> getGamificationList(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getMapListNew(String eventId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        return params;
    }

    public static HashMap<String, String> getPollResult(String eventId, String userId, String pollId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userId", userId);
        params.put("pollId", pollId);
        return params;
    }
}
