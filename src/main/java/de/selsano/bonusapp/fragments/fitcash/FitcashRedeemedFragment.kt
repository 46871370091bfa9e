/*
 * Shows the confirmation after a measure submission: a title with the submission's year,
 * cash-specific text, and buttons back to the start or to an external shop. onCreate reads the
 * submission from the arguments, and onCreateView fills the texts and hides the keyboard.
 * onViewCreated then requests an info file. The buttons act through the MainActivity stored in
 * onAttach and do nothing without one.
 */
package de.selsano.bonusapp.fragments.fitcash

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
import de.selsano.bonusapp.databinding.FragmentFitcashRedeemedBinding
import de.selsano.bonusapp.models.MeasureSubmission
import de.selsano.bonusapp.services.SelsaNoInfoService
import java.util.Calendar

private const val ARG_MEASURE_SUBMISSION = "measureSubmission"

/**
 * A simple [Fragment] subclass.
 * Use the [FitcashRedeemedFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
open class FitcashRedeemedFragment : Fragment() {
    private var _binding: FragmentFitcashRedeemedBinding? = null

    private var mParent: MainActivity? = null
    private var mMeasureSubmission: MeasureSubmission? = null

    /**
     * Non-null access to _binding, valid only from onCreateView on.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMeasureSubmission = it.getSerializable(ARG_MEASURE_SUBMISSION) as MeasureSubmission
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.fragment_fitcash_redeemed, container, false)
        _binding = FragmentFitcashRedeemedBinding.bind(view)

        // The current calendar year is used only when no submission was passed. A submission whose
        // year is null throws at year!!.
        var year = Calendar.getInstance().get(Calendar.YEAR)
        if (mMeasureSubmission != null) {
            year = mMeasureSubmission!!.year!!
        }
        // With year 2023 the description_1 text ends with " 2023!".
        var description = getString(R.string.bonus_redeemed_description_1) + " " + year + "!"
        binding.bonusRedeemedDescriptionTitle.text = description
        // Only the exact value "Cash" swaps the description and hides the shop button. Any other
        // value, or a missing submission, keeps the layout defaults.
        if (mMeasureSubmission?.payoutType == "Cash") {
            binding.bonusRedeemedDescription.text = getString(R.string.bonus_redeemed_description_cash)
            binding.bonusRedeemedButtonToShop.visibility = View.GONE
        }

        // Hide keyboard
        try {
            var view = activity!!.currentFocus;
            if (view != null) {
                val imm =
                    activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
        }

        // Both listeners depend on mParent, which stays null unless the host is a MainActivity.
        binding.bonusRedeemedButtonBackToStart.setOnClickListener { mParent?.serviceFragmentsFinished() }
        binding.bonusRedeemedButtonToShop.setOnClickListener { openShop() }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getInfo()
    }

    private fun getInfo() {
        // The callback is empty, so nothing on this screen depends on the result.
        SelsaNoInfoService.getInfo(requireContext(), "selsano_bonus_submitted.json") {
        }
    }

    private fun openShop() {
        if (mParent != null) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://www.rewards-shop.example")
            }
            // Checks that some installed app can handle the view intent before starting it.
            // Otherwise a toast is shown instead of a crash.
            if (intent.resolveActivity(mParent!!.packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(context, R.string.no_app_for_intent, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(submission: MeasureSubmission): FitcashRedeemedFragment {
            val fragment = FitcashRedeemedFragment()
            val args = Bundle()
            args.putSerializable(ARG_MEASURE_SUBMISSION, submission)
            fragment.arguments = args
            return fragment
        }
    }
}
