/*
 * Asks only for the conduct date of a measure, storing it in the fragment's own ConductMeasure,
 * then routes to MainActivity's picture, import or upload screens. newInstance supplies the
 * measure and any images already taken. Images present show only the next button; otherwise the
 * photo and import buttons show. The picker is bounded to the measure's year when one is set. Each
 * navigation button runs checkDate first.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentFitcashConductedDateBinding
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.sharedlib.utils.PiwikUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Key shared by newInstance and onCreate.
 */
private const val ARG_MEASURE = "measure"

/**
 * Use the [FitcashConductedDateFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FitcashConductedDateFragment : Fragment(), DatePickerDialog.OnDateSetListener {
    private var _binding: FragmentFitcashConductedDateBinding? = null
    private val binding get() = _binding!!

    private lateinit var parentActivity: MainActivity

    private lateinit var mMeasure: Measure
    /**
     * The reference is fixed, but its fields are filled in: measureId in onCreate and
     * dateConducted in onDateSet.
     */
    private val mConductMeasure: ConductMeasure = ConductMeasure()
    /**
     * Whether this list is empty decides which buttons onCreateView shows.
     */
    lateinit var images: ArrayList<Bitmap>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMeasure = it.getSerializable(ARG_MEASURE) as Measure
            mConductMeasure.measureId = mMeasure.id
            // newInstance always stores a list (empty by default), so the assertion holds for
            // fragments built through it.
            images = requireArguments().getParcelableArrayList("images")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_fitcash_conducted_date, container, false)
        _binding = FragmentFitcashConductedDateBinding.bind(v)

        binding.conductedDateMeasureTitle.text = mMeasure.name
        binding.conductedDateMeasureDescription.text = mMeasure.description

        binding.conductedDateDate.setOnClickListener {
            showDatePickerDialog()
        }
        binding.conductedDateDate.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showDatePickerDialog()
            }
        }

        binding.conductedDateNextButton.setOnClickListener {
            if (checkDate()) {
                // Only visible when images exist; it uploads them directly.
                parentActivity.openFitcashImportImageUpload(images, mConductMeasure, mMeasure)
            }
        }

        binding.conductedDatePhotoButton.setOnClickListener {
            if (checkDate()) {
                parentActivity.openFitcashPicture(mConductMeasure, mMeasure)
            }
        }

        binding.conductedDateImportButton.setOnClickListener {
            if (checkDate()) {
                // A null file Uri is passed because no file has been chosen yet.
                parentActivity.openFitcashCheckImagesUpload(null, mConductMeasure, mMeasure)
            }
        }

        if (images.size > 0) {
            binding.conductedDateNextButton.visibility = View.VISIBLE
            binding.conductedDatePhotoButton.visibility = View.GONE
            binding.conductedDateImportButton.visibility = View.GONE
        } else {
            binding.conductedDateNextButton.visibility = View.GONE
            binding.conductedDatePhotoButton.visibility = View.VISIBLE
            binding.conductedDateImportButton.visibility = View.VISIBLE
        }

        if (mMeasure.measureNumber != null) {
            // Measure number 10 gets the proved wording, and 15 or 14 the finished wording; any
            // other number keeps the layout's label.
            if ((mMeasure.measureNumber!! == DateLabelProved.SPORT.id)) {
                binding.conductedDateLabel.text = getString(R.string.care_provider_step_3_description_proved)
            } else if ((mMeasure.measureNumber!! == DateLabelFinished.ONLINE_COACH.id) || ((mMeasure.measureNumber!! == DateLabelFinished.PREVENTION.id))) {
                binding.conductedDateLabel.text = getString(R.string.care_provider_step_3_description_finished)
            }
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PiwikUtils.track(requireContext(), "beleg")
    }

    /**
     * Opens the picker at the field's date, or today if the field is empty or unparseable, and
     * passes the year bounds when the measure has a year.
     */
    private fun showDatePickerDialog() {
        val dateFromField = binding.conductedDateDate.text.toString()

        val c = Calendar.getInstance()
        try {
            if (dateFromField.isNotEmpty()) {
                val d = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse(dateFromField)
                if (d != null) {
                    c.time = d
                }
            }
        } catch (e: Exception) {
            // do nothing
        }

        // These are read before c is reused for the bounds, so the initial selection is not
        // overwritten.
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        var dateFrom: Long? = null
        var dateTo: Long? = null
        if (mMeasure.year != null) {
            // Bounds run from January 1 to December 31 of the measure year, both at the current
            // time of day.
            c.set(Calendar.YEAR, mMeasure.year!!)
            c.set(Calendar.DAY_OF_YEAR, 1)
            dateFrom = c.timeInMillis

            c.set(Calendar.MONTH, 11) // zero based month
            c.set(Calendar.DAY_OF_MONTH, 31)
            dateTo = c.timeInMillis
        }

        val pickerDialog = DatePickerFragment(
            day,
            month,
            year,
            dateFrom,
            dateTo,
            this
        )

        pickerDialog.show(childFragmentManager, "datePicker")
    }

    /**
     * Formats the picked date as dd.MM.yyyy, the pattern showDatePickerDialog parses back.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        var sDay = day.toString()
        if (day < 10) {
            sDay = "0$sDay"
        }
        var sMonth = (month + 1).toString()
        // month is zero-based, so month < 9 means the shown month is below 10; for example, month
        // 8 gives 09 and month 9 gives 10.
        if (month < 9) {
            sMonth = "0$sMonth"
        }
        val date = "$sDay.$sMonth.$year"
        binding.conductedDateDate.setText(date)
        mConductMeasure.dateConducted = date
    }

    private fun checkDate(): Boolean {
        // Null and empty both count as missing; the dialog is shown on the child fragment manager
        // and navigation is blocked.
        if (mConductMeasure.dateConducted == null || mConductMeasure.dateConducted!!.isEmpty()) {
            InfoDialog.newInstance(
                "Bitte tragen Sie das Datum der Leistungserbringung ein.",
                getString(R.string.close)
            )
            .show(childFragmentManager, "DialogMonthDiff")
            return false
        }
        return true
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param measure  The measure whose conduct date is entered.
         * @param images  Images already taken for the measure.
         * @return A new instance of fragment FitcashConductedDateFragment.
         */
        @JvmStatic
        fun newInstance(measure: Measure, images: ArrayList<Bitmap> = ArrayList()) =
            FitcashConductedDateFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MEASURE, measure)
                    putParcelableArrayList("images", images)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a MainActivity host sets parentActivity, which every navigation button needs.
        if (context is MainActivity) {
            parentActivity = context
        }
    }
}
