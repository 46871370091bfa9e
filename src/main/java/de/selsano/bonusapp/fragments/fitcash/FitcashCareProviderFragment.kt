/*
 * Collects the care provider or a fixed location, the conduct date and, where needed, a
 * vaccination type for one measure, and stores them in mConductMeasure before handing off to
 * MainActivity's picture, signature, import or upload screens. newInstance supplies the measure,
 * the corona flag and any images already taken. A non-empty image list shows only the next button;
 * an empty one shows the capture buttons. Typing a ZIP starts a debounced FitcashService lookup
 * whose result fills the provider autocomplete, and picking a row sets careProviderId. Vaccination
 * choices come from the shared view model's conducted measures, minus those already done. Each
 * navigation button first runs checkConductMeasure, which stops at the first missing field and
 * shows a dialog.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.FitcashService
import de.selsano.bonusapp.components.CareProviderListAdapter
import de.selsano.bonusapp.components.VaccinationListAdapter
import de.selsano.bonusapp.databinding.FragmentFitcashCareProviderBinding
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.CareProvider
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.ConductedMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.utils.KeyboardUtils
import de.selsano.sharedlib.utils.PiwikUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own date-picker and spinner listener. It must be attached to a MainActivity, because
 * parentActivity is only assigned in onAttach and every navigation button uses it.
 */
class FitcashCareProviderFragment : Fragment(), DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    private var _binding: FragmentFitcashCareProviderBinding? = null
    /**
     * Valid only after onCreateView has bound the view; any earlier access throws.
     */
    private val binding get() = _binding!!

    /**
     * Photos already taken for this measure; whether the list is empty decides which buttons
     * onCreateView shows.
     */
    lateinit var images: ArrayList<Bitmap>

    private lateinit var measure: Measure
    /**
     * When true, onConductedMeasuresLoaded drops the Corona entry from the vaccination choices.
     */
    private var mGotCoronaVaccination: Boolean = false
    /**
     * Toggled by the location radio. When true, no care provider is required and
     * checkConductMeasure stores the radio text as the location.
     */
    private var mLocationChecked: Boolean = false

    private lateinit var parentActivity: MainActivity

    private val fitcashViewModel: FitcashViewModel by activityViewModels()

    private var mAdapter: CareProviderListAdapter? = null
    private var mTyping: Boolean = false
    /**
     * Last non-empty ZIP typed; clearing the field does not reset it.
     */
    private var mZIP: String = ""

    /**
     * Backing list given to the adapter; it is refilled in place on each load, and
     * onCareProviderSelected indexes it by clicked position.
     */
    private var mCareProviders: ArrayList<CareProvider> = arrayListOf()
    /**
     * Form result built up here and passed to every following screen.
     */
    private var mConductMeasure: ConductMeasure = ConductMeasure()
    /**
     * Local copy of the view model's conducted measures, used only to filter vaccination types.
     */
    private var mConductedMeasures: ArrayList<ConductedMeasure> = arrayListOf()

    private val mTypingHandler = Handler()
    /**
     * Each text change removes and re-posts this runnable, so only a pause in typing triggers a
     * provider load.
     */
    private val mTypingRunnable = Runnable { loadCareProviders() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mGotCoronaVaccination = it.getBoolean("gotCoronaVaccination")
            // measure and images are lateinit and read in onCreateView, so the fragment must be
            // created through newInstance with these arguments.
            measure = it.getSerializable("measure") as Measure
            // measureId is copied here so every later handoff carries it.
            mConductMeasure.measureId = measure.id
            images = requireArguments().getParcelableArrayList("images")!!
        }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fitcash_care_provider, container, false)

        _binding = FragmentFitcashCareProviderBinding.bind(view)

        // Rebuilds the vaccination spinner on each emission; it is registered after bind because
        // the callback writes to the binding.
        fitcashViewModel.conductedMeasures.observe(viewLifecycleOwner) { conductedMeasures -> onConductedMeasuresLoaded(conductedMeasures) }

        binding.careProviderNextButton.setOnClickListener {
            if(checkConductMeasure()) {
                // Only visible when images exist; it goes straight to upload with them.
                parentActivity.openFitcashImportImageUpload(images, mConductMeasure, measure)
            }
        }

        binding.careProviderImportButton.setOnClickListener {
            if(checkConductMeasure()) {
                // A null file Uri is passed because no file has been chosen yet.
                parentActivity.openFitcashCheckImagesUpload(null, mConductMeasure, measure)
            }
        }

        if (images.size > 0) {
            binding.careProviderNextButton.visibility = View.VISIBLE
            binding.careProviderTakePhotoButton.visibility = View.GONE
            binding.careProviderImportButton.visibility = View.GONE
            binding.careProviderSignatureButton.visibility = View.GONE
        }else {
            binding.careProviderNextButton.visibility = View.GONE
            binding.careProviderTakePhotoButton.visibility = View.VISIBLE
            binding.careProviderImportButton.visibility = View.VISIBLE
            binding.careProviderSignatureButton.visibility = View.VISIBLE
        }

        // Hide location option by default
        binding.careProviderLocationRadioButton.visibility = View.GONE

        // Configure
        binding.careProviderMeasureTitle.text = measure.name
        binding.careProviderMeasureDescription.text = measure.description

        // Show vaccination selection if the measure requires a description
        if (measure.requiresDescription) {
            binding.careProviderVaccinationHeader.visibility = View.VISIBLE
            binding.careProviderVaccinationSpinner.visibility = View.VISIBLE
        }

        // Each known measure number gets its own description and checkbox text; any other number
        // keeps the layout's texts but still shows the location option.
        if (measure.requiresCareProviderOrLocation) {
            when (measure.measureNumber) {
                MeasuresWithLocation.VACCINATION.id -> {
                    binding.careProviderLocationDescription.text = getString(R.string.care_provider_vaccination_location_description)
                    binding.careProviderLocationRadioButtonText.text = getString(R.string.care_provider_vaccination_location_checkbox_text)
                }
                MeasuresWithLocation.MAMMOGRAPHY.id -> {
                    binding.careProviderLocationDescription.text = getString(R.string.care_provider_mammography_location_description)
                    binding.careProviderLocationRadioButtonText.text = getString(R.string.care_provider_mammography_location_checkbox_text)
                }
                MeasuresWithLocation.HEALTH_CHECK.id -> {
                    binding.careProviderLocationDescription.text = getString(R.string.care_provider_health_check_location_description)
                    binding.careProviderLocationRadioButtonText.text = getString(R.string.care_provider_health_check_location_checkbox_text)
                }
                MeasuresWithLocation.SKIN_CANCER_SCREENING.id -> {
                    binding.careProviderLocationDescription.text = getString(R.string.care_provider_skin_cancer_screening_location_description)
                    binding.careProviderLocationRadioButtonText.text = getString(R.string.care_provider_health_check_location_checkbox_text)
                }
            }
            binding.careProviderLocationDescription.visibility = View.VISIBLE
            binding.careProviderLocationRadioButton.visibility = View.VISIBLE
            // The radio is toggled by hand in setLocationCheckbox rather than through a checked
            // state.
            binding.careProviderLocationRadioButton.setOnClickListener { setLocationCheckbox() }
        } else {
            binding.careProviderLocationDescription.visibility = View.GONE
            binding.careProviderLocationRadioButton.visibility = View.GONE
        }

        // Search care provider by ZIP
        binding.careProviderZIP.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Cancelling first means that typing, for example, 1, 12 and 123 within two
                // seconds each gives one load, two seconds after the last key.
                mTypingHandler.removeCallbacks(mTypingRunnable)
                mTyping = true
                if (s.toString().isNotEmpty()) {
                    // Load care providers once typing has paused
                    mTypingHandler.postDelayed(mTypingRunnable, 2000)

                    // Reset field
                    binding.careProviderProvider.setHint(R.string.care_provider_hint_2)
                    // The provider text is cleared and the field greyed until the new list
                    // arrives.
                    binding.careProviderProvider.setText("")
                    binding.careProviderProvider.setBackgroundResource(R.drawable.bg_edit_text_disble)

                    // Stored after posting; the runnable reads mZIP only when it fires, so it sees
                    // this value.
                    mZIP = s.toString()
                }else {
                    // Reset field
                    binding.careProviderProvider.setHint(R.string.care_provider_hint_1)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Actions
        mAdapter = CareProviderListAdapter(requireContext(), R.layout.list_item_care_provider,  mCareProviders)
        // The dropdown filters only once four characters are typed into the provider field.
        binding.careProviderProvider.setThreshold(4)
        binding.careProviderProvider.setAdapter(mAdapter)
        binding.careProviderProvider.setOnItemClickListener { _, _, position, _ -> onCareProviderSelected(position) }
        // Focusing shows the whole list without typing; any exception from showDropDown is
        // ignored.
        binding.careProviderProvider.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                try {
                    binding.careProviderProvider.showDropDown()
                }catch (e: Exception) {

                }
            }
        }

        binding.careProviderDate.setOnClickListener {
            showDatePickerDialog()
        }
        // Both a click and gaining focus open the picker, so it opens on the first tap as well as
        // on later taps.
        binding.careProviderDate.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                showDatePickerDialog()
            }
        }

        binding.careProviderTakePhotoButton.setOnClickListener {
            if(checkConductMeasure()) {
                parentActivity.openFitcashPicture(mConductMeasure, measure)
            }
        }

        binding.careProviderSignatureButton.setOnClickListener {
            if(checkConductMeasure()) {
                parentActivity.openFitcashSignature(mConductMeasure, measure)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records a screen view under this key.
        PiwikUtils.track(requireContext(), "leistungserbringer")
    }

    /**
     * Replaces the local conducted list, then builds the spinner items from the vaccination_types
     * resource array.
     */
    private fun onConductedMeasuresLoaded(conductedMeasures: ArrayList<ConductedMeasure>) {
        mConductedMeasures.clear()
        mConductedMeasures.addAll(conductedMeasures)
        var vaccinationTypes = resources.getStringArray(R.array.vaccination_types)
        if (mGotCoronaVaccination) {
            // Drops the entry equal to this literal string.
            vaccinationTypes = vaccinationTypes.filter { x -> x != "Corona 1 &amp; 2" }.toTypedArray()
        }
        // Keeps types whose text matches no conducted description; for example, descriptions [A]
        // with types [–, A, B] leave [–, B].
        vaccinationTypes = vaccinationTypes.filter { x -> mConductedMeasures.map { it.description }.indexOf(x) == -1 }.toTypedArray()
        val adapter = VaccinationListAdapter(requireContext(), android.R.layout.simple_spinner_item, vaccinationTypes)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.careProviderVaccinationSpinner.adapter = adapter
        // Selections are routed to onItemSelected, which writes mConductMeasure.description.
        binding.careProviderVaccinationSpinner.onItemSelectedListener = this
    }

    /**
     * Flips mLocationChecked and greys out or re-enables both the ZIP and provider fields to
     * match. An already chosen careProviderId is kept either way.
     */
    private fun setLocationCheckbox() {
        mLocationChecked =!mLocationChecked

        if (mLocationChecked) {
            // Checked
            binding.careProviderLocationRadioButtonIcon.setImageResource(R.drawable.radio_checked)

            // Disable providerZIP
            binding.careProviderZIP.setEnabled(false)
            binding.careProviderZIP.setBackgroundResource(R.drawable.bg_edit_text_disble)

            // Disable provider
            binding.careProviderProvider.setEnabled(false)
            binding.careProviderProvider.setBackgroundResource(R.drawable.bg_edit_text_disble)

        }else {
            // Uncheck
            binding.careProviderLocationRadioButtonIcon.setImageResource(R.drawable.radio_unchecked)

            // Enable providerZIP
            binding.careProviderZIP.setEnabled(true)
            binding.careProviderZIP.setBackgroundResource(R.drawable.bg_edit_text)

            // Enable provider
            binding.careProviderProvider.setEnabled(true)
            binding.careProviderProvider.setBackgroundResource(R.drawable.bg_edit_text)

        }
    }

    /**
     * Checks, in order, the provider (skipped when location is checked), the date, and the
     * description (only when the measure requires it). It returns false with a dialog at the first
     * gap. On success it writes the location only if checked, and never clears it.
     */
    private fun checkConductMeasure(): Boolean {
        KeyboardUtils.hideKeyboard(context, binding.careProviderMeasureTitle)

        if (!mLocationChecked && mConductMeasure.careProviderId.isNullOrEmpty()) {
            // Show required dialog
            val infoDialog = InfoDialog.newInstance(getString(R.string.bonus_care_provider_is_missing), getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            infoDialog.show(parentActivity.supportFragmentManager, "FieldsRequiredDialog")
            return false
        }
        if (mConductMeasure.dateConducted.isNullOrEmpty()) {
            // Show required dialog
            val infoDialog = InfoDialog.newInstance(getString(R.string.bonus_care_provider_date_is_missing), getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            infoDialog.show(parentActivity.supportFragmentManager, "FieldsRequiredDialog")
            return false
        }
        // Placeholder position 0 sets description to null and onNothingSelected sets it to an
        // empty string; both fail this check.
        if (measure.requiresDescription && mConductMeasure.description.isNullOrEmpty()) {
            // Show required dialog
            val infoDialog = InfoDialog.newInstance(getString(R.string.bonus_care_provider_vaccination_required), getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            infoDialog.show(parentActivity.supportFragmentManager, "FieldsRequiredDialog")
            return false
        }
        if (mLocationChecked) {
            mConductMeasure.location = binding.careProviderLocationRadioButtonText.text.toString()
        }
        return true
    }

    /**
     * mZIP is empty only if nothing has been typed yet, so the provider field is just disabled.
     * Otherwise the service result arrives through the callback.
     */
    private fun loadCareProviders() {
        if (mZIP.isEmpty()) {
            binding.careProviderProvider.setEnabled(false)
        } else if (mZIP.isNotEmpty()) {
            try {
                FitcashService.getCareProviders(requireContext(), mZIP, {
                    careProviders, error ->
                        if (error == null) {
                            onCareProviderLoaded(careProviders)
                        }
                })
            }catch (e: Exception) {
                // Only exceptions thrown synchronously by the call reach here; they are reported
                // rather than shown.
                CrashSender().sendCustomError(context, "loadCareProviders -> failed: " + e.message)
            }
        }
    }

    /**
     * A null list changes nothing. Otherwise the list is refilled and the field enabled.
     * careProviderId is cleared so that a provider from a previous ZIP cannot be submitted.
     */
    private fun onCareProviderLoaded(careProviders: ArrayList<CareProvider>?) {
        if (careProviders == null) return

        // Perform actions
        mCareProviders.clear()
        mCareProviders.addAll(careProviders)
        binding.careProviderProvider.setEnabled(true)

        // mAdapter holds mCareProviders, so setData receives the same list it already wraps.
        mAdapter?.setData(mCareProviders)

        // Reset field
        binding.careProviderProvider.setHint(R.string.care_provider_hint_3)
        binding.careProviderProvider.setText("")
        binding.careProviderProvider.setBackgroundResource(R.drawable.bg_edit_text)
        mConductMeasure.careProviderId = null
    }

    private fun onCareProviderSelected(position: Int) {
        // Takes the id from the backing list at the clicked position.
        mConductMeasure.careProviderId = mCareProviders[position].careProviderId
        KeyboardUtils.hideKeyboard(context, binding.careProviderProvider)
    }

    /**
     * Opens the picker at the field's current date or today. When the measure has a year, it is
     * bounded to that calendar year.
     */
    private fun showDatePickerDialog() {
        val dateString = binding.careProviderDate.text.toString()
        val calendar = Calendar.getInstance()
        try {
            // Text not matching dd.MM.yyyy, or an unparseable value, leaves the calendar at now.
            if (dateString.isNotEmpty()) calendar.time = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse(dateString) ?: calendar.time
        }catch (e: Exception) { }

        // These are read before the calendar is reused for the bounds below. For example, a field
        // holding day 5 of month 3 gives day 5 and month 2, because months are zero-based.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        var minDate: Long? = null
        var maxDate: Long? = null
        if(measure.year != null) {
            // Sets January 1 of the measure year; the time of day stays at the current clock time.
            calendar.set(Calendar.YEAR, measure.year!!.toInt())
            calendar.set(Calendar.DAY_OF_YEAR, 1)
            minDate = calendar.timeInMillis

            // Month 11 is December in zero-based months, so this gives December 31 of the same
            // year.
            calendar.set(Calendar.MONTH, 11)
            calendar.set(Calendar.DAY_OF_MONTH, 31)
            maxDate = calendar.timeInMillis
        }

        // Arguments go in day, month, year order, followed by the optional bounds and this
        // fragment as the callback.
        val datePickerDialog = DatePickerFragment(day, month, year, minDate, maxDate, this@FitcashCareProviderFragment)
        datePickerDialog.show(childFragmentManager, "datePicker")
    }

    /**
     * Formats the picked date as dd.MM.yyyy, the same pattern showDatePickerDialog parses, so
     * reopening restores it. For example, day 7 and month 0 give 07.01 followed by the year.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Process
        var mday = day.toString();
        if (day < 10) {
            mday = "0" + mday
        }
        var mmonth = (month + 1).toString();
        if (month+1 < 10) {
            mmonth = "0" + mmonth
        }
        val date = "$mday.$mmonth.$year"
        binding.careProviderDate.setText(date)
        // The same string goes to the field and to the conduct measure; checkConductMeasure only
        // checks the latter.
        mConductMeasure.dateConducted = date
        KeyboardUtils.hideKeyboard(context, binding.careProviderDate)
    }

    /**
     * Only a MainActivity host sets parentActivity; any other host leaves it uninitialised.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            parentActivity = context
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 counts as "no vaccination chosen"; any other position stores the item's text.
        if (position == 0)
            mConductMeasure.description = null
        else
            mConductMeasure.description = parent?.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // An empty string also fails the description check in checkConductMeasure.
        mConductMeasure.description = ""
    }

    companion object {
        @JvmStatic
        fun newInstance(measure: Measure, gotCoronaVaccination: Boolean, images: ArrayList<Bitmap> = ArrayList()) =
            FitcashCareProviderFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("measure", measure)
                        putBoolean("gotCoronaVaccination", gotCoronaVaccination)
                        putParcelableArrayList("images", images)
                    }
                }
    }
}
