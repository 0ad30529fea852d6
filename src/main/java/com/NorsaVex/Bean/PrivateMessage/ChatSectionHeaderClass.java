/*
 * Groups one day's chat messages under a date header for a sectioned list. getChildItems, which
 * the Section interface requires, gives the rows under the header, and getSectionText gives the
 * header text.
 */
package com.NorsaVex.Bean.PrivateMessage;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.List;

/** One day of a chat: the date (yyyy-MM-dd) and that day's messages. */
public class ChatSectionHeaderClass implements Section<MessageRecord.MessageChat> {

    public List<MessageRecord.MessageChat> childItems;
    public String sectionText;

    public ChatSectionHeaderClass(List<MessageRecord.MessageChat> childItems, String sectionText) {
        this.childItems = childItems;
        this.sectionText = sectionText;
    }

    @Override
    public List<MessageRecord.MessageChat> getChildItems() {
        return childItems;
    }

    public String getSectionText() {
        return sectionText;
    }
}
