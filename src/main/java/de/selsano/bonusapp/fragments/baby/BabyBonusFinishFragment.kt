/*
 * Shows the closing screen after a baby bonus conduction is finished. onCreate reads the
 * serialized conduction from the arguments, and onCreateView then fills the title and optional
 * sub-measure title from it. Navigation from the three buttons is handed to the hosting
 * MainActivity, which is captured in onAttach. onViewCreated hides any soft keyboard still open
 * from the previous input screen. Build it through newInstance so the arguments bundle is present.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusFinishBinding
import de.selsano.bonusapp.models.BabyBonusConduction

/**
 * Bundle key that newInstance writes and onCreate reads, so both sides must use this same
 * constant.
 */
private const val ARG_CONDUCTION = "measure"

open class BabyBonusFinishFragment : Fragment() {
    private var _binding: FragmentBabyBonusFinishBinding? = null
    @Suppress("DEPRECATION")
    private val binding get() = _binding!!
    /**
     * Stays null unless the host is MainActivity, and the button handlers use ?. so taps then do
     * nothing.
     */
    private var mParent: MainActivity? = null
    private var conduction: BabyBonusConduction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When arguments exist they must hold a BabyBonusConduction, because a missing key
            // yields null and casting null to this non-null type throws.
            conduction = it.get(ARG_CONDUCTION) as BabyBonusConduction
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_baby_bonus_finish, container, false)
        _binding = FragmentBabyBonusFinishBinding.bind(view)
        // Example: a conduction whose measure is null shows the generic thanks title instead.
        val measureName = conduction?.measure?.name ?: getString(R.string.baby_bonus_thanks_title)
        binding.babyBonusFinishTitle.text = measureName
        // The sub-measure title is only switched to VISIBLE here, so with no subMeasure it keeps
        // the layout's default visibility.
        conduction?.subMeasure?.let {
            binding.babyBonusFinishSubMeasureTitle.text = it.name
            binding.babyBonusFinishSubMeasureTitle.visibility = View.VISIBLE
        }

        binding.babyBonusFinishButtonBackToStart.setOnClickListener {
            mParent?.serviceFragmentsFinished()
        }

        binding.babyBonusFinishButtonAnotherFitcash.setOnClickListener {
            mParent?.openBabyBonus()
        }

        binding.babyBonusThanksServiceSurveyButton.setOnClickListener {
            mParent?.openServiceSurveyAtEnd()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Takes the activity's currently focused view, such as a text field left focused by
            // the previous fragment; with no focus there is nothing to hide.
            var view = requireActivity().currentFocus
            if (view != null) {
                var imm: InputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e:Exception) {
            // hiding the keyboard is best effort only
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
        fun newInstance(conduction: BabyBonusConduction) =
            BabyBonusFinishFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CONDUCTION, conduction)
                }
            }
    }

}
