/*
 * Binds a private chat as a sectioned RecyclerView list, where sections of type
 * ChatSectionHeaderClass hold MessageRecord.MessageChat children. Each child row comes from one
 * layout that holds both a self half and an other half. onBindChildViewHolder picks the half by
 * comparing the message's sender id with the session user id. It then shows either the text or a
 * picture loaded with Glide, along with the time and sender name, and wires taps to an image
 * dialog or, for text, to fragment navigation through GlobalData. A text tap whose clickable value
 * is "1" also posts an approval through approvedStatus, and the reply comes back to this adapter
 * as its VolleyInterface.
 */
package com.NorsaVex.Adapter.PrivateMessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.NorsaVex.Bean.PrivateMessage.ChatSectionHeaderClass;
import com.NorsaVex.Bean.PrivateMessage.MessageRecord;
import com.NorsaVex.Fragment.PrivateMessage.ViewPrivateImageDialog_Fragment;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;

public class ChatSectionAdapter extends SectionRecyclerViewAdapter<ChatSectionHeaderClass, MessageRecord.MessageChat, SectionChatViewHolder, ChatViewHolder> implements VolleyInterface {

    /**
     * Used for Glide, inflation and resources. It is also cast to FragmentActivity for the image
     * dialog, to MainActivity for navigation and to Activity for the Volley request, so it must be
     * an activity that satisfies each cast that is reached.
     */
    public Context context;
    /**
     * Mirrors the list handed to the superclass by the constructor and by updateList.
     */
    public List<ChatSectionHeaderClass> sectionList;
    /**
     * Supplies the user id that decides which half of a row a message uses, the event id for
     * approvedStatus, and the base of every image URL.
     */
    public SessionManager sessionManager;

    /**
     * Delegates unchanged, so section and child rows keep the view types the superclass assigns.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ChatSectionAdapter(Context context, ArrayList<ChatSectionHeaderClass> sectionItemList, SessionManager sessionManager) {
        super(context, sectionItemList);
        this.context = context;
        this.sessionManager = sessionManager;
        this.sectionList = sectionItemList;
    }

    /**
     * Stores the new sections and lets the superclass rebuild its rows through notifyDataChanged;
     * any exception thrown is printed, not passed on.
     */
    public void updateList(ArrayList<ChatSectionHeaderClass> sectionList) {
        try {
        this.sectionList = sectionList;
        notifyDataChanged(sectionList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds one message: the date label first, then the half chosen by sender, then text or
     * picture, time, name and tap handling, each reset on the recycled holder.
     */
    @Override
    public void onBindChildViewHolder(ChatViewHolder holder, int sectionPosition, int childPosition, MessageRecord.MessageChat messageChat) {
        if (messageChat.isHeader()) {
            try {
                // A yyyy-MM-dd value is printed again as dd MMM yyyy with US month abbreviations,
                // so a March date shows its month as Mar.
                SimpleDateFormat sdfActual = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date parsedDate = sdfActual.parse(messageChat.getDate());
                sdfActual = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String date = sdfActual.format(parsedDate);

                holder.headerText.setText(date);
                holder.headerText.setVisibility(View.VISIBLE);

            } catch (ParseException e) {
                // When the date does not parse, the label keeps the text and visibility it already
                // had.
                e.printStackTrace();
            }
        }else{
            // Rows not flagged isHeader hide and blank the label, because a recycled holder may
            // still show an earlier date.
            holder.headerText.setVisibility(View.GONE);
        holder.headerText.setText("");}

        // The ids are compared ignoring case; a match means this user sent the message, so the
        // self half shows and the other half is hidden.
        if (sessionManager.getUserId().equalsIgnoreCase(messageChat.getSender_id())) {

            holder.linearChatItSelf.setVisibility(View.VISIBLE);
            holder.linearChatOther.setVisibility(View.GONE);


            // An empty message text marks a picture message: the text view is hidden and the
            // picture is loaded in its place.
            if (messageChat.getMessage().equalsIgnoreCase("")){

                holder.messageText.setVisibility(View.GONE);

                    GradientDrawable drawable= new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // A rectangle with corner radius 50 rounds the picture's background; the same
                    // shape is set again once the load succeeds.
                    drawable.setCornerRadius(50f);

                    holder.selfMessageImage.setBackground(drawable);

                    holder.selfMessageImage.setVisibility(View.VISIBLE);
                    GlobalData.getImageUrl(sessionManager);
                    messageChat.getImage();

                    // The URL is the session's image base followed by the message's image path,
                    // and DiskCacheStrategy.SOURCE caches the downloaded original. Both listener
                    // methods return false, so Glide still does its own handling and puts the
                    // picture into the view on success.
                    Glide.with(context).load(GlobalData.getImageUrl(sessionManager)+messageChat.getImage())
                            .fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new RequestListener<String, GlideDrawable>() {

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // A failed load hides the picture, leaving only the time and
                                    // name in the bubble.
                                    holder.selfMessageImage.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setShape(GradientDrawable.RECTANGLE);
                                    drawable.setCornerRadius(50f);
                                    holder.selfMessageImage.setBackground(drawable);

                                    holder.selfMessageImage.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(holder.selfMessageImage);

            } else {
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(messageChat.getMessage());
                // A recycled row may still be loading an earlier image: clearing it stops the
                // load from showing that image on this text row.
                Glide.clear(holder.selfMessageImage);
                holder.selfMessageImage.setVisibility(View.GONE);
            }

            // The time shows on every message, with its icon tinted by the white colour resource.
            holder.timestamp.setVisibility(View.VISIBLE);
            holder.timeImg.setColorFilter(context.getResources().getColor(R.color.white));
            holder.timestamp.setText(messageChat.getTime_stamp());

            // Tapping the picture opens ViewPrivateImageDialog_Fragment, passing the same URL
            // under the key imageurl. The listener is set on every bind, replacing the one from
            // the row's previous message, and is set on text rows too, where the picture is
            // hidden.
            holder.selfMessageImage.setOnClickListener(v -> {
                Bundle b = new Bundle();
                FragmentManager fm = ((FragmentActivity) (context)).getSupportFragmentManager();
                b.putString("imageurl", GlobalData.getImageUrl(sessionManager)+messageChat.getImage());

                ViewPrivateImageDialog_Fragment actions_fragment = new ViewPrivateImageDialog_Fragment();

                actions_fragment.setArguments(b);

                actions_fragment.show(fm, "fragment_alert");
            });


            // A name that is null or empty hides the label, and a name shows it again on a
            // recycled row.
            if (messageChat.getSendername() != null && !messageChat.getSendername().equalsIgnoreCase("")) {
                holder.senderName.setText(messageChat.getSendername());
                holder.senderName.setVisibility(View.VISIBLE);
            } else {
                holder.senderName.setVisibility(View.GONE);
            }

            // A text tap routes by the message's is_clickable value. Each of "1" through "4"
            // pushes the current fragment id onto GlobalData.Fragment_Stack, sets a new
            // CURRENT_FRAG and calls loadFragment on MainActivity. "0" and any other value do
            // nothing.
            holder.messageText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    messageChat.getIs_clickable();
                    if (messageChat.getIs_clickable().equalsIgnoreCase("0")) {
                        messageChat.getIs_clickable();
                    }else if (messageChat.getIs_clickable().equalsIgnoreCase("1")) {

                        // For "1" the approval request is sent before navigating; its reply
                        // arrives later in getVolleyRequestResponse.
                        approvedStatus(messageChat.getSender_id());
                        messageChat.getIs_clickable();
                        // Pushing before the assignment keeps the id being left; in the other
                        // order the new id would be pushed.
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 58;
                        ((MainActivity) context).loadFragment();

                    } else if (messageChat.getIs_clickable().equalsIgnoreCase("2")) {

                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 59;
                        ((MainActivity) context).loadFragment();


                    }else if (messageChat.getIs_clickable().equalsIgnoreCase("3")) {

                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 63;
                        ((MainActivity) context).loadFragment();

                    } else if (messageChat.getIs_clickable().equalsIgnoreCase("4")) {

                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 61;
                        ((MainActivity) context).loadFragment();

                    }else {
                        messageChat.getIs_clickable();
                    }


                }
            });
        } else {

            // The other half mirrors the self half step by step, using otherMessageText,
            // otherMessageImage, timestamp1, timeImg1 and receiverName.
            holder.linearChatItSelf.setVisibility(View.GONE);
            holder.linearChatOther.setVisibility(View.VISIBLE);

            if (messageChat.getMessage().equalsIgnoreCase("")){

                holder.otherMessageText.setVisibility(View.GONE);

                GradientDrawable drawable= new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(50f);

                holder.otherMessageImage.setBackground(drawable);

                holder.otherMessageImage.setVisibility(View.VISIBLE);
                GlobalData.getImageUrl(sessionManager);
                messageChat.getImage();

                Glide.with(context).load(GlobalData.getImageUrl(sessionManager)+messageChat.getImage())
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.otherMessageImage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                GradientDrawable drawable = new GradientDrawable();
                                drawable.setShape(GradientDrawable.RECTANGLE);
                                drawable.setCornerRadius(50f);
                                holder.otherMessageImage.setBackground(drawable);

                                holder.otherMessageImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(holder.otherMessageImage);

            } else {
                holder.otherMessageText.setVisibility(View.VISIBLE);
                holder.otherMessageText.setText(messageChat.getMessage());
                Glide.clear(holder.otherMessageImage);
                holder.otherMessageImage.setVisibility(View.GONE);
            }
            holder.timestamp1.setVisibility(View.VISIBLE);
            holder.timeImg1.setColorFilter(context.getResources().getColor(R.color.white));
            holder.timestamp1.setText(messageChat.getTime_stamp());


            holder.otherMessageImage.setOnClickListener(v -> {
                Bundle b = new Bundle();
                FragmentManager fm = ((FragmentActivity) (context)).getSupportFragmentManager();
                b.putString("imageurl", GlobalData.getImageUrl(sessionManager)+messageChat.getImage());

                ViewPrivateImageDialog_Fragment actions_fragment = new ViewPrivateImageDialog_Fragment();

                actions_fragment.setArguments(b);

                actions_fragment.show(fm, "fragment_alert");
            });


            if (messageChat.getSendername() != null && !messageChat.getSendername().equalsIgnoreCase("")) {
                holder.receiverName.setText(messageChat.getSendername());
                holder.receiverName.setVisibility(View.VISIBLE);
            } else {
                holder.receiverName.setVisibility(View.GONE);
            }

            // Same is_clickable routing as the self half's text, including the approval request
            // for "1".
            holder.otherMessageText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    messageChat.getIs_clickable();
                    if (messageChat.getIs_clickable().equalsIgnoreCase("0")) {
                        messageChat.getIs_clickable();
                    }else if (messageChat.getIs_clickable().equalsIgnoreCase("1")) {

                        approvedStatus(messageChat.getSender_id());
                        messageChat.getIs_clickable();
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 58;
                        ((MainActivity) context).loadFragment();

                    } else if (messageChat.getIs_clickable().equalsIgnoreCase("2")) {

                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 59;
                        ((MainActivity) context).loadFragment();


                    }else if (messageChat.getIs_clickable().equalsIgnoreCase("3")) {

                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 63;
                        ((MainActivity) context).loadFragment();

                    } else if (messageChat.getIs_clickable().equalsIgnoreCase("4")) {

                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 61;
                        ((MainActivity) context).loadFragment();

                    }else {
                        messageChat.getIs_clickable();
                    }


                }
            });

        }


    }

    /**
     * Posts the session's event id, the given sender id and the session user id, built by
     * Param.shareContactInformation, to MyUrls.approvedshareContactDetail. Nothing keeps the new
     * VolleyRequest. It is given request type 0 and this adapter as the VolleyInterface for the
     * reply.
     */
    public void approvedStatus(String sender_id) {

        new VolleyRequest((Activity) context, VolleyRequest.Method.POST, MyUrls.approvedshareContactDetail,
                Param.shareContactInformation(sessionManager.getEventId(),sender_id,sessionManager.getUserId()), 0, true, ChatSectionAdapter.this);

    }

    /**
     * Each branch hides the section label. When the section text is non-empty and the section has
     * children, the label first gets the date printed again from yyyy-MM-dd as dd MMMM yyyy, with
     * the full US month name, for example March rather than Mar. The dates visible in the list
     * come from child rows flagged isHeader.
     */
    @Override
    public void onBindSectionViewHolder(SectionChatViewHolder holder, int sectionPosition, ChatSectionHeaderClass sectionChatRecord) {
        if (!sectionChatRecord.getSectionText().isEmpty()) {
            if (sectionChatRecord.getChildItems().size() > 0) {

                holder.txt_header_chat.setVisibility(View.GONE);


                String inputPattern = "yyyy-MM-dd";
                Locale locale = Locale.US;
                try {


                    SimpleDateFormat sdfActual = new SimpleDateFormat(inputPattern, locale);
                    Date date = sdfActual.parse(sectionChatRecord.getSectionText());
                    String outputPattern = "dd MMMM yyyy";
                    sdfActual = new SimpleDateFormat(outputPattern, locale);
                    inputPattern = sectionChatRecord.getSectionText();

                    String slot = sdfActual.format(date);
                    holder.txt_header_chat.setText(slot);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                holder.txt_header_chat.setVisibility(View.GONE);
            }

        } else {
            holder.txt_header_chat.setVisibility(View.GONE);
        }

    }

    @Override
    public SectionChatViewHolder onCreateSectionViewHolder(ViewGroup viewGroup, int viewType) {
        // Section rows use chatroom_header for any viewType.
        View itemsView = LayoutInflater.from(context).inflate(R.layout.chatroom_header, viewGroup, false);

        return new SectionChatViewHolder(itemsView);
    }

    @Override
    public ChatViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // Every message row, self or other, uses chat_item_self, which holds both halves; binding
        // shows one of them.
        View itemsView = LayoutInflater.from(context).inflate(R.layout.chat_item_self, viewGroup, false);

        return new ChatViewHolder(itemsView);
    }

    /**
     * Only replies of type 0, the type approvedStatus passes, are parsed as JSON, and a parse
     * failure is printed.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        if (volleyRequestResponse.type == 0) {
            try {

                JSONObject response = new JSONObject(volleyRequestResponse.output);
                response.toString();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public static String decodeEmoji(String message) {
        String myString = "";
        try {
            return StringEscapeUtils.unescapeJava(message);
        } catch (Exception e) {
            return myString;
        }
    }
}
