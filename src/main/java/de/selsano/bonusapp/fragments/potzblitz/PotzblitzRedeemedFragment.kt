/*
 * Shows the closing screen after a potzblitz measure has been submitted, using the measure passed
 * in through newInstance. onCreate reads the measure, and onCreateView sets the year title, hides
 * the keyboard and wires three buttons to navigation on the hosting MainActivity that onAttach
 * stored. onViewCreated then logs a tracking event and requests an info file.
 */
package de.selsano.bonusapp.fragments.potzblitz

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentPotzblitzRedeemedBinding
import de.selsano.bonusapp.models.PotzblitzMeasure
import de.selsano.bonusapp.services.SelsaNoInfoService
import de.selsano.sharedlib.utils.PiwikUtils

/**
 * Bundle key that newInstance writes and onCreate reads; both must use the same value.
 */
private const val ARG_MEASURE = "measure"

/**
 * Screen shown after a potzblitz has been completed.
 */
class PotzblitzRedeemedFragment : Fragment() {
    /**
     * reference the parent activity
     */
    private var mParent: MainActivity? = null

    /**
     * the completed potzblitz
     */
    private var mMeasure: PotzblitzMeasure? = null

    private var _binding: FragmentPotzblitzRedeemedBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without this key yields null, and the non-null cast then throws, so the
            // fragment has to be built through newInstance.
            mMeasure = it.getSerializable(ARG_MEASURE) as PotzblitzMeasure
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var rootView = inflater.inflate(de.selsano.bonusapp.R.layout.fragment_potzblitz_redeemed, container, false)
        _binding = FragmentPotzblitzRedeemedBinding.bind(rootView)

        // With no measure the template prints the label followed by "null".
        binding.potzblitzRedeemedTitle.text = "${getString(de.selsano.bonusapp.R.string.potzblitz_year_label)} ${mMeasure?.year}"

        // Any failure while hiding the keyboard is ignored so the screen still builds; with no
        // focused view nothing happens.
        try {
            requireActivity().currentFocus?.let { view ->
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (ex: Exception) {

        }



        // Sets ups the app to jump back to start button
        binding.potzblitzRedeemedButtonBackToStart.setOnClickListener {
            mParent?.serviceFragmentsFinished()
        }

        // Sets ups the app to jump back to potzblitzfragment
        binding.potzblitzRedeemedButtonAnotherPotzblitz.setOnClickListener {
            mParent?.serviceFragmentsFinished()
            // Runs after the service fragments are finished, so the potzblitz screen for the same
            // year opens on top; with no year only the menu is closed.
            mMeasure?.year?.let { it1 -> mParent?.openPotzblitz(it1) }
            mParent?.closeMenu()
        }

        binding.potzblitzRedeemedServiceSurveyButton.setOnClickListener {
            mParent?.openServiceSurveyAtEnd()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.event(requireContext(), "potzblitz", "fertig")
        getInfo()
    }

    private fun getInfo() {
        // The result is dropped by the empty callback.
        SelsaNoInfoService.getInfo(requireContext(), "selsano_bonus_submitted.json", callback = { })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not MainActivity, mParent stays null and every button does nothing.
        if (context is MainActivity) mParent = context
    }

    companion object {

        @JvmStatic
        fun newInstance(measure: PotzblitzMeasure) =
            PotzblitzRedeemedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MEASURE, measure)
                }
            }
    }
}
