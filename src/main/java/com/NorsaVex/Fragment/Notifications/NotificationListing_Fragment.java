/*
 * Shows a paged list of notifications for the session's event and user, fetched page by page over
 * a POST request and appended to one list that backs the RecyclerView adapter. onResume resets to
 * page 1 and calls getNotificationList, which either sends the request or, offline, reads the
 * cached first page from SQLite. The network reply arrives in getVolleyRequestResponse, which
 * caches page 1 and passes the JSON array to loadData. A scroll listener asks for the next page
 * near the list's end, and currentPage, totalPages, isLoading and hasMorePages gate each other's
 * requests.
 */
package com.NorsaVex.Fragment.Notifications;

import app.common.util.helpers.SharedHelpers;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.NotificationListingAdapterNew;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Bean.Notifications.NotificationListingDataNew;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.BoldTextView;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a MainActivity, since onCreateView casts to it. The fragment is its
 * own VolleyInterface, so replies to its requests come back to getVolleyRequestResponse.
 */
public class NotificationListing_Fragment  extends Fragment implements VolleyInterface {

    public RecyclerView recyclerView;
    public BoldTextView emptyText;
    public ImageView emptyImage;
    public SessionManager session;

    public SQLiteDatabaseHandler database;
    /**
     * Key that, with event id and user id, picks this screen's row in the local listing cache.
     */
    public String listingType = "NotificationListing";

    /**
     * The same list object is handed to the adapter, so pages added here show after
     * notifyDataSetChanged without passing a new list.
     */
    public ArrayList<NotificationListingDataNew> notifications;
    public DefaultLanguage.DefaultLang language;
    public NotificationListingAdapterNew adapter;

    /**
     * Static entry used from the anonymous scroll listener to reach the private loader; it uses
     * currentPage as already advanced by the caller.
     */
    public static void refreshListing(NotificationListing_Fragment fragment) {

        fragment.getNotificationList();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notification_listing, container, false);
        ((MainActivity) getActivity()).setDrawerState(false);
        getActivity().setTitle("");
        // Must exist before onResume runs, because onResume clears it.
        notifications =new  ArrayList<NotificationListingDataNew>();
        SessionManager.strModuleId = "Notification Center";

        recyclerView=rootView.findViewById(R.id.rv_viewNotification);
        emptyText = rootView.findViewById(R.id.no_data);
        emptyImage = rootView.findViewById(R.id.imageView2);

        database = new SQLiteDatabaseHandler(getActivity());
        session = new SessionManager(getActivity());
        language = session.getMultiLangString();
        adapter = new NotificationListingAdapterNew(notifications,getActivity());
        // Kept as a field so the scroll listener can read the item count and last visible
        // position.
        layoutManager = new  LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SharedHelpers.applyDefaultItemAnimator(recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Worked trigger: with 20 items loaded and item 13 the last visible, 20 <= 13 + 7
                // holds and the next page is requested; at item 12 it does not yet.
                totalItems = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Request the next page once the list is within 7 items of its end
                if (!isLoading && totalItems <= lastVisiblePosition + 7 && hasMorePages) {
                    // Set before the page is requested, and even when none is; the response in
                    // getVolleyRequestResponse, or the offline path, clears it again.
                    isLoading = true;
                    // totalPages comes from the last successful reply and stays 1 until one
                    // arrives, so with no reply yet no page past 1 is fetched.
                    if (currentPage >= totalPages) {
                        hasMorePages = false;
                    } else {
                        currentPage++;
                        refreshListing(NotificationListing_Fragment.this);
                    }
                }



            }
        });


        return rootView;

    }

    private void getNotificationList() {


        if(GlobalData.isNetworkAvailable(getActivity())){
        // The page number is sent as a string; the reply carries no page of its own, so the
        // handler relies on currentPage still naming the page that was asked for.
        new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getnotificationListing,
                Param.getNotificationListingNew(session.getEventId(),session.getUserId(),String.valueOf(currentPage)), 0, false, this);
        }
        else if (currentPage > 1) {
            // Only the first page is cached: a later page is asked for again on a scroll once
            // online.
            currentPage--;
            isLoading = false;
        }
        else {

            // Offline: show the cached first page, if any
            Cursor cursor = database.getListingData(session.getEventId(), session.getUserId(), listingType);

            // No cached row for this event, user and listing type means nothing was stored from an
            // online load, so the empty message is shown instead.
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    try {

                        // The ListingData column holds the page-one JSON array exactly as stored
                        // by insertListing.
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("ListingData")));

                        loadData(jsonArray);


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                emptyText.setText(language.getNotificationsNoNotificationsFound());

            }
            // Reached whether or not a row was found; a parse failure is caught inside, so the
            // cursor is still closed.
            cursor.close();
        }
    }

    private void loadData(JSONArray notificationArray) {

        try {
            String strTitle,strMessage,strDateTime,strModuleId,strSubModuleId,strExhiId;

            // Appends rather than replaces; clearing the list is left to onResume, so each page
            // extends what earlier pages added.
            for (int i = 0; i < notificationArray.length(); i++) {



                JSONObject jsonObject = notificationArray.getJSONObject(i);
                // getString throws when a key is missing; the catch below then ends the loop,
                // keeping items added so far but skipping the view update.
                strTitle = jsonObject.getString("title");
                strMessage = jsonObject.getString("message");
                strDateTime= jsonObject.getString("datetime");
                strModuleId= jsonObject.getString("module_id");
                strSubModuleId= jsonObject.getString("sub_id");
                strExhiId = jsonObject.getString("exhi_page_id");
                notifications.add( new NotificationListingDataNew(strTitle,strMessage,strDateTime,strModuleId,strSubModuleId,strExhiId));



            }

            // Checks the whole list, not this page, so an empty later page leaves an already
            // filled list visible.
            if (notifications.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                emptyText.setText(language.getNotificationsNoNotificationsFound());
            }
            else {
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public int currentPage=1, lastVisiblePosition=0, totalItems=0;
    public LinearLayoutManager layoutManager;
    public int totalPages = 1; // Total pages available
    public boolean isLoading = false;
    public boolean hasMorePages = true;

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {

        // Only type 0 is handled, the type passed when the listing request is built.
        switch (volleyRequestResponse.type) {
            case 0: {

                try {

                    JSONObject object = new JSONObject(volleyRequestResponse.output);
                    String response = object.getString("success");
                    // "success" is read as a string and compared without case. Any other value
                    // clears isLoading, and a refused later page is asked for again on a scroll.
                    if (response.equalsIgnoreCase("true")) {

                        // Read on every successful page, so the scroll listener's stop test uses
                        // the server's latest count.
                        totalPages = object.getInt("total_pages");
                        JSONArray notificationArray = object.getJSONArray("data");
                        // Only the first page is cached for offline use
                        if (currentPage == 1) {


                            // Page 1 replaces any earlier cached copy, so the offline view shows
                            // the most recent first page fetched.
                            if (database.isListingExist(session.getEventId(), session.getUserId(), listingType)) {
                                database.deleteListingData(session.getEventId(), listingType, session.getUserId());
                                database.insertListing(session.getEventId(), session.getUserId(), notificationArray.toString(), listingType);
                            } else {
                                database.insertListing(session.getEventId(), session.getUserId(), notificationArray.toString(), listingType);

                            }
                        }

                        isLoading =  false;
                        loadData(notificationArray);

                    } else {
                        if (currentPage > 1) {
                            // Steps back to the page that last loaded, so the next scroll trigger
                            // asks for the same page again.
                            currentPage--;
                        }
                        isLoading = false;
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or lacks success, total_pages or data, ends
                    // here without clearing isLoading.
                    e.printStackTrace();
                }





            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and loads again from page 1 into an emptied list.
        currentPage = 1;
        // Reset so paging resumes after an earlier visit reached the last page; totalPages keeps
        // its old value until the first reply arrives.
        hasMorePages = true;
        // Emptied before the load, so returning to the screen rebuilds the list from page 1
        // instead of appending duplicates.
        notifications.clear();
        getNotificationList();
    }

}
