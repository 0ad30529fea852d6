/*
 * Holds the views of one chat_item_self row, which carries two halves. The self half is
 * linearChatItSelf, messageText, selfMessageImage, senderName, timestamp and timeImg. The other
 * half is linearChatOther, otherMessageText, otherMessageImage, receiverName, timestamp1 and
 * timeImg1. headerText holds a date label shared by both. ChatSectionAdapter shows one half per
 * message and fills only that half's views.
 */
package com.NorsaVex.Adapter.PrivateMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.R;
import com.NorsaVex.Util.BoldTextView;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout linearChatItSelf, linearChatOther, linearMessage,linearMessage1;
    public TextView senderName,receiverName, timestamp,timestamp1;
    public BoldTextView messageText,otherMessageText;
    public CardView card1,card2;
    public ImageView timeImg;
    public ImageView selfMessageImage,timeImg1,otherMessageImage;
    public TextView headerText;
    /**
     * Looks up each view once so binds reuse the references; an id that findViewById does not find
     * leaves its field null.
     */
    public ChatViewHolder(View view) {
        super(view);

        linearChatItSelf = view.findViewById(R.id.linear_chatItSelf);
        linearChatOther = view.findViewById(R.id.linear_chatOther);
        linearMessage = view.findViewById(R.id.linear_message);
        linearMessage1 = view.findViewById(R.id.linear_message1);

        receiverName = view.findViewById(R.id.receiverName);
        senderName = view.findViewById(R.id.senderName);
        timestamp = view.findViewById(R.id.timestamp);
        timestamp1 = view.findViewById(R.id.timestamp1);
        card1 = view.findViewById(R.id.card1);
        card2 = view.findViewById(R.id.card2);
        timeImg = view.findViewById(R.id.time_img);
        otherMessageImage = view.findViewById(R.id.other_message_image);
        timeImg1 = view.findViewById(R.id.time_img1);
        selfMessageImage = view.findViewById(R.id.self_message_image);
        messageText = view.findViewById(R.id.message);
        otherMessageText = view.findViewById(R.id.message1);
        headerText = view.findViewById(R.id.txt_header_chat);
        
        
    }
}
