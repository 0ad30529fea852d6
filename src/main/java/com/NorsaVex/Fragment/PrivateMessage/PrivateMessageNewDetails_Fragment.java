/*
 * Shows one conversation, either one-to-one with a peer or a group, chosen by the fragment
 * arguments. On view creation it requests page 1 of messages over Volley; every answer returns
 * through getVolleyRequestResponse, where an integer request type picks the parser. Parsed
 * messages collect in messageArrayList and are regrouped into newest-first date sections for
 * ChatSectionAdapter on a reversed RecyclerView. Sending text or queued images goes through the
 * same callback, which then clears the input and announces the message over WebSocketClient;
 * typing start and stop are also sent over the socket, driven by a three-second timer. Receivers
 * registered in onResume and removed in onPause toggle the typing row and reload page 1 on a
 * refresh broadcast, while picked images live in static fields shared with selectimage.
 */
package com.NorsaVex.Fragment.PrivateMessage;

import app.common.util.helpers.SharedHelpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.R;
import com.NorsaVex.Adapter.GallaryAdepter;
import com.NorsaVex.Adapter.PrivateMessage.ChatSectionAdapter;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Bean.GallaryBean;
import com.NorsaVex.Bean.PrivateMessage.ChatSectionHeaderClass;
import com.NorsaVex.Bean.PrivateMessage.MessageRecord;
import com.NorsaVex.MainActivity;
import com.NorsaVex.Socket.WebSocketClient;
import com.NorsaVex.Socket.WebSocketsService;
import com.NorsaVex.Util.BitmapLoader;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.NorsaVex.crosswall.photo.pick.PickConfig;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements VolleyInterface so that each VolleyRequest built here with this as its last argument
 * reports back through getVolleyRequestResponse, where the integer passed just before the boolean
 * picks how the answer is handled.
 */
public class PrivateMessageNewDetails_Fragment extends Fragment implements VolleyInterface {
    public RecyclerView recyclerView;
    public SessionManager session;
    public EditText inputMessage;
    /**
     * moduleType and pageId come from setUpSenderDetails; until the first listing answer arrives
     * they stay "", so the profile button matches none of its branches and does nothing.
     */
    public String moduleType = "", pageId = "", imageUrl;
    public static int counter;
    public ImageView btnSend;
    public ImageView addPhotoButton;
    public CircleImageView avatarImage;
    public RelativeLayout photoLayout, chatLayout;
    /**
     * Other participant's id, taken from the sender details of each private listing answer; it
     * fills to_id and id in the socket payloads and is the id the profile button hands on. Before
     * the first answer it is "".
     */
    public String peerId = "";
    public TextView userNameText, subtitleText, avatarInitials;
    public FrameLayout frameLayout;
    public ImageView typingGif;
    public LinearLayout typingLayout;
    /**
     * Restarted on every text change, so it finishes only after three seconds with no edits; see
     * the text watcher in onCreateView.
     */
    public CountDownTimer typingTimer = null;
    /**
     * Replaced by a new list on every regroup and handed to chatAdapter through setRecyclerview;
     * the adapter starts with the empty list created in onCreateView.
     */
    public ArrayList<ChatSectionHeaderClass> sectionList;
    public String messageText;
    public ChatSectionAdapter chatAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Snapshots taken by the scroll listener whenever the scroll state changes, compared to decide
     * whether the next page is near.
     */
    public int totalItemCount, lastVisiblePosition;
    public WebSocketsService mService;
    public String trimmedText;
    public String imagePath = " ";
    public ProgressBar imageProgress;
    /**
     * True while no "typing" event is outstanding: the first edit sends one and sets this false,
     * and the timer's finish sends "typing stopped" and sets it back to true.
     */
    public boolean canSendTyping = true;
    /**
     * Only appended to: each regroup adds the date of every message held, and the HashSet built
     * from it drops repeats before sections are made.
     */
    public ArrayList<String> chatDates = new ArrayList<>();
    public String userId = "", avatarUrl = "";
    /**
     * Page to request next; starts at 1, the scroll listener raises it before each pagination
     * request, and the refresh receiver puts it back to 1.
     */
    public int pageNumber = 1;
    /**
     * Set by the scroll listener when it acts, and cleared by a successful listing answer (types
     * 0, 1, 5), a successful group send (type 3) or an image upload answer that parses; while true
     * no further page is requested.
     */
    public boolean isLoading = false;
    /**
     * Becomes false once the scroll listener finds pageNumber has reached totalPages; the refresh
     * receiver sets it true again.
     */
    public boolean hasMorePages = true;
    /**
     * Page count reported by the last listing answer parsed in setData; it is 0 until then, so a
     * scroll before page 1 arrives requests nothing.
     */
    public int totalPages = 0;
    /**
     * Taken from the "isGroupData" argument; with no arguments the screen runs as a private chat.
     * Requests, parsers, socket payloads and receivers all branch on it.
     */
    public boolean isGroupChat = false;
    public String groupId = "";
    public DefaultLanguage.DefaultLang language;
    public Bundle args;
    public LinearLayout userInfoLayout, photoContainer;
    /**
     * Last message parsed by setprivateMessageData; each parsed element overwrites it.
     */
    public MessageRecord.MessageChat lastChat;
    /**
     * All messages held for the screen across loaded pages; every regroup builds the sections from
     * it. Listing parsers append, so callers that reload page 1 clear it first.
     */
    public ArrayList<MessageRecord.MessageChat> messageArrayList = new ArrayList<>();

    /**
     * For Upload File
     **/

    public static LinearLayout linearimage_load;
    /**
     * Content Uri of the MediaStore row inserted before the camera starts; the camera writes the
     * photo there and onActivityResult resolves it to a file path.
     */
    public Uri cameraImageUri;
    public Bitmap thumbnailBitmap;
    public static Context appContext;
    public ContentValues imageValues;
    /**
     * Paths of images picked so far, static so the static selectimage flow can share it;
     * onActivityResult rebuilds the image queue from this list.
     */
    public static ArrayList<String> selectImages;
    /**
     * Set to a 1-based count of images sent so far inside the send loops.
     */
    public int upload_index;
    public static RecyclerView recycler_img_gallary_picker;

    public static GallaryAdepter galleryAdapter;
    /**
     * Queue of images shown in the horizontal strip and sent by the send button; the send flow and
     * the type 2 answer both check it for pending images.
     */
    public static ArrayList<GallaryBean> gallaryBeansarraylist;
    public List<String> permissionsToRequest;
    public List<String> missingPermissions;
    public final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    public static PrivateMessageNewDetails_Fragment getInstance;


    /**
     * Android re-creates fragments through this no-argument constructor, so the chat kind and
     * group id must arrive through getArguments, which onCreateView reads.
     */
    public PrivateMessageNewDetails_Fragment() {

        // Required empty public constructor

    }

    /**
     * These static helpers each forward to one instance method of the given fragment; listeners,
     * receivers and the send flow call through them.
     */
    public static void reloadGroupMessages(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment) {
        privateMessageNewDetails_fragment.getPrivateGroupMessageListing();
    }

    public static void reloadPrivateMessages(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment) {
        privateMessageNewDetails_fragment.getPrivateMessageListing();
    }

    public static void fetchPhoto(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment) {
        privateMessageNewDetails_fragment.fetchPhotoFromCamera();
    }

    public static void sendGroupMessage(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment, String path, String message) {
        privateMessageNewDetails_fragment.sendGroupMessageApi(path, message);
    }

    public static void uploadPhoto(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment, String path) {
        privateMessageNewDetails_fragment.UploadePhotoAPI(path);
    }

    public static void sendPrivateText(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment) {
        privateMessageNewDetails_fragment.sendMessageApi();
    }

    /**
     * The pagination helpers are called by the scroll listener after it has raised pageNumber;
     * both send request type 5, which getVolleyRequestResponse routes to setData with the
     * pagination flag set.
     */
    public static void loadMoreGroupMessages(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment) {
        privateMessageNewDetails_fragment.getPrivateGroupMessageListingPagination();
    }

    public static void loadMorePrivateMessages(PrivateMessageNewDetails_Fragment privateMessageNewDetails_fragment) {
        privateMessageNewDetails_fragment.getPrivateMessageListingPagination();
    }

    /**
     * On API 23 and above, storage and camera must both be granted before the chooser opens; if
     * either is missing only the permission request is made, so the user taps the photo button
     * again after granting.
     */
    private void fetchPhotoFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isCameraPermissionGranted()) {
                loadCamera();
            } else {
                requestPermission();
            }
        } else {
            loadCamera();
        }
    }

    /**
     * Builds a two-entry chooser from localized labels; the callback acts on the position, so the
     * order of photoOptions must match the branches below.
     */
    private void loadCamera() {
        String[] photoOptions = {language.get12Gallery(), language.get12Camera()};

        new MaterialDialog.Builder(getActivity())
                .title(language.get12ChooseFrom())
                .items(photoOptions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                        // Position 0 is the gallery entry, set up through PickConfig.Builder for
                        // multi-pick with at most 10 images in three columns.
                        if (position == 0) {
                            new PickConfig.Builder(getActivity())

                                    .pickMode(PickConfig.MODE_MULTIP_PICK)
                                    .maxPickSize(10)
                                    .spanCount(3)
                                    .flag(3)
                                    .toolbarColor(R.color.colorPrimary)
                                    .build();

                        } else if (position == 1) {
                            // Camera entry: an empty MediaStore image row is inserted to get a
                            // content Uri, and passing it as EXTRA_OUTPUT makes the camera store
                            // the full photo there instead of returning only a small preview in
                            // the result Intent.
                            imageValues = new ContentValues();
                            imageValues.put(MediaStore.Images.Media.TITLE, "New Picture");
                            imageValues.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                            cameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            // Request code 1 is what onActivityResult matches to pick up this
                            // capture.
                            startActivityForResult(intent, 1);
                        }


                    }
                })
                .build()
                .show();
    }

    // Channel id joins both user ids, the smaller one first
    public String checkChannelId() {
        int myId = Integer.parseInt(session.getUserId());
        int senderID = Integer.parseInt(SessionManager.private_senderId);

        String channelId = "";

        // Putting the smaller id first gives both participants the same id: for ids 42 and 7,
        // either side gets "742". parseInt throws NumberFormatException if either stored id is not
        // a number.
        if (myId < senderID) {
            channelId = myId + "" + senderID;
        } else {
            channelId = senderID + "" + myId;
        }
        return channelId;
    }

    /**
     * Sends a notification-type socket message whose type and id name either the group or the
     * peer. The send answers call socketSendMessage first and this right after, both only when the
     * answer carried messages.
     */
    private void socketSendForNotification() {

        JSONObject myJsonObject = new JSONObject();
        try {
            if (isGroupChat) {
                myJsonObject.put("event", "Notification");
                myJsonObject.put("type", "group_message");
                myJsonObject.put("id", groupId);
            } else {
                myJsonObject.put("event", "Notification");
                myJsonObject.put("type", "private_message");
                myJsonObject.put("id", peerId);
            }

            WebSocketClient.send(myJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets compose state after a send: text, queued images with their strip, and picked paths.
     * messageArrayList is cleared too, so the following parse rebuilds the list only from the
     * messages the send answer returns. The static views and lists must already be set by
     * onCreateView.
     */
    public void clearDataMember() {
        inputMessage.setText("");
        PrivateMessageNewDetails_Fragment.gallaryBeansarraylist.clear();
        this.messageArrayList.clear();
        PrivateMessageNewDetails_Fragment.linearimage_load.setVisibility(View.GONE);
        PrivateMessageNewDetails_Fragment.selectImages.clear();
    }

    /**
     * Requests the current page of the private conversation with SessionManager.private_senderId
     * as the other party; type 0 marks it as a first load. Logged out, the user id is sent empty.
     */
    private void getPrivateMessageListing() {
        if (session.isLogin()) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getPrivateUnreadMessageSenderwise, Param.getAllprivateMessageSenderWise(session.getEventId(), session.getUserId(), pageNumber, session
                    .getToken(), SessionManager.private_senderId), 0, false, this);
        } else {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getPrivateUnreadMessageSenderwise, Param.getAllprivateMessageSenderWise(session.getEventId(), "", pageNumber, session.getToken(),
                    SessionManager.private_senderId), 0, false, this);
        }
    }

    /**
     * Same request as getPrivateMessageListing but with type 5, so the answer is handled as an
     * older page.
     */
    private void getPrivateMessageListingPagination() {
        if (session.isLogin()) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getPrivateUnreadMessageSenderwise, Param.getAllprivateMessageSenderWise(session.getEventId(), session.getUserId(), pageNumber, session
                    .getToken(), SessionManager.private_senderId), 5, false, this);
        } else {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getPrivateUnreadMessageSenderwise, Param.getAllprivateMessageSenderWise(session.getEventId(), "", pageNumber, session.getToken(),
                    SessionManager.private_senderId), 5, false, this);
        }
    }

    /**
     * Only for a logged-in user: group chats send the group id with an empty sender id, private
     * chats the reverse. Its type 6 answer is parsed but changes nothing on screen.
     */
    private void getMessageReadChat() {
        if (session.isLogin()) {

            if (isGroupChat)
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMessageReadByChat, Param.getAllMessageRead(session.getUserId(), groupId, session.getEventId(), ""), 6, false, this);
            else
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMessageReadByChat, Param.getAllMessageRead(session.getUserId(), "", session.getEventId(), SessionManager.private_senderId), 6,
                        false, this);

        }
    }

    /**
     * Appends one bean and then builds a new adapter over the whole list, so after n calls the
     * strip shows n images. It works on the statics set by the last onCreateView, so it affects
     * the latest screen only.
     */
    public static void selectimage(String path) {
        gallaryBeansarraylist.add(new GallaryBean(path, "private_message"));
        galleryAdapter = new GallaryAdepter(gallaryBeansarraylist, appContext);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(appContext);
        recycler_img_gallary_picker.setLayoutManager(mLayoutManager);
        // This horizontal manager replaces the one set just above and is the one in effect.
        recycler_img_gallary_picker.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false));
        recycler_img_gallary_picker.setAdapter(galleryAdapter);
    }

    /**
     * Reads the DATA column of the first row for the Uri. A null cursor or an empty result throws,
     * which onActivityResult catches, and then no picture reaches the queue.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Multipart request with the file as its part and the private-message fields; its answer is
     * type 4. The send flow makes one call per queued image.
     */
    private void UploadePhotoAPI(String path) {
        File file = new File(path);
        new VolleyRequest(getActivity(), MyUrls.privateMessageSendImage, Param.message_img(
                file), Param.private_image_request(session.getEventId(), session.getUserId(), session.getToken(), SessionManager.private_senderId), 4, true, this);

    }

    /**
     * A group send carries text and a file part together; text-only sends pass "" as the path. Its
     * answer is type 3.
     */
    private void sendGroupMessageApi(String path, String message) {
        File file = new File(path);

        if (GlobalData.checkForUIDVersion()) {

            new VolleyRequest(getActivity(), MyUrls.AddGroupMessages, Param.message_img(
                    file), Param.groupmessageSend(session.getEventId(), session.getEventType(), session.getToken(), session.getUserId(), groupId, message), 3, true, this);

        } else {

            new VolleyRequest(getActivity(), MyUrls.AddGroupMessages, Param.message_img(
                    file), Param.groupmessageSend(session.getEventId(), session.getEventType(), session.getToken(), session.getUserId(), groupId, message), 3, true, this);

        }

    }

    /**
     * Reads the messageText field, so the send button must store the trimmed input there first.
     * GlobalData.checkForUIDVersion picks between two endpoints with the same parameters; the
     * answer is type 2.
     */
    private void sendMessageApi() {
        if (GlobalData.checkForUIDVersion()) {

            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.private_messageSendtextUid, Param.private_messageSend(session.getEventId(), session.getUserId(), session.getToken(), this.messageText,
                    SessionManager.private_senderId), 2, true, this);
        } else {


            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.private_messageSendtext, Param.private_messageSend(session.getEventId(), session.getUserId(), session.getToken(), this.messageText,
                    SessionManager.private_senderId), 2, true, this);
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and no rationale should be shown, and requestPermission records such names in
     * missingPermissions. Below API 23 the list is left unchanged and the result is true.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23)
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }

    /**
     * True only when storage and camera are both granted.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;

            } else {
                return false;
            }
        } else //permission is automatically granted on sdk<23 upon installation
            return true;
    }

    /**
     * Requests, in one call, only the permissions addPermission found missing; when both are
     * granted nothing is requested. Both lists are rebuilt on each call.
     */
    public void requestPermission() {

        missingPermissions = new ArrayList<>();
        missingPermissions.clear();

        permissionsToRequest = new ArrayList<>();
        permissionsToRequest.clear();

        if (!addPermission(permissionsToRequest, WRITE_EXTERNAL_STORAGE))
            missingPermissions.add("Write External Storage");

        if (!addPermission(permissionsToRequest, CAMERA))
            missingPermissions.add("Camera");

        if (permissionsToRequest.size() > 0) {
            if (Build.VERSION.SDK_INT >= 23)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Handles only a camera capture (request 1) that returned RESULT_OK; other results pass
     * through untouched. The captured file path joins selectImages, the strip is shown, and the
     * queue is rebuilt from all picked paths so earlier picks stay in it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                try {
                    linearimage_load.setVisibility(View.VISIBLE);
                    imagePath = getRealPathFromURI(cameraImageUri);
                    thumbnailBitmap = BitmapLoader.loadBitmap(imagePath, 100, 100);
                    selectImages.add(this.imagePath);
                    // Clearing first keeps the rebuild from duplicating: with two earlier picks
                    // and one new capture, selectImages holds three paths and the queue ends with
                    // three beans, not five.
                    gallaryBeansarraylist.clear();
                    for (int i = 0; i < selectImages.size(); i++) {
                        selectimage(selectImages.get(i));
                        session.keyboradHidden(inputMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: views are bound first, then the session and language, then the arguments
     * before anything branches on isGroupChat, then the static picker fields before any
     * selectimage call. The first listing request goes out near the end, once the adapter and
     * views it fills exist.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.NorsaVex.R.layout.fragment_private_message_detail, container, false);
        // The host must be a MainActivity; any other host throws ClassCastException on the next
        // cast.
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays
        // visible.
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputMessage = rootView.findViewById(com.NorsaVex.R.id.message);
        btnSend = rootView.findViewById(com.NorsaVex.R.id.btn_send);
        chatLayout = rootView.findViewById(com.NorsaVex.R.id.Linear_chat);
        userNameText = rootView.findViewById(com.NorsaVex.R.id.txt_userName);
        subtitleText = rootView.findViewById(R.id.txt_subtitle);
        typingGif = rootView.findViewById(com.NorsaVex.R.id.typing_gif);
        typingLayout = rootView.findViewById(com.NorsaVex.R.id.linear_gif);
        avatarInitials = rootView.findViewById(R.id.userInitialName);

        viewProfileButton = rootView.findViewById(com.NorsaVex.R.id.btn_viewProfile);
        photoLayout = rootView.findViewById(com.NorsaVex.R.id.lineaer_photoLayout);
        addPhotoButton = rootView.findViewById(com.NorsaVex.R.id.btn_addPhoto);
        imageProgress = rootView.findViewById(com.NorsaVex.R.id.img_proress);
        avatarImage = rootView.findViewById(R.id.iv_banner);
        frameLayout = rootView.findViewById(com.NorsaVex.R.id.frameLayout2);

        session = new SessionManager(getActivity());
        language = session.getMultiLangString();

        userInfoLayout = rootView.findViewById(com.NorsaVex.R.id.linear_userInfo);
        recyclerView = rootView.findViewById(com.NorsaVex.R.id.recycler_view);

        Handler handler = new Handler();

        // Replaces the list from the field initializer, so a re-created view starts with no
        // messages.
        messageArrayList = new ArrayList<>();

        photoContainer = rootView.findViewById(com.NorsaVex.R.id.linear_photo);
        userId = session.getUserId();

        //Making message Textbox Scrollable
        inputMessage.setMaxLines(5);
        // With at most five lines, longer input scrolls inside the box rather than growing it.
        inputMessage.setVerticalScrollBarEnabled(true);
        inputMessage.setMovementMethod(new ScrollingMovementMethod());

        sectionList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(false);
        // Reverse layout puts adapter position 0 at the bottom, so the newest section comes first
        // in sectionList and scrollToPosition(0) shows the latest messages.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatSectionAdapter(getActivity(), sectionList, session);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.smoothScrollToPosition(0);

        args = getArguments();

        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(typingGif);

        Glide.with(getActivity()).load(R.raw.typing).into(imageViewTarget);


        // Without arguments the screen stays a private chat and groupId keeps "".
        if (args != null) {
            isGroupChat = args.getBoolean("isGroupData");
            groupId = args.getString("groupId");
            // The group listing requests read the group id from GlobalData.chat_groupId, not from
            // this field, so both are set together.
            GlobalData.chat_groupId = groupId;
        }

        //////// added Checker for group chat or not

        if (isGroupChat) {
            // Width 0 with weight 8.5 lets the parent LinearLayout size the info block by weight,
            // while the profile button is hidden for groups.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8.5f);
            userInfoLayout.setLayoutParams(layoutParams);
            viewProfileButton.setVisibility(View.GONE);
            // These SessionManager statics are set per chat kind before any request; a private
            // chat stores the sender id as the module id.
            SessionManager.strModuleId = "0";
            SessionManager.strMenuId = "2";

        } else {
            SessionManager.strModuleId = SessionManager.private_senderId;
            SessionManager.strMenuId = "12";
        }


        /**** For Gallary ***/

        selectImages = new ArrayList<String>();
        // Static picker state is reset on each view creation, dropping earlier picks, and
        // appContext and the two picker views are pointed at this screen.
        gallaryBeansarraylist = new ArrayList<GallaryBean>();
        appContext = getContext();
        recycler_img_gallary_picker = rootView.findViewById(R.id.recycler_img_gallary_picker);
        linearimage_load = rootView.findViewById(R.id.linearimage_load);
        /**** Gallary functionality End **/


        /***** This set Here dynamic Multi Language *****/

        viewProfileButton.setText(language.get12ViewProfile());
        inputMessage.setHint(language.get12TypeYourMessageHere());

        /************** This Code for Button image or banner background ****/
        GradientDrawable buttonBacDrawable = new GradientDrawable();
        buttonBacDrawable.setCornerRadius(20);

        SharedHelpers.applyTopBackColor(session, buttonBacDrawable);

        viewProfileButton.setBackground(buttonBacDrawable);
        SharedHelpers.applyTopTextToButton(session, viewProfileButton);

        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed, which stops view creation.
        addPhotoButton.setColorFilter(Color.parseColor(session.getTopBackColor()));
        btnSend.setColorFilter(Color.parseColor(session.getTopBackColor()));

        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchPhoto(PrivateMessageNewDetails_Fragment.this);
            }
        });

        // Sent once per view creation, before the listing request.
        getMessageReadChat();


        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Example: an edit at 0 s sends "typing" and starts a three-second timer; an edit
                // at 1 s cancels it and starts a new one without sending again; with no further
                // edits the timer finishes at 4 s and sends "typing stopped".
                if (typingTimer != null)
                    typingTimer.cancel();

                if (canSendTyping) {
                    canSendTyping = false;
                    sendCommentStatusToSocket(false);
                }

                // onTick is empty, so the one-second interval has no effect; only the finish acts.
                typingTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        // For Typing symbole completed
                        canSendTyping = true;
                        sendCommentStatusToSocket(true);

                    }
                };

                typingTimer.start();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Not logged in, only the login dialog appears. Otherwise the input is trimmed into
        // messageText, and which requests go out depends on the chat kind and on whether text and
        // queued images are present.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (session.isLogin()) {
                    getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    inputMessage.clearFocus();
                    if (isGroupChat) {
                        trimmedText = inputMessage.getText().toString().trim();
                        messageText = trimmedText;

                        // Group chat with no text: each queued image becomes its own group send
                        // with empty text; with nothing queued a toast asks for input.
                        if (messageText.equalsIgnoreCase("")) {
                            if (gallaryBeansarraylist.size() == 0) {
                                ToastC.show(getActivity(), "Please select Image or Enter Message");
                            } else {
                                for (int i = 0; i < gallaryBeansarraylist.size(); i = i + 1) {
                                    upload_index = i + 1;
                                    sendGroupMessage(PrivateMessageNewDetails_Fragment.this, gallaryBeansarraylist.get(i).getImages(), messageText);
                                    session.keyboradHidden(inputMessage);
                                }
                            }
                        } else if (messageText.equalsIgnoreCase("") || gallaryBeansarraylist.size() <= 0) {
                            // Group chat with text and no queued images: one text-only send with
                            // an empty path.
                            sendGroupMessage(PrivateMessageNewDetails_Fragment.this, "", messageText);
                            session.keyboradHidden(inputMessage);
                        } else {
                            // Text and images together: the text goes first, then each image as
                            // its own send with empty text, so each becomes a separate message and
                            // each answer clears and reloads the list.
                            sendGroupMessage(PrivateMessageNewDetails_Fragment.this, "", messageText);

                            for (int i = 0; i < gallaryBeansarraylist.size(); i = i + 1) {
                                sendGroupMessage(PrivateMessageNewDetails_Fragment.this, gallaryBeansarraylist.get(i).getImages(), "");
                                session.keyboradHidden(inputMessage);
                            }
                        }


                    } else {
                        trimmedText = inputMessage.getText().toString().trim();
                        messageText = trimmedText;

                        // Private chat with no text: each queued image is uploaded separately
                        // (type 4) and the picked paths are cleared; the queue itself is cleared
                        // by clearDataMember when an upload answer parses.
                        if (messageText.equalsIgnoreCase("")) {
                            if (gallaryBeansarraylist.size() == 0) {
                                ToastC.show(getActivity(), "Please select Image or Enter Message");
                            } else {
                                if (GlobalData.isNetworkAvailable(getActivity())) {
                                    for (int i = 0; i < gallaryBeansarraylist.size(); i = i + 1) {
                                        upload_index = i + 1;
                                        uploadPhoto(PrivateMessageNewDetails_Fragment.this, gallaryBeansarraylist.get(i).getImages());
                                    }

                                    selectImages.clear();
                                } else {
                                    ToastC.show(getActivity(), getString(R.string.noInernet));
                                }

                            }
                        } else {
                            if (messageText.trim().length() == 0) {
                                ToastC.show(getActivity(), "Please Enter Message");
                            } else {
                                if (GlobalData.isNetworkAvailable(getActivity())) {
                                    session.keyboradHidden(inputMessage);
                                    // Private chat with text: only the text is sent here. If
                                    // images are also queued, a successful type 2 answer then
                                    // uploads them, so the text goes before the images.
                                    sendPrivateText(PrivateMessageNewDetails_Fragment.this);

                                } else {
                                    ToastC.show(getActivity(), "No Internet Connection");

                                }
                            }
                        }

                    }


                } else {
                    session.alertDailogLogin(getActivity());
                }

            }
        });

        // Opens the profile of the other participant: each moduleType value stores peerId in its
        // own SessionManager field, pushes the current fragment id onto GlobalData.Fragment_Stack
        // so back navigation can return, and sets the target id before loadFragment. Any other
        // value does nothing.
        viewProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moduleType.equalsIgnoreCase("2")) {
                    SessionManager.AttenDeeId = peerId;
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 22;
                    ((MainActivity) getActivity()).loadFragment();
                } else if (moduleType.equalsIgnoreCase("3")) {
                    SessionManager.exhibitor_id = peerId;
                    // For this branch the page id from the sender details is stored too.
                    SessionManager.exhi_pageId = pageId;
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 23;
                    ((MainActivity) getActivity()).loadFragment();
                } else if (moduleType.equalsIgnoreCase("7")) {
                    SessionManager.speaker_id = peerId;
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 24;
                    ((MainActivity) getActivity()).loadFragment();
                } else if (moduleType.equalsIgnoreCase("43")) {
                    SessionManager.sponsor_id = peerId;
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 31;
                    ((MainActivity) getActivity()).loadFragment();
                }
            }
        });

        // Only a group chat whose listing answer has arrived with group details opens the group
        // details screen; the details travel as a Serializable in the bundle.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isGroupChat && detailRecord != null && detailRecord.getGroupDetails() != null) {

                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);

                    Bundle bundle = new Bundle();

                    bundle.putSerializable("Group", detailRecord.getGroupDetails());

                    GlobalData.CURRENT_FRAG = 128;
                    ((MainActivity) getActivity()).loadFragment(bundle);
                }
            }
        });

        // Initial load of page 1 after the list is emptied; without a network only a toast is
        // shown.
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (isGroupChat) {
                messageArrayList.clear();
                getPrivateGroupMessageListing();
            } else {
                messageArrayList.clear();
                getPrivateMessageListing();
            }
        } else
            ToastC.show(getActivity(), getString(R.string.noInernet));


        //Load More data from Server
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Because the layout is reversed, the last visible position is at the top, toward the
            // oldest messages. A page is requested when at most seven items remain beyond it: with
            // 40 items and last visible position 33, 40 <= 40 triggers the load.
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (!isLoading) {
                    if (totalItemCount <= (lastVisiblePosition + 7)) {
                        if (hasMorePages) {
                            // With totalPages 3, scrolling requests pages 2 and 3; the next
                            // trigger finds 3 < 3 false, marks no more pages, and nothing further
                            // is requested until the refresh receiver resets paging.
                            if (pageNumber < totalPages) {
                                pageNumber = pageNumber + 1;
                                if (isGroupChat)
                                    loadMoreGroupMessages(PrivateMessageNewDetails_Fragment.this);
                                else
                                    loadMorePrivateMessages(PrivateMessageNewDetails_Fragment.this);

                            } else
                                hasMorePages = false;

                            // isLoading is set even when no request went out, which keeps this
                            // branch from running again until an answer clears it.
                            isLoading = true;
                        }

                    }
                }
            }
        });

        return rootView;
    }

    public Button viewProfileButton;


    /**
     * doInBackground does nothing; the task only moves chatAdapter.updateList to onPostExecute on
     * the main thread, which reads sectionList at that moment and so uses whichever list the
     * latest regroup assigned.
     */
    public class setRecyclerview extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            chatAdapter.updateList(sectionList);
        }
    }

    /**
     * Holds the bound WebSocketsService between the connect and disconnect callbacks; null before
     * connecting and after disconnecting.
     */
    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            WebSocketsService.WebSocketsBinder binder = (WebSocketsService.WebSocketsBinder) service;
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    /**
     * Shows the typing row on "user_typing" and hides it on "user_typing_stop"; any other type
     * leaves it as it is. A broadcast without a type extra throws NullPointerException here.
     */
    public BroadcastReceiver broadcastForTypingPrivate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type.equalsIgnoreCase("user_typing")) {
                typingLayout.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("user_typing_stop")) {
                typingLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A "group_user_typing" event shows the row only when its groupid equals this chat's group and
     * hides it otherwise; the stop event hides it for any group.
     */
    public BroadcastReceiver broadcastForTypingGroup = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String gId = intent.getStringExtra("groupid");
            String type = intent.getStringExtra("type");
            if (type.equalsIgnoreCase("group_user_typing")) {
                if (groupId.equalsIgnoreCase(gId)) {
                    typingLayout.setVisibility(View.VISIBLE);
                } else {
                    typingLayout.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase("group_user_typing_stop")) {
                typingLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reloads page 1 from scratch: paging is reset and the held messages cleared before the
     * request, since listing answers append. Group chats reload only when the broadcast names this
     * group; private chats reload on every such broadcast.
     */
    public BroadcastReceiver broadcastforPrivateRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isGroupChat) {
                String broadCastGroupId = intent.getStringExtra("groupid");
                if (groupId.equalsIgnoreCase(broadCastGroupId)) {
                    hasMorePages = true;
                    pageNumber = 1;
                    messageArrayList.clear();
                    reloadGroupMessages(PrivateMessageNewDetails_Fragment.this);
                }
            } else {
                hasMorePages = true;
                pageNumber = 1;
                messageArrayList.clear();
                reloadPrivateMessages(PrivateMessageNewDetails_Fragment.this);
            }
        }
    };

    /**
     * Each receiver unregistered here must have been registered in onResume; unregistering one
     * that is not registered throws IllegalArgumentException, so the two methods must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        session.keyboradHidden(inputMessage);
        getActivity().unregisterReceiver(broadcastforPrivateRefresh);
        getActivity().unregisterReceiver(broadcastForTypingPrivate);
        getActivity().unregisterReceiver(broadcastForTypingGroup);
    }

    /**
     * Registered only while the fragment is resumed, so refresh and typing broadcasts are not
     * received while it is paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        getActivity().registerReceiver(broadcastforPrivateRefresh, new IntentFilter("com.NorsaVex.updateMessagePrivateListing"));
        getActivity().registerReceiver(broadcastForTypingPrivate, new IntentFilter("com.NorsaVex.updateTypingMessageShow"));
        SharedHelpers.registerActionReceiver("com.NorsaVex.updateTypingGroupMessageShow", getActivity(), this.broadcastForTypingGroup);


    }

    /**
     * Parses each element into a MessageChat and appends it; an element that fails to read is
     * skipped and the rest continue. It then regroups by date like setData but keeps existing
     * header flags; private send and upload answers use it.
     */
    public void setprivateMessageData(JSONArray jsonArray) {
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                lastChat = gson.fromJson(jsonArray.getJSONObject(i).toString(), MessageRecord.MessageChat.class);
                messageArrayList.add(lastChat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Worked example: messages dated A, B, A, where B sorts after A, give dateList B, A; the B
        // section gets the middle message and the A section the first and third.
        if (messageArrayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            for (MessageRecord.MessageChat messageChat : messageArrayList) {
                chatDates.add(messageChat.getDate());
            }

            sectionList = new ArrayList<>();
            // The HashSet drops repeated dates; sorting the strings and reversing puts the latest
            // first only if the date strings sort in time order as text.
            ArrayList<String> dateList = new ArrayList<>(new HashSet<>(chatDates));
            Collections.sort(dateList);
            Collections.reverse(dateList);

            for (int j = 0; j < dateList.size(); j++) {
                ArrayList<MessageRecord.MessageChat> dateViseMessageList = new ArrayList<>();
                for (int k = 0; k < messageArrayList.size(); k++) {
                    // Matching is a case-insensitive substring test, so a message joins every
                    // section whose date text its own date contains.
                    if (messageArrayList.get(k).getDate().toLowerCase().contains((dateList.get(j).toLowerCase()))) {
                        dateViseMessageList.add(messageArrayList.get(k));
                    }
                }
                if (dateViseMessageList.size() > 0) {

                    // The header flag goes on the last message in server order, set before the
                    // sort below reorders the section.
                    dateViseMessageList.get(dateViseMessageList.size() - 1).setHeader(true);
                }
                // SortComparator orders by time of day ascending; reversing puts the newest first,
                // matching the reversed layout.
                Collections.sort(dateViseMessageList, new PrivateMessageNewDetails_Fragment.SortComparator());
                Collections.reverse(dateViseMessageList);
                sectionList.add(new ChatSectionHeaderClass(dateViseMessageList, dateList.get(j)));
                // Scrolls to the bottom, where the newest section shows.
                recyclerView.scrollToPosition(0);

            }
            new setRecyclerview().execute();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Group page request, type 1; logged in, the group id comes from GlobalData.chat_groupId.
     */
    private void getPrivateGroupMessageListing() {
        if (session.isLogin())
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getGroupMessageDetailListing, Param.getGroupMessageDetailListing(session.getEventId(), session.getUserId(), pageNumber, session.getToken(),
                    GlobalData.chat_groupId, session.getEventType()), 1, false, this);
        else
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getGroupMessageDetailListing, Param.getGroupMessageDetailListing(session.getEventId(), "", pageNumber, session.getToken(),
                    SessionManager.private_senderId, session.getEventType()), 1, false, this);

    }

    /**
     * Older group page, type 5, so the shared pagination case in getVolleyRequestResponse serves
     * both chat kinds and setData branches on isGroupChat.
     */
    private void getPrivateGroupMessageListingPagination() {
        if (session.isLogin())
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getGroupMessageDetailListing, Param.getGroupMessageDetailListing(session.getEventId(), session.getUserId(), pageNumber, session.getToken(),
                    GlobalData.chat_groupId, session.getEventType()), 5, false, this);
        else
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getGroupMessageDetailListing, Param.getGroupMessageDetailListing(session.getEventId(), "", pageNumber, session.getToken(),
                    SessionManager.private_senderId, session.getEventType()), 5, false, this);

    }

    @Override

    public void getVolleyRequestResponse(VolleyRequestResponse volleyResponse) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        // Request types used here: 0 private first page, 1 group first page, 2 private text send,
        // 3 group send, 4 private image upload, 5 older page of either kind, 6 read request.
        switch (volleyResponse.type) {
            case 0:
                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        setData(jsonObject.getJSONObject("data"), false);
                        // isLoading is cleared only on success; a failed or unparseable answer
                        // leaves it set, and the scroll listener then requests no more pages.
                        isLoading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        setData(jsonObject.getJSONObject("data"), false);
                        isLoading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A successful private text send clears compose state and shows the messages from the
            // answer, or, if images are still queued, uploads each one, and the clearing then
            // happens in the upload answers.
            case 2:


                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        if (gallaryBeansarraylist.size() == 0) {
                            clearDataMember();
                            inputMessage.setText("");
                            if (isGroupChat) {
                                setMessageData(jsonObject.getJSONObject("data"));
                            } else {
                                // Compose state was just cleared, so the messages shown are
                                // exactly those in this answer.
                                jsonArray = jsonObject.getJSONObject("data").getJSONArray("messages");
                                if (jsonArray.length() > 0) {
                                    setprivateMessageData(jsonArray);
                                    // Socket notifications go out only when the answer carried at
                                    // least one message.
                                    socketSendMessage();
                                    socketSendForNotification();
                                }
                            }

                        } else
                            for (int i = 0; i < gallaryBeansarraylist.size(); i++) {
                                UploadePhotoAPI(gallaryBeansarraylist.get(i).getImages());
                            }

                    } else {
                        ToastC.show(getActivity(), jsonObject.getString("message"));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            // Every group send answer, including one per image, clears the list and rebuilds it
            // from its own messages, so the screen shows whichever answer arrived last.
            case 3:
                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");


                        clearDataMember();
                        jsonArray = data.getJSONArray("messages");

                        setMessageData(data);

                        if (jsonArray.length() > 0) {
                            socketSendMessage();
                            socketSendForNotification();
                        }

                        // Clearing isLoading here also lets the scroll listener request pages
                        // again.
                        isLoading = false;
                    } else {
                        // As for a private upload, a refused group send shows the server's message.
                        ToastC.show(getActivity(), jsonObject.getString("message"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            // No success flag is checked: an answer counts as successful when it holds
            // data.messages, and any exception, including unparseable output, ends in the failure
            // toast.
            case 4:
                // Shown when the upload fails: the server's message where its answer has one.
                String uploadFailure = "Image could not be sent";
                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    // optString returns the fallback when the answer has no message key.
                    uploadFailure = jsonObject.optString("message", uploadFailure);
                    jsonObject.toString();
                    // Parsed before the clear, so an answer without them keeps the typed text,
                    // the queued images and the loaded messages.
                    jsonArray = jsonObject.getJSONObject("data").getJSONArray("messages");
                    // The first upload answer that parses clears the whole queue; the requests for
                    // the other images were already sent by the send loop, so their answers still
                    // arrive and each reloads the list.
                    clearDataMember();
                    if (jsonArray.length() > 0) {
                        setprivateMessageData(jsonArray);
                        socketSendMessage();
                        socketSendForNotification();
                    }

                    isLoading = false;

                } catch (Exception ex) {

                    ex.printStackTrace();
                    ToastC.show(getActivity(), uploadFailure);
                }

                break;
            // Older page of either chat kind; the flag passed to setData marks it as pagination.
            case 5:
                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        // Pagination results go through the same setData path. true marks them as
                        // a pagination load.
                        setData(jsonObject.getJSONObject("data"), true);
                        isLoading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // Read request answer; only the success field is read and nothing else follows.
            case 6:
                try {
                    jsonObject = new JSONObject(volleyResponse.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * detailRecord holds the last listing answer and supplies the header details and the group
     * header click; messageRecord holds the last group send answer.
     */
    public MessageRecord detailRecord, messageRecord;

    /**
     * Parses one listing page, appends its messages, records totalPages, and rebuilds all
     * sections. A null messages list makes addAll throw. Header flags are reset on every message
     * before the last message of each date is flagged again. isPaginationData is true for an
     * older page, false for page 1.
     */
    public void setData(JSONObject jsonObject, boolean isPaginationData) {
        if (isGroupChat) {
            detailRecord = new Gson().fromJson(jsonObject.toString(), MessageRecord.class);
            // addAll appends, so pages accumulate; first-load paths clear the list before
            // requesting.
            messageArrayList.addAll(detailRecord.getMessages());
            // Updated on every page, so the scroll listener compares against the latest count.
            totalPages = detailRecord.getTotalPages();
            if (messageArrayList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);

                for (MessageRecord.MessageChat messageChat : messageArrayList) {
                    chatDates.add(messageChat.getDate());
                }

                sectionList = new ArrayList<>();
                ArrayList<String> dateList = new ArrayList<>(new HashSet<>(chatDates));
                Collections.sort(dateList);
                Collections.reverse(dateList);

                for (int j = 0; j < dateList.size(); j++) {
                    ArrayList<MessageRecord.MessageChat> dateViseMessageList = new ArrayList<>();
                    for (int k = 0; k < messageArrayList.size(); k++) {
                        if (messageArrayList.get(k).getDate().toLowerCase().contains((dateList.get(j).toLowerCase()))) {
                            messageArrayList.get(k).setHeader(false);

                            dateViseMessageList.add(messageArrayList.get(k));
                        }
                    }
                    if (dateViseMessageList.size() > 0) {

                        dateViseMessageList.get(dateViseMessageList.size() - 1).setHeader(true);
                    }
                    Collections.sort(dateViseMessageList, new PrivateMessageNewDetails_Fragment.SortComparator());
                    Collections.reverse(dateViseMessageList);
                    sectionList.add(new ChatSectionHeaderClass(dateViseMessageList, dateList.get(j)));

                }
                new setRecyclerview().execute();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Header details are applied again from every page, older ones included.
            setUpGroupDetails(detailRecord.getGroupDetails());
        } else {
            detailRecord = new Gson().fromJson(jsonObject.toString(), MessageRecord.class);
            messageArrayList.addAll(detailRecord.getMessages());
            totalPages = detailRecord.getTotalPages();
            if (messageArrayList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);

                for (MessageRecord.MessageChat messageChat : messageArrayList) {
                    chatDates.add(messageChat.getDate());
                }

                sectionList = new ArrayList<>();
                ArrayList<String> dateList = new ArrayList<>(new HashSet<>(chatDates));
                Collections.sort(dateList);
                Collections.reverse(dateList);

                for (int j = 0; j < dateList.size(); j++) {
                    ArrayList<MessageRecord.MessageChat> dateViseMessageList = new ArrayList<>();
                    for (int k = 0; k < messageArrayList.size(); k++) {
                        if (messageArrayList.get(k).getDate().toLowerCase().contains((dateList.get(j).toLowerCase()))) {
                            messageArrayList.get(k).setHeader(false);

                            dateViseMessageList.add(messageArrayList.get(k));
                        }
                    }
                    if (dateViseMessageList.size() > 0) {
                        dateViseMessageList.get(dateViseMessageList.size() - 1).setHeader(true);
                    }
                    Collections.sort(dateViseMessageList, new PrivateMessageNewDetails_Fragment.SortComparator());
                    Collections.reverse(dateViseMessageList);
                    sectionList.add(new ChatSectionHeaderClass(dateViseMessageList, dateList.get(j)));

                }
                new setRecyclerview().execute();
                // Only a first page jumps to the newest message; an older page keeps the place
                // the user scrolled to.
                if (!isPaginationData)
                    recyclerView.scrollToPosition(0);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Sender details refresh peerId, moduleType and pageId on each page; the socket
            // payloads and the profile button read them.
            setUpSenderDetails(detailRecord.getSender_detail());
        }
    }

    /**
     * Compares two messages by time of day only, parsed as HH:mm:ss; the date is ignored, which
     * suffices inside a one-date section.
     */
    public class SortComparator implements Comparator<Object> {

        public SortComparator() {
        }

        public int compare(Object object1, Object object2) {
            String object1Date = "";

            String object2Date = "";
            // A non-MessageChat argument keeps "", which fails to parse.
            if (object1 instanceof MessageRecord.MessageChat)
                object1Date = ((MessageRecord.MessageChat) object1).getTime();

            if (object2 instanceof MessageRecord.MessageChat)
                object2Date = ((MessageRecord.MessageChat) object2).getTime();

            try {
                // Example: "09:05:00" and "14:30:00" parse to times on the same base day, so
                // compareTo returns a negative number and the earlier time sorts first.
                Date date1 = new SimpleDateFormat("HH:mm:ss").parse(object1Date);
                Date date2 = new SimpleDateFormat("HH:mm:ss").parse(object2Date);

                return date1.compareTo(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Any parse failure makes the pair compare as equal; Collections.sort is stable, so
            // such messages keep their relative order.
            return 0;
        }
    }

    /**
     * Parses a group send answer, appends its messages and regroups them like setData, without
     * resetting header flags and without scrolling.
     */
    public void setMessageData(JSONObject jsonObject) {
        messageRecord = new Gson().fromJson(jsonObject.toString(), MessageRecord.class);
        messageArrayList.addAll(messageRecord.getMessages());
        if (messageArrayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            for (MessageRecord.MessageChat messageChat : messageArrayList) {
                chatDates.add(messageChat.getDate());
            }

            sectionList = new ArrayList<>();
            ArrayList<String> dateList = new ArrayList<>(new HashSet<>(chatDates));
            Collections.sort(dateList);
            Collections.reverse(dateList);
            for (int j = 0; j < dateList.size(); j++) {
                ArrayList<MessageRecord.MessageChat> dateViseMessageList = new ArrayList<>();
                for (int k = 0; k < messageArrayList.size(); k++) {
                    if (messageArrayList.get(k).getDate().toLowerCase().contains((dateList.get(j).toLowerCase()))) {
                        dateViseMessageList.add(messageArrayList.get(k));
                    }
                }
                if (dateViseMessageList.size() > 0) {

                    dateViseMessageList.get(dateViseMessageList.size() - 1).setHeader(true);
                }
                Collections.sort(dateViseMessageList, new PrivateMessageNewDetails_Fragment.SortComparator());
                Collections.reverse(dateViseMessageList);
                sectionList.add(new ChatSectionHeaderClass(dateViseMessageList, dateList.get(j)));
            }
            new setRecyclerview().execute();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public String encodeEmoji(String message) {
        try {
            return StringEscapeUtils.escapeJava(message);
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    /**
     * isTypingStopped picks the stop or start type; group events carry group_id, private ones
     * to_id set to peerId, which is "" until sender details arrive.
     */
    public void sendCommentStatusToSocket(boolean isTypingStopped) {
        if (isGroupChat) {
            JSONObject myJsonObject = new JSONObject();
            try {
                myJsonObject.put("event", "Notification");
                if (isTypingStopped) {
                    myJsonObject.put("type", "group_user_typing_stop");
                } else {
                    myJsonObject.put("type", "group_user_typing");
                }
                myJsonObject.put("from_id", session.getUserId());
                myJsonObject.put("group_id", groupId);
                WebSocketClient.send(myJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject myJsonObject = new JSONObject();
            try {
                myJsonObject.put("event", "Notification");
                if (isTypingStopped) {
                    myJsonObject.put("type", "user_typing_stop");
                } else {
                    myJsonObject.put("type", "user_typing");
                }
                myJsonObject.put("from_id", session.getUserId());
                myJsonObject.put("to_id", peerId);
                WebSocketClient.send(myJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message notification after a successful send: type "group" with group_id, or "private" with
     * to_id, both with the sender's user id.
     */
    public void socketSendMessage() {
        JSONObject myJsonObject = new JSONObject();
        try {

            if (isGroupChat) {
                myJsonObject.put("event", "Notification");
                myJsonObject.put("type", "group");
                myJsonObject.put("from_id", session.getUserId());
                myJsonObject.put("group_id", groupId);

            } else {
                myJsonObject.put("event", "Notification");
                myJsonObject.put("type", "private");
                myJsonObject.put("from_id", session.getUserId());
                myJsonObject.put("to_id", peerId);
            }

            WebSocketClient.send(myJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the header from group details. getName, getDescription and getImage must return
     * non-null, since equalsIgnoreCase is called on each.
     */
    private void setUpGroupDetails(MessageRecord.GroupDetails groupDetails) {
        if (!groupDetails.getName().equalsIgnoreCase(""))
            userNameText.setText(groupDetails.getName());

        if (!groupDetails.getDescription().equalsIgnoreCase("")) {
            subtitleText.setMaxLines(1);
            subtitleText.setText(groupDetails.getDescription());
        }

        GradientDrawable gd = new GradientDrawable();
        int color;
        Random rnd = new Random();
        if (!groupDetails.getImage().equalsIgnoreCase("")) {
            imageUrl = MyUrls.imge_user + groupDetails.getImage();
            avatarUrl = imageUrl;
        }
        // avatarUrl keeps the last non-empty group image, so an answer without an image leaves an
        // earlier one in place; with none at all, the initials circle is shown instead.
        if (avatarUrl.equalsIgnoreCase("")) {
            imageProgress.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            avatarInitials.setVisibility(View.VISIBLE);
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));


            if (!groupDetails.getName().equalsIgnoreCase("")) {
                // The initial is the first character of the group name, or "#" when the name is
                // empty.
                avatarInitials.setText("" + groupDetails.getName().charAt(0));
            } else
                avatarInitials.setText("#");

            // A status of "1" takes the circle and text colors from the Fun variants of the
            // SharedHelpers calls; otherwise the top bar colors are used.
            if (session.getFundrising_status().equalsIgnoreCase("1")) {

                gd.setShape(GradientDrawable.OVAL);
                SharedHelpers.applyFunTopBackColor(session, gd);
                avatarInitials.setBackgroundDrawable(gd);
                SharedHelpers.applyFunTopTextToText(session, avatarInitials);
            } else {
                gd.setShape(GradientDrawable.OVAL);
                SharedHelpers.applyTopBackColor(session, gd);
                avatarInitials.setBackgroundDrawable(gd);
                SharedHelpers.applyTopTextToText(session, avatarInitials);
            }
        } else {
            // Both listener callbacks hide the progress bar and show the image view; returning
            // false lets Glide go on with its usual handling. thumbnail(0.7f) loads a 70% size
            // version first.
            Glide.with(getActivity()).load(avatarUrl)
                    .skipMemoryCache(false)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            imageProgress.setVisibility(View.GONE);
                            avatarImage.setVisibility(View.VISIBLE);
                            avatarInitials.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageProgress.setVisibility(View.GONE);
                            avatarImage.setVisibility(View.VISIBLE);
                            avatarInitials.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .thumbnail(0.7f)
                    .into(avatarImage);
        }

    }

    /**
     * Fills the header from sender details and stores the ids that the socket payloads and the
     * profile button use. getTitle and getCompany_name must return non-null.
     */
    private void setUpSenderDetails(MessageRecord.SenderDetails senderDetails) {
        if (senderDetails.getModule_type() != null) {
            if (senderDetails.getModule_type().equalsIgnoreCase("2") || senderDetails.getModule_type().equalsIgnoreCase("7")) {
                String senderImageUrl = MyUrls.imge_user + senderDetails.getLogo();
            } else {
                String senderImageUrl = GlobalData.getImageUrl(session) + senderDetails.getLogo();
            }
        }


        GradientDrawable gd = new GradientDrawable();
        Random rnd = new Random();
        userNameText.setText(senderDetails.getSender_name());
        moduleType = senderDetails.getModule_type();
        peerId = senderDetails.getId();
        pageId = senderDetails.getPage_id();

        // Subtitle: title "Lead" and company "Studio" give "Lead at Studio"; when only one is
        // present, that one is shown alone.
        if (!senderDetails.getTitle().equalsIgnoreCase("") && !senderDetails.getCompany_name().equalsIgnoreCase("")) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(senderDetails.getTitle() + " at " + senderDetails.getCompany_name());
        } else if (!(senderDetails.getCompany_name().equalsIgnoreCase("")))
        {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(senderDetails.getCompany_name());
        } else if (!(senderDetails.getTitle().equalsIgnoreCase("")))
        {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(senderDetails.getTitle());
        }
        // This second check only sets visibility, or repeats the combined text when both are
        // present, so the subtitle view ends up visible whenever the title is empty, even with no
        // text set here.
        if (senderDetails.getTitle().equalsIgnoreCase("")) {
            subtitleText.setVisibility(View.VISIBLE);

        } else if (!(senderDetails.getCompany_name().equalsIgnoreCase(""))) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(senderDetails.getTitle() + " at " + senderDetails.getCompany_name());

        }
        senderDetails.getLogo();

        // Whether the avatar shows an image or initials is decided in
        // GlobalData.setCheckAvtarImage from the sender logo, the default avatar settings and the
        // sender name.
        GlobalData.setCheckAvtarImage(getActivity(),session, senderDetails.getLogo(), SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(), SessionManager.getDefault_avatar_anonymous(), senderDetails.getSender_name(), "", avatarImage, avatarInitials, false, "attendee");


    }


}
