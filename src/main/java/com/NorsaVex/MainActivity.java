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

import com.NorsaVex.Socket.WebSocketClient;
import com.NorsaVex.Util.GlobalData;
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
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        // The drawer lists the screens; each item's id is the screen id that loadFragment opens.
        Menu menu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);
        // part 5
        addScreen(menu, 241, "Activity");
        addScreen(menu, 242, "Leaderboard");
        addScreen(menu, 243, "Gamification Surveys");
        addScreen(menu, 244, "Maps");
        addScreen(menu, 246, "Ask a Question");
        addScreen(menu, 247, "Poll Results");
        addScreen(menu, 248, "Presentations");

        new WebSocketClient(this).connect();
        if (savedInstanceState == null && menu.size() > 0) {
            onNavigationItemSelected(menu.getItem(0));
        }
    }

    void addScreen(Menu menu, int screenId, String title) {
        menu.add(Menu.NONE, screenId, Menu.NONE, title);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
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
        show(bundle, !GlobalData.Fragment_Stack.isEmpty());
    }

    public void reloadFragment() {
        reloadFragment(null);
    }

    public void reloadFragment(Bundle bundle) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        GlobalData.Fragment_Stack.clear();
        show(bundle, false);
    }

    private void show(Bundle bundle, boolean addToBackStack) {
        Fragment fragment = screen(GlobalData.CURRENT_FRAG);
        if (fragment == null) {
            return;
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, String.valueOf(GlobalData.CURRENT_FRAG));
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private Fragment screen(int screenId) {
        switch (screenId) {
            // part 5
            case 241: return new com.NorsaVex.Fragment.ActivityModule.ActivityTabFragment();
            case 242: return new com.NorsaVex.Fragment.GamificationModule.GamificationLeaderBoardFragment();
            case 243: return new com.NorsaVex.Fragment.GamificationModule.GamificationSurveyFragment();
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

    public void handleBackStack() {
        if (GlobalData.Fragment_Stack.isEmpty()) {
            finish();
            return;
        }
        GlobalData.CURRENT_FRAG = GlobalData.Fragment_Stack.pop();
        getSupportFragmentManager().popBackStack();
    }

    public void fragmentBackStackMaintain() {
        handleBackStack();
    }

    @Override
    public void onBackPressed() {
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
        View plate = searchView.findViewById(searchView.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null));
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
