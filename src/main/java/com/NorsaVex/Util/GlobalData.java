/*
 * Holds process-wide static fields that the screens read and write, plus stateless helpers: a
 * connectivity check, a keyboard hide, and avatar display that prefers an uploaded or default
 * image and falls back to initials. Every update or socket method only builds an Intent through
 * broadcast with fixed extra names, so a receiver must register for the exact action and read
 * those names as String extras. Some methods share one action, and the receiver tells them apart
 * by which extra is set.
 */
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
    /**
     * These fields are static, so they last as long as the app process, and nothing in this class
     * resets them.
     */
    public static int CURRENT_FRAG = 0;
    public static Stack<Integer> Fragment_Stack = new Stack<>();
    public static int temp_Fragment = 0;
    public static Snackbar snackbar;
    public static boolean isNotificationMeeting = false;
    public static boolean chatModule = false;
    /**
     * Starts empty rather than null, so string calls on it do not throw before a group is set.
     */
    public static String chat_groupId = "";
    public static boolean isLiveStreamActivityOn = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is present but still connecting counts as unavailable; a null result
        // means no active network.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The server's API version: false selects the plain endpoints rather than the *Uid ones.
     */
    public static boolean checkForUIDVersion() {
        return false;
    }

    public static String getImageUrl(SessionManager sessionManager) {
        // Gives the upload folder prefix, the same one setCheckAvtarImage puts before image paths.
        return MyUrls.imge_user;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the token from the decor view, so the keyboard hides whichever view in the window
        // has focus.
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
        // enableDefaultAvatar must be non-null when logo is empty. E.g. an empty logo with flag
        // "1" and anonymous true picks defaultAvatarAnonymous, while flag "0" goes on to initials.
        if (TextUtils.isEmpty(image) && enableDefaultAvatar.equalsIgnoreCase("1")) {
            image = anonymous ? defaultAvatarAnonymous : defaultAvatarPath;
        }
        if (!TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            // The image value is a path relative to the upload folder.
            Glide.with(context).load(MyUrls.imge_user + image).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // E.g. "ada" with an empty last name gives "A"; when both names are empty, the text is
            // left blank.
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

    // Sends "com.NorsaVex." + name with its extras: key, value, key, value...
    static void broadcast(Context context, String name, String... extras) {
        Intent intent = new Intent("com.NorsaVex." + name);
        // extras must come in pairs: an odd count throws ArrayIndexOutOfBoundsException when
        // reading the value after the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        context.sendBroadcast(intent);
    }

    public static void updateDocumentRating(Context context, String rating, String review) {
        broadcast(context, "updateDocumentRating", "rating", rating, "review", review);
    }

    public static void updateCountForNotiFication(Activity activity) {
        // The Activity is accepted only as a Context, and no extras are sent.
        broadcast(activity, "updateCountForNotiFication");
    }

    /**
     * A new message or meeting request: the message notification list reloads.
     */
    public static void updateNOtificationCOunterdata(Context context) {
        broadcast(context, "updateMsgNotificaitonListing");
    }

    public static void socketCommentLiveStreaming(Context context, String json) {
        // The JSON text is passed on as a string extra without parsing, so the receiver must parse
        // it.
        broadcast(context, "socketCommentLiveStreaming", "json", json);
    }

    public static void muteBroadcaster(Context context, String type) {
        broadcast(context, "muteBroadcaster", "type", type);
    }

    public static void setShareScreenApicalling(Context context, String uid) {
        broadcast(context, "setShareScreenApicalling", "uid", uid);
    }

    public static void setSocketLiveStreamLinkLive(Context context, String userId, String tvLive, String isLive) {
        // Three extras, each a separate String; nothing here converts the live flags to booleans.
        broadcast(context, "setSocketLiveStreamLinkLive", "user_id", userId, "tv_live", tvLive, "is_live", isLive);
    }

    public static void setSocketLiveStreamingLivePreviewBroadcast(Context context) {
        broadcast(context, "setSocketLiveStreamingLivePreviewBroadcast");
    }

    public static void commentstatuschange(Context context, String msg, String type) {
        broadcast(context, "commentstatuschange", "msg", msg, "type", type);
    }

    public static void updateQandADetailModule(Context context) {
        broadcast(context, "updateQandADetailModule");
    }

    public static void meetingRoomPlaceCount(Context context, String placeCount) {
        broadcast(context, "meetingRoomPlaceCount", "place_count", placeCount);
    }

    public static void updateTypingPrivateMessage(Context context, String type) {
        broadcast(context, "updateTypingMessageShow", "type", type);
    }

    public static void updateMessagesGroup(Context context, String groupId) {
        // Shares its action with updateMessagesPrivate. Only groupid is set, so a receiver reading
        // to_id gets null and can tell the two apart.
        broadcast(context, "updateMessagePrivateListing", "groupid", groupId);
    }

    public static void updateMessagesPrivate(Context context, String toId) {
        // Same action as updateMessagesGroup, but with to_id instead of groupid.
        broadcast(context, "updateMessagePrivateListing", "to_id", toId);
    }

    public static void updateTypingGroupMessage(Context context, String type, String groupId) {
        // groupid lets a receiver ignore typing reported for other groups.
        broadcast(context, "updateTypingGroupMessageShow", "type", type, "groupid", groupId);
    }

    public static void updatePresantation(Context context) {
        broadcast(context, "updatePresantation");
    }

    public static void updatePresentationSocket(Context context, String json) {
        broadcast(context, "updatePresentationSocket", "json", json);
    }

    public static void updateMeetingRoomChat(Context context, String message, String underModeration) {
        broadcast(context, "updateMeetingRoomChat", "message", message, "under_moderation", underModeration);
    }

    public static void updateAgendaMeetingComment(Context context) {
        broadcast(context, "updateAgendaMeetingComment");
    }

    public static void setStatusCalling(Context context) {
        broadcast(context, "setStatusCalling");
    }

    public static void exhibitorscreenshare(Context context, String screenshareUid, String isSharescreen) {
        broadcast(context, "exhibitorscreenshare", "screenshare_uid", screenshareUid, "is_sharescreen", isSharescreen);
    }
}
