package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Attendee.GroupList;
import com.NorsaVex.Fragment.AttandeeFragments.GroupCreateFormFragment;
import com.NorsaVex.Fragment.AttandeeFragments.GroupListingFragment;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;
import com.NorsaVex.Fragment.PrivateMessage.privateMessageWithTab;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.EventServer;

/** Jobs 2 and 3: my chat groups (screen 212, and the groups tab of the messages hub 8) and the group form (125). */
public class Part2GroupsTest extends AppTestBase {

    GroupListingFragment groups() {
        GroupListingFragment list = (GroupListingFragment) open(212, null);
        waitUntil("the group list", () -> list.groupListAdapter.getItemCount() > 0 && list.groupRecyclerView.getVisibility() == View.VISIBLE);
        return list;
    }

    GroupList.GroupListData group(GroupListingFragment list, String name) {
        for (Object o : list.groupItems) {
            if (o != null && ((GroupList.GroupListData) o).getName().equals(name)) return (GroupList.GroupListData) o;
        }
        return null;
    }

    JsonObject stored(String id) {
        return EventServer.store().find("groups", "id", id);
    }

    void tick(GroupCreateFormFragment form, int position) {
        Part2AttendeesTest.row(form.recyclerView, position).findViewById(R.id.check_group_attendee).performClick();
    }

    GroupCreateFormFragment form(GroupListingFragment list) {
        list.fabButton.performClick();
        idle();
        GroupCreateFormFragment form = (GroupCreateFormFragment) current();
        waitUntil("the attendee picker", () -> form.adapter.getItemCount() == 5);
        return form;
    }

    @Test
    public void listShowsMyGroupsAndARowOpensItsChat() {
        GroupListingFragment list = groups();
        assertEquals(6, list.groupItems.size());
        assertEquals("Design Team", ((TextView) Part2AttendeesTest.row(list.groupRecyclerView, 0).findViewById(R.id.textName)).getText());
        assertEquals("D", ((TextView) Part2AttendeesTest.row(list.groupRecyclerView, 0).findViewById(R.id.initials_contact)).getText());
        Part2AttendeesTest.row(list.groupRecyclerView, 1).findViewById(R.id.app_back).performClick();
        assertEquals(67, GlobalData.CURRENT_FRAG);
        assertEquals("502", SessionManager.private_senderId);
        idle();
        assertTrue(current() instanceof PrivateMessageNewDetails_Fragment);
        assertTrue(current().getArguments().getBoolean("isGroupData"));
    }

    @Test
    public void optionSheetDeletesOrLeavesByAdminRights() {
        for (String id : new String[]{"504", "505", "506", "507"}) EventServer.store().list("groups").remove(stored(id));
        GroupListingFragment list = groups();
        list.moreDialog(1, group(list, "Finance Circle"));
        assertEquals(View.GONE, list.bottomSheet.findViewById(R.id.txt_delete).getVisibility());
        list.bottomSheet.findViewById(R.id.txt_exit).performClick();
        waitUntil("the group left", () -> list.groupItems.size() == 1);
        assertFalse(stored("502").getAsJsonArray("members").toString().contains("\"11\""));
        assertEquals("You left Finance Circle", ShadowToast.getTextOfLatestToast());

        list.moreDialog(0, group(list, "Design Team"));
        assertEquals(View.VISIBLE, list.bottomSheet.findViewById(R.id.txt_edit).getVisibility());
        list.bottomSheet.findViewById(R.id.txt_delete).performClick();
        waitUntil("the group deleted", () -> list.groupItems.isEmpty());
        assertNull(stored("501"));
        assertEquals(View.VISIBLE, list.noDataText.getVisibility());
    }

    @Test
    public void groupsTabOfTheMessagesHubRefreshesOnTheBroadcast() {
        Bundle args = new Bundle();
        args.putBoolean("isGroup", true);
        assertTrue(open(8, args) instanceof privateMessageWithTab);
        waitUntil("the hub's group list", () -> GroupListingFragment.getInstance().groupItems != null && GroupListingFragment.getInstance().groupItems.size() == 6);
        GroupListingFragment list = GroupListingFragment.getInstance();
        stored("503").getAsJsonArray("members").add("11");
        activity.sendBroadcast(new Intent("com.NorsaVex.updateGroupListData"));
        waitUntil("the refreshed list", () -> list.groupItems.size() == 7);
    }

    @Test
    public void failedListAnswerKeepsTheShimmer() {
        new SessionManager(activity).setToken("stale-token");
        GroupListingFragment list = (GroupListingFragment) open(212, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        idle();
        assertTrue(list.groupItems.isEmpty());
        assertEquals(View.VISIBLE, list.mShimmerViewContainer.getVisibility());
    }

    @Test
    public void createSearchesPicksAndSavesAGroupWithAPicture() throws Exception {
        GroupCreateFormFragment form = form(groups());
        form.searchView.setQuery("carol", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil("the search result", () -> form.adapter.getItemCount() == 1);
        tick(form, 0);
        form.searchView.setQuery("", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil("the whole list again", () -> form.adapter.getItemCount() == 5);
        tick(form, 0);
        File picture = File.createTempFile("group", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        form.imagePath = picture.getPath();
        form.groupNameEdit.setText("Travel Buddies");
        form.groupDescEdit.setText("Sharing rides");
        form.saveButton.performClick();
        waitUntil("the group saved", () -> GlobalData.CURRENT_FRAG == 8);
        assertTrue(current() instanceof privateMessageWithTab);

        JsonObject saved = EventServer.store().find("groups", "name", "Travel Buddies");
        assertEquals("[\"11\",\"13\",\"12\"]", saved.getAsJsonArray("members").toString());
        assertTrue(saved.get("image").getAsString().endsWith(".png"));
        waitUntil("the new group in the hub's groups tab", () -> GroupListingFragment.getInstance().groupItems != null
                && group(GroupListingFragment.getInstance(), "Travel Buddies") != null);
    }

    @Test
    public void editChangesTheGroupOnTheServer() {
        GroupListingFragment list = groups();
        list.moreDialog(0, group(list, "Design Team"));
        list.bottomSheet.findViewById(R.id.txt_edit).performClick();
        idle();
        GroupCreateFormFragment form = (GroupCreateFormFragment) current();
        assertEquals("Design Team", form.groupNameEdit.getText().toString());
        waitUntil("the picker", () -> form.attendeeList.size() == 5);
        assertTrue(form.attendeeList.get(0).Ischeck());
        assertTrue(form.attendeeList.get(4).Ischeck());
        form.groupNameEdit.setText("Design Crew");
        form.saveButton.performClick();
        waitUntil("the group edited", () -> GlobalData.CURRENT_FRAG == 8);
        assertEquals("Design Crew", stored("501").get("name").getAsString());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirToasts() {
        GroupCreateFormFragment form = form(groups());
        form.saveButton.performClick();
        assertEquals("Please enter Group Name", ShadowToast.getTextOfLatestToast());
        form.groupNameEdit.setText("Lunch");
        form.saveButton.performClick();
        assertEquals("Please enter Group Description", ShadowToast.getTextOfLatestToast());
        form.groupDescEdit.setText("Noon at hall B");
        form.saveButton.performClick();
        assertEquals("Please select at least one attendee", ShadowToast.getTextOfLatestToast());
        assertNull(EventServer.store().find("groups", "name", "Lunch"));
    }

    @Test
    public void refusedSaveShowsTheServersMessage() {
        GroupCreateFormFragment form = form(groups());
        tick(form, 2);
        form.groupNameEdit.setText("Night Owls");
        form.groupDescEdit.setText("After-party");
        new SessionManager(activity).setToken("stale-token");
        form.saveButton.performClick();
        waitUntil("the refusal", () -> "Please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(125, GlobalData.CURRENT_FRAG);
        assertNull(EventServer.store().find("groups", "name", "Night Owls"));
    }
}
