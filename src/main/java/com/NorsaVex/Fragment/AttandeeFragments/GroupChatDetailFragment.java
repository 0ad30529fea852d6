/*
 * Shows one chat group passed in as the serialized "Group" argument: its name, its description, an
 * avatar and a list of attendees. onCreateView reads the argument and builds the attendee adapter
 * before initViews runs, because initViews is where the adapter is attached to the list. The
 * avatar is either a remote image loaded with Glide or, when the group has no image name, a
 * coloured circle showing the first character of the name. Setting up the views also overwrites
 * the shared static module and menu IDs in SessionManager.
 */
package com.NorsaVex.Fragment.AttandeeFragments;

import app.common.util.helpers.SharedHelpers;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.GroupChatAttendeeAdapter;
import com.NorsaVex.Bean.PrivateMessage.MessageRecord;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;


public class GroupChatDetailFragment extends Fragment {



    /**
     * Filled from the arguments in onCreateView. When there are no arguments it stays null, and
     * initViews then binds nothing.
     */
    public MessageRecord.GroupDetails groupDetails;
    public CircleImageView profileImage;
    public TextView groupNameText;
    public TextView groupDescText,initialText;
    public RecyclerView attendeeRecycler;
    /**
     * Created only when the group lists at least one attendee ID; otherwise it stays null.
     */
    public GroupChatAttendeeAdapter attendeeAdapter;
    public Bundle arguments;
    public SessionManager sessionManager;
    /**
     * Set only when the group has a non-empty image name: the MyUrls user-image base with that
     * name appended.
     */
    public String imageUrl;

    public GroupChatDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Clears the host's title and calls setDrawerState(false) on it, so the host must be a
     * MainActivity or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_chat_detail, container, false);
        // Set the title of the title bar
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);
        arguments = getArguments();
        if(arguments != null) {
            groupDetails = (MessageRecord.GroupDetails) arguments.getSerializable("Group");
            // An empty or missing attendee list skips the adapter, so initViews later attaches
            // null and the list shows no rows.
            if(groupDetails.getAttendeeIds() != null && groupDetails.getAttendeeIds().size() > 0) {
                attendeeAdapter = new GroupChatAttendeeAdapter(getActivity(), groupDetails.getAttendeeIds());
            }
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        profileImage = view.findViewById(R.id.profile_image);
        groupNameText = view.findViewById(R.id.edt_groupname);
        groupDescText = view.findViewById(R.id.edt_groupdesc);
        initialText  = view.findViewById(R.id.text_Initials);
        attendeeRecycler = view.findViewById(R.id.rv_attendeeListGroup);

        attendeeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        sessionManager = new SessionManager(getActivity());
        // These are static, app-wide values, so whichever screen sets them last decides what other
        // readers of SessionManager see.
        SessionManager.strModuleId = "0";
        SessionManager.strMenuId ="2";

        if(groupDetails != null) {
            GradientDrawable shape = new GradientDrawable();

            if (!groupDetails.getImage().equalsIgnoreCase("")){
                imageUrl= MyUrls.imge_user+ groupDetails.getImage();
            }

            // With no image, the picture is hidden and the circle shows the first character of the
            // name, e.g. "Design Team" gives "D"; an empty name shows "#".
            if(groupDetails.getImage().equalsIgnoreCase("")) {
                profileImage.setVisibility(View.GONE);
                initialText.setVisibility(View.VISIBLE);
                if (!groupDetails.getName().equalsIgnoreCase("")) {
                    initialText.setText(SharedHelpers.newBuilderWithString("").append(groupDetails.getName().charAt(0)).toString());
                } else {
                    initialText.setText("#");
                }
                // A fundraising status of "1" paints the oval and its letter with the fundraising
                // top colours. Any other value uses the regular top colours.
                if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                    shape.setShape(GradientDrawable.OVAL);
                    SharedHelpers.applyFunTopBackColor(sessionManager,shape);
                    initialText.setBackgroundDrawable(shape);
                    SharedHelpers.applyFunTopTextToText(sessionManager,initialText);
                } else {
                    shape.setShape(GradientDrawable.OVAL);
                    SharedHelpers.applyTopBackColor(sessionManager,shape);
                    initialText.setBackgroundDrawable(shape);
                    SharedHelpers.applyTopTextToText(sessionManager,initialText);
                }
            }else {
                // Both callbacks show the image view and hide the initials. They return false so
                // Glide still applies its own handling of the result. thumbnail(0.7f) first shows
                // a copy at 70 percent of full size.
                Glide.with(getActivity())
                        .load(imageUrl)
                        .skipMemoryCache(false)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                profileImage.setVisibility(View.VISIBLE);
                                initialText.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                profileImage.setVisibility(View.VISIBLE);
                                initialText.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .thumbnail(0.7f)
                        .into(profileImage);
            }
            groupNameText.setText(groupDetails.getName());
            groupDescText.setText(groupDetails.getDescription());
            // Receives null when the group had no attendee IDs.
            attendeeRecycler.setAdapter(attendeeAdapter);
        }
    }
}
