/*
 * Shows one baby bonus measure with its optional sub-measure, its descriptions and the allowed
 * proof buttons, and passes the user's choice of proof on to the hosting MainActivity. newInstance
 * packs the conduction, an optional child and a bitmap list into the argument bundle. onCreate
 * unpacks them into fields that onCreateView reads to fill the views and to show or hide them. The
 * image button forwards all three values, while the care provider button forwards only the
 * conduction and the child. parentActivity is set in onAttach and must be set before any button is
 * pressed.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusMeasureBinding
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConduction

import kotlin.jvm.JvmStatic

private const val ARG_CONDUCTION = "conduction"

private const val ARG_CHILD = "child"

class BabyBonusMeasureFragment : Fragment() {
    private var _binding: FragmentBabyBonusMeasureBinding? = null
    /**
     * Throws if it is read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    private lateinit var conduction: BabyBonusConduction
    /**
     * Stays null when the arguments hold no child, because newInstance leaves the key out for a
     * null child.
     */
    private var babyBonusChild: BabyBonusChild? = null
    private lateinit var parentActivity: MainActivity
    /**
     * Assigned in onCreate from the "images" argument, so it stays uninitialized if the fragment
     * has no arguments.
     */
    lateinit var images: ArrayList<Bitmap>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { it ->
            conduction = it.getSerializable(ARG_CONDUCTION) as BabyBonusConduction
            // The containsKey check avoids casting a missing entry's null to the non-null
            // BabyBonusChild type, which would throw.
            if (it.containsKey(ARG_CHILD)) babyBonusChild =
                it.getSerializable(ARG_CHILD) as BabyBonusChild

            // "fill" image ArrayList with images from arguments
            val imageData =
                requireArguments().getParcelableArrayList<Bitmap>("images")
            // newInstance always stores a list, an empty one by default, so this is non-null for
            // fragments built through it.
            images = imageData!!

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_baby_bonus_measure, container, false)
        _binding = FragmentBabyBonusMeasureBinding.bind(v)
        binding.babyBonusMeasureButtonTypeImage.setOnClickListener { proofByImage() }
        binding.babyBonusMeasureButtonTypeCareProvider.setOnClickListener {
            proofByCareProvider()
        }
        // measure is assumed to be non-null, so a conduction without a measure throws here.
        binding.babyBonusMeasureTitle.text = conduction.measure!!.name
        if (conduction.subMeasure != null) {
            binding.babyBonusSubMeasureTitle.text = conduction.subMeasure!!.name
            binding.babyBonusSubMeasureTitle.visibility = View.VISIBLE
        }
        binding.babyBonusMeasureDescription.text = conduction.measure!!.description
        // When there is no proof description, the second description keeps whatever text the
        // layout gives it.
        if (!conduction.measure!!.proofDescription.isNullOrEmpty()) {
            binding.babyBonusMeasureDescription2.text = conduction.measure!!.proofDescription
        }
        // The flag is nullable, and null counts as not allowed. The same rule holds for the image
        // flag below.
        if (conduction.measure!!.allowProofTypeCareProvider == true) {
            binding.babyBonusMeasureButtonTypeCareProvider.visibility = View.VISIBLE
        } else {
            binding.babyBonusMeasureButtonTypeCareProvider.visibility = View.GONE
        }
        if (conduction.measure!!.allowProofTypeImage == true) {
            binding.babyBonusMeasureButtonTypeImage.text =
                conduction.measure!!.proofTypeImageAction
            binding.babyBonusMeasureButtonTypeImage.visibility = View.VISIBLE
        } else {
            binding.babyBonusMeasureButtonTypeImage.visibility = View.GONE
        }
        return v
    }

    private fun proofByImage() {
        parentActivity.openBabyBonusConductedDate(conduction, babyBonusChild, images)
    }

    private fun proofByCareProvider() {
        parentActivity.openBabyBonusCareProvider(conduction, babyBonusChild)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With any other host, parentActivity stays uninitialized and a later button press throws.
        if (context is MainActivity) {
            parentActivity = context
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            conduction: BabyBonusConduction,
            child: BabyBonusChild?,
            images : ArrayList<Bitmap> = ArrayList()
        ): BabyBonusMeasureFragment {
            val fragment = BabyBonusMeasureFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_CONDUCTION, conduction)
            if (child != null) bundle.putSerializable(ARG_CHILD, child)
            bundle.putParcelableArrayList("images",images)
            fragment.arguments = bundle
            return fragment
        }
    }
}
