package com.NorsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Fragment.MeetingRoomModule.MeetingRoomModuleListFragment;
import com.NorsaVex.Fragment.Notifications.NotificationListing_Fragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startsOnTheFirstScreenAndItsMenuOpensAnotherThatLoadsFromTheServer() {
        assertTrue(current() instanceof NotificationListing_Fragment);

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(204, 0);
        idle();
        MeetingRoomModuleListFragment rooms = (MeetingRoomModuleListFragment) current();
        RecyclerView list = rooms.recyclerView;
        waitUntil("the stand-in's rooms", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(204, com.NorsaVex.Util.GlobalData.CURRENT_FRAG);
    }
}
