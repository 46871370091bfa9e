/*
 * Shows the fitcash terms of participation from the terms_of_participation_body string. The HTML
 * is parsed and every BulletSpan is replaced by an ImprovedBulletSpan over the same range. The
 * styled text then goes into the body view with clickable links, and a tracking event is sent.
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
class TermsOfParticipationFitcashFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_terms_of_participation_fitcash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wrapping the parsed text in a SpannableStringBuilder makes its spans editable.
        val htmlText = SpannableStringBuilder(Html.fromHtml(getString(R.string.terms_of_participation_body), Html.FROM_HTML_MODE_LEGACY))
        // The loop walks a snapshot array of spans, so changing spans during it is safe for the
        // iteration.
        for (span in htmlText.getSpans(0, htmlText.length, BulletSpan::class.java)) {
            val start = htmlText.getSpanStart(span)
            val end = htmlText.getSpanEnd(span)
            // The old span is removed before the new one is set, so the range ends up with only
            // the replacement bullet.
            htmlText.removeSpan(span)
            try {
                // Any exception here is ignored, and the range stays without a bullet span.
                htmlText.setSpan(ImprovedBulletSpan(ResolutionUtils.dip(3, resources), ResolutionUtils.dip(8, resources)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } catch (ignore: Exception) {

            }
        }
        val termsOfParticipationFitcashFragmentBody = view.findViewById<TextView>(R.id.termsOfParticipationFitcashFragmentBody)
        termsOfParticipationFitcashFragmentBody.text = htmlText
        termsOfParticipationFitcashFragmentBody.movementMethod = LinkMovementMethod.getInstance()

        PiwikUtils.track(requireContext(), "teilnahmebedingungen fitcash")
    }
}
