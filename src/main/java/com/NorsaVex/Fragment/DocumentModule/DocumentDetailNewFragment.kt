/*
 * Shows a swipeable series of documents from one folder in a ViewPager, with previous/next
 * controls that start on the document whose id came in the fragment arguments. onViewCreated reads
 * the arguments and calls initView, which attaches an empty pager adapter and starts
 * getDocumentList. That method either posts a network request answered in getVolleyRequestResponse
 * or, offline, parses a cached listing through loadData. Both paths rebuild docArrayList, push it
 * to the adapter, jump to the matching page and set which navigation buttons show. The shared
 * field position tracks the page on screen and is read by the next/previous handlers.
 */
package com.NorsaVex.Fragment.DocumentModule

import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.NorsaVex.Adapter.Document.DocumentPagerAdapter
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.DocumentModule.Document
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives its own network replies through VolleyInterface, so requests created here pass this as
 * the listener.
 */
class DocumentDetailNewFragment : Fragment(),VolleyInterface {
    
    var sessionManager: SessionManager? = null
    /**
     * Used as the tag part of the offline cache key when reading the saved listing.
     */
    var tagg = "DocumentList"
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    var bundle: Bundle? = null
    var document_file: String? = ""
    /**
     * Id of the document to open first; compared case-insensitively with each doc_id.
     */
    var document_id:String? = ""
   
    
    var docArrayList: ArrayList<Document>? = null
    /**
     * Index of the page on screen; next and previous move relative to it, so it must follow every
     * page change.
     */
    var position = 0
    var documentPagerAdapter: DocumentPagerAdapter? = null
    var defaultLanguage: DefaultLanguage.DefaultLang? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document_detail_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(activity)
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)
        defaultLanguage = sessionManager!!.multiLangString
        
        activity?.title = ""
        // A safe cast, so a host activity of another type just skips disabling the drawer.
        val mainActivity: MainActivity? = activity as MainActivity?
        mainActivity?.setDrawerState(false)

        bundle=arguments

        if (arguments!=null) {
            document_file = arguments?.getString("document_file")
            document_id = bundle?.getString("document_id")
        }
        // Runs before the colour and click setup; offline, loading finishes synchronously inside
        // this call.
        initView()

        // Color.parseColor throws IllegalArgumentException if the stored colour strings are not
        // valid colour text.
        requireView().findViewById<RelativeLayout>(R.id.linear_positionset)?.setBackgroundColor(
            Color.parseColor(sessionManager!!.topBackColor))

        requireView().findViewById<BoldTextView>(R.id.txt_next)?.setTextColor(Color.parseColor(sessionManager!!.topTextColor))
        requireView().findViewById<BoldTextView>(R.id.txt_Previous)?.setTextColor(Color.parseColor(sessionManager!!.topTextColor))
        requireView().findViewById<ImageView>(R.id.img_next)?.setColorFilter(Color.parseColor(sessionManager!!.topTextColor))
        requireView().findViewById<ImageView>(R.id.img_previous)?.setColorFilter(Color.parseColor(sessionManager!!.topTextColor))

        requireView().findViewById<LinearLayout>(R.id.linear_next)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // ViewPager limits the target to the adapter's range, so a tap past either end
                // stays on the current page.
                requireView().findViewById<ViewPager>(R.id.document_viewpager)?.setCurrentItem(position + 1)

            }
        })
        requireView().findViewById<LinearLayout>(R.id.linear_previous)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requireView().findViewById<ViewPager>(R.id.document_viewpager)?.setCurrentItem(position - 1)
            }
        })

    }

    /**
     * Builds the list from an offline listing with folder_list at the top level, keeping every
     * entry and its count. Any missing key throws, so the adapter keeps its old contents rather
     * than a partial list.
     */
    private fun loadData(resultData: JSONObject) {
        try {
            var jsonArray:JSONArray=resultData.getJSONArray("folder_list")

            docArrayList= ArrayList<Document>()
            for (i in 0 until jsonArray.length()){
                val jsonObject=jsonArray.getJSONObject(i)
                docArrayList?.add(Document(jsonObject.getString("doc_id"),jsonObject.getString("doc_type"),jsonObject.getString("title"),
                    jsonObject.getString("document_file"),jsonObject.getString("docicon"),
                    jsonObject.getString("count")))
            }

            if (docArrayList!!.size>0){
                // The search starts at index 1 and the last match wins; with no match, position
                // keeps its previous value.
                for (i in 1 until docArrayList!!.size){
                    if (document_id!=null && document_id!!.equals(docArrayList!!.get(i).doc_id,true)){
                        position=i
                    }

                }

                // A single document needs no navigation, so the whole bar is hidden instead of
                // single buttons.
                if (docArrayList!=null && docArrayList!!.size==1){
                    requireView().findViewById<RelativeLayout>(R.id.linear_positionset)?.visibility = View.GONE
                }else{
                    // Called here because the page listener is not attached yet on the offline
                    // path, so onPageSelected cannot set up the buttons.
                    buttonHide(position)
                }

                documentPagerAdapter?.updateList(docArrayList!!)
                requireView().findViewById<ViewPager>(R.id.document_viewpager)?.setCurrentItem(position)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shows only the buttons that lead to another page: on 0 previous is hidden, on the last index
     * next is hidden, otherwise both show. For example, with 4 documents, pos 3 shows previous and
     * hides next. Callers handle a one-item list before calling this.
     */
    fun buttonHide(pos: Int){
        if (pos == 0){
            requireView().findViewById<LinearLayout>(R.id.linear_previous)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.linear_next)?.visibility = View.VISIBLE
        }else if(docArrayList!=null && pos==docArrayList!!.size-1){
            requireView().findViewById<LinearLayout>(R.id.linear_previous)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_next)?.visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.linear_previous)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_next)?.visibility = View.VISIBLE
        }
    }

    fun getDocumentList() {
        val networkAvailable: Boolean = GlobalData.isNetworkAvailable(activity)
        if (networkAvailable) {
            // Cleared before the request so the reply appends to a fresh list; the adapter gets
            // the new list only through updateList.
            docArrayList= ArrayList<Document>()
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.get_documentList,
                Param.getDocument_folderView(
                    sessionManager?.token, sessionManager?.eventId, sessionManager?.eventType, sessionManager?.folder_id,""
                ),
                1,
                false,
                this
            )

        } else {

            // Offline: use the cached listing instead
            val listing: Cursor? = sqLiteDatabaseHandler?.getListingData(
                sessionManager?.eventId,sessionManager?.userId, tagg)
            // The non-null assertion throws if no cursor is returned; an empty cursor skips
            // loading and the pager stays empty.
            if (listing!!.count > 0) {
                if (listing.moveToFirst()) {

                        try{
                            // Only the first row's ListingData column is read.
                            val jsonObject = JSONObject(listing.getString(listing.getColumnIndex("ListingData")))
                            loadData(jsonObject)

                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
                listing.close()

        }

    }

    /**
     * Handles only request type 1, the one created in getDocumentList; other types are ignored.
     */
    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        if (volleyResponse.type==1){
            try {
                val jsonObject=JSONObject(volleyResponse.output)
                // The success flag is matched case-insensitively against the text true; any other
                // value shows the server message as a toast.
                if (jsonObject.getString("success").equals("true",true)){
                    
                    var jsonArray:JSONArray=jsonObject.getJSONObject("data").getJSONArray("folder_list")
                    
                    for (i in 0 until jsonArray.length()){
                        val jsonObject=jsonArray.getJSONObject(i)

                        // Unlike the offline path, only entries whose doc_type is 1 are kept, and
                        // their count is left empty.
                        if (jsonObject.getString("doc_type").equals("1",true)) {
                            docArrayList?.add(Document(jsonObject.getString("doc_id"),jsonObject.getString("doc_type"),jsonObject.getString("title"),
                                jsonObject.getString("document_file"),jsonObject.getString("docicon"),""))
                        }

                    }
                    
                    if (docArrayList!!.size>0){
                        // Scans every index, and the last matching doc_id decides the start page.
                        for (i in 0 until docArrayList!!.size){
                            if (document_id!=null && document_id!!.equals(docArrayList!!.get(i).doc_id,true)){
                                position=i
                            }
                        }
                        
                        documentPagerAdapter?.updateList(docArrayList!!)
                        requireView().findViewById<ViewPager>(R.id.document_viewpager)?.setCurrentItem(position)

                        // One document hides the bar; otherwise buttons follow the page the pager
                        // actually moved to.
                        if (docArrayList!=null && docArrayList!!.size==1){
                            requireView().findViewById<RelativeLayout>(R.id.linear_positionset)?.visibility = View.GONE
                        }else{
                            requireView().findViewById<ViewPager>(R.id.document_viewpager)?.let { buttonHide(it.currentItem) }
                        }
                        // Reads the page back from the pager so position matches what is shown
                        // after the pager limits the index.
                        position=requireView().findViewById<ViewPager>(R.id.document_viewpager)?.currentItem!!
                    }

                }else{
                    ToastC.show(activity, jsonObject.getString("message"))
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Attaches the adapter before loading so updateList and setCurrentItem have a pager to act on;
     * the page listener is added after the load starts.
     */
    fun initView() {
        docArrayList= ArrayList<Document>()
        documentPagerAdapter= DocumentPagerAdapter(childFragmentManager,sessionManager!!,docArrayList!!)
        requireView().findViewById<ViewPager>(R.id.document_viewpager)?.adapter=documentPagerAdapter
        getDocumentList()

        requireView().findViewById<ViewPager>(R.id.document_viewpager)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // With more than one document, the buttons are reset and position is stored so later
            // taps move from this page.
            override fun onPageSelected(page: Int) {
                if(docArrayList!=null && docArrayList!!.size==1){
                    requireView().findViewById<LinearLayout>(R.id.linear_previous)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linear_next)?.visibility = View.GONE
                }else{
                    buttonHide(page)
                    position=page
                }
            }

        })
    }
    
}
