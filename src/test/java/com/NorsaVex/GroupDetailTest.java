/*
 * Opens a chat group's detail screen (128). A GroupDetails built from JSON with Gson goes into the
 * arguments under "Group", and the test checks the fragment's public views. With an empty image
 * the screen shows the group's initial and hides the picture. With a file name it builds imageUrl
 * from MyUrls.imge_user and shows the picture instead.
 */
package com.NorsaVex;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.NorsaVex.Bean.PrivateMessage.MessageRecord;
import com.NorsaVex.Fragment.AttandeeFragments.GroupChatDetailFragment;
import com.NorsaVex.Util.MyUrls;
import com.google.gson.Gson;

import org.junit.Test;

/** A chat group's detail (screen 128), as the group chat's header opens it. */
public class GroupDetailTest extends AppTestBase {

    @Test
    public void groupDetailShowsInitialNameDescriptionAndMembers() {
        // The second member has no Title, yet the two attendee_ids still give two rows. Row 0
        // joins first and last name into "Bob Brown".
        String json = "{\"name\":\"Design Team\",\"description\":\"Booth and print design\",\"image\":\"\",\"attendee_ids\":["
                + "{\"Id\":\"12\",\"Firstname\":\"Bob\",\"Lastname\":\"Brown\",\"Title\":\"Sales Lead\"},{\"Id\":\"14\",\"Firstname\":\"Dan\",\"Lastname\":\"Diaz\"}]}";
        Bundle args = new Bundle();
        args.putSerializable("Group", new Gson().fromJson(json, MessageRecord.GroupDetails.class));
        GroupChatDetailFragment detail = (GroupChatDetailFragment) open(128, args);
        // "D" is the first letter of "Design Team", shown because the image is empty.
        assertEquals("D", detail.initialText.getText().toString());
        assertEquals(View.GONE, detail.profileImage.getVisibility());
        assertEquals("Booth and print design", detail.groupDescText.getText().toString());
        assertEquals(2, detail.attendeeRecycler.getAdapter().getItemCount());
        assertEquals("Bob Brown", AttendeesTest.row(detail.attendeeRecycler, 0, R.id.txt_member_name));
    }

    @Test
    public void groupDetailWithAPictureLoadsItFromTheServer() {
        Bundle args = new Bundle();
        args.putSerializable("Group", new Gson().fromJson("{\"name\":\"Crew\",\"description\":\"d\",\"image\":\"crew.png\",\"attendee_ids\":[]}", MessageRecord.GroupDetails.class));
        GroupChatDetailFragment detail = (GroupChatDetailFragment) open(128, args);
        // The URL is MyUrls.imge_user followed by the file name; with a picture the initial is
        // hidden.
        assertEquals(MyUrls.imge_user + "crew.png", detail.imageUrl);
        assertEquals(View.VISIBLE, detail.profileImage.getVisibility());
        assertEquals(View.GONE, detail.initialText.getVisibility());
        assertEquals("Crew", detail.groupNameText.getText().toString());
    }
}
