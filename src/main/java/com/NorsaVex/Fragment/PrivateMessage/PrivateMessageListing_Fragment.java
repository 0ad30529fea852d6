package com.NorsaVex.Fragment.PrivateMessage;

import com.NorsaVex.Fragment.Notifications.Notification_MessageListing;

/**
 * The "private messages" tab of the messages hub: the conversation list that
 * Notification_MessageListing already shows (private and group chats, each opening screen 67).
 */
public class PrivateMessageListing_Fragment extends Notification_MessageListing {
}
