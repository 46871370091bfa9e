package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusRedeemedBinding
import de.selsano.bonusapp.models.BabyBonusMeasureSubmission
import de.selsano.bonusapp.services.SelsaNoInfoService

/**
 * Bundle key shared by newInstance and onCreate; both sides must use this same constant or the
 * submission is lost.
 */
private const val ARG_MEASURE_SUBMISSION = "measureSubmission"

/**
 * Fragment to show the Success screen of the baby bonus service.
 * Use the [BabyBonusRedeemedFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class BabyBonusRedeemedFragment : Fragment() {

    /**
     * Local reference of the parent activity.
     */
    private var mParent: MainActivity? = null

    /**
     * Submitted measure.
     */
    private var mMeasureSubmission: BabyBonusMeasureSubmission? = null

    private var _binding: FragmentBabyBonusRedeemedBinding? = null

    /**
     * Valid only between onCreateView and the view's destruction; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast has no null check, so arguments without this key fail here instead of
            // leaving the field null.
            mMeasureSubmission = it.getSerializable(ARG_MEASURE_SUBMISSION) as BabyBonusMeasureSubmission
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_baby_bonus_redeemed, container, false)
        _binding = FragmentBabyBonusRedeemedBinding.bind(view)

        // Without a submission the default description and the shop button stay as the layout
        // defines them.
        if (mMeasureSubmission != null) {
            // Adjust description for cash
            if (mMeasureSubmission!!.payoutType == "Cash") {
                // Only the exact, case-sensitive value "Cash" switches to the cash text and hides
                // the shop button.
                binding.babyBonusRedeemedDescription.text = getString(R.string.bonus_redeemed_description_cash)
                // Hide button "to shop"
                binding.babyBonusRedeemedButtonToShop.visibility = View.GONE
            }
        }

        // Hide the keyboard
        try {
            // The keyboard may still be open from the previous input screen; it is hidden through
            // whichever view in the activity holds focus.
            val focusedView = requireActivity().currentFocus
            if (focusedView != null) {
                val inputManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        } catch (ignored: Exception) {
        }

        binding.babyBonusRedeemedButtonBackToStart.setOnClickListener {
            // Does nothing when the fragment is attached to an activity other than MainActivity.
            mParent?.serviceFragmentsFinished()
        }

        binding.babyBonusRedeemedButtonToShop.setOnClickListener {
            openShop()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Show the info dialogue.
         */
        getInfo()
    }

    private fun getInfo() {
        // The empty callback discards any result; the service is only asked to show its info.
        SelsaNoInfoService.getInfo(requireContext(), "selsano_bonus_submitted.json") { }
    }

    private fun openShop() {
        // Without a MainActivity parent no package manager is used and the click is ignored.
        if (mParent != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.rewards-shop.example")
            // Only start the intent if an app can handle it
            if (intent.resolveActivity(mParent!!.packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(context, R.string.no_app_for_intent, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Other hosts leave mParent null, which disables both navigation buttons.
        if (context is MainActivity) {
            mParent = context
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         *
         * @return A new instance of fragment BabyBonusRedeemedFragment.
         */
        @JvmStatic
        fun newInstance(submission: BabyBonusMeasureSubmission): BabyBonusRedeemedFragment {
            val fragment = BabyBonusRedeemedFragment()
            val args = Bundle()
            args.putSerializable(ARG_MEASURE_SUBMISSION, submission)
            fragment.arguments = args
            return fragment
        }
    }
}
