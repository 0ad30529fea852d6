package com.NorsaVex.Adapter.PrivateMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.R;
import com.NorsaVex.Util.BoldTextView;

/**
 * Holds both chat directions: the plain-named views belong to the current user's side and the
 * views ending in 1 belong to the other side. The adapter toggles between them.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout linearChatItSelf, linearChatOther, linearMessage,linearMessage1;
    public TextView senderName,receiverName, timestamp,timestamp1;
    public BoldTextView messageText,otherMessageText;
    public CardView card1,card2;
    public ImageView timeImg;
    public ImageView selfMessageImage,timeImg1,otherMessageImage;
    public TextView headerText;
    public ChatViewHolder(View view) {
        super(view);

        linearChatItSelf = (LinearLayout) view.findViewById(R.id.linear_chatItSelf);
        linearChatOther = (LinearLayout) view.findViewById(R.id.linear_chatOther);
        linearMessage = (LinearLayout) view.findViewById(R.id.linear_message);
        linearMessage1 = (LinearLayout) view.findViewById(R.id.linear_message1);

        receiverName = (TextView) view.findViewById(R.id.receiverName);
        senderName = (TextView) view.findViewById(R.id.senderName);
        timestamp = (TextView) view.findViewById(R.id.timestamp);
        timestamp1 = (TextView) view.findViewById(R.id.timestamp1);
        card1 = (CardView) view.findViewById(R.id.card1);
        card2 = (CardView) view.findViewById(R.id.card2);
        timeImg = (ImageView) view.findViewById(R.id.time_img);
        otherMessageImage = (ImageView) view.findViewById(R.id.other_message_image);
        timeImg1 = (ImageView) view.findViewById(R.id.time_img1);
        selfMessageImage = (ImageView) view.findViewById(R.id.self_message_image);
        messageText = (BoldTextView) view.findViewById(R.id.message);
        otherMessageText = (BoldTextView) view.findViewById(R.id.message1);
        // Every row has this date line, so ChatSectionAdapter can show a day header inside a
        // message row.
        headerText = (TextView) view.findViewById(R.id.txt_header_chat);
        
        
    }
}
