/*
 * Shows the closing thank-you screen after a fitcash measure has been submitted, and passes each
 * of its three button taps back to the hosting MainActivity. The measure arrives in the argument
 * bundle built by newInstance, is read in onCreate, and only its year is used, to pick which
 * overview to reopen. mParent is set in onAttach only when the host is a MainActivity; otherwise
 * the buttons do nothing. Building the view also hides the soft keyboard left open by the previous
 * screen.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.FragmentsControllerActivity
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentFitcashThanksBinding
import de.selsano.bonusapp.models.Measure
import java.util.Calendar

// param
private const val ARG_MEASURE = "measure"

class FitcashFinishFragment : Fragment() {

    // Fields
    private var mParent: MainActivity? = null
    /**
     * Stays null when the fragment has no arguments; a null measure or a null year falls back to
     * the current year below.
     */
    private var mMeasure: Measure? = null

    private var _binding: FragmentFitcashThanksBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    //////////////////////////////////
    // Fragment methods
    //////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the bundle holds no value, or a value that is not a Measure,
            // under this key.
            mMeasure = it.get(ARG_MEASURE) as Measure
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_fitcash_thanks, container, false)
        _binding = FragmentFitcashThanksBinding.bind(view)

        binding.bonusFinishButtonBackToStart.setOnClickListener {
            mParent?.serviceFragmentsFinished()
        }

        binding.fitcashThanksButtonAnotherFitcash.setOnClickListener {
            // Example: a measure with year 2023 reopens the 2023 overview, while a missing measure
            // or year opens the overview for the current calendar year.
            if (mMeasure?.year != null) {
                // Needs the MainActivity host to also be a FragmentsControllerActivity; otherwise
                // the cast throws.
                mParent?.let {
                    (it as FragmentsControllerActivity).openFitcashOverview(mMeasure!!.year!!)
                }
            } else {
                mParent?.let {
                    (it as FragmentsControllerActivity).openFitcashOverview(Calendar.getInstance().get(Calendar.YEAR))
                }
            }
        }


        binding.fitcashThanksServiceSurveyButton.setOnClickListener {
            mParent?.openServiceSurveyAtEnd()
        }




        // Any exception while hiding the keyboard is swallowed, so the view is always returned.
        try {
            requireActivity().currentFocus?.let { // Hide keyboard
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        } catch (ignored: Exception) { }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment
         *
         *
         *
         * @return A new instance of fragment FitcashFinishFragment.
         */
        @JvmStatic
        fun newInstance(param: Measure): FitcashFinishFragment {
            val fragment = FitcashFinishFragment()
            val args = Bundle()
            // Measure has to be Serializable for it to be stored in the bundle.
            args.putSerializable(ARG_MEASURE, param)
            fragment.arguments = args
            return fragment
        }
    }
}
