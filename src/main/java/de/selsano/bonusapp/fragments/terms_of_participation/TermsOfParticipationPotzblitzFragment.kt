/*
 * Shows the potzblitz terms of participation. onViewCreated turns the HTML string into styled text
 * and replaces each BulletSpan with an ImprovedBulletSpan. It sets the result on the body view,
 * enables link clicks and reports the screen to tracking. It relies on onCreateView having
 * inflated the layout that holds that view.
 */
package de.selsano.bonusapp.fragments.terms_of_participation

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.utils.ResolutionUtils
import de.selsano.bonusapp.views.ImprovedBulletSpan
import de.selsano.sharedlib.utils.PiwikUtils

/**
 * Fragment to display the terms of participation.
 */
class TermsOfParticipationPotzblitzFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_terms_of_participation_potzblitz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A builder copy of the parsed HTML is needed because its spans are swapped below.
        val htmlText = SpannableStringBuilder(Html.fromHtml(getString(R.string.terms_of_participation_potzblitz_body), Html.FROM_HTML_MODE_LEGACY))
        // getSpans hands back an array, so removing spans in the loop does not affect which spans
        // are visited.
        for (span in htmlText.getSpans(0, htmlText.length, BulletSpan::class.java)) {
            val start = htmlText.getSpanStart(span)
            val end = htmlText.getSpanEnd(span)
            htmlText.removeSpan(span)
            try {
                // An exception from creating or setting the span is dropped, and that item then
                // has no bullet span.
                htmlText.setSpan(ImprovedBulletSpan(ResolutionUtils.dip(3, resources), ResolutionUtils.dip(8, resources)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } catch (ignore: Exception) {

            }
        }
        val termsOfParticipationPotzblitzFragmentBody = view.findViewById<TextView>(R.id.termsOfParticipationPotzblitzFragmentBody)
        termsOfParticipationPotzblitzFragmentBody.text = htmlText
        // LinkMovementMethod lets taps on URL spans in the text open their links.
        termsOfParticipationPotzblitzFragmentBody.movementMethod = LinkMovementMethod.getInstance()

        PiwikUtils.track(requireContext(), "teilnahmebedingungen potzblitz")
    }
}
