/*
 * Receives text frames from an OkHttp WebSocket, parses each one as JSON and dispatches it first
 * by its "event" field and then by its "type" field. Each handler checks app-wide state in
 * GlobalData (isLiveStreamActivityOn, CURRENT_FRAG) and compares ids in the message with the
 * current user, agenda, Q&A, presentation, group or call ids held by SessionManager. Only matching
 * messages are passed to a GlobalData update method, change LiveStreamActivity's static instance,
 * or open the incoming exhibitor call screen with a notification sound. When the socket closes or
 * fails, the listener reconnects through the shared static WebSocketClient instance.
 */
package com.NorsaVex.Socket;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.NorsaVex.Activity.ExhiVideoCallReceiveActivity;
import com.NorsaVex.Activity.LiveStreamActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public final class EchoWebSocketListener extends WebSocketListener {
    /**
     * 1000 is the close code the WebSocket protocol defines for a normal, intentional closure.
     */
    public static final int NORMAL_CLOSURE_STATUS = 1000;
    /**
     * Read on every message for the ids that incoming payloads are matched against; the exhibitor
     * call branch also writes the caller's channel, sender and call status into it.
     */
    public SessionManager sessionManager;
    /**
     * Passed to every GlobalData update, used to resolve the package name for the sound resource
     * and used to start the call activity, so it must stay usable for as long as the socket can
     * deliver messages.
     */
    public Context context;

    public EchoWebSocketListener(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    /**
     * Opening the connection sends and records nothing; all work happens in the message, closing
     * and failure callbacks.
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
    }

    /**
     * Event names are compared case-insensitively, but type values go through a case-sensitive
     * switch. For example, event "greenroom" with type "Mute" enters the Greenroom branch, matches
     * no case and is ignored. Any getString or getInt on a missing key throws JSONException, which
     * the catch at the end handles, so the rest of that message is dropped.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (text != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                System.out.println(jsonObject.toString());
                // A message without an "event" key is ignored; each else-if below reads the same
                // "event" value again.
                if (jsonObject.has("event")) {
                    if (jsonObject.getString("event").equalsIgnoreCase("Greenroom")) {
                        if (jsonObject.has("type")) {
                            String type = jsonObject.getString("type");

                            switch (type) {
                                case "agenda_comment": {

                                    // A comment is forwarded only while the live stream screen is
                                    // on and the message id equals the current agenda id. A hide
                                    // flag of exactly "1" suppresses it, and any other value lets
                                    // it through.
                                    if (GlobalData.isLiveStreamActivityOn) {

                                        if (jsonObject.has("id") && jsonObject.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id())) {

                                            if (!sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                                GlobalData.socketCommentLiveStreaming(context, text);
                                            }
                                        }
                                    }

                                    break;
                                }
                                // Both types share one handler and pass the type string itself to
                                // muteBroadcaster, so that call can tell mute from unmute. Here
                                // "id" is the user being muted, not an agenda.
                                case "unmute":
                                case "mute": {
                                    if (jsonObject.has("id")) {

                                        String user_id = jsonObject.getString("id");

                                        if (GlobalData.isLiveStreamActivityOn && user_id.equalsIgnoreCase(sessionManager.getUserId())) {
                                            GlobalData.muteBroadcaster(context, type);
                                        }

                                    }
                                    break;

                                }

                                case "screen_share_enabled": {
                                    if (jsonObject.has("id")) {

                                        // Both ids are read as ints and turned into strings for
                                        // comparison, e.g. {"id":42,"uid":7} gives "42", compared
                                        // with the stored agenda id, and "7", passed on as the
                                        // sharing uid. A message without "uid" throws and is
                                        // dropped.
                                        String agendaid = String.valueOf(jsonObject.getInt("id"));
                                        String uid = String.valueOf(jsonObject.getInt("uid"));

                                        if (GlobalData.isLiveStreamActivityOn && sessionManager.getAgenda_Id().equalsIgnoreCase(agendaid)) {
                                            GlobalData.setShareScreenApicalling(context, uid);
                                        }

                                    }
                                    break;
                                }

                                case "video": {
                                    if (jsonObject.has("id")) {

                                        // get("id").toString() accepts an id sent as either a
                                        // number or a string, unlike the getInt reads in the
                                        // neighbouring cases.
                                        String user_id = jsonObject.get("id").toString();
                                        String agenda_id = jsonObject.getString("agenda_id");
                                        String is_live = jsonObject.getString("is_live");
                                        // tv_live falls back to "0" when absent, while agenda_id
                                        // and is_live are required; if either is missing, the read
                                        // throws before anything is forwarded.
                                        String tv_live_string = "0";
                                        boolean hasTvLive = jsonObject.has("tv_live");
                                        if (hasTvLive) {
                                            tv_live_string = jsonObject.getString("tv_live");
                                        }


                                        // In this case the agenda is matched through "agenda_id",
                                        // and "id" is the user whose stream link is passed on.
                                        if (GlobalData.isLiveStreamActivityOn && agenda_id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                            GlobalData.setSocketLiveStreamLinkLive(context, user_id, tv_live_string, is_live);
                                        }

                                    }
                                    break;
                                }


                                // Preview and live differ only in the is_live value written. Both
                                // require the agenda and the user to match the session, and both
                                // set the flag before the refresh call, so the refresh runs after
                                // the new value is in place.
                                case "brodcasting_preview": {

                                    if (jsonObject.has("id")) {

                                        String user_id = String.valueOf(jsonObject.getInt("id"));
                                        String agenda_id = String.valueOf(jsonObject.getInt("agenda_id"));

                                        // isLiveStreamActivityOn is checked first in the
                                        // condition, so the static activity instance is only
                                        // touched while that flag is set.
                                        if (GlobalData.isLiveStreamActivityOn && agenda_id.equalsIgnoreCase(sessionManager.getAgenda_Id()) && user_id.equalsIgnoreCase(sessionManager.getUserId())) {
                                            LiveStreamActivity.liveStreamActivity.is_live = false;
                                            GlobalData.setSocketLiveStreamingLivePreviewBroadcast(context);
                                        }
                                    }

                                    break;
                                }

                                case "brodcasting_live": {

                                    if (jsonObject.has("id")) {

                                        String user_id = String.valueOf(jsonObject.getInt("id"));
                                        String agenda_id = String.valueOf(jsonObject.getInt("agenda_id"));

                                        if (GlobalData.isLiveStreamActivityOn && sessionManager.getAgenda_Id().equalsIgnoreCase(agenda_id) && user_id.equalsIgnoreCase(sessionManager.getUserId())) {
                                            // Same path as the preview case except that is_live
                                            // becomes true.
                                            LiveStreamActivity.liveStreamActivity.is_live = true;

                                            GlobalData.setSocketLiveStreamingLivePreviewBroadcast(context);
                                        }

                                    }

                                    break;
                                }


                                // msg, type and id are all required. The type is passed through so
                                // commentstatuschange can tell typing from stop, and "id" is the
                                // agenda id matched against the session.
                                case "agenda_comment_typing_stop":
                                case "agenda_comment_typing": {
                                    if (jsonObject.has("type")) {

                                        String message = jsonObject.getString("msg");
                                        String types = jsonObject.getString("type");
                                        String id = jsonObject.getString("id");

                                        if (GlobalData.isLiveStreamActivityOn) {
                                            if (id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                GlobalData.commentstatuschange(context, message, types);
                                            }
                                        }

                                    }
                                    break;
                                }

                                // All three types share one handler with no has("id") guard, so a
                                // message without "id" throws and is dropped. The Q&A view is
                                // refreshed only when the stored Q&A session id matches and either
                                // the live stream is on or CURRENT_FRAG is 122.
                                case "vote":
                                case "qa_approve":
                                case "qa":
                                    String qa_id = jsonObject.getString("id");

                                    if (sessionManager.getQaSessionId().equalsIgnoreCase(qa_id))
                                        if (GlobalData.isLiveStreamActivityOn || GlobalData.CURRENT_FRAG == 122) {
                                            GlobalData.updateQandADetailModule(context);
                                        }
                                    break;

                            }
                        }
                    } else if (jsonObject.getString("event").equalsIgnoreCase("MeetingGreenroom")) {
                        if (jsonObject.has("type")) {
                            String type = jsonObject.getString("type");

                            // "id" is read before the switch, so a MeetingGreenroom message that
                            // has a type but no id throws and is dropped, whatever its type.
                            String agenda_id = jsonObject.getString("id");


                            switch (type) {
                                case "meetingroom_count": {// meetingroom_count

                                    // The count is forwarded only when CURRENT_FRAG is 13,
                                    // place_count is present and "id" matches the current agenda.
                                    if (GlobalData.CURRENT_FRAG == 13) {

                                        if (jsonObject.has("place_count")) {

                                            String meetingroom_count = jsonObject.getString("place_count");

                                            if (sessionManager.getAgenda_Id().equalsIgnoreCase(agenda_id))
                                                GlobalData.meetingRoomPlaceCount(context, meetingroom_count);
                                        }


                                    }
                                    break;
                                }


                            }
                        }
                    } else if (jsonObject.getString("event").equalsIgnoreCase("Notification")) {

                        if (jsonObject.has("type")) {
                            String type = jsonObject.getString("type");

                            // The chat and typing cases act only when CURRENT_FRAG is 67.
                            // group_message, private_message and meeting_request update the
                            // notification counter regardless of the current screen.
                            switch (type) {
                                case "user_typing_stop":
                                case "user_typing": {

                                    if (GlobalData.CURRENT_FRAG == 67) {

                                        // from_id must be present, and to_id must equal the
                                        // current user id, so only the addressed user sees the
                                        // indicator. The type string tells typing from stop.
                                        if (jsonObject.has("from_id")) {
                                            String typingType = jsonObject.getString("type");
                                            String to_id = jsonObject.getString("to_id");

                                            if (sessionManager.getUserId().equalsIgnoreCase(to_id)) {
                                                GlobalData.updateTypingPrivateMessage(context, typingType);
                                            }
                                        }
                                    }

                                }
                                break;

                                case "group": {

                                    if (GlobalData.CURRENT_FRAG == 67) {

                                        if (jsonObject.has("from_id")) {

                                            String group_id = jsonObject.getString("group_id");

                                            // Group messages sent by the current user are skipped,
                                            // so the sender's own messages do not trigger a
                                            // refresh for that user.
                                            if (!jsonObject.getString("from_id").equalsIgnoreCase(sessionManager.getUserId())) {
                                                GlobalData.updateMessagesGroup(context, group_id);
                                            }
                                        }

                                    }

                                }
                                break;

                                case "private": {

                                    if (GlobalData.CURRENT_FRAG == 67) {

                                        if (jsonObject.has("from_id")) {

                                            String to_id = jsonObject.getString("to_id");

                                            // A refresh happens only when the current user is the
                                            // recipient; the to_id passed on is then equal to the
                                            // current user id.
                                            if (sessionManager.getUserId().equalsIgnoreCase(to_id)) {
                                                GlobalData.updateMessagesPrivate(context, to_id);
                                            }
                                        }

                                    }

                                }
                                break;

                                case "group_user_typing_stop":
                                case "group_user_typing": {
                                    if (GlobalData.CURRENT_FRAG == 67) {

                                        if (jsonObject.has("from_id")) {

                                            String typingType = jsonObject.getString("type");
                                            String group_id = jsonObject.getString("group_id");

                                            // As for group messages, typing events coming from the
                                            // current user are skipped; group_id is required.
                                            if (!jsonObject.getString("from_id").equalsIgnoreCase(sessionManager.getUserId())) {
                                                GlobalData.updateTypingGroupMessage(context, typingType, group_id);
                                            }

                                        }

                                    }
                                }
                                break;

                                case "group_message": {

                                    if (jsonObject.has("id")) {

                                        String group_id = jsonObject.getString("id");

                                        // The counter refreshes when getGroupIds() contains the
                                        // group id taken from "id"; no screen check applies here.
                                        if (sessionManager.getGroupIds().contains(group_id)) {
                                            GlobalData.updateNOtificationCOunterdata(context);
                                        }
                                    }

                                }
                                break;

                                case "private_message":
                                case "meeting_request": {
                                    // For these two types, "id" is the recipient user id, and the
                                    // counter refreshes only for that user.
                                    if (jsonObject.has("id")) {
                                        if (jsonObject.getString("id").equalsIgnoreCase(sessionManager.getUserId())) {
                                            GlobalData.updateNOtificationCOunterdata(context);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } else if (jsonObject.getString("event").equalsIgnoreCase("Presentation")) {

                        // id and type are read without has() checks, so a Presentation message
                        // missing either one throws and is dropped. The message is handled only
                        // when CURRENT_FRAG is 32 or the live stream is on, and id equals the
                        // stored presentation id.
                        String id = jsonObject.getString("id");
                        String type = jsonObject.getString("type");

                        if (GlobalData.CURRENT_FRAG == 32 || GlobalData.isLiveStreamActivityOn)
                            if (sessionManager.getPresantationId().equalsIgnoreCase(id)) {
                                switch (type) {
                                    // "result" triggers a refresh without payload. "image",
                                    // "survay" and an empty type string pass the whole JSON to
                                    // updatePresentationSocket. Other types are ignored.
                                    case "result": {
                                        GlobalData.updatePresantation(context);
                                    }
                                    break;

                                    case "image":
                                    case "survay":
                                    case "": {
                                        GlobalData.updatePresentationSocket(context, jsonObject.toString());
                                    }
                                    break;
                                }
                            }
                    } else if (jsonObject.getString("event").equalsIgnoreCase("MeetingRoom")) {

                        {
                            // Every MeetingRoom case below acts only when CURRENT_FRAG is 134 and
                            // the message id matches the current agenda id.
                            if (jsonObject.has("type")) {
                                String type = jsonObject.getString("type");

                                switch (type) {
                                    case "agenda_comment": {//agenda_comment
                                        if (GlobalData.CURRENT_FRAG == 134) {

                                            // "message" must be present, and "id" and
                                            // "under_moderation" are then required. The message
                                            // text and moderation flag are passed on as strings.
                                            if (jsonObject.has("message")) {
                                                String id = jsonObject.getString("id");
                                                String under_moderation = jsonObject.getString("under_moderation");

                                                if (id.equalsIgnoreCase(sessionManager.getAgenda_Id()))
                                                    GlobalData.updateMeetingRoomChat(context, jsonObject.getString("message"), under_moderation);
                                            }

                                        }
                                    }
                                    break;

                                    case "agenda_comment_approve":
                                    case "agenda_comment_delete": {//agenda_comment_delete
                                        // Approve and delete carry no payload to forward; both
                                        // only trigger a reload of the agenda comments.
                                        if (GlobalData.CURRENT_FRAG == 134 && jsonObject.has("id")) {
                                            if (jsonObject.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                GlobalData.updateAgendaMeetingComment(context);
                                            }
                                        }
                                    }
                                    break;

                                    case "agenda_comment_typing":
                                    case "agenda_comment_typing_stop": {//agenda_comment_typing_stop
                                        // Same handling as the Greenroom typing case, but gated on
                                        // CURRENT_FRAG 134 instead of the live stream flag.
                                        if (jsonObject.has("type")) {

                                            String message = jsonObject.getString("msg");
                                            String types = jsonObject.getString("type");
                                            String id = jsonObject.getString("id");

                                            if (GlobalData.CURRENT_FRAG == 134 && id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {

                                                GlobalData.commentstatuschange(context, message, types);

                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (jsonObject.getString("event").equalsIgnoreCase("ExhibitorCall")) {

                        if (jsonObject.has("type")) {
                            String type = jsonObject.getString("type");

                            switch (type) {
                                case "exhibitor_call_status": {// exhibitor_call_status

                                    // An incoming call is acted on only by its receiver. The sound
                                    // starts first, then the caller's name goes into the static
                                    // SessionManager field and the channel and sender ids into the
                                    // session, and only then does the call screen open. If the
                                    // name or channel fields are missing, the read throws after
                                    // the sound has started and the screen never opens.
                                    String receiver_id = jsonObject.getString("receiver_id");
                                    if (sessionManager.getUserId().equalsIgnoreCase(receiver_id)) {
                                        playSound();
                                        SessionManager.user_name_exhi = jsonObject.getString("first_name") + " " + jsonObject.getString("last_name");
                                        sessionManager.setExhi_Channel_Id(jsonObject.getString("channel_id"));
                                        sessionManager.setExhi_sender_id(jsonObject.getString("user_id"));


                                        Intent intent = new Intent(context, ExhiVideoCallReceiveActivity.class);
                                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity
                                        // is started from a Context that is not an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }
                                break;

                                case "exhibitor_call_receive":
                                    String receiver_id = jsonObject.getString("receiver_id");
                                    if (sessionManager.getUserId().equalsIgnoreCase(receiver_id)) {
                                        // Accept stores "1" and reject stores "0", each only for
                                        // the matching receiver, and both then call
                                        // setStatusCalling.
                                        sessionManager.setExhi_Status_Call("1");
                                        GlobalData.setStatusCalling(context);
                                    }
                                    break;

                                case "exhibitor_call_reject":
                                    String rejectReceiverId = jsonObject.getString("receiver_id");
                                    if (sessionManager.getUserId().equalsIgnoreCase(rejectReceiverId)) {
                                        sessionManager.setExhi_Status_Call("0");
                                        GlobalData.setStatusCalling(context);
                                    }
                                    break;
                                case "exhibitor_call_share_screen":

                                    // Screen share is matched by the channel id stored when the
                                    // call arrived, not by user id, and both the uid and the
                                    // on/off flag are forwarded as strings.
                                    if (sessionManager.getExhi_Channel_Id().equalsIgnoreCase(jsonObject.getString("channel_id")))
                                        GlobalData.exhibitorscreenshare(context, jsonObject.getString("screenshare_uid"), jsonObject.getString("is_sharescreen"));

                                    break;

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                // Parse or missing-key errors are printed and the message is dropped; side effects
                // already performed for that message are not undone.
                e.printStackTrace();
            }


        }
    }

    /**
     * Builds an android.resource URI from the package name and the raw resource id, then prepares
     * the player synchronously before starting. The stream type is set before prepare, as
     * MediaPlayer requires.
     */
    public void playSound() {
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.rush);

        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, soundUri);
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.prepare();
            // The listener is attached before start, so the player is released once playback
            // completes.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are not parsed; only their hex form is passed to output.
        output("Receiving bytes : " + bytes.hex());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // On close, a new connection is started through the shared static client when one exists;
        // the null check skips this when no client has been created. The close code and reason are
        // logged afterwards.
        if (WebSocketClient.webSocketClient != null) {// Connect a new Client Socket
            WebSocketClient.webSocketClient.connect(); // After Socket disconnected Reconnect socket too
        }

        output("Closing : " + code + " / " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {

        // Failures are logged and then handled like a close: reconnect through the shared static
        // client if it exists.
        output("Error : " + t.getMessage());
        t.getMessage();

        if (WebSocketClient.webSocketClient != null) {// Connect a new Client Socket
            WebSocketClient.webSocketClient.connect(); // After Socket disconnected Reconnect socket too
        }

    }

    public void output(String text) {
    }
}
