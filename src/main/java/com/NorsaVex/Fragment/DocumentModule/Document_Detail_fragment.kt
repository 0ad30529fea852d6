/*
 * Shows the detail screen for one document. It reads a Document from the fragment arguments, posts
 * a detail request, and fills the title, description, linked speakers and agenda sessions from the
 * JSON reply that reaches getVolleyRequestResponse. Button colours come from either the normal or
 * the fundraising theme stored in the session, and they are applied before any data arrives. The
 * Open button either hands .ppt and odg files to the system DownloadManager or pushes a viewer
 * screen. Feedback, speaker rows and the More link push other screens through MainActivity after
 * saving the current screen code on GlobalData.Fragment_Stack. Rating and review values come first
 * from the reply and are then refreshed by a broadcast that is registered only between onResume
 * and onPause.
 */
package com.NorsaVex.Fragment.DocumentModule

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.NorsaVex.Adapter.Document.DocumentAgendaAdapter
import com.NorsaVex.Adapter.Document.SpeakerListAdapter
import com.NorsaVex.Adapter.RecyclerItemClickListener
import com.NorsaVex.Bean.DefaultLanguage
import com.NorsaVex.Bean.DocumentModule.Document
import com.NorsaVex.Bean.DocumentModule.DocumentDetailReload
import com.NorsaVex.Bean.DocumentModule.Linked_Speaker
import com.NorsaVex.Bean.Speaker.SpeakerAgendaSessionData
import com.NorsaVex.MainActivity
import com.NorsaVex.R
import com.NorsaVex.Util.GlobalData
import com.NorsaVex.Util.MyUrls
import com.NorsaVex.Util.Param
import com.NorsaVex.Util.SessionManager
import com.NorsaVex.Util.ToastC
import com.NorsaVex.Volly.VolleyInterface
import com.NorsaVex.Volly.VolleyRequest
import com.NorsaVex.Volly.VolleyRequestResponse

import java.io.File

import kotlinx.android.synthetic.main.fragment_document_holding_screen.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class Document_Detail_fragment : Fragment(), VolleyInterface {

    var doc_file: String?=null
    var str_exten: String?=null
    /**
     * This receiver is registered only when a download starts. It unregisters itself on the first
     * completion broadcast, so each registration handles one event. onDestroy releases it if that
     * broadcast never came.
     */
    var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override  fun onReceive(ctxt: Context, intent: Intent) {
            ctxt.unregisterReceiver(this)
        }
    }
    /**
     * Uses the same one-shot pattern as onComplete, but for a tap on the download notification.
     */
    var onNotificationClick: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            ctxt.unregisterReceiver(this)
        }
    }
    /**
     * Set from the detail reply, not from docObj, and passed to the feedback screen. It stays null
     * until the first reply has been parsed.
     */
    var doc_id: String? = null
    var doc_url: String? = null
    var doc_descri: String? = null
    /**
     * Holds the description wrapped in a full HTML page for the More screen. It stays null when
     * the reply's description is empty.
     */
    var myHtmlString: String? = null
    var speakerListAdapter: SpeakerListAdapter? = null
    var docObj: Document? = null
    var tagg: String = "DocObject"
    /**
     * Shared by reference with SpeakerListAdapter. loadData clears and refills it in place, and
     * the item click listener indexes into it by adapter position.
     */
    var speakerList: ArrayList<Linked_Speaker> = ArrayList()
    var bundle: Bundle? = null
    var sessionManager: SessionManager? = null
    var defaultLang: DefaultLanguage.DefaultLang? = null
    var topTextColor: String? = null
    var topBackColor: String? = null
    var drawableOpenButton: GradientDrawable? = null
    var drawableProvideFeedBack: GradientDrawable? = null
    var sessionDataArrayList: ArrayList<SpeakerAgendaSessionData>? = null
    /**
     * Mirrors the ViewPager's selected page so the arrow buttons can step forward or back from it.
     */
    var currentPage = 0
    /**
     * Both start empty and are overwritten by the reply and by the rating broadcast. The feedback
     * screen receives whatever values they hold at the moment of the tap.
     */
    var str_rate: String? = ""
    var str_review: String? = ""

    companion object {
        /**
         * Creates a new instance whose arguments bundle holds the position under the "position"
         * key.
         */
        fun getInstance(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            val fragment = Document_Detail_fragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document_holding_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.title = ""
        (activity as MainActivity).setDrawerState(false)
        bundle = arguments
        // The caller must put a Document under the "DocObject" key. Later reads of doc_id and
        // doc_file depend on it being non-null.
        docObj = bundle!!.getSerializable(tagg) as Document?
        sessionManager = SessionManager(activity)
        defaultLang = sessionManager!!.multiLangString

        // A fundraising status of "0", compared ignoring case, selects the normal top colours. Any
        // other value selects the fundraising pair.
        if (sessionManager!!.fundrising_status.equals("0",true)) {
            topTextColor = sessionManager!!.topTextColor
            topBackColor = sessionManager!!.topBackColor
        } else {
            topTextColor = sessionManager!!.funTopTextColor
            topBackColor = sessionManager!!.funTopBackColor
        }
        // The order matters. The colours must be set before setupButton parses them.
        // setUpRecyclerview attaches an adapter over the still-empty speaker list, and loadData
        // later replaces it.
        init()
        setupButton()
        setUpRecyclerview()

        // When doc_file is empty, the tap does nothing.
        tvOpen.setOnClickListener { if(docObj!!.doc_file != ""){
            doc_file = docObj!!.doc_file
            str_exten =  doc_file?.split("\\.(?=[^\\.]+$)")?.toTypedArray()?.get(0)
            try {
                // Names ending in ".ppt" or "odg" are downloaded to the public Downloads folder
                // instead of being opened inside the app. For example, report.ppt takes this
                // branch, while report.pdf goes to the viewer screen.
                if(str_exten?.endsWith(".ppt") == true || str_exten?.endsWith("odg") == true){
                    // Creates an AllInTheLoop folder under external storage if it is absent. The
                    // download itself is saved to the Downloads directory, not to this folder.
                    val path = File(Environment.getExternalStorageDirectory(), "AllInTheLoop")
                    if (!path.exists()) {
                        path.mkdirs()
                    }
                    // Both receivers are registered before the request is enqueued, so a fast
                    // completion or notification tap is still caught.
                    activity!!.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                    activity!!.registerReceiver(onNotificationClick, IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED))
                    // The download URL is the image base URL from GlobalData followed by the
                    // stored file name. The same name also becomes the saved file's name.
                    downloadFile(GlobalData.getImageUrl(sessionManager)+ docObj!!.doc_file, docObj!!.doc_file)

                }else{
                    val bundle1 = Bundle()
                    // The current screen code is pushed before CURRENT_FRAG changes, so the back
                    // stack can return here. loadFragment then opens the screen for the new code
                    // with bundle1.
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                    GlobalData.CURRENT_FRAG = 139
                    GlobalData.getImageUrl(sessionManager)
                    bundle1.putString("document_file", docObj!!.doc_file)
                    bundle1.putString("file_name", docObj!!.doc_file)
                    bundle1.putString("document_id", docObj!!.doc_id)
                    (activity as MainActivity).loadFragment(bundle1)
                }
            } catch (e: Exception) {
                // Any failure while starting the download or the viewer is only printed, and the
                // tap has no further effect.
                e.printStackTrace()
            }
        }
        }

        // The first fetch passes isLoading as true. Reloads triggered through the event bus pass
        // false.
        getDocumentDetail(true)
    }

    /**
     * Without a network, only a toast is shown and the screen keeps its current content. Request
     * type 0 is the value getVolleyRequestResponse checks to route the reply to loadData.
     */
    private fun getDocumentDetail(isLoading: Boolean) {
        if (GlobalData.isNetworkAvailable(activity))
            VolleyRequest(
                activity,
                VolleyRequest.Method.POST,
                MyUrls.getDocumentDetailView,
                Param.getDocumentDetailView(
                    sessionManager!!.eventId,
                    docObj!!.doc_id,
                    sessionManager!!.userId
                ),
                0,
                isLoading,
                this
            )
        else
            ToastC.show(activity, "No Internet Connection")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        // Each view is null-checked before it is used, so a view missing from the inflated layout
        // is skipped rather than touched.
        if (tvOpen != null) {
            tvOpen.text = defaultLang!!.get_16open_Documents_Detail()
        }

        if (tvFeedBack != null) {
            tvFeedBack.text = defaultLang!!.get_16provide_feedback_Documents_Detail()
        }

        // The feedback button is hidden only when both document rating and document comments are
        // disabled. For example, rating "1" with comments "0" still shows it.
        if (!sessionManager!!.enable_Rating_Document.equals("1",true) && !sessionManager!!.enable_Comment_Document.equals("1",true)){
            if (tvFeedBack != null) {
                tvFeedBack.visibility = View.GONE
            }
        }else{
            if (tvFeedBack != null) {
                tvFeedBack.visibility = View.VISIBLE
            }
        }

        if (rvLinkedSpeakerList != null) {
            rvLinkedSpeakerList.addOnItemTouchListener(RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // position is the adapter index into speakerList. The chosen speaker's id
                        // is passed through the static SessionManager.speaker_id field rather than
                        // a bundle.
                        val speakerObject = speakerList[position]
                        SessionManager.speaker_id = speakerObject.user_id
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                        GlobalData.CURRENT_FRAG = 24
                        (activity as MainActivity).loadFragment()
                    }}))
        }

        if (tvFeedBack != null) {
            tvFeedBack.setOnClickListener {
                // A user who is not logged in gets the login dialog instead of the feedback
                // screen.
                if (sessionManager!!.isLogin) {
                    val bundle1 = Bundle()
                    // Passes the current rating, review and the document id taken from the reply,
                    // so the feedback screen starts from them.
                    bundle1.putString("ratingBar",str_rate)
                    bundle1.putString("review",str_review)
                    bundle1.putString("doc_id",doc_id)
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                    GlobalData.CURRENT_FRAG = 112
                    (activity as MainActivity).loadFragment(bundle1)
                } else {
                    sessionManager!!.alertDailogLogin(activity)
                }
            }
        }

        if (rv_viewSession != null) {
            rv_viewSession.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Keeps currentPage in step with swipes as well as arrow taps.
                    currentPage = position
                }
            })
        }

        if (img_rightArrowagenda != null) {
            img_rightArrowagenda.setOnClickListener {
                if (rv_viewSession != null) {
                    // Steps one page forward from currentPage. ViewPager clamps an index past
                    // either end, so the arrows stop at the first and last session.
                    rv_viewSession.setCurrentItem(currentPage + 1, true)
                }
            }
        }

        if (img_leftArrowagenda != null) {
            img_leftArrowagenda.setOnClickListener {
                if (rv_viewSession != null) {
                    rv_viewSession.setCurrentItem(currentPage - 1, true)
                }
            }
        }

        if (txt_more != null) {
            txt_more.setOnClickListener {
                // Opens the HTML-wrapped description on its own screen when loadData has built
                // one.
                if (myHtmlString!!.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("data", myHtmlString)
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG)
                    GlobalData.CURRENT_FRAG = 111
                    (activity as MainActivity).loadFragment(bundle)
                }
            }
        }
    }

    /**
     * Any missing key or wrong type throws, and the catch stops parsing at that point. Views not
     * yet reached keep their earlier state. Because "agenda" is read before the speaker loop, a
     * missing agenda array also leaves the speaker list unchanged.
     */
    private fun loadData(jsonObject: JSONObject) {
        try {
            val objData = jsonObject.getJSONObject("data")
            val objDoc = objData.getJSONObject("document")
            doc_id = objDoc.getString("document_id")
            doc_url = objDoc.getString("url")
            txt_boldTitle.text = objDoc.getString("title")
            str_rate = objDoc.getString("rate")
            str_review = objDoc.getString("review")
            doc_descri = objDoc.getString("description")
            // Both buttons appear only after a reply has been parsed up to this point.
            llBtnFeedback.visibility = View.VISIBLE
            llBtnOpen.visibility = View.VISIBLE

            if (!doc_descri.equals("", ignoreCase = true)) {
                // This page uses the Lato-Light font from the app assets and is meant only for the
                // More screen. The TextView below renders the raw description through
                // Html.fromHtml instead.
                myHtmlString =
                    "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/Lato-Light.ttf\")}body {font-family: MyFont;font-size: medium;text-align: left;}</style></head><body>" + doc_descri + "</body></html>"

                // Uses FROM_HTML_MODE_LEGACY on API 24 and later, and the older single-argument
                // form below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txt_boldDiscription.text = Html.fromHtml(doc_descri, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    //noinspection deprecation
                    txt_boldDiscription.text = Html.fromHtml(doc_descri)
                }

                // The line count is only known once the description has been laid out
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // The screen may have been left meanwhile
                        if (view == null) return

                        // The text is trimmed of whitespace and control characters first, so a
                        // description that renders as blank hides the More link.
                        if (txt_boldDiscription.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                            // The More link appears only when the laid-out description runs to
                            // three or more lines. Two lines keep it hidden.
                            if (txt_boldDiscription.lineCount >=3){
                                txt_more.visibility = View.VISIBLE
                            }else{
                                txt_more.visibility = View.GONE
                            }

                        }else{
                            txt_more.visibility = View.GONE
                        }

                    }
                }, 1300)


            } else {
                txt_more.visibility = View.GONE
            }


            val arrSpeaker = objData.getJSONArray("speaker")
            val arrAgenda = objData.getJSONArray("agenda")
            val builtNames = StringBuilder()
            // The list is cleared before refilling, so a reload replaces the speakers rather than
            // appending to them.
            speakerList.clear()
            if (arrSpeaker.length() > 0) {
                for (i in 0 until arrSpeaker.length()) {
                    val obj = arrSpeaker.getJSONObject(i)
                    // Names are joined in reply order as "Firstname Lastname", each followed by ",
                    // ".
                    builtNames.append(obj.getString("Firstname") + " " + obj.getString("Lastname"))
                    builtNames.append(", ")

                    // The fifth constructor argument is always an empty string here.
                    speakerList.add(
                        Linked_Speaker(
                            obj.getString("speaker_id"),
                            obj.getString("Logo"),
                            obj.getString("Firstname"),
                            obj.getString("Lastname"),
                            ""
                        )
                    )
                }

                txt_boldSubTitle.text = builtNames.toString()
                llSpeakerView.visibility = View.VISIBLE
                txt_boldSubTitle.visibility = View.VISIBLE

                // Builds a fresh adapter over the refilled list instead of notifying the old one.
                setUpRecyclerview()


            } else {
                llSpeakerView.visibility = View.GONE
                txt_boldSubTitle.visibility = View.GONE
            }


            // The agenda list is replaced on every load, so agenda rows never duplicate.
            sessionDataArrayList = ArrayList()

            for (i in 0 until arrAgenda.length()) {
                val agendaObj = arrAgenda.getJSONObject(i)
                sessionDataArrayList!!.add(
                    SpeakerAgendaSessionData(
                        agendaObj.getString("agenda_id"),
                        agendaObj.getString("agenda_heading"),
                        agendaObj.getString("Start_date"),
                        agendaObj.getString("Start_time"),
                        agendaObj.getString("category_name"),
                        ""
                    )
                )
            }

            if (sessionDataArrayList!!.isNotEmpty()) {
                session_card.visibility = View.VISIBLE
                // The adapter is null when the fragment is detached. In that case the pager is
                // left empty while the card stays visible.
                val adapter: DocumentAgendaAdapter?
                adapter = if (activity != null) {
                    DocumentAgendaAdapter(sessionDataArrayList!!, activity!!)
                } else {
                    null
                }

                rv_viewSession.adapter = adapter
            } else {
                session_card.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always creates a new adapter, and with no activity the list gets a null adapter and shows
     * nothing. The horizontal layout manager places the speakers in a single scrolling row.
     */
    private fun setUpRecyclerview() {

        speakerListAdapter = if (activity != null) {
            SpeakerListAdapter(speakerList, activity!!)
        } else {
            null
        }
        val mLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rvLinkedSpeakerList.layoutManager = mLayoutManager
        rvLinkedSpeakerList.adapter = speakerListAdapter
    }

    /**
     * Open is a filled rounded shape in the top background colour with the top text colour.
     * Feedback reverses these colours and adds a 3 px outline. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, so both theme colour strings must be
     * valid.
     */
    private fun setupButton() {
        this.drawableOpenButton = GradientDrawable()
        this.drawableOpenButton!!.shape = GradientDrawable.RECTANGLE
        drawableOpenButton!!.cornerRadius = 70f
        drawableOpenButton!!.setColor(Color.parseColor(topBackColor))
        tvOpen.background = this.drawableOpenButton
        tvOpen.setTextColor(Color.parseColor(topTextColor))

        drawableProvideFeedBack = GradientDrawable()
        drawableProvideFeedBack!!.shape = GradientDrawable.RECTANGLE
        drawableProvideFeedBack!!.cornerRadius = 70f
        drawableProvideFeedBack!!.setStroke(3,Color.parseColor(topBackColor))
        drawableProvideFeedBack!!.setColor(Color.parseColor(topTextColor))

        tvFeedBack.background =drawableProvideFeedBack
        tvFeedBack.setTextColor(Color.parseColor(topBackColor))
    }

    fun downloadFile(url: String?, filename: String) {

        // A name containing "http" keeps only what follows its last slash. For example, a value
        // ending in "/files/report.ppt" becomes "report.ppt", which is then used as both the title
        // and the saved name.
        var file_name = filename
        if (file_name.contains("http") || file_name.contains("https")){
            file_name = file_name.substring(file_name.lastIndexOf('/') + 1)
        }

        val mgr =
            activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)

        // The download is allowed over Wi-Fi or mobile data but not while roaming. It shows in the
        // Downloads UI, keeps its notification after completion, and is saved under file_name in
        // the public Downloads directory.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false).setTitle(file_name)
            .setDescription("Downloading")
            .setVisibleInDownloadsUi(true)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name)

        // enqueue returns at once. Completion is reported later through the onComplete broadcast.
        mgr.enqueue(request)

    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {
        // Only type 0 replies, from the detail request, are parsed. Output that is not valid JSON
        // is printed and leaves the screen unchanged.
        if (volleyResponse.type == 0) {
            try {
                val jsonObject = JSONObject(volleyResponse.output)
                loadData(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe
    fun onEventBusDocumentDetailReload(data: DocumentDetailReload?) {
        // Re-fetches the detail with isLoading set to false. Events reach this method only while
        // the fragment is registered with EventBus, between onResume and onPause.
        getDocumentDetail(false)
    }

    override fun onPause() {
        super.onPause()
        // Undoes both registrations made in onResume. This keeps them balanced across repeated
        // pause and resume cycles.
        activity!!.unregisterReceiver(broadcastUpdateDocumentRating);
         EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        activity!!.registerReceiver(broadcastUpdateDocumentRating, IntentFilter("com.NorsaVex.updateDocumentRating"))
         EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A download receiver whose broadcast never came is released with the screen; one that
        // already unregistered itself throws IllegalArgumentException here, which is ignored.
        for (receiver in arrayOf(onComplete, onNotificationClick)) {
            try {
                // activity may already be null by now, in which case the safe call skips the
                // unregister.
                activity?.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * Replaces str_rate and str_review with the broadcast's "rating" and "review" extras, so the
     * next feedback tap passes the updated values. The intent must carry extras, because they are
     * dereferenced with !!.
     */
    private val broadcastUpdateDocumentRating: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            str_rate = intent.extras!!.getString("rating")
            str_review = intent.extras!!.getString("review")
        }
    }
}
