/*
 * Shows one document. getInstance puts the URL and file name into the arguments, onCreateView
 * inflates the layout, and onViewCreated sets the name label and loads the URL in a WebView with
 * JavaScript enabled.
 */
package com.NorsaVex.Fragment.DocumentModule

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.NorsaVex.R

/**
 * One page of the document pager: the file's name above a WebView that loads the file's URL.
 */
class DocumentWebView : Fragment() {

    companion object {
        /**
         * The values go into the arguments Bundle, so the fragment manager can recreate the page
         * with the same URL and name.
         */
        fun getInstance(url: String, fileName: String): Fragment {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("file_name", fileName)
            val fragment = DocumentWebView()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_document_web_view, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txt_fileName).text = requireArguments().getString("file_name")
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        // The "url" argument must be present; getInstance always sets it, and the !! throws if it
        // is missing.
        webView.loadUrl(requireArguments().getString("url")!!)
    }
}
