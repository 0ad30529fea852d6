/*
 * Shows the current event's notes for the logged-in user as a searchable list, with add and
 * download-as-PDF buttons and header and footer adverts. onViewCreated chooses one of three
 * layouts from the login and force-login session flags. When logged in, noteList shows any cached
 * notes at once and, if online, asks the server for a fresh list. Each server call passes this
 * fragment as its callback with a type code, and getVolleyRequestResponse routes the reply by that
 * code: 0 for the note list, 1 for adverts, 2 for the PDF. Note and advert replies are saved to
 * SQLite first, so the offline paths can rebuild the same screen from that cached JSON.
 */
package com.NorsaVex.Fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.NorsaVex.Adapter.ViewNoteAdapter
import com.NorsaVex.Bean.AdvertiesMentbottomView
import com.NorsaVex.Bean.AdvertiesmentTopView
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.ViewNote
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse
import com.facebook.shimmer.ShimmerFrameLayout
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements VolleyInterface, so every VolleyRequest created here replies through
 * getVolleyRequestResponse. All layout work goes through requireView(), which throws
 * IllegalStateException when the fragment has no view, so the view-touching methods must only run
 * while the view exists.
 */
class View_Note_Fragment : Fragment(), VolleyInterface {
    /**
     * Rebuilt by getAdvertiesment on every advert reply, then handed to the session manager's
     * header and footer builders.
     */
    var topAdverViewArrayList: java.util.ArrayList<AdvertiesmentTopView>? = null
    var bottomAdverViewArrayList: java.util.ArrayList<AdvertiesMentbottomView>? = null
    /**
     * Created in onViewCreated. It holds the cached note-list JSON, keyed by event and user id,
     * and the advert JSON, keyed by event and menu id.
     */
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    var sessionManager: SessionManager? = null

    companion object {
        /**
         * Public static handle. onViewCreated sets it to this instance, and each later view
         * creation overwrites it.
         */
        @JvmField
        var view_note_fragment: View_Note_Fragment? = null // i.e the current instance of your fragment
    }

    /**
     * These per-note fields are overwritten for every entry that loadData or loadDataFromDatabase
     * parses. After a load they hold the last note's values, or stay null if the array was empty.
     */
    private var organizor_id: String? = null
    private var note_id: String? = null
    var heading: String? = null
    var desc: String? = null
    private var created_at: String? = null
    var title: String? = null
    private var Menu_id: String? = null
    private var Module_id: String? = null
    private var is_custom_title: String? = null

    /**
     * Filled only by appending in loadData and loadDataFromDatabase. noteList clears it first and
     * the type 0 reply replaces it, so a cached list and a fresh one are never joined.
     */
    var noteArrayList: ArrayList<ViewNote>? = null
    var viewNoteAdapter: ViewNoteAdapter? = null

    /**
     * Recreated on every requestPermission call. permissionsList is what goes to the system, and
     * permissionsNeeded holds readable labels.
     */
    var permissionsList: ArrayList<String>? = null
    var permissionsNeeded: ArrayList<String>? = null
    var fm: FragmentManager? = null
    /**
     * Links requestPermissions to the matching branch in onRequestPermissionsResult; any other
     * request code is passed to super.
     */
    private val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
    var bundle: Bundle? = null
    /**
     * Localized strings from the session. loadData and loadDataFromDatabase dereference it with
     * !!, so a null here ends the load inside their catch and no list is shown.
     */
    var defaultLang: DefaultLanguage.DefaultLang? = null
    var adverties_id = ""
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_note, container, false)
    }

    /**
     * Order matters: sessionManager, defaultLang and noteArrayList must be set before
     * setViewButton, noteList and the listeners run, because each of them dereferences these with
     * !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity?)!!.hideSearchViewUnderline(view.findViewById(R.id.search))
        view_note_fragment = this@View_Note_Fragment
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)
        activity!!.title = ""
        (activity as MainActivity?)!!.setDrawerState(false)

        // Empty until an advert reply or the offline cache fills them through getAdvertiesment.
        topAdverViewArrayList = ArrayList()
        bottomAdverViewArrayList = ArrayList()
        sessionManager = SessionManager(activity)
        defaultLang = sessionManager!!.getMultiLangString()

        val add: Button = view.findViewById(R.id.btn_add)
        add.text = defaultLang?.get6AddNotes()
        val search: SearchView = view.findViewById(R.id.search)
        if (search != null) {
            search.queryHint = defaultLang?.get_6search_notes_Notes_List()
        }
        val downloadNotes: Button = view.findViewById(R.id.btn_downloadNotes)
        if (downloadNotes != null) {
            downloadNotes.text = defaultLang?.get_6download_notes_Notes_List()
        }
        if (search != null) {
            search.clearFocus();

        }


        // Must exist before noteList runs, because noteList clears it with !!.
        noteArrayList = ArrayList<ViewNote>();
        // Passed to every ViewNoteAdapter built in loadData and loadDataFromDatabase.
        fm = fragmentManager;
        // Colours the buttons before any data arrives; loadData, loadDataFromDatabase and onResume
        // apply the same colours again later.
        setViewButton()

        if (downloadNotes != null) {
            // With no network the click only shows a toast. On API 23 and above the storage
            // permission is checked first; if it is missing it is requested, and
            // onRequestPermissionsResult starts the download once it is granted. Older devices
            // download straight away.
            downloadNotes.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (GlobalData.isNetworkAvailable(activity)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isStoragePermissionGranted()) {
                                downloadPDF()
                            } else {
                                requestPermission()
                            }
                        } else {
                            downloadPDF()
                        }

                    } else {
                        ToastC.show(activity, resources.getString(R.string.noInernet))
                    }

                }

            })
        }

        // There are three layouts. Logged in shows the data area with a shimmer while noteList
        // loads. Logged out with force-login "1" hides the login prompt, the data area and the
        // ask-notes area. Logged out otherwise shows the login prompt and a sign-up message in
        // place of the list.
        if(sessionManager!!.isLogin()) {
            requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE

            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_askNotes).visibility = View.VISIBLE

            requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_nodata) .visibility = View.GONE

            requireView().findViewById<TextView>(R.id.txt_nodata).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.visibility = View.VISIBLE

            // The shimmer keeps running until loadData stops and hides it, or until
            // loadDataFromDatabase does so from a non-empty cache.
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.startShimmerAnimation()
            // Notes are loaded only in this branch; the logged-out branches never call noteList,
            // although advertiesment below still runs.
            noteList();
        } else {
            requireView().findViewById<Button>(R.id.btn_add).visibility = View.GONE
            // ForceLogin 0 & 1
            if(sessionManager!!.isForceLogin.equals("1", ignoreCase = true)) {
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linear_askNotes).visibility = View.GONE
            } else {

            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_askNotes).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.btn_add).visibility = View.GONE
            requireView().findViewById<SearchView>(R.id.search).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_nodata) .visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.txt_nodata).text = "Login or Sign Up to proceed. To sign up or login tap the Sign Up button on the top right of the screen."

        }
        }
        // Pushes the current fragment id onto Fragment_Stack before overwriting CURRENT_FRAG with
        // 79; if the order were reversed, the id being replaced would be lost. The bundle carries
        // edit "0" to MainActivity.loadFragment.
        add.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("edit", "0")
            GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
            GlobalData.CURRENT_FRAG = 79;
            (activity as MainActivity?)!!.loadFragment(bundle);
        }

        // Both callbacks filter only when the list has entries, because viewNoteAdapter is built
        // only after notes are parsed. Returning false leaves the SearchView's default handling in
        // place.
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (noteArrayList!!.size > 0) {
                    viewNoteAdapter!!.filter.filter(newText);
                }
                // Emptying the query, for example by deleting its last letter, also hides the
                // keyboard.
                if (newText.length == 0) {
                    GlobalData.hideSoftKeyboard(activity)
                }

                return false;
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                GlobalData.hideSoftKeyboard(activity)
                if (noteArrayList!!.size > 0) {
                    viewNoteAdapter!!.filter.filter(query);
                }
                return false;
            }

        })
        // Adverts load in every branch, whether the user is logged in or not.
        advertiesment();
    }

    /**
     * Online, posts a type 1 request for the adverts of the current event and menu. Offline,
     * replays the last saved advert JSON from SQLite through getAdvertiesment, so both paths draw
     * the same way. With no cached row, nothing is drawn.
     */
    private fun advertiesment() {
        if (GlobalData.isNetworkAvailable(activity)) {

            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(sessionManager!!.getEventId(), sessionManager!!.getMenuid()), 1, false, this@View_Note_Fragment)
        } else {
            val advertCursor: Cursor = sqLiteDatabaseHandler!!.getAdvertiesMentData(sessionManager!!.getEventId(), sessionManager!!.getMenuid())
            // getCount guards the empty cursor. A stored string that is not valid JSON fails in
            // JSONObject and is only logged.
            if (advertCursor.getCount() > 0 && advertCursor.moveToFirst()) {
                try {
                    val response: String = advertCursor.getString(advertCursor.getColumnIndex("adverties_Data"))
                    val jsonObject = JSONObject(response)
                    getAdvertiesment(jsonObject);

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Sits outside the try, so the cursor is closed on every path, including when it is
            // empty.
            advertCursor.close()
        }
    }

    /**
     * Chooses between two download endpoints using GlobalData.checkForUIDVersion. Both send the
     * event and user id, and both replies come back as type 2.
     */
    private fun downloadPDF() {
        if (GlobalData.checkForUIDVersion()) {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.downloadNotesUid, Param.getExhibitorLeadDataOffline(sessionManager!!.getEventId(), sessionManager!!.getUserId()), 2, true, this@View_Note_Fragment)

        } else {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.downloadNotes, Param.getExhibitorLeadDataOffline(sessionManager!!.getEventId(), sessionManager!!.getUserId()), 2, true, this@View_Note_Fragment)

        }

    }

    /**
     * Parses data.header and data.footer into fresh lists, then asks the session manager to draw
     * them. show_sticky "1" uses NotefooterView with flag "1" and HeaderView with flag "0"; any
     * other value uses footerView and HeaderView, both with flag "1". A missing key throws
     * JSONException, which the catch logs, so nothing from that reply is drawn.
     */
    private fun getAdvertiesment(response: JSONObject?) {
        try {
            val jsonObject = response!!.getJSONObject("data")
            val headerArray = jsonObject.getJSONArray("header")
            val footerArray = jsonObject.getJSONArray("footer")
            topAdverViewArrayList = ArrayList();
            bottomAdverViewArrayList = ArrayList();
            // Each entry needs image, url and id; one missing field aborts the whole reply before
            // any view is built.
            for (j in 0 until headerArray.length()) {
                val headerObj = headerArray.getJSONObject(j)
                topAdverViewArrayList!!.add(AdvertiesmentTopView(
                        headerObj.getString("image"),
                        headerObj.getString("url"),
                        headerObj.getString("id")
                ))
            }
            for (j in 0 until footerArray.length()) {
                val footerObj = footerArray.getJSONObject(j)
                bottomAdverViewArrayList!!.add(AdvertiesMentbottomView(
                        footerObj.getString("image"),
                        footerObj.getString("url"),
                        footerObj.getString("id")
                ))
            }
            if (jsonObject.getString("show_sticky").equals("1", ignoreCase = true)) {
                sessionManager!!.NotefooterView(context, "1", requireView().findViewById<RelativeLayout>(R.id.MainLayout), requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data), requireView().findViewById<LinearLayout>(R.id.linear_askNotes), bottomAdverViewArrayList, activity);
                sessionManager!!.HeaderView(context, "0", requireView().findViewById<RelativeLayout>(R.id.MainLayout), requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data), requireView().findViewById<LinearLayout>(R.id.linear_main), topAdverViewArrayList, activity);

            } else {
                sessionManager!!.footerView(context, "1", requireView().findViewById<RelativeLayout>(R.id.MainLayout), requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data), requireView().findViewById<LinearLayout>(R.id.linear_askNotes), bottomAdverViewArrayList, activity);
                sessionManager!!.HeaderView(context, "1", requireView().findViewById<RelativeLayout>(R.id.MainLayout), requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data), requireView().findViewById<LinearLayout>(R.id.linear_main), topAdverViewArrayList, activity);

            }


        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Returns true when nothing needs asking: below API 23, or when the permission is already
     * granted. When the permission is missing, it adds it to the list and returns
     * shouldShowRequestPermissionRationale, which is false on a first request and after a
     * permanent denial.
     */
    fun addPermission(permissionsList: MutableList<String>, permission: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity!!.checkSelfPermission(permission!!) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission)
                // Check for Rationale Option
                return shouldShowRequestPermissionRationale(permission)
            }
        }
        return true
    }

    /**
     * Routes replies by the type code given to each VolleyRequest: 0 for the note list, 1 for
     * adverts, 2 for the PDF link. The type 5 reply from pagewiseClick has no branch, so it is
     * ignored. Each branch catches its own exceptions, so a malformed reply only logs a stack
     * trace.
     */
    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        when (volleyResponse.type) {
            0 -> {
                try {
                    val jsonObject = JSONObject(volleyResponse.output)
                    // Only a reply whose success is "true" in any case and that has a data object
                    // is used. Any other reply leaves the current list and the shimmer as they
                    // are.
                    if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                        if (jsonObject.has("data")) {
                            val jsonData = jsonObject.getJSONObject("data")
                            val jsonArray = jsonData.getJSONArray("note_list")
                            // A new list rather than a cleared one: the adapter built from cached
                            // notes keeps its own list until loadData installs a new adapter.
                            noteArrayList = java.util.ArrayList()

                            val getEventListDataCursor = sqLiteDatabaseHandler!!.getEventListData().toString() + ""
                            // Delete-then-insert keeps one cached row per event and user. Both
                            // branches store the raw note_list array, which noteList later reads
                            // back as a JSON array.
                            if (sqLiteDatabaseHandler!!.isNotesListExist(sessionManager!!.getEventId(), sessionManager!!.getUserId())) {
                                sqLiteDatabaseHandler!!.deleteNotesListingData(sessionManager!!.getEventId(), sessionManager!!.getUserId())
                                sqLiteDatabaseHandler!!.insertNotesListing(
                                        sessionManager!!.getEventId(),
                                        sessionManager!!.getUserId(),
                                        jsonArray.toString())
                            } else {
                                sqLiteDatabaseHandler!!.insertNotesListing(
                                        sessionManager!!.getEventId(),
                                        sessionManager!!.getUserId(),
                                        jsonArray.toString())
                            }
                            // loadData appends to the new empty list, so this reply alone decides
                            // what is shown.
                            loadData(jsonArray)

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            1 -> {
                try {
                    val jsonObject = JSONObject(volleyResponse.output)
                    // Runs for every advert reply that parses as JSON, before success is checked;
                    // a reply that is not JSON throws first and skips it.
                    pagewiseClick();
                    if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                        // The same replace-or-insert as the note cache, keyed by event and menu
                        // id. The whole reply object is stored, so the offline path can pass it
                        // straight to getAdvertiesment.
                        if (sqLiteDatabaseHandler!!.isAdvertiesMentExist(sessionManager!!.getEventId(), sessionManager!!.getMenuid())) {
                            sqLiteDatabaseHandler!!.deleteAdvertiesMentData(sessionManager!!.getEventId(), sessionManager!!.getMenuid());
                            sqLiteDatabaseHandler!!.insertAdvertiesmentData(
                                    sessionManager!!.getEventId(),
                                    sessionManager!!.getMenuid(),
                                    jsonObject.toString())
                        } else {
                            sqLiteDatabaseHandler!!.insertAdvertiesmentData(
                                    sessionManager!!.getEventId(),
                                    sessionManager!!.getMenuid(),
                                    jsonObject.toString())
                        }
                        getAdvertiesment(jsonObject);
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            2 -> {
                try {

                    val jsonObject = JSONObject(volleyResponse.output)
                    jsonObject.getString("success").equals("true", ignoreCase = true)
                    val data = jsonObject.getJSONObject("data")
                    // An empty pdf_name means there is nothing to download; otherwise the value is
                    // used as the file URL.
                    if (data.getString("pdf_name").length == 0) {
                        ToastC.show(activity, "No Notes Available")
                    } else {
                        ToastC.show(activity, "Downloading...")
                        // DownloadManager fetches the file in the background, with a notification
                        // shown during and after the download. For event name "Expo" and user id
                        // "42", the file lands in public Downloads as Expo_Notes_42.pdf. The title
                        // is the first and last name joined by a space.
                        val request = DownloadManager.Request(Uri.parse(data.getString("pdf_name")))
                        request.setTitle(sessionManager!!.getFirstName() + " " + sessionManager!!.getLastName())
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sessionManager!!.getEventName() + "_Notes_" + sessionManager!!.getUserId() + ".pdf")
                        // Needs an attached activity; if the fragment has detached, !! throws and
                        // the catch only logs it.
                        val dm = activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        dm.enqueue(request)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Builds the list from a note_list array and sets up the screen. Every entry must carry all
     * ten keys; getString throws on a missing one, and the catch then skips the adapter and UI
     * steps, leaving the shimmer running. Unlike loadDataFromDatabase, an empty array also hides
     * the shimmer and shows "No Data Found" without the download button.
     */
    private fun loadData(jsonArray: JSONArray) {
        try {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                note_id = jsonObject.getString("Id")
                heading = jsonObject.getString("Heading")
                desc = jsonObject.getString("Description")
                created_at = jsonObject.getString("Created_at")
                organizor_id = jsonObject.getString("Organisor_id")
                title = jsonObject.getString("title")
                Menu_id = jsonObject.getString("Menu_id")
                Module_id = jsonObject.getString("Module_id")
                is_custom_title = jsonObject.getString("is_custom_title")
                val is_cms = jsonObject.getString("is_cms")
                // Appends only; callers must clear noteArrayList first, or notes would be listed
                // twice.
                noteArrayList!!.add(ViewNote(note_id!!, heading!!, desc!!, created_at!!, organizor_id!!, title!!, Menu_id!!, Module_id!!, is_custom_title!!, is_cms))
            }

            // The adapter receives the list itself, and search filtering works through this
            // adapter.
            viewNoteAdapter = ViewNoteAdapter(defaultLang!!, noteArrayList!!, activity!!, fm!!);
            val mLayoutManager = LinearLayoutManager(activity);
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
            if (noteArrayList!!.size == 0) {
                requireView().findViewById<Button>(R.id.btn_downloadNotes).visibility = View.GONE
                requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_nodata) .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_nodata).text = "No Data Found"
            } else {
                requireView().findViewById<TextView>(R.id.txt_nodata).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_downloadNotes).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.VISIBLE
                requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).itemAnimator = DefaultItemAnimator()
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).adapter = viewNoteAdapter

            }
            // Reapplies the session colours to both buttons after their visibility has changed.
            setViewButton()
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Parses the same way as loadData; noteList uses it to show cached notes before the fresh list
     * arrives. An empty array changes nothing on screen, so the shimmer stays until the type 0
     * reply reaches loadData.
     */
    private fun loadDataFromDatabase(jsonArray: JSONArray) {
        try {
            for (i in 0 until jsonArray.length()) {
                val `object` = jsonArray.getJSONObject(i)
                note_id = `object`.getString("Id")
                heading = `object`.getString("Heading")
                desc = `object`.getString("Description")
                created_at = `object`.getString("Created_at")
                organizor_id = `object`.getString("Organisor_id")
                title = `object`.getString("title")
                Menu_id = `object`.getString("Menu_id")
                Module_id = `object`.getString("Module_id")
                is_custom_title = `object`.getString("is_custom_title")
                val is_cms = `object`.getString("is_cms")
                noteArrayList!!.add(ViewNote(note_id!!, heading!!, desc!!, created_at!!, organizor_id!!, title!!, Menu_id!!, Module_id!!, is_custom_title!!, is_cms))
            }

            viewNoteAdapter = ViewNoteAdapter(defaultLang!!, noteArrayList!!, activity!!, fm!!);
            val mLayoutManager = LinearLayoutManager(activity);

            if (noteArrayList!!.size > 0) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_nodata).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_downloadNotes).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.VISIBLE
                requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).itemAnimator = DefaultItemAnimator()
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).adapter = viewNoteAdapter
            }

            setViewButton()
        } catch (ex: Exception) {
            ex.printStackTrace()

        }

    }

    /**
     * Loads notes for the current event and user. Online, it shows the cached array at once
     * through loadDataFromDatabase, then posts the same type 0 request whether or not a cache row
     * exists. Offline, the cache goes through loadData, so an empty stored array shows "No Data
     * Found". With no row at all, only search and add are shown and the list is hidden; the
     * shimmer and the message are left as they were.
     */
    private fun noteList() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            // Cleared first because both loaders append.
            noteArrayList!!.clear()
            val notesCursor = sqLiteDatabaseHandler!!.getNotesListingData(sessionManager!!.getEventId(), sessionManager!!.getUserId())
            if (notesCursor.getCount() > 0) {
                try {
                    if (notesCursor.moveToFirst()) {
                        val notes = notesCursor.getString(notesCursor.getColumnIndex("NotesData"))
                        val notesArray = JSONArray(notes)
                        loadDataFromDatabase(notesArray)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.View_Notes, Param.View_Note(sessionManager!!.getToken(), sessionManager!!.getEventId(), sessionManager!!.getUserId()), 0, false, this@View_Note_Fragment)

            } else {
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.View_Notes, Param.View_Note(sessionManager!!.getToken(), sessionManager!!.getEventId(), sessionManager!!.getUserId()), 0, false, this@View_Note_Fragment)

            }
            // Closed after the request is queued; the request reads nothing from the cursor.
            notesCursor.close()


        } else {

            noteArrayList!!.clear();
            val notesCursor: Cursor = sqLiteDatabaseHandler!!.getNotesListingData(sessionManager!!.getEventId(), sessionManager!!.getUserId())
            if (notesCursor.getCount() > 0) {
                try {
                    if (notesCursor.moveToFirst()) {
                        val notes: String = notesCursor.getString(notesCursor.getColumnIndex("NotesData"))
                        val notesArray = JSONArray(notes)
                        loadData(notesArray);
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } else {
                requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.GONE
            }
            notesCursor.close()
        }
    }


    /**
     * Called only from the type 1 reply, and only when online. It sends the event, user and menu
     * ids, the literal "OT" and three empty strings to MyUrls.pageUserClick.
     */
    private fun pagewiseClick() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.pageUserClick, Param.pagewiseClick(sessionManager!!.getEventId(), sessionManager!!.getUserId(), "", "", "", "OT", sessionManager!!.getMenuid()), 5, false, this)
        }

    }

    /**
     * Pairs with the register call in onResume, so the receiver reacts only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        activity!!.unregisterReceiver(broadcastReceiver)
    }

    /**
     * On the note-update broadcast, resets the screen to the logged-in loading state, with the
     * data area and shimmer shown and the list hidden, then reloads through noteList.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        override fun onReceive(context: Context, intent: Intent) {
            requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_askNotes).visibility = View.VISIBLE
            requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_nodata) .visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmerAnimation()

            noteList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only intents with exactly this action string reach the receiver. setViewButton then
        // reapplies the session colours each time the fragment resumes.
        activity!!.registerReceiver(broadcastReceiver, IntentFilter("com.NorsaVex.UpdateNoteListing"))
        setViewButton()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // The map starts with WRITE_EXTERNAL_STORAGE marked as granted, and the result arrays
            // overwrite that only when they contain the permission. A result without it, for
            // example empty arrays, therefore counts as granted and starts the download.
            val perms: HashMap<String, Int> = HashMap<String, Int>()
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            for (i in permissions.indices) {
                perms[permissions[i]] = grantResults[i]
            }
            if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] != PackageManager.PERMISSION_GRANTED)
            {
                // A denial asks again straight away, unless the system no longer shows the dialog
                // (denied for good, or never granted): asking then would come back denied for ever.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission()
                }
            }else {
                // Granted: starts the download that the button click could not start.
                downloadPDF()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Styles both buttons from the session colours. Fundraising status "0" (in any case) uses the
     * top back and text colours; any other value uses the fun-top pair. Both buttons share one
     * GradientDrawable with 13-pixel corners, so a later change to it would affect both. A
     * malformed colour string makes Color.parseColor throw IllegalArgumentException out of this
     * method.
     */
    private fun setViewButton() {
        val add: Button = requireView().findViewById(R.id.btn_add)
        val downloadNotes: Button = requireView().findViewById(R.id.btn_downloadNotes)
        if (sessionManager!!.getFundrising_status().equals("0", true)) {
            val gdList = GradientDrawable()
            gdList.shape = GradientDrawable.RECTANGLE
            gdList.cornerRadius = 13f
            gdList.setColor(Color.parseColor(sessionManager!!.getTopBackColor()));
            add.background = gdList;
            downloadNotes.background = gdList;
            add.setTextColor(Color.parseColor(sessionManager!!.getTopTextColor()))
            downloadNotes.setTextColor(Color.parseColor(sessionManager!!.getTopTextColor()))
        } else {
            val gdList = GradientDrawable()
            gdList.shape = GradientDrawable.RECTANGLE
            gdList.cornerRadius = 13f
            gdList.setColor(Color.parseColor(sessionManager!!.getFunTopBackColor()));
            add.background = gdList;
            downloadNotes.background = gdList;
            add.setTextColor(Color.parseColor(sessionManager!!.getFunTopTextColor()))
            downloadNotes.setTextColor(Color.parseColor(sessionManager!!.getFunTopTextColor()))
        }
    }

    /**
     * Builds fresh lists on each call. It asks the system only when addPermission has added
     * something, which happens only on API 23 and above while the permission is missing.
     */
    fun requestPermission() {
        permissionsNeeded = ArrayList()
        permissionsNeeded?.clear()
        permissionsList = ArrayList();
        permissionsList?.clear();
        // addPermission returns false only when the permission is missing and no rationale is due;
        // in that case the readable label goes into permissionsNeeded. The permission itself is
        // added to permissionsList whenever it is missing.
        if (!addPermission(permissionsList!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded?.add("Write External Storage");
        }
        if (permissionsList?.size!! > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList?.toTypedArray()!!, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    /**
     * This checks WRITE_EXTERNAL_STORAGE only. On API levels below 23 it is
     * always true, because permissions are granted at install time.
     */
    fun isStoragePermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }
    /**
     * Matches loadData's empty state: hides the download button and the list and shows "No Data
     * Found", without touching the shimmer or the adapter.
     */
    fun hideListView() {
        requireView().findViewById<Button>(R.id.btn_downloadNotes).visibility = View.GONE
        requireView().findViewById<SearchView>(R.id.search).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_viewNote).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txt_nodata) .visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txt_nodata).text = "No Data Found"
    }

}
