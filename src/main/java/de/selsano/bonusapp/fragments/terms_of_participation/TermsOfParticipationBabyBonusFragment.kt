/*
 * Shows the baby bonus terms of participation. onCreateView inflates the layout. onViewCreated
 * then parses an HTML string resource, swaps each bullet span for an ImprovedBulletSpan and sets
 * the text on the body TextView with clickable links. Last, it sends a tracking event. The body
 * view only exists once the layout has been inflated.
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
class TermsOfParticipationBabyBonusFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_terms_of_participation_baby_bonus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The parsed text is copied into a builder so its spans can be changed in place.
        val htmlText = SpannableStringBuilder(Html.fromHtml(getString(R.string.terms_of_participation_baby_bonus_body), Html.FROM_HTML_MODE_LEGACY))
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (span in htmlText.getSpans(0, htmlText.length, BulletSpan::class.java)) {
            val start = htmlText.getSpanStart(span)
            val end = htmlText.getSpanEnd(span)
            htmlText.removeSpan(span)
            try {
                // If building or setting the new span throws, the exception is swallowed and that
                // range is left with no bullet span.
                htmlText.setSpan(ImprovedBulletSpan(ResolutionUtils.dip(3, resources), ResolutionUtils.dip(8, resources)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } catch (ignore: Exception) {

            }
        }
        val termsOfParticipationBabyBonusFragmentBody = view.findViewById<TextView>(R.id.termsOfParticipationBabyBonusFragmentBody)
        termsOfParticipationBabyBonusFragmentBody.text = htmlText
        termsOfParticipationBabyBonusFragmentBody.movementMethod = LinkMovementMethod.getInstance()

        PiwikUtils.track(requireContext(), "teilnahmebedingungen babybonus")
    }
}
