/*
 * Shows a single FAQ entry in a WebView. onCreate takes the FAQ from the "data" argument, and
 * onCreateView builds a small HTML page from its question and answer. The page links a stylesheet
 * chosen by screen size.
 */
package de.selsano.bonusapp.fragments.faq

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.FAQ

class FAQDetailsFragment : Fragment() {

    private var mFAQ: FAQ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreateView dereferences mFAQ with !!, so the fragment must be created with a "data"
        // argument holding an FAQ.
        if (arguments!!.containsKey("data")) {
            mFAQ = arguments!!.get("data") as FAQ
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_faq_details, container, false)
        val webView = view.findViewById<WebView>(R.id.faqDetailsWebView)
        val styleCSS = if (isTablet()) "style_tablet.css" else "style.css"
        // The base URL makes the relative stylesheet href resolve inside the html asset folder.
        // Question and answer are inserted into the markup as they are, so HTML in the answer is
        // rendered.
        webView.loadDataWithBaseURL("file:///android_asset/html/", "<link rel=\"stylesheet\" type=\"text/css\" href=\"$styleCSS\" /><h1>Hilfe</h1><h2>${mFAQ!!.question}</h2>${mFAQ!!.answer}", "text/html",
                "UTF-8", null)
        return view
    }

    /**
     * Large and xlarge screen layouts count as tablet and get the tablet stylesheet.
     */
    private fun isTablet(): Boolean = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

}
