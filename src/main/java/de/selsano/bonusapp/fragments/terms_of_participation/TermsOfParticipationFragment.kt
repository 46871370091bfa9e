/*
 * Inflates the terms entry layout and routes each of its three buttons to a matching open call on
 * the host activity, which does the navigation itself.
 */
package de.selsano.bonusapp.fragments.terms_of_participation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.FragmentsControllerActivity
import de.selsano.bonusapp.databinding.FragmentTermsOfParticipationBinding

/**
 * Entry screen of the terms of participation: one button for each programme, each opening that
 * programme's terms on top of this screen.
 */
class TermsOfParticipationFragment : Fragment() {

    private lateinit var binding: FragmentTermsOfParticipationBinding

    /**
     * Assigned in onAttach only when the host is a FragmentsControllerActivity; otherwise it stays
     * null and the ?. calls below skip every tap.
     */
    private var mParent: FragmentsControllerActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated detached; the fragment manager places the returned root into container.
        val root = inflater.inflate(R.layout.fragment_terms_of_participation, container, false)
        binding = FragmentTermsOfParticipationBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener reads mParent at tap time, not when it is set, so the reference captured
        // in onAttach is the one used.
        binding.termsOfParticipationFitcashButton.setOnClickListener {
            mParent?.openTermsOfParticipationFitcash()
        }
        binding.termsOfParticipationPotzblitzButton.setOnClickListener {
            mParent?.openTermsOfParticipationPotzblitz()
        }
        binding.termsOfParticipationBabyBonusButton.setOnClickListener {
            mParent?.openTermsOfParticipationBabyBonus()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FragmentsControllerActivity)
            mParent = context
    }
}
