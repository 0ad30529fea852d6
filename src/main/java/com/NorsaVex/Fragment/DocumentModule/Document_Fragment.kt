/*
 * Shows a searchable list of documents for the current event, filled from a server reply or,
 * without a network, from a JSON copy cached in a local SQLite table. onViewCreated sets up the
 * search box, picks the forced-login panel or the data panel, then calls getDocument and
 * getAdvertiseMent. Every network reply comes back through getVolleyRequestResponse, which
 * branches on the integer type given to each VolleyRequest: 0 for the top-level list, 1 for a
 * folder's contents, 5 for advertisements. docArrayList is the shared full list: loadData and the
 * type 1 branch fill it, and setFilter narrows it into documentAdapter, which must exist by the
 * time the user types.
 */
package com.NorsaVex.Fragment.DocumentModule

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Adapter.Document.DocumentAdapter
import com.NorsaVex.Bean.AdvertiesMentbottomView
import com.NorsaVex.Bean.AdvertiesmentTopView
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.DocumentModule.Document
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

import org.json.JSONObject

import java.util.Locale

/**
 * Implements VolleyInterface so that this fragment receives the replies to all of its own
 * requests.
 */
class Document_Fragment : Fragment(), VolleyInterface {

    /**
     * Header and footer advertisement lists, rebuilt on each advertisement reply and handed to
     * sessionManager to draw.
     */
    var bottomAdverViewArrayList: ArrayList<AdvertiesMentbottomView>? = null
    var topAdverViewArrayList: ArrayList<AdvertiesmentTopView>? = null

    /**
     * Full, unfiltered document list; setFilter reads it but never changes it, so clearing the
     * search restores every entry.
     */
    var docArrayList: ArrayList<Document>? = null
    /**
     * Replaced by a new adapter each time a non-empty list is loaded.
     */
    var documentAdapter: DocumentAdapter? = null
    var sessionManager: SessionManager? = null
    /**
     * Cache key, stored together with the event id and user id in the listing table; unrelated to
     * the Fragment's own tag, which selects the list mode.
     */
    var tagg = "DocumentList"

    var bundle: Bundle? = null
    var defaultLang: DefaultLanguage.DefaultLang? = null
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    var adverties_id = ""

    /**
     * When online, posts the event and menu id and handles the reply as type 5, which also writes
     * the cache. When offline, reads the cached advertisement JSON for the same event and menu and
     * draws it through getAdvertiesment.
     */
    fun getAdvertiseMent() {
        if (GlobalData.isNetworkAvailable(activity)) {
                VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.getAdvertising, Param.getAdvertisment(
                        sessionManager!!.getEventId(), sessionManager!!.getMenuid()
                    ), 5, false, this)
        } else {
            var adverties: Cursor = sqLiteDatabaseHandler!!.getAdvertiesMentData(
                sessionManager!!.getEventId(),sessionManager!!.getMenuid()
            )
            // Only the first row is read, since the type 5 branch keeps at most one row per event
            // and menu.
            if (adverties.getCount() > 0) {
                if (adverties.moveToFirst()) {
                    // A bad cached JSON is only printed, so no advertisements are drawn.
                    try {
                        val data =
                            adverties.getString(adverties.getColumnIndex("adverties_Data"))
                        getAdvertiesment(JSONObject(data))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            adverties.close()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_document, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast to MainActivity requires this fragment to be hosted by that activity.
        getActivity()!!.setTitle("")
        (getActivity() as MainActivity).setDrawerState(false)

        // Created first because every later step reads the session and language strings from it.
        sessionManager = SessionManager(activity)
        defaultLang = sessionManager!!.getMultiLangString()
        requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).setNestedScrollingEnabled(false)
        (getActivity() as MainActivity).hideSearchViewUnderline(requireView().findViewById(R.id.edt_search))
        // The lists start empty before any request so that later non-null reads find a list even
        // before data arrives.
        docArrayList = ArrayList()
        topAdverViewArrayList = ArrayList()
        bottomAdverViewArrayList = ArrayList()

        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)
        bundle = Bundle()

        // The safe call leaves the hint null if the language string is missing, instead of
        // throwing.
        requireView().findViewById<SearchView>(R.id.edt_search).setQueryHint((defaultLang?._16search_Documents_List)?.uppercase(Locale.getDefault()))
        if (tag.equals("folder_file", ignoreCase = true)) {
            getActivity()!!.setTitle("")
            (getActivity() as MainActivity).setDrawerState(false)
        } else {
            getActivity()!!.setTitle("")
            (getActivity() as MainActivity).setDrawerState(false)
        }
        requireView().findViewById<SearchView>(R.id.edt_search)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filters on every keystroke; when the box is cleared, the keyboard is also
                // hidden. Returning false leaves SearchView's default handling in place.
                override fun onQueryTextChange(newText: String): Boolean {
                    setFilter(newText)
                    if (newText.length == 0) {
                        GlobalData.hideSoftKeyboard(getActivity())
                    }
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    GlobalData.hideSoftKeyboard(getActivity())
                    setFilter(query)
                    return false
                }
            })



        // Logged in: show data and load. Not logged in with force-login "1" (any case): show only
        // the login panel and load nothing. Otherwise load as a guest.
        if(sessionManager!!.isLogin()){
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
            getDocument()
        }else{
            if(sessionManager!!.getIsForceLogin().equals("1",true)){
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_forceLogin).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout_Data).visibility = View.VISIBLE
                getDocument()
            }
        }
        // Advertisements are requested in every branch, even when only the login panel is visible.
        getAdvertiseMent()
    }

    /**
     * Online, the fragment's tag picks the mode: "folder_file" resets to the root folder and loads
     * the top-level list, "file" loads the folder already stored in the session, and any other tag
     * sends nothing. Offline, the cached list is shown whatever the tag, because the cache key has
     * no folder id.
     */
    private fun getDocument() {
        if (GlobalData.isNetworkAvailable(activity)) {
            if (tag.equals("folder_file", ignoreCase = true)) {
                docArrayList = ArrayList<Document>()
                // Folder id "0" and the "Documents / " breadcrumb mark the root, so a later "file"
                // view starts from a clean hierarchy.
                sessionManager!!.setFolder_id("0")
                sessionManager!!.setDocumentHirarchy("Documents / ")
                requireView().findViewById<TextView>(R.id.txt_doc).setText(sessionManager!!.getDocumentHirarchy())

                // Shows the cached copy at once; the type 0 reply below then replaces both the
                // cache and the list.
                val attendeeList: Cursor = sqLiteDatabaseHandler!!.getListingData(sessionManager!!.getEventId(),sessionManager!!.getUserId(),tagg)
                if (attendeeList.getCount() > 0) {
                    if (attendeeList.moveToFirst()) {
                        try {
                            val attendeeData =
                                attendeeList.getString(attendeeList.getColumnIndex("ListingData"))
                            loadData(JSONObject(attendeeData))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                attendeeList.close()
                // The reply is handled as type 0.
                VolleyRequest(
                    activity,
                    VolleyRequest.Method.POST,
                    MyUrls.get_documentList,
                    Param.getDocumentList(
                        sessionManager!!.getToken(),
                        sessionManager!!.getEventId(),
                        sessionManager!!.getEventType(),
                        "",
                        "0"
                    ),
                    0,
                    false,
                    this
                )
            } else if (tag.equals("file", ignoreCase = true)) {
                // Must be a new list because the type 1 branch appends instead of replacing;
                // reusing the old list would show earlier entries twice.
                docArrayList = ArrayList<Document>()
                requireView().findViewById<SearchView>(R.id.edt_search).setQueryHint((defaultLang!!._16search_documents_Documents_List)!!.uppercase(Locale.getDefault()))
                // The breadcrumb and folder id come from the session, so they must be set before
                // this fragment is opened with the "file" tag.
                requireView().findViewById<TextView>(R.id.txt_doc).setText(sessionManager!!.getDocumentHirarchy())

                VolleyRequest(
                    activity,
                    VolleyRequest.Method.POST,
                    MyUrls.get_documentList,
                    Param.getDocument_folderView(
                        sessionManager!!.getToken(),
                        sessionManager!!.getEventId(),
                        sessionManager!!.getEventType(),
                        sessionManager!!.getFolder_id(),
                        ""
                    ),
                    1,
                    false,
                    this
                )
            }
        } else {
            // Offline path.
            var attendeeList: Cursor? = null
            if (sqLiteDatabaseHandler != null) {
                attendeeList = sqLiteDatabaseHandler!!.getListingData(sessionManager!!.getEventId(),sessionManager!!.getUserId(),tagg)
            }
            if (attendeeList!!.getCount() > 0) {
                if (attendeeList.moveToFirst()) {
                    try {
                        val attendeeData =
                            attendeeList.getString(attendeeList.getColumnIndex("ListingData"))
                        loadData(JSONObject(attendeeData))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                requireView().findViewById<SearchView>(R.id.edt_search).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.VISIBLE
            }
            attendeeList.close()
        }
    }

    /**
     * Turns data.folder_list into Document objects and rebuilds the recycler. Any missing key
     * throws and is only printed, leaving docArrayList partly filled and the views unchanged. For
     * example, three objects in folder_list give three rows in a new adapter.
     */
    private fun loadData(jsonData: JSONObject) {
        try {
            val folderList = jsonData.getJSONArray("folder_list")
            // Replacing the list, rather than adding to it, keeps the cached load and the fresh
            // load that follows from stacking.
            docArrayList = ArrayList<Document>()
            for (p in 0 until folderList.length()) {
                val jsonObject = folderList.getJSONObject(p)
                docArrayList!!.add(
                    Document(
                        jsonObject.getString("doc_id"),
                        jsonObject.getString("doc_type"),
                        jsonObject.getString("title"),
                        jsonObject.getString("document_file"),
                        jsonObject.getString("docicon"),
                        jsonObject.getString("count")
                    )
                )
            }
            // An empty folder_list keeps the search box visible, unlike the offline case with no
            // cache, and shows the empty message instead of the recycler.
            if (docArrayList!!.size == 0) {
                requireView().findViewById<SearchView>(R.id.edt_search).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.GONE
            } else {
                requireView().findViewById<SearchView>(R.id.edt_search).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.VISIBLE
                // A new adapter, layout manager and animator are set on every load rather than
                // updating the old adapter.
                documentAdapter = DocumentAdapter(docArrayList!!, activity!!)
                requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).setLayoutManager(LinearLayoutManager(getContext()))
                requireView().findViewById<RecyclerView>(R.id.rv_viewDocument)
                    .setItemAnimator(DefaultItemAnimator())
                requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).setAdapter(documentAdapter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        when (volleyResponse.type) {
            // Top-level list. success is compared with "true" as a string in any case; on success
            // the data object is cached, then shown, otherwise the server message is toasted.
            0 -> {
                try {
                    val output = volleyResponse.output
                    val jsonObject = JSONObject(output)
                    if (jsonObject.getString("success").equals("true", ignoreCase = true)) {
                        val attendeeData = jsonObject.getJSONObject("data")
                        // Delete-then-insert keeps a single cached row per event, user and key.
                        if (sqLiteDatabaseHandler!!.isListingExist(sessionManager!!.getEventId(),sessionManager!!.getUserId(),tagg)) {
                            sqLiteDatabaseHandler!!.deleteListingData(sessionManager!!.getEventId(),tagg,sessionManager!!.getUserId())
                            sqLiteDatabaseHandler!!.insertListing(sessionManager!!.getEventId(),sessionManager!!.getUserId(),attendeeData.toString(),tagg)
                        } else {
                            sqLiteDatabaseHandler!!.insertListing(sessionManager!!.getEventId(),sessionManager!!.getUserId(),attendeeData.toString(), tagg)
                        }
                        loadData(attendeeData)
                    } else {
                        ToastC.show(activity, jsonObject.getString("message"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Folder contents. Adds to the list that getDocument reset, is not cached and does not
            // pass through loadData, so the search box's visibility is left as it was.
            1 -> {
                try {
                    val output = volleyResponse.output
                    val response = JSONObject(output)
                    if (response.getString("success").equals("true", ignoreCase = true)) {
                        val mainObject_data = response.getJSONObject("data")
                        val folderList = mainObject_data.getJSONArray("folder_list")
                        for (p in 0 until folderList.length()) {
                            val jsonObject = folderList.getJSONObject(p)
                            // The count field is passed as an empty string here, whereas loadData
                            // reads it from the reply.
                            docArrayList!!.add(
                                Document(
                                    jsonObject.getString("doc_id"),
                                    jsonObject.getString("doc_type"),
                                    jsonObject.getString("title"),
                                    jsonObject.getString("document_file"),
                                    jsonObject.getString("docicon"),
                                    ""
                                )
                            )
                        }

                        if (docArrayList!!.size != 0) {
                            requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.VISIBLE
                            documentAdapter = DocumentAdapter(docArrayList!!, activity!!)
                            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).setLayoutManager(LinearLayoutManager(getContext()))
                            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).setItemAnimator(DefaultItemAnimator())
                            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).setAdapter(documentAdapter)
                        } else {
                            requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.GONE
                        }
                    } else {
                        ToastC.show(activity, response.getString("message"))
                    }
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> try {
                val output = volleyResponse.output

                val response = JSONObject(output)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            // Parses the same shape as type 0 through loadData, without caching.
            4 -> {
                try {
                    val output = volleyResponse.output
                    val response = JSONObject(output)
                    if (response.getString("success").equals("true", ignoreCase = true)) {
                        loadData(response.getJSONObject("data"))
                    } else {
                        ToastC.show(activity, response.getString("message"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // pagewiseClick runs before success is checked, so a click record is sent for every
            // parseable advertisement reply.
            5 ->{
              try {
                  val output = volleyResponse.output
                  val response = JSONObject(output)
                  pagewiseClick()

                  // Only a successful advertisement response is cached
                  if (response.getString("success")
                          .equals("true", ignoreCase = true)) {

                  // One cached row per event and menu, as getAdvertiseMent's offline path expects.
                  if(sqLiteDatabaseHandler!!.isAdvertiesMentExist(sessionManager!!.getEventId(),sessionManager!!.getMenuid())){
                      sqLiteDatabaseHandler!!.deleteAdvertiesMentData( sessionManager!!.getEventId(),sessionManager!!.getMenuid())
                      sqLiteDatabaseHandler!!.insertAdvertiesmentData( sessionManager!!.getEventId(),sessionManager!!.getMenuid(),response.toString())
                  }else{
                      sqLiteDatabaseHandler!!.insertAdvertiesmentData( sessionManager!!.getEventId(),sessionManager!!.getMenuid(),response.toString())
                  }
                  }
                  // Also called on a failed reply; if that reply has no data object, the exception
                  // is caught and nothing is drawn.
                  getAdvertiesment(response)
              }catch (e:Exception){
                  e.printStackTrace()
              }
            }
        }
    }

    /**
     * Records a page visit with the event, user, "OT" and menu id; its reply is type 6, which no
     * branch of getVolleyRequestResponse handles. Nothing is sent when offline.
     */
    private fun pagewiseClick() {
        if (GlobalData.isNetworkAvailable(activity)) {
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.pageUserClick,
                Param.pagewiseClick(
                    sessionManager!!.getEventId(),
                    sessionManager!!.getUserId(),
                    "",
                    "",
                    "",
                    "OT",
                    sessionManager!!.getMenuid()
                ),
                6,
                false,
                this
            )
        }
    }

    /**
     * Builds both advertisement lists from data.header and data.footer, reading image, url and id
     * from each item, then draws the footer and then the header. Any missing key throws before
     * drawing, so nothing is drawn at all.
     */
    private fun getAdvertiesment(response: JSONObject) {
        try {
            val data = response.getJSONObject("data")

            val headerArray = data.getJSONArray("header")
            val footerArray = data.getJSONArray("footer")

            // New lists on each call, so a second reply replaces the advertisements instead of
            // adding to them.
            topAdverViewArrayList = ArrayList()
            bottomAdverViewArrayList = ArrayList()

            for (i in 0 until headerArray.length()){
                val headerObj = headerArray.getJSONObject(i)
                topAdverViewArrayList!!.add(AdvertiesmentTopView(headerObj.getString("image"), headerObj.getString("url"),headerObj.getString("id")))
            }
            for (i in 0 until footerArray.length()){
                val footerObj = footerArray.getJSONObject(i)
                bottomAdverViewArrayList!!.add(AdvertiesMentbottomView(footerObj.getString("image"), footerObj.getString("url"),footerObj.getString("id")))
            }

            // The flag passed is inverted: show_sticky "1" (any case) sends "0" to both views, any
            // other value sends "1".
            if(data.getString("show_sticky").equals("1",true)){
                sessionManager!!.footerView(getContext(), "0",requireView().findViewById(R.id.MainLayout),requireView().findViewById(R.id.relativeLayout_Data),requireView().findViewById(R.id.linear_content),bottomAdverViewArrayList,activity)
                sessionManager!!.HeaderView(getContext(), "0", requireView().findViewById(R.id.MainLayout),requireView().findViewById(R.id.relativeLayout_Data),requireView().findViewById(R.id.linear_content),topAdverViewArrayList,activity)
            }else{
                sessionManager!!.footerView(getContext(), "1", requireView().findViewById(R.id.MainLayout),requireView().findViewById(R.id.relativeLayout_Data),requireView().findViewById(R.id.linear_content),bottomAdverViewArrayList,activity)
                sessionManager!!.HeaderView(getContext(), "1", requireView().findViewById(R.id.MainLayout),requireView().findViewById(R.id.relativeLayout_Data),requireView().findViewById(R.id.linear_content),topAdverViewArrayList,activity)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Case-insensitive substring match on the title using the default locale. For example, titles
     * "Floor Plan" and "Menu" with text "PLAN" give "plan", which matches only "Floor Plan", so
     * the adapter gets one item.
     */
    fun setFilter(text: String) {
        val newDocumentList = ArrayList<Document>()
        if (text.length > 0) {
            val iterator: Iterator<Document> = docArrayList!!.iterator()
            while (iterator.hasNext()) {
                val document: Document = iterator.next()
                if ((document.getDoc_title())!!.lowercase(Locale.getDefault()).contains(
                        text.lowercase(
                            Locale.getDefault()
                        )
                    )
                ) {
                    newDocumentList.add(document)
                }

            }
        } else {
            // Empty text copies the whole list; if docArrayList is itself empty, the check below
            // still shows the empty message.
            newDocumentList.addAll(docArrayList!!)
            requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.VISIBLE
        }

        // With zero matches the adapter keeps its previous data; only the empty message and the
        // hidden recycler change.
        if (newDocumentList.size > 0) {
            documentAdapter!!.setFilterData(newDocumentList)
            requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.textViewNoDATA).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_viewDocument).visibility = View.GONE
        }
    }
}
