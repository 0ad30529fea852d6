/*
 * Holds the user's session and event settings in one private SharedPreferences file, read and
 * written key by key. Most values are strings, and each getter has a fixed default that it returns
 * while its key is absent. The constructor opens that file into a static field shared by every
 * instance and by the static getters, so a SessionManager must be built before any getter or
 * setter runs. Public static fields pass the current menu, module and person ids between screens,
 * with no storage behind them. Small UI helpers show a login prompt, hide the keyboard and fill
 * header or footer strips with advert images loaded by Glide.
 */
package com.NorsaVex.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.NorsaVex.Bean.AdvertiesMentbottomView;
import com.NorsaVex.Bean.AdvertiesmentTopView;
import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Bean.UidCommonKeyClass;
import com.NorsaVex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's session and the event's settings, kept in SharedPreferences. Sign-in belongs
 * to the rest of the program: when no user is stored, the session starts signed in as the event and
 * user of res/values/signin.xml, with the user's groups and a selected Q&A session. The static fields
 * hold the current screen's targets.
 */
public class SessionManager {
    /**
     * Shared by every screen and instance, so the last write wins; these fields start again from
     * the values written here whenever the process restarts.
     */
    public static String strModuleId = "0";
    public static String strMenuId = "0";
    public static String private_senderId = "";
    public static String AttenDeeId = "";
    public static String exhibitor_id = "";
    public static String exhi_pageId = "";
    public static String speaker_id = "";
    public static String sponsor_id = "";
    public static String Map_coords = "";
    public static String user_name_exhi = "";

    /**
     * Static, so every instance and the static getters read the same file; it stays null until the
     * first constructor call.
     */
    private static SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file to this app; each new instance reassigns the same static
        // field.
        pref = context.getSharedPreferences("NorsaVexSession", Context.MODE_PRIVATE);
        // Seeds the sign-in values only when the user_id key is absent; a stored empty user_id
        // still counts as present, so nothing is reseeded and isLogin stays false.
        if (!pref.contains("user_id")) {
            // commit writes synchronously, so the seeded values can be read as soon as the
            // constructor returns.
            pref.edit()
                    .putString("event_id", context.getString(R.string.signin_event_id))
                    .putString("event_type", context.getString(R.string.signin_event_type))
                    .putString("event_name", context.getString(R.string.signin_event_name))
                    .putString("user_id", context.getString(R.string.signin_user_id))
                    .putString("token", context.getString(R.string.signin_token))
                    .putString("first_name", context.getString(R.string.signin_first_name))
                    .putString("last_name", context.getString(R.string.signin_last_name))
                    .putString("group_ids", context.getString(R.string.signin_group_ids))
                    .putString("qa_session_id", context.getString(R.string.signin_qa_session_id))
                    .commit();
        }
    }

    /**
     * Static, but it reads pref, which only a constructor call sets; called before any instance
     * exists, it throws NullPointerException.
     */
    public static String getEnable_default_avatar_mobile() {
        return pref.getString("enable_default_avatar_mobile", "0");
    }

    public static String getDefault_avatar_path() {
        return pref.getString("default_avatar_path", "");
    }

    public static String getDefault_avatar_anonymous() {
        return pref.getString("default_avatar_anonymous", "");
    }

    /**
     * Signed in means a non-empty user_id; an absent key yields the empty default and therefore
     * false.
     */
    public boolean isLogin() {
        return !pref.getString("user_id", "").equals("");
    }

    /**
     * The current menu, which the screen on show sets in strMenuId.
     */
    public String getMenuid() {
        // Reads the static field, not the preferences, so it returns "0" until a screen assigns
        // strMenuId.
        return strMenuId;
    }

    /**
     * The groups the user belongs to, stored as comma-separated ids.
     */
    public List<String> getGroupIds() {
        // split drops trailing empty parts, so "3,7," gives [3, 7], while an empty value gives one
        // empty string rather than an empty list. Arrays.asList returns a fixed-size list, so add
        // or remove on the result throws UnsupportedOperationException.
        return Arrays.asList(pref.getString("group_ids", "").split(","));
    }

    /**
     * An empty stored value yields a fresh default object; any other value is parsed by Gson on
     * every call, so edits to the result are not saved, and malformed JSON throws
     * JsonSyntaxException.
     */
    public UidCommonKeyClass getUidCommonKey() {
        String json = pref.getString("uid_common_key", "");
        if (json.equals("")) {
            return new UidCommonKeyClass();
        }
        return new Gson().fromJson(json, UidCommonKeyClass.class);
    }

    /**
     * The event's words in the active language: the stored JSON, else the plain English defaults.
     */
    public DefaultLanguage.DefaultLang getMultiLangString() {
        // Parsed anew on each call, so edits to the returned object are not written back.
        String json = pref.getString("multi_lang_string", "");
        if (json.equals("")) {
            return new DefaultLanguage.DefaultLang();
        }
        return new Gson().fromJson(json, DefaultLanguage.DefaultLang.class);
    }

    public String getEventId() {
        return pref.getString("event_id", "");
    }

    public String getEventType() {
        return pref.getString("event_type", "");
    }

    public String getEventName() {
        return pref.getString("event_name", "");
    }

    public String getUserId() {
        return pref.getString("user_id", "");
    }

    public String getToken() {
        return pref.getString("token", "");
    }

    public String getFirstName() {
        return pref.getString("first_name", "");
    }

    public String getLastName() {
        return pref.getString("last_name", "");
    }

    /**
     * The colour defaults are hex strings, used only while the event has stored no colour.
     */
    public String getTopBackColor() {
        return pref.getString("top_back_color", "#1565C0");
    }

    public String getTopTextColor() {
        return pref.getString("top_text_color", "#FFFFFF");
    }

    public String getFunTopBackColor() {
        return pref.getString("fun_top_back_color", "#2E7D32");
    }

    public String getFunTopTextColor() {
        return pref.getString("fun_top_text_color", "#FFFFFF");
    }

    /**
     * Flags are stored as strings, so these getters return text such as "0" or "1", never a
     * boolean.
     */
    public String getFundrising_status() {
        return pref.getString("fundrising_status", "0");
    }

    public String getHeaderStatus() {
        return pref.getString("header_status", "0");
    }

    public String getIsForceLogin() {
        return pref.getString("is_force_login", "1");
    }

    public String getIsFromHome() {
        return pref.getString("is_from_home", "0");
    }

    public String getIsShow_social_activity() {
        return pref.getString("is_show_social_activity", "1");
    }

    public String getisShow_ig_activity() {
        return pref.getString("is_show_ig_activity", "1");
    }

    public String getIsshow_fb_activity() {
        return pref.getString("is_show_fb_activity", "1");
    }

    public String getIsShow_tw_activity() {
        return pref.getString("is_show_tw_activity", "1");
    }

    public String getEnable_Rating_Document() {
        return pref.getString("enable_rating_document", "1");
    }

    public String getEnable_Comment_Document() {
        return pref.getString("enable_comment_document", "1");
    }

    public String getEducation_Multiple_session() {
        return pref.getString("education_multiple_session", "1");
    }

    public String getattendee_hide_send_message() {
        return pref.getString("attendee_hide_send_message", "1");
    }

    public String get_hide_ls_discussion() {
        return pref.getString("hide_ls_discussion", "0");
    }

    public String getMeetingVideoCallRunning() {
        return pref.getString("meeting_video_call_running", "0");
    }

    public String getTimeFormat() {
        return pref.getString("time_format", "0");
    }

    public String isModerater() {
        return pref.getString("is_moderater", "0");
    }

    public String getIsAll() {
        return pref.getString("is_all", "0");
    }

    public String getIsCustom() {
        return pref.getString("is_custom", "0");
    }

    public String getRole_id() {
        return pref.getString("role_id", "4");
    }

    public String getRoleType() {
        return pref.getString("role_type", "0");
    }

    public String getAgenda_Id() {
        return pref.getString("agenda_id", "");
    }

    public String getFolder_id() {
        return pref.getString("folder_id", "0");
    }

    public String getQaSessionId() {
        return pref.getString("qa_session_id", "");
    }

    public String getPresantationId() {
        return pref.getString("presantation_id", "");
    }

    public String getExhibitorId() {
        return pref.getString("exhibitor_id", "");
    }

    public String getExhi_Status_Call() {
        return pref.getString("exhi_status_call", "0");
    }

    public String getExhi_Channel_Id() {
        return pref.getString("exhi_channel_id", "");
    }

    public String getExhi_sender_id() {
        return pref.getString("exhi_sender_id", "");
    }

    public String getAttendeeMainCategoryData() {
        return pref.getString("attendee_main_category_data", "");
    }

    public String getModuleId() {
        return pref.getString("module_id", "");
    }

    public String getModuleName() {
        return pref.getString("module_name", "");
    }

    public String getDocumentHirarchy() {
        return pref.getString("document_hirarchy", "");
    }

    public String getTimeLabelText() {
        return pref.getString("time_label_text", "");
    }

    public String getTimeZoneFromProfile() {
        return pref.getString("time_zone_from_profile", "");
    }

    public String getTimeZoneFromProfileRegion() {
        return pref.getString("time_zone_from_profile_region", "");
    }

    public String getTimeZoneFromProfileAbreviation() {
        return pref.getString("time_zone_from_profile_abreviation", "");
    }

    public String getAttendeeList() {
        return pref.getString("attendee_list", "");
    }

    public String getAttendeeGroupList() {
        return pref.getString("attendee_group_list", "");
    }

    public String getAttendeeGroupListAll() {
        return pref.getString("attendee_group_list_all", "");
    }
    /**
     * Each setter commits synchronously on the calling thread and ignores commit's result; where a
     * getter exists, it reads the same key.
     */
    public void setEventId(String value) {
        pref.edit().putString("event_id", value).commit();
    }

    public void setEventType(String value) {
        pref.edit().putString("event_type", value).commit();
    }

    /**
     * An empty string makes isLogin false, and because the key stays present the constructor will
     * not reseed the sign-in values.
     */
    public void setUserId(String value) {
        pref.edit().putString("user_id", value).commit();
    }

    public void setToken(String value) {
        pref.edit().putString("token", value).commit();
    }

    public void setIsFromPrivateMsgTab(String value) {
        pref.edit().putString("is_from_private_msg_tab", value).commit();
    }

    public void setRedirectGroupTab(String value) {
        pref.edit().putString("redirect_group_tab", value).commit();
    }

    public void setisFooterAdvertiesment(String value) {
        pref.edit().putString("is_footer_advertiesment", value).commit();
    }

    /**
     * Stored with putBoolean, unlike most keys here, so reading this key with getString would
     * throw ClassCastException.
     */
    public void setIsSurveyFromQR(boolean value) {
        pref.edit().putBoolean("is_survey_from_qr", value).commit();
    }

    public void setIsSurveyFromContinued(boolean value) {
        pref.edit().putBoolean("is_survey_from_continued", value).commit();
    }

    public void setSwitchState(boolean value) {
        pref.edit().putBoolean("switch_state", value).commit();
    }

    public void setExhi_Status_Call(String value) {
        pref.edit().putString("exhi_status_call", value).commit();
    }

    public void setIsAll(String value) {
        pref.edit().putString("is_all", value).commit();
    }

    /**
     * Writes is_custom, the key getIsCustom reads, despite the different spelling of the method
     * name.
     */
    public void setIsCustome(String value) {
        pref.edit().putString("is_custom", value).commit();
    }

    public void setCategoryId(String value) {
        pref.edit().putString("category_id", value).commit();
    }

    public void setMapid(String value) {
        pref.edit().putString("map_id", value).commit();
    }

    public void setModuleId(String value) {
        pref.edit().putString("module_id", value).commit();
    }

    public void setModuleName(String value) {
        pref.edit().putString("module_name", value).commit();
    }

    public void setDocumentHirarchy(String value) {
        pref.edit().putString("document_hirarchy", value).commit();
    }

    public void setGroupImage(String value) {
        pref.edit().putString("group_image", value).commit();
    }

    public void setGroupName(String value) {
        pref.edit().putString("group_name", value).commit();
    }

    public void setAttendeeList(String value) {
        pref.edit().putString("attendee_list", value).commit();
    }

    public void setAttendeeGroupList(String value) {
        pref.edit().putString("attendee_group_list", value).commit();
    }

    public void setAttendeeGroupListAll(String value) {
        pref.edit().putString("attendee_group_list_all", value).commit();
    }

    public void setAttendeeMainCategoryData(String value) {
        pref.edit().putString("attendee_main_category_data", value).commit();
    }

    public void setExhibitorId(String value) {
        pref.edit().putString("exhibitor_id", value).commit();
    }

    public void setExhi_Channel_Id(String value) {
        pref.edit().putString("exhi_channel_id", value).commit();
    }

    public void setExhi_sender_id(String value) {
        pref.edit().putString("exhi_sender_id", value).commit();
    }

    public void setAgenda_Id(String value) {
        pref.edit().putString("agenda_id", value).commit();
    }

    public void setFolder_id(String value) {
        pref.edit().putString("folder_id", value).commit();
    }

    /**
     * The OK button has no listener and only closes the dialog; the activity must still be running
     * when show is called.
     */
    public void alertDailogLogin(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Login")
                .setMessage("Please log in to use this feature.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The view must be attached, since its window token identifies the window whose soft keyboard
     * is hidden.
     */
    public void keyboradHidden(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the header adverts as images at the top of adLayout; flag, mainLayout, dataLayout and
     * activity are not needed to do so.
     */
    public void HeaderView(Context context, String flag, RelativeLayout mainLayout, RelativeLayout dataLayout, LinearLayout adLayout, ArrayList<AdvertiesmentTopView> adverts, Activity activity) {
        // Only each advert's image value is used; adverts must not be null.
        ArrayList<String> images = new ArrayList<>();
        for (AdvertiesmentTopView advert : adverts) {
            images.add(advert.getImage());
        }
        // Position 0 puts the header strip before adLayout's other children when it is first
        // created.
        showAdverts(context, adLayout, "header_adverts", 0, images);
    }

    /**
     * Shows the footer adverts as images at the bottom of adLayout.
     */
    public void footerView(Context context, String flag, RelativeLayout mainLayout, RelativeLayout dataLayout, LinearLayout adLayout, ArrayList<AdvertiesMentbottomView> adverts, Activity activity) {
        ArrayList<String> images = new ArrayList<>();
        for (AdvertiesMentbottomView advert : adverts) {
            images.add(advert.getImage());
        }
        // Position -1 appends the footer strip after adLayout's existing children when it is first
        // created; later calls reuse it where it is.
        showAdverts(context, adLayout, "footer_adverts", -1, images);
    }

    /**
     * Behaves the same as footerView, passing every argument through.
     */
    public void NotefooterView(Context context, String flag, RelativeLayout mainLayout, RelativeLayout dataLayout, LinearLayout adLayout, ArrayList<AdvertiesMentbottomView> adverts, Activity activity) {
        footerView(context, flag, mainLayout, dataLayout, adLayout, adverts, activity);
    }

    /**
     * Fills the strip tagged tag inside adLayout (added at position the first time) with one image per
     * advert; the strip is hidden when there is none.
     */
    private void showAdverts(Context context, LinearLayout adLayout, String tag, int position, ArrayList<String> images) {
        // findViewWithTag searches adLayout and its descendants by tag equality, so one strip per
        // tag is reused across calls instead of stacking new ones.
        LinearLayout strip = adLayout.findViewWithTag(tag);
        if (strip == null) {
            strip = new LinearLayout(context);
            strip.setOrientation(LinearLayout.VERTICAL);
            strip.setTag(tag);
            adLayout.addView(strip, position);
        }
        // Clears the earlier images so that a repeat call shows only the current list.
        strip.removeAllViews();
        for (String image : images) {
            ImageView imageView = new ImageView(context);
            // With adjustViewBounds, full width and wrap_content height, each image's height
            // follows its aspect ratio.
            imageView.setAdjustViewBounds(true);
            strip.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The URL is MyUrls.imge_user followed by the advert's image value; Glide loads it
            // asynchronously and sets it on the view when it is ready.
            Glide.with(context).load(MyUrls.imge_user + image).into(imageView);
        }
        // An empty list hides the strip with GONE, so it takes no space but stays in adLayout for
        // later calls; three adverts give three stacked images in a visible strip.
        strip.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
