package com.NorsaVex.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.util.Stack;

/**
 * App-wide state (the screen on show and its back stack) and helpers. The socket hooks and the
 * update* methods tell the screens through broadcasts whose action is "com.NorsaVex." plus a name:
 * the name a screen's receiver listens for, else the method's own name.
 */
public class GlobalData {
    public static int CURRENT_FRAG = 0;
    public static Stack<Integer> Fragment_Stack = new Stack<>();
    public static int temp_Fragment = 0;
    public static Snackbar snackbar;
    public static boolean isNotificationMeeting = false;
    public static boolean chatModule = false;
    public static String chat_groupId = "";
    public static boolean isLiveStreamActivityOn = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The server's API version: false selects the plain endpoints rather than the *Uid ones.
     */
    public static boolean checkForUIDVersion() {
        return false;
    }

    public static String getImageUrl(SessionManager sessionManager) {
        return MyUrls.imge_user;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Shows the logo when there is one, else the default avatar when the event enables it (the
     * anonymous one when anonymous is true), else the initials of the name in textView.
     */
    public static void setCheckAvtarImage(Context context, SessionManager sessionManager, String logo, String enableDefaultAvatar, String defaultAvatarPath,
                                          String defaultAvatarAnonymous, String firstName, String lastName, ImageView imageView, TextView textView,
                                          boolean anonymous, String type) {
        String image = logo;
        if (TextUtils.isEmpty(image) && enableDefaultAvatar.equalsIgnoreCase("1")) {
            image = anonymous ? defaultAvatarAnonymous : defaultAvatarPath;
        }
        if (!TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            Glide.with(context).load(MyUrls.imge_user + image).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            String initials = "";
            if (!TextUtils.isEmpty(firstName)) {
                initials += firstName.charAt(0);
            }
            if (!TextUtils.isEmpty(lastName)) {
                initials += lastName.charAt(0);
            }
            textView.setText(initials.toUpperCase());
        }
    }

    public static void updateDocumentRating(Context context, String rating, String review) {
        Intent intent = new Intent("com.NorsaVex.updateDocumentRating");
        intent.putExtra("rating", rating);
        intent.putExtra("review", review);
        context.sendBroadcast(intent);
    }

    public static void updateCountForNotiFication(Activity activity) {
        activity.sendBroadcast(new Intent("com.NorsaVex.updateCountForNotiFication"));
    }

    /**
     * A new message or meeting request: the message notification list reloads.
     */
    public static void updateNOtificationCOunterdata(Context context) {
        context.sendBroadcast(new Intent("com.NorsaVex.updateMsgNotificaitonListing"));
    }

    public static void socketCommentLiveStreaming(Context context, String json) {
        Intent intent = new Intent("com.NorsaVex.socketCommentLiveStreaming");
        intent.putExtra("json", json);
        context.sendBroadcast(intent);
    }

    public static void muteBroadcaster(Context context, String type) {
        Intent intent = new Intent("com.NorsaVex.muteBroadcaster");
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    public static void setShareScreenApicalling(Context context, String uid) {
        Intent intent = new Intent("com.NorsaVex.setShareScreenApicalling");
        intent.putExtra("uid", uid);
        context.sendBroadcast(intent);
    }

    public static void setSocketLiveStreamLinkLive(Context context, String userId, String tvLive, String isLive) {
        Intent intent = new Intent("com.NorsaVex.setSocketLiveStreamLinkLive");
        intent.putExtra("user_id", userId);
        intent.putExtra("tv_live", tvLive);
        intent.putExtra("is_live", isLive);
        context.sendBroadcast(intent);
    }

    public static void setSocketLiveStreamingLivePreviewBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.NorsaVex.setSocketLiveStreamingLivePreviewBroadcast"));
    }

    public static void commentstatuschange(Context context, String msg, String type) {
        Intent intent = new Intent("com.NorsaVex.commentstatuschange");
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    public static void updateQandADetailModule(Context context) {
        context.sendBroadcast(new Intent("com.NorsaVex.updateQandADetailModule"));
    }

    public static void meetingRoomPlaceCount(Context context, String placeCount) {
        Intent intent = new Intent("com.NorsaVex.meetingRoomPlaceCount");
        intent.putExtra("place_count", placeCount);
        context.sendBroadcast(intent);
    }

    public static void updateTypingPrivateMessage(Context context, String type) {
        Intent intent = new Intent("com.NorsaVex.updateTypingMessageShow");
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    public static void updateMessagesGroup(Context context, String groupId) {
        Intent intent = new Intent("com.NorsaVex.updateMessagePrivateListing");
        intent.putExtra("groupid", groupId);
        context.sendBroadcast(intent);
    }

    public static void updateMessagesPrivate(Context context, String toId) {
        Intent intent = new Intent("com.NorsaVex.updateMessagePrivateListing");
        intent.putExtra("to_id", toId);
        context.sendBroadcast(intent);
    }

    public static void updateTypingGroupMessage(Context context, String type, String groupId) {
        Intent intent = new Intent("com.NorsaVex.updateTypingGroupMessageShow");
        intent.putExtra("type", type);
        intent.putExtra("groupid", groupId);
        context.sendBroadcast(intent);
    }

    public static void updatePresantation(Context context) {
        context.sendBroadcast(new Intent("com.NorsaVex.updatePresantation"));
    }

    public static void updatePresentationSocket(Context context, String json) {
        Intent intent = new Intent("com.NorsaVex.updatePresentationSocket");
        intent.putExtra("json", json);
        context.sendBroadcast(intent);
    }

    public static void updateMeetingRoomChat(Context context, String message, String underModeration) {
        Intent intent = new Intent("com.NorsaVex.updateMeetingRoomChat");
        intent.putExtra("message", message);
        intent.putExtra("under_moderation", underModeration);
        context.sendBroadcast(intent);
    }

    public static void updateAgendaMeetingComment(Context context) {
        context.sendBroadcast(new Intent("com.NorsaVex.updateAgendaMeetingComment"));
    }

    public static void setStatusCalling(Context context) {
        context.sendBroadcast(new Intent("com.NorsaVex.setStatusCalling"));
    }

    public static void exhibitorscreenshare(Context context, String screenshareUid, String isSharescreen) {
        Intent intent = new Intent("com.NorsaVex.exhibitorscreenshare");
        intent.putExtra("screenshare_uid", screenshareUid);
        intent.putExtra("is_sharescreen", isSharescreen);
        context.sendBroadcast(intent);
    }
}
