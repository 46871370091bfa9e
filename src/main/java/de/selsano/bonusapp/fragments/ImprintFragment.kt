/*
 * Shows the imprint screen, with an HTML-formatted body text and a version line built from the
 * installed package's info. The screen is then reported through PiwikUtils. onAttach stores the
 * host only when it is a MainActivity.
 */
package de.selsano.bonusapp.fragments

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.sharedlib.utils.PiwikUtils

class ImprintFragment : Fragment() {

    private var mParent: MainActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_imprint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appVersion = view.findViewById<TextView>(R.id.imprintFragmentAppVersion)
        val imprintBody = view.findViewById<TextView>(R.id.imprintFragmentBody)

        // Flag 0 selects the legacy HTML parsing mode.
        val imprintHTMLStr: Spanned = Html.fromHtml(getString(R.string.imprint_description_3), 0)
        imprintBody.text = imprintHTMLStr

        try {
            val packageInfo =
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            // getLongVersionCode joins versionCodeMajor and versionCode into one long, and toInt
            // keeps the lower 32 bits, which is the plain versionCode. For example, name "2.1"
            // with code 45 shows "Version 2.1 (45)".
            val versionCode: Int = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
            appVersion.text = "Version " + packageInfo?.versionName + " (" + versionCode + ")"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            appVersion.text = ""
        }

        PiwikUtils.track(requireContext(), "impressum")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity)
            mParent = context
    }
}
