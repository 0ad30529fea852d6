/*
 * Shows a paged list of message notifications fetched by POST, with swipe-left deletion and a
 * reload on broadcast. onCreateView requests page 1, and both kinds of response arrive in
 * getVolleyRequestResponse, told apart by the request code: 0 for a listing page, 1 for a delete.
 * A listing page is parsed by loadData, appended to messageList and handed to the adapter through
 * setafterDataFetchAdapter. Paging is driven by the scroll listener, with pageNumber, totalPages,
 * reachedLastPage and canLoadMore shared between the listener, the request methods and the
 * response handler. The reload receiver is registered in onResume and unregistered in onPause.
 */
package com.NorsaVex.Fragment.Notifications;

import app.common.util.helpers.SharedHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.AdapterMessageNotification;
import com.NorsaVex.Bean.Notifications.NotificationMessageListing;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SQLiteDatabaseHandler;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_MessageListing extends Fragment implements VolleyInterface {

    public ArrayList<NotificationMessageListing> messageList;
    public RecyclerView recyclerView;
    public AdapterMessageNotification adapter;
    public SessionManager sessionManager;
    public TextView noMessageText;
    public LinearLayoutManager layoutManager;
    /**
     * Page to request next, counted from 1; totalPages is filled from the "total_page" field of
     * each successful listing response.
     */
    public int pageNumber = 1;
    public int visibleItemCount, totalItemCount, lastVisibleItem, totalPages;
    /**
     * canLoadMore starts false and is only set after a listing response or a failed attempt, so at
     * most one page request is outstanding at a time.
     */
    public Boolean reachedLastPage = false, canLoadMore = false;

    /**
     * Resets paging to page 1 and replaces the list before fetching, so the fresh page is not
     * appended to the old rows; the adapter already attached receives the new list through
     * updateList.
     */
    public BroadcastReceiver updateMessagePrivate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            pageNumber = 1;
            reachedLastPage = false;

            messageList = new ArrayList<NotificationMessageListing>();
            reloadMessagingNotifications();

        }
    };

    public Notification_MessageListing() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification__message_listing, container, false);
        initView(rootView);
        // Attached to the RecyclerView only when the first adapter is set, but the scroll listener
        // reads its counts directly.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.smoothScrollToPosition(0);
        getMessagingNotificationListing();

        enableSwipe();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // With totalPages 3, once page 3 has been requested pageNumber equals 3 and no
                    // further page is asked for; before the first response totalPages is 0 and
                    // never matches.
                    if (pageNumber == totalPages)
                        reachedLastPage = true;

                    // Load the next page once the end of the list is reached
                    if (totalItemCount <= (lastVisibleItem + visibleItemCount) && !reachedLastPage && canLoadMore) {
                        // Example: 20 rows, 8 visible, last visible position 12 gives 20 <= 20, so
                        // the next page is requested about one screen before the end.
                        pageNumber += 1;
                        // Cleared before the request so further scroll events cannot ask for the
                        // same page again until a response arrives.
                        canLoadMore = false;
                        reloadMessagingNotifications();
                    }

                }

            }

        });
        return rootView;

    }


    private void enableSwipe() {
        // No drag directions, and only left swipes are reported.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Rows cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The delete request is sent before the row is removed, and the row leaves the
                // local list whatever the server replies.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    if (messageList.size() > 0) {
                        NotificationMessageListing messageBean = messageList.get(position);
                        deleteMessageItem(messageBean.getIs_group(), messageBean.getSender_id(), messageBean.getGroup_id());
                        messageList.remove(position);

                        if (messageList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noMessageText.setVisibility(View.VISIBLE);
                        } else {
                            adapter.updateList(messageList);
                            recyclerView.setVisibility(View.VISIBLE);
                            noMessageText.setVisibility(View.GONE);
                        }

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noMessageText.setVisibility(View.VISIBLE);
                    }
                }

            }

        };

        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * A group row sends only its group id and any other row sends only its sender id; request code
     * 1 routes the reply to the delete branch of the response handler.
     */
    private void getDeleteItem(String is_group, String senderId, String groupId) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            if (is_group.equalsIgnoreCase("1")) {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMeassageDeleteSwipe, Param.getDeleteMessageSwipe(sessionManager.getEventId(), sessionManager.getUserId(), "", groupId, "", ""), 1, false, this);
            } else {
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getMeassageDeleteSwipe, Param.getDeleteMessageSwipe(sessionManager.getEventId(), sessionManager.getUserId(), senderId, "", "", ""), 1, false, this);
            }

        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }

    private void getMessagingNotificationListing() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // Request code 0 marks this as a listing page; pageNumber selects which page the
            // server returns.
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST, MyUrls.getPrivateUnreadAllMessageList, Param.getAllMessageList(sessionManager.getEventId(), sessionManager.getUserId(), pageNumber, sessionManager.getToken()), 0, false, this);
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
            // A next page that could not be asked for is asked for again on a later scroll.
            if (pageNumber > 1) {
                pageNumber -= 1;
                canLoadMore = true;
            }
        }

    }


    private void initView(View rootView) {
        sessionManager = new SessionManager(getActivity());
        new SQLiteDatabaseHandler(getActivity());
        sessionManager.getMultiLangString();

        recyclerView = rootView.findViewById(R.id.message_recycler_view);
        noMessageText = rootView.findViewById(R.id.txt_not_message_found);
        // Created once here and appended to across pages; only the broadcast receiver replaces it.
        messageList = new ArrayList<NotificationMessageListing>();
    }

    /**
     * Fetches whatever pageNumber currently holds, so callers set the page first.
     */
    private void reloadMessagingNotifications() {
        getMessagingNotificationListing();

    }

    private void deleteMessageItem(String is_group, String senderId, String groupId) {
        getDeleteItem(is_group, senderId, groupId);
    }

    /**
     * Reads the page count from the top level and the rows from "data". A missing field makes
     * getString throw a JSONException, which is caught here: rows added before it stay in the
     * list, the view is not updated, and the caller still sets canLoadMore.
     */
    private void loadData(JSONObject jsonObject) {
        try {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            // A non-numeric page count throws NumberFormatException, which is not caught here but
            // in the response handler, so canLoadMore stays false.
            totalPages = Integer.parseInt(jsonObject.getString("total_page"));
            JSONArray messageArray = dataObj.getJSONArray("messages");
            for (int i = 0; i < messageArray.length(); i++) {
                JSONObject messageObj = messageArray.getJSONObject(i);

                messageList.add(new NotificationMessageListing(messageObj.getString("Sendername"),
                        messageObj.getString("Lastname"),
                        messageObj.getString("sender_id"),
                        messageObj.getString("Senderlogo"),
                        messageObj.getString("unread_count"),
                        messageObj.getString("Company_name"),
                        messageObj.getString("Title"),
                        messageObj.getString("group_id"),
                        messageObj.getString("image"),
                        messageObj.getString("description"),
                        messageObj.getString("group_name"),
                        messageObj.getString("is_group"), messageObj.getString("notification_id")
                ));


            }
            // New rows are appended to the existing list. The adapter is attached on the first
            // page and only told of the longer list after, so the list keeps its scroll position.
            if (messageList.size() > 0) {
                setafterDataFetchAdapter(messageList);
                recyclerView.setVisibility(View.VISIBLE);
                noMessageText.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noMessageText.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The parameter shadows the field. The RecyclerView's adapter decides whether this is the
     * first page or a later one.
     */
    private void setafterDataFetchAdapter(ArrayList<NotificationMessageListing> messageList) {
        if (recyclerView.getAdapter() != null) {
            adapter.updateList(messageList);
            return;
        }
        adapter = new AdapterMessageNotification(getActivity(), messageList, sessionManager);
        recyclerView.setAdapter(adapter);
        // The layout manager is attached together with the first adapter.
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyResponseObject) {
        // The type is the request code given when the request was built.
        switch (volleyResponseObject.type) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(volleyResponseObject.output);
                    // A refused next page is asked for again on a later scroll. A malformed page
                    // response stops further paging until the receiver resets it.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        loadData(jsonObject);
                        canLoadMore = true;

                    } else if (pageNumber > 1) {
                        pageNumber -= 1;
                        canLoadMore = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(volleyResponseObject.output);
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        // After a confirmed delete, the notification counts held through
                        // GlobalData are refreshed.
                        GlobalData.updateCountForNotiFication(getActivity());
                        GlobalData.updateNOtificationCOunterdata(getActivity());

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver only reloads the list while
        // the fragment is resumed.
        getActivity().unregisterReceiver(updateMessagePrivate);
        super.onPause();
    }

    @Override
    public void onResume() {
        // A broadcast with this action triggers the reset-and-reload in updateMessagePrivate.
        SharedHelpers.registerActionReceiver("com.NorsaVex.updateMsgNotificaitonListing", getActivity(), updateMessagePrivate);
        super.onResume();
    }
}
