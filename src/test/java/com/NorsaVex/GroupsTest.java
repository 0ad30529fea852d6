/*
 * Tests cover the user's chat groups in three places: the list screen (212), the groups tab of the
 * messages hub (8), and the create or edit form (125). The stub EventServer's "groups" and "users"
 * lists are the server's data. Tests edit these lists, or the session token, before acting, to
 * shape answers. The helpers open and wait for the list, find a group by name, look up stored
 * records, open the form with its five-attendee picker, and tick picker rows. A successful save
 * ends on screen 8.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import stubserver.EventServer;

/** My chat groups (screen 212, and the groups tab of the messages hub 8) and the group form (125). */
public class GroupsTest extends AppTestBase {

    /**
     * Waits for both a non-empty adapter and a visible recycler, so rows can be read right away.
     */
    GroupListingFragment groups() {
        GroupListingFragment list = (GroupListingFragment) open(212, null);
        waitUntil("the group list", () -> list.groupListAdapter.getItemCount() > 0 && list.groupRecyclerView.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Skips null entries, which groupItems can hold, and returns null when no name matches. Tests
     * also use it to wait for a group to appear.
     */
    GroupList.GroupListData group(GroupListingFragment list, String name) {
        for (Object o : list.groupItems) {
            if (o != null && ((GroupList.GroupListData) o).getName().equals(name)) return (GroupList.GroupListData) o;
        }
        return null;
    }

    /**
     * Returns the stub's record with this "id", or null once it has been deleted.
     */
    JsonObject stored(String id) {
        return EventServer.store().find("groups", "id", id);
    }

    /**
     * Clicks the checkbox of one picker row. Clicking the same row again takes the pick back, as
     * the retry in refusedSaveShowsTheServersMessage shows.
     */
    void tick(GroupCreateFormFragment form, int position) {
        AttendeesTest.row(form.recyclerView, position).findViewById(R.id.check_group_attendee).performClick();
    }

    /**
     * The floating button opens the form as the current fragment; the picker then lists the stub's
     * five users.
     */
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
        // Six groups load; row 0 is "Design Team" with the initial "D".
        assertEquals(6, list.groupItems.size());
        assertEquals("Design Team", ((TextView) AttendeesTest.row(list.groupRecyclerView, 0).findViewById(R.id.textName)).getText());
        assertEquals("D", ((TextView) AttendeesTest.row(list.groupRecyclerView, 0).findViewById(R.id.initials_contact)).getText());
        // Clicking row 1 sets CURRENT_FRAG to 67 and private_senderId to "502" at once. The chat
        // fragment appears after idle() with isGroupData true.
        AttendeesTest.row(list.groupRecyclerView, 1).findViewById(R.id.app_back).performClick();
        assertEquals(67, GlobalData.CURRENT_FRAG);
        assertEquals("502", SessionManager.private_senderId);
        idle();
        assertTrue(current() instanceof PrivateMessageNewDetails_Fragment);
        assertTrue(current().getArguments().getBoolean("isGroupData"));
    }

    @Test
    public void optionSheetDeletesOrLeavesByAdminRights() {
        // Removing four groups leaves 501 "Design Team" and 502 "Finance Circle".
        for (String id : new String[]{"504", "505", "506", "507"}) EventServer.store().list("groups").remove(stored(id));
        GroupListingFragment list = groups();
        // Delete is hidden on Finance Circle's sheet. Exit removes user "11" from its stored
        // members, drops it from the list and toasts the group name.
        list.moreDialog(1, group(list, "Finance Circle"));
        assertEquals(View.GONE, list.bottomSheet.findViewById(R.id.txt_delete).getVisibility());
        list.bottomSheet.findViewById(R.id.txt_exit).performClick();
        waitUntil("the group left", () -> list.groupItems.size() == 1);
        assertFalse(stored("502").getAsJsonArray("members").toString().contains("\"11\""));
        assertEquals("You left Finance Circle", ShadowToast.getTextOfLatestToast());

        // Design Team's sheet shows edit, and delete removes record 501. With no groups left,
        // noDataText is shown.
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
        // isGroup opens the hub on its groups tab, reached through
        // GroupListingFragment.getInstance().
        assertTrue(open(8, args) instanceof privateMessageWithTab);
        waitUntil("the hub's group list", () -> GroupListingFragment.getInstance().groupItems != null && GroupListingFragment.getInstance().groupItems.size() == 6);
        GroupListingFragment list = GroupListingFragment.getInstance();
        // Adding user "11" to group 503's members makes it the seventh group. The broadcast action
        // makes the tab load the list again.
        stored("503").getAsJsonArray("members").add("11");
        activity.sendBroadcast(new Intent("com.NorsaVex.updateGroupListData"));
        waitUntil("the refreshed list", () -> list.groupItems.size() == 7);
    }

    @Test
    public void failedListAnswerKeepsTheShimmer() {
        // The stub rejects this token, so the list answer fails. Idling one second runs delayed
        // callbacks, and the list stays empty with the shimmer still shown.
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
        // Advancing the main looper by 300 ms runs delayed work from the query change before the
        // wait for the filtered result.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil("the search result", () -> form.adapter.getItemCount() == 1);
        tick(form, 0);
        form.searchView.setQuery("", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil("the whole list again", () -> form.adapter.getItemCount() == 5);
        // Picks survive the search. Member order follows the current user, then the tick order:
        // "11", then carol "13" from the filtered list, then row 0 of the full list, "12".
        tick(form, 0);
        File picture = File.createTempFile("group", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A three-byte temporary file set directly as imagePath stands in for a chosen picture.
        // The stored image name then ends in ".png".
        form.imagePath = picture.getPath();
        form.groupNameEdit.setText("Travel Buddies");
        form.groupDescEdit.setText("Sharing rides");
        form.saveButton.performClick();
        waitUntil("the group saved", () -> GlobalData.CURRENT_FRAG == 8);
        assertTrue(current() instanceof privateMessageWithTab);

        JsonObject saved = EventServer.store().find("groups", "name", "Travel Buddies");
        assertEquals("[\"11\",\"13\",\"12\"]", saved.getAsJsonArray("members").toString());
        assertTrue(saved.get("image").getAsString().endsWith(".png"));
        // After the save, the hub's groups tab also lists the new group.
        waitUntil("the new group in the hub's groups tab", () -> GroupListingFragment.getInstance().groupItems != null
                && group(GroupListingFragment.getInstance(), "Travel Buddies") != null);
    }

    @Test
    public void editChangesTheGroupOnTheServer() {
        GroupListingFragment list = groups();
        // Edit opens the form with the name filled in, and picker rows 0 and 4 already ticked as
        // members.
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
        // The rename is saved to the same record, 501.
        assertEquals("Design Crew", stored("501").get("name").getAsString());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirToasts() {
        GroupCreateFormFragment form = form(groups());
        // Validation runs in order: name, then description, then at least one attendee, each with
        // its own toast. Nothing is stored.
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
        // A rejected token makes the save fail with the server's "Please login again". The form
        // stays at 125 and stores nothing.
        new SessionManager(activity).setToken("stale-token");
        form.saveButton.performClick();
        waitUntil("the refusal", () -> "Please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(125, GlobalData.CURRENT_FRAG);
        assertNull(EventServer.store().find("groups", "name", "Night Owls"));

        // the retry saves what is ticked now: the first pick taken back, the last row ticked
        new SessionManager(activity).setToken("token-11");
        // Ticking row 2 again takes it back, and row 4 adds user "16", so only "11" and "16" are
        // saved.
        tick(form, 2);
        tick(form, 4);
        assertEquals(1, form.adapter.getSelectedList().size());
        assertEquals("16", form.adapter.getSelectedList().get(0).getId());
        form.saveButton.performClick();
        waitUntil("the group saved", () -> GlobalData.CURRENT_FRAG == 8);
        assertEquals("[\"11\",\"16\"]", EventServer.store().find("groups", "name", "Night Owls").getAsJsonArray("members").toString());
    }

    @Test
    public void refreshAfterTheSecondPageLoadsTheListFromItsFirst() {
        // Six copies of group 505, with ids "600" to "605" and names "Extra 0" to "Extra 5", make
        // 12 groups, more than one page holds.
        for (int i = 0; i < 6; i++) {
            JsonObject extra = stored("505").deepCopy();
            extra.addProperty("id", "60" + i);
            extra.addProperty("name", "Extra " + i);
            EventServer.store().list("groups").add(extra);
        }
        Bundle args = new Bundle();
        args.putBoolean("isGroup", true);
        open(8, args);
        waitUntil("the hub's first page", () -> GroupListingFragment.getInstance().groupItems != null && GroupListingFragment.getInstance().groupItems.size() >= 11);
        GroupListingFragment list = GroupListingFragment.getInstance();
        // laidOut lays the list out, which brings in the second page and makes 12 groups.
        waitUntil("the second page", () -> AttendeesTest.laidOut(list.groupRecyclerView) != null && list.groupItems.size() == 12);
        stored("501").addProperty("name", "Design Crew");
        // After the broadcast, the list is loaded again from page one and shows the renamed
        // "Design Crew".
        activity.sendBroadcast(new Intent("com.NorsaVex.updateGroupListData"));
        waitUntil("the refreshed first page", () -> list.groupItems.size() >= 11 && group(list, "Design Crew") != null);
    }

    /** The group form when the event has the given number of guests more, so that its list has two pages. */
    GroupCreateFormFragment formWithGuests(int guests) {
        // Each guest copies user "16" with Id 20 plus i, so seven guests give the picker 5 + 7 =
        // 12 attendees.
        for (int i = 0; i < guests; i++) {
            JsonObject guest = EventServer.store().find("users", "Id", "16").deepCopy();
            guest.addProperty("Id", String.valueOf(20 + i));
            guest.addProperty("Firstname", "Guest");
            EventServer.store().list("users").add(guest);
        }
        groups().fabButton.performClick();
        idle();
        GroupCreateFormFragment form = (GroupCreateFormFragment) current();
        waitUntil("the first page", () -> form.attendeeList.size() >= 10);
        return form;
    }

    /**
     * Lays the recycler out, which can fetch the next page. It counts only non-null entries, since
     * attendeeList can hold nulls.
     */
    long attendees(GroupCreateFormFragment form) {
        AttendeesTest.laidOut(form.recyclerView);
        return form.attendeeList.stream().filter(Objects::nonNull).count();
    }

    @Test
    public void searchPagesAfterTheFirstKeepTheKeyword() {
        GroupCreateFormFragment form = formWithGuests(11);
        form.searchView.setQuery("guest", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // "guest" must give page mode "1" and a first page of 11 entries.
        waitUntil("the first page of guests", () -> "1".equals(form.pageMode) && form.attendeeList.size() == 11);
        // Later pages keep the keyword, so exactly the 11 guests appear and no one else.
        waitUntil("all 11 guests, no one else", () -> attendees(form) == 11 && form.attendeeList.get(10) != null);
    }

    @Test
    public void clearedSearchPagesTheWholeListAgain() {
        // Seven guests plus the five users make the 12 attendees expected once the search is
        // cleared.
        GroupCreateFormFragment form = formWithGuests(7);
        form.searchView.setQuery("carol", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil("the search result", () -> form.attendeeList.size() == 1);
        form.searchView.setQuery("", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // 12 attendees: the list's first page, then its second as the list scrolls
        waitUntil("every attendee again", () -> attendees(form) == 12);
    }

    /**
     * A 4×4 ARGB bitmap compressed as PNG gives bytes that BitmapFactory can decode.
     */
    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void galleryPickWithoutAnInlineBitmapShowsAndKeepsThePickedPicture() {
        GroupCreateFormFragment form = form(groups());
        // Inserting a media row gives a content Uri whose DATA column holds a file path, and the
        // registered stream gives the resolver bytes to decode. The result intent carries only
        // that Uri and no inline bitmap, yet imagePath becomes the DATA path and a drawable is
        // set.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        String path;
        try (Cursor row = activity.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        assertFalse(path.isEmpty());
        form.onActivityResult(GroupCreateFormFragment.RESULT_LOAD_IMAGE, Activity.RESULT_OK, new Intent().setData(picked).putExtra("crop", "true"));
        assertEquals(path, form.imagePath);
        assertNotNull(form.profileImage.getDrawable());
    }

    @Test
    public void failedRotationOfASamsungPhotoStillDismissesTheProgress() {
        GroupCreateFormFragment form = form(groups());
        // Making the manufacturer "samsung" sends the photo through the rotation step. The empty
        // result intent leaves cameraImageUri as the photo's only source.
        ShadowBuild.setManufacturer("samsung");
        form.cameraImageUri = Uri.parse("content://media/external/images/media/42");
        // the photo decodes, but no media row answers for its path, so its rotation comes back null
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(form.cameraImageUri, new ByteArrayInputStream(png()));
        form.onActivityResult(1, Activity.RESULT_OK, new Intent());
        // The progress dialog is showing right after the result, and the wait checks that it is
        // dismissed even though the rotation lookup returned null.
        assertTrue(form.progressDialog.isShowing());
        waitUntil("the progress dismissed", () -> !form.progressDialog.isShowing());
    }
}
