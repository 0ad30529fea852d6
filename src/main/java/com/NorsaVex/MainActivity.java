/*
 * Hosts every screen in one content frame and routes between them by integer screen id. The drawer
 * menu uses those ids as item ids, and picking one clears all history and shows that screen as the
 * root. Other screens navigate by pushing the current id onto GlobalData.Fragment_Stack, setting
 * GlobalData.CURRENT_FRAG and calling loadFragment, which then also records a fragment back-stack
 * entry. handleBackStack pops both together, so the id stack and the fragment back stack stay in
 * step. A web-socket connection is opened when the activity is created.
 */
package com.NorsaVex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.NorsaVex.Fragment.AttandeeFragments.AttendeeContactTabFragment;
import com.NorsaVex.Fragment.AttandeeFragments.AttendeeTabFragment;
import com.NorsaVex.Fragment.AttandeeFragments.GroupChatDetailFragment;
import com.NorsaVex.Fragment.AttandeeFragments.GroupCreateFormFragment;
import com.NorsaVex.Fragment.AttandeeFragments.GroupListingFragment;
import com.NorsaVex.Fragment.ExhibitorModule.ExhibitorStaff_Fragment;
import com.NorsaVex.Fragment.MatchMakingTabFragment;
import com.NorsaVex.Fragment.PrivateMessage.GroupMessage_Fragment;
import com.NorsaVex.Fragment.PrivateMessage.PrivateMessageNewDetails_Fragment;
import com.NorsaVex.Fragment.PrivateMessage.privateMessageWithTab;
import com.NorsaVex.Fragment.PrivateMessage.Private_Message_Fragment;
import com.NorsaVex.Fragment.ContinuedEducationModule.ContinuedEducationListFragment;
import com.NorsaVex.Fragment.DocumentModule.DocumentDetailNewFragment;
import com.NorsaVex.Fragment.DocumentModule.DocumentFeedbackFragment;
import com.NorsaVex.Fragment.DocumentModule.Document_Detail_fragment;
import com.NorsaVex.Fragment.DocumentModule.Document_Fragment;
import com.NorsaVex.Fragment.SurveyModule.SurveyCategoryListFragment;
import com.NorsaVex.Fragment.View_Note_Fragment;
import com.NorsaVex.Socket.WebSocketClient;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Both description strings are app_name; accessibility services read them when the drawer
        // opens and closes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // The home-as-up button doubles as the drawer button; its clicks reach
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState matches the button's icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        // The drawer lists the screens; each item's id is the screen id that loadFragment opens.
        Menu menu = navigationView.getMenu();
        // notifications and meetings
        addScreen(menu, 201, "Notification Center");
        addScreen(menu, 202, "New Notification");
        addScreen(menu, 203, "Message Notifications");
        addScreen(menu, 110, "Meeting Requests");
        addScreen(menu, 106, "Request a Meeting");
        addScreen(menu, 204, "Meeting Rooms");
        // attendees, groups, match-making, exhibitor staff
        addScreen(menu, 211, "Attendees");
        addScreen(menu, 212, "My Groups");
        addScreen(menu, 214, "Match-making");
        addScreen(menu, 215, "Exhibitor Staff");
        addScreen(menu, 216, "Attendees and Contacts");
        // messages
        addScreen(menu, 8, "Messages");
        addScreen(menu, 221, "New message");
        addScreen(menu, 222, "New group");
        // documents, continued education, notes, surveys
        addScreen(menu, 231, "Documents");
        addScreen(menu, 234, "Continued Education");
        addScreen(menu, 235, "Notes");
        addScreen(menu, 236, "Surveys");
        // activity, gamification, maps, Q&A, presentations
        addScreen(menu, 241, "Activity");
        addScreen(menu, 242, "Leaderboard");
        addScreen(menu, 243, "Gamification Surveys");
        addScreen(menu, 244, "Maps");
        addScreen(menu, 246, "Ask a Question");
        addScreen(menu, 247, "Poll Results");
        addScreen(menu, 248, "Presentations");
        // Set after the items are added. A tap calls onNavigationItemSelected with the item whose
        // id is the screen id.
        navigationView.setNavigationItemSelectedListener(this);

        // Private_Message_Fragment sends its notices through WebSocketClient.send.
        new WebSocketClient(this).connect();
        // Only on a fresh start is the first item opened by hand. Because each item is added with
        // Menu.NONE as its order, items keep insertion order and the first one is 201. After a
        // recreation, the fragment manager restores the screen that was showing.
        if (savedInstanceState == null && menu.size() > 0) {
            onNavigationItemSelected(menu.getItem(0));
        }
    }

    void addScreen(Menu menu, int screenId, String title) {
        menu.add(Menu.NONE, screenId, Menu.NONE, title);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Popping inclusively with a null name empties the whole fragment back stack, and the id
        // stack is cleared with it. The chosen screen is therefore a root, and back from it
        // finishes the activity.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        GlobalData.Fragment_Stack.clear();
        GlobalData.CURRENT_FRAG = item.getItemId();
        loadFragment();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    // The bar's button goes back while a screen was left for this one, else it opens the drawer.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items get the default handling; only the bar's home button is handled here.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (GlobalData.Fragment_Stack.isEmpty()) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            handleBackStack();
        }
        return true;
    }

    public void loadFragment() {
        loadFragment(null);
    }

    // Opens the screen GlobalData.CURRENT_FRAG with the bundle as its arguments; a caller that pushed the
    // screen it leaves onto GlobalData.Fragment_Stack comes back to it through handleBackStack().
    public void loadFragment(Bundle bundle) {
        // Example: on 221 a caller pushes 221 and sets 67, so the stack is non-empty and the
        // transaction is added to the back stack. With an empty stack, the new screen simply
        // replaces the one showing.
        show(bundle, !GlobalData.Fragment_Stack.isEmpty());
    }

    public void reloadFragment() {
        reloadFragment(null);
    }

    public void reloadFragment(Bundle bundle) {
        // Reloading throws away all history and builds a fresh fragment of CURRENT_FRAG as a root
        // screen, with no back-stack entry.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        GlobalData.Fragment_Stack.clear();
        show(bundle, false);
    }

    private void show(Bundle bundle, boolean addToBackStack) {
        // A new fragment is built on every call, so the screen starts over and requests its data
        // again.
        Fragment fragment = screen(GlobalData.CURRENT_FRAG);
        if (fragment == null) {
            // A screen of the rest of the program opens nothing; the one showing, pushed for it, stays current
            if (addToBackStack) {
                // Example: stack [8] and CURRENT_FRAG set to an id with no case. The 8 is popped
                // back, CURRENT_FRAG is 8 again, and the stacks stay in step because no
                // transaction was added.
                GlobalData.CURRENT_FRAG = GlobalData.Fragment_Stack.pop();
            }
            return;
        }
        // A null bundle gives the fragment no arguments, which RequestMeeting_Fragment checks for.
        fragment.setArguments(bundle);
        // Document_Fragment reads its tag, "folder_file" for the top level and "file" for a folder
        String tag = GlobalData.CURRENT_FRAG == 231 ? "folder_file" : GlobalData.CURRENT_FRAG == 233 ? "file" : String.valueOf(GlobalData.CURRENT_FRAG);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag);
        if (addToBackStack) {
            // Recorded only when the caller pushed an id, so each popped id has a matching
            // fragment entry to pop.
            transaction.addToBackStack(null);
        }
        // commit is asynchronous: the new fragment is attached when the transaction runs, not when
        // this call returns.
        transaction.commit();
    }

    /**
     * Maps a screen id to a new fragment, setting SessionManager.strMenuId first for the screens
     * that need it.
     */
    private Fragment screen(int screenId) {
        switch (screenId) {
            // notifications and meetings
            case 110: return new com.NorsaVex.Fragment.Notifications.NotificationMeeting_Fragment();
            case 127: return new com.NorsaVex.Fragment.Notifications.SelectAttendeeFragment();
            case 201: return new com.NorsaVex.Fragment.Notifications.NotificationListing_Fragment();
            case 202: return new com.NorsaVex.Fragment.Notifications.NewNotification_Fragment();
            case 203: return new com.NorsaVex.Fragment.Notifications.Notification_MessageListing();
            case 204: SessionManager.strMenuId = "21"; return new com.NorsaVex.Fragment.MeetingRoomModule.MeetingRoomModuleListFragment();
            case 106: return new com.NorsaVex.Fragment.Notifications.RequestMeeting_Fragment();
            // attendees, groups, match-making, exhibitor staff
            case 211: return new AttendeeTabFragment();
            case 212: return new GroupListingFragment();
            // 107 and 125 both open the group form; 242 and 243 likewise share the gamification
            // list.
            case 107:
            case 125: return new GroupCreateFormFragment();
            case 128: return new GroupChatDetailFragment();
            case 214: return new MatchMakingTabFragment();
            case 215: return new ExhibitorStaff_Fragment();
            case 216: return new AttendeeContactTabFragment();
            // messages
            case 8: return new privateMessageWithTab();
            case 67: return new PrivateMessageNewDetails_Fragment();
            case 221: return new Private_Message_Fragment();
            case 222: return new GroupMessage_Fragment();
            // documents, continued education, notes, surveys (the menu id keys the screen's adverts)
            case 231: SessionManager.strMenuId = "16"; return new Document_Fragment();
            // 233 opens Document_Fragment without setting strMenuId, so it keeps the last value
            // set, and differs from 231 only by its tag.
            case 233: return new Document_Fragment();
            case 232: return new Document_Detail_fragment();
            case 112: return new DocumentFeedbackFragment();
            case 139: return new DocumentDetailNewFragment();
            case 234: SessionManager.strMenuId = "15"; return new ContinuedEducationListFragment();
            case 235: SessionManager.strMenuId = "6"; return new View_Note_Fragment();
            case 236: return new SurveyCategoryListFragment();
            // activity, gamification, maps, Q&A, presentations
            case 241: return new com.NorsaVex.Fragment.ActivityModule.ActivityTabFragment();
            case 242:
            case 243: return new com.NorsaVex.Fragment.GamificationModule.GamificationListFragment();
            case 244: return new com.NorsaVex.Fragment.MapModule.MapListFragment();
            case 245: return new com.NorsaVex.Fragment.MapModule.Map_Detail_Fragment();
            case 246: return new com.NorsaVex.Fragment.QandAModule.AskQuestionFragment();
            case 247: return new com.NorsaVex.Fragment.QandAModule.PollsDetailModule_Fragment();
            case 248: return new com.NorsaVex.Fragment.PresantationModule.Presantaion_TimeTab_Fragment();
            default:
                // Ids of screens that belong to the rest of the program open nothing here.
                return null;
        }
    }

    /**
     * Pops one level: the previous id becomes current and the matching fragment transaction is
     * undone. With nothing pushed, the activity finishes.
     */
    public void handleBackStack() {
        if (GlobalData.Fragment_Stack.isEmpty()) {
            finish();
            return;
        }
        GlobalData.CURRENT_FRAG = GlobalData.Fragment_Stack.pop();
        // popBackStack is asynchronous; the earlier fragment comes back when the pop runs.
        getSupportFragmentManager().popBackStack();
    }

    // After a save: back to the screen left for this one; at a drawer screen the user stays on it.
    public void fragmentBackStackMaintain() {
        // Unlike handleBackStack, an empty stack does nothing here, so a save on a root screen
        // never closes the activity.
        if (!GlobalData.Fragment_Stack.isEmpty()) {
            handleBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise navigates.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            handleBackStack();
        }
    }

    // A locked drawer no longer opens by a swipe; the bar's button still opens it.
    public void setDrawerState(boolean isEnabled) {
        drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void hideSearchViewUnderline(SearchView searchView) {
        // The plate view has no public id, so its framework id is looked up by name at run time.
        View plate = searchView.findViewById(searchView.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null));
        // If the lookup finds nothing, the search view is left unchanged.
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
