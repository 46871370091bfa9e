/*
 * Collects an insurance number and a date of birth for a yearly Potzblitz measure. It checks
 * through the API that the booklet owner exists, then passes the measure to MainActivity for the
 * next screen. newInstance stores the year and an optional bitmap list in the arguments, and
 * onCreate copies them into the fragment and into measure. onCreateView chooses which buttons to
 * show based on whether images were supplied. Every action button runs checkMeasure, which
 * validates both fields, resets the upload state of measure and calls checkIfBookletOwnerExists,
 * whose callback picks the next screen. On each resume the fragment runs the auth check until
 * MainActivity records the MPIN, and runs the access check after that.
 */
package de.selsano.bonusapp.fragments.potzblitz

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.databinding.FragmentPotzblitzBinding
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.fragments.auth.AuthBaseFragment
import de.selsano.bonusapp.models.PotzblitzMeasure
import de.selsano.bonusapp.services.SelsaNoInfoService
import de.selsano.bonusapp.utils.KeyboardUtils
import de.selsano.sharedlib.utils.PiwikUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Bundle key for the year; the bitmap list is stored under the literal key "images".
 */
private const val ARG_YEAR = "year"

class PotzblitzFragment : AuthBaseFragment(), DatePickerDialog.OnDateSetListener {
    private var _binding: FragmentPotzblitzBinding? = null
    private val binding get() = _binding!!

    /**
     * This object is handed on to the following screens. onDateSet fills in the date of birth, and
     * checkMeasure fills in the insurance number and resets the upload fields.
     */
    internal var measure = PotzblitzMeasure()
    /**
     * Assigned only in onAttach when the host is a MainActivity; reading it under any other host
     * throws because the property is uninitialized.
     */
    internal lateinit var parentActivity: MainActivity

    /**
     * Bitmaps supplied by the caller. An empty list means the user still has to take or import
     * pictures.
     */
    lateinit var images: ArrayList<Bitmap>
    private var year: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, so year is non-null whenever arguments
            // exist and the assertion below holds.
            year = it.getInt(ARG_YEAR)
            measure.year = year!!
            images = requireArguments().getParcelableArrayList("images")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_potzblitz, container, false)
        _binding = FragmentPotzblitzBinding.bind(view)

        val title = getString(R.string.potzblitz_year_label) + " " + year
        binding.potzblitzTitle.text = title

        binding.potzblitzDate.setOnClickListener { showDatePickerDialog() }
        // The picker opens on focus as well as on click, so the field also reacts when it gains
        // focus without a tap.
        binding.potzblitzDate.onFocusChangeListener =
            View.OnFocusChangeListener { _: View, b: Boolean ->
                if (b) {
                    showDatePickerDialog()
                }
            }

        binding.potzblitzToPButton.setOnClickListener { parentActivity.openTermsOfParticipationPotzblitz() }


        // "Next" and "take picture" both pass isImport false; checkIfBookletOwnerExists tells them
        // apart by images.size.
        binding.potzblitzNextButton.setOnClickListener {
            this.checkMeasure()
        }
        binding.potzblitzTakePictureButton.setOnClickListener {
            this.checkMeasure()
        }
        binding.potzblitzImportButton.setOnClickListener {
            this.checkMeasure(true)
        }

        // When images were supplied, only "next" is offered; otherwise only taking or importing
        // pictures is offered.
        if (images.size > 0) {
            binding.potzblitzNextButton.visibility = View.VISIBLE
            binding.potzblitzTakePictureButton.visibility = View.GONE
            binding.potzblitzImportButton.visibility = View.GONE
        } else {
            binding.potzblitzNextButton.visibility = View.GONE
            binding.potzblitzTakePictureButton.visibility = View.VISIBLE
            binding.potzblitzImportButton.visibility = View.VISIBLE
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mCtx = requireContext()
        PiwikUtils.event(mCtx, "potzblitz", "start")
    }

    private fun getInfo() {
        val infoService = SelsaNoInfoService
        val mCtx = requireContext()
        infoService.getInfo(mCtx, "selsano_bonus_potzblitz.json") {}
    }

    /**
     * The insurance number is checked before the date, so only the first missing field is reported
     * in a dialog. The owner lookup runs only when both are filled in.
     */
    private fun checkMeasure(isImport: Boolean = false) {
        val kvNumber = binding.potzblitzKVNumber.text.toString()
        if(kvNumber.length == 0) {
            val title: String = getString(R.string.potzblitz_kv_number_is_missing)
            val button: String = getString(R.string.ok)
            val infoDialog = InfoDialog.newInstance(title, button, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            infoDialog.show(parentActivity.supportFragmentManager, "FieldsRequiredDialog")
        } else if(measure.dateOfBirth.isNullOrEmpty()) {
            val title: String = getString(R.string.potzblitz_date_is_missing)
            val button: String = getString(R.string.ok)
            val infoDialog = InfoDialog.newInstance(title, button, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            infoDialog.show(parentActivity.supportFragmentManager, "FieldsRequiredDialog")
        } else {
            // Clears the session, the secret and the upload ids so a repeated attempt carries no
            // state from an earlier upload. The upload screen fills them in again.
            measure.sessionId = null
            measure.clientSecret = null
            measure.uploadIds = arrayOf()
            measure.insuranceNumber = kvNumber
            checkIfBookletOwnerExists(isImport)
        }
    }

    /**
     * When the fragment is detached, context is null and the check silently does nothing.
     */
    private fun checkIfBookletOwnerExists(isImport: Boolean) {
        val mContext = context
        if (mContext != null) {
            APIClient.getInstance()
            .existsPotzblitzBookletOwner(
                mContext,
                measure,
                object : APICallback<Boolean> {
                    override fun success(result: Boolean?) {
                        // A null result from the API throws here instead of being treated as
                        // false.
                        if (result!!) {
                            // Routing: the import button opens image checking with no images,
                            // supplied images go to the upload screen, and otherwise the camera
                            // screen opens.
                            if(isImport) {
                                parentActivity.openPotzblitzCheckImages(null, measure)
                            } else if (images.size > 0) {
                                parentActivity.openPotzblitzImportImageUpload(measure, images)
                            } else {
                                parentActivity.openPotzblitzPicture(measure)
                            }
                        } else {
                            val message =
                                getString(R.string.potzblitz_error_booklet_owner_does_not_exists)
                            showMessage(message)
                        }
                    }

                    override fun failed(
                        cause: Throwable?,
                        errorCode: Int?,
                        errorCodeStr: String?,
                        vararg refIds: String
                    ) {
                        val message = getString(R.string.error_check_booklet_owner_exists)
                        showMessage(message)
                    }
                })
        }
    }

    /**
     * Posts to the UI thread because it is called from API callbacks. Any exception thrown while
     * showing the dialog is caught and only logged.
     */
    internal fun showMessage(message: String) {
        activity?.let {
            it.runOnUiThread {
                try {
                    val button = getString(R.string.ok)
                    val infoDialog = InfoDialog.newInstance(message, button)
                    infoDialog.show(childFragmentManager, "InfoDialog")
                } catch (e: Exception) {
                    Log.e("selsano-BonusApp", "Could not show Dialog, because of main thread exception")
                }
            }
        }
    }

    /**
     * Preselects the date already in the field, parsed as dd.MM.yyyy. Empty or unparsable text
     * leaves the calendar at today.
     */
    private fun showDatePickerDialog() {
        val date: String = binding.potzblitzDate.text.toString()
        val calendar = Calendar.getInstance()
        try {
            if (date.isNotEmpty()) {
                calendar.time =
                    SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse(date) ?: Date()
            }
        } catch (e: Exception) {
            // noinspection empty
        }
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DATE)
        // The month passed here is zero-based, as Calendar returns it, and this fragment is the
        // listener that receives the chosen date.
        val datePickerDialog: DialogFragment = DatePickerFragment(day, month, year, this)
        datePickerDialog.show(childFragmentManager, "datePicker")
    }

    /**
     * Converts the zero-based month and pads day and month to two digits. For example, 5 March
     * 1990 arrives as (1990, 2, 5) and becomes "05.03.1990", the same format showDatePickerDialog
     * parses back.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        var day = dayOfMonth.toString()
        if (dayOfMonth < 10) {
            day = "0$day"
        }
        var monatOfYear: String = (month + 1).toString()
        if (month + 1 < 10) {
            monatOfYear = "0$monatOfYear"
        }
        val date = "$day.$monatOfYear.$year"
        binding.potzblitzDate.setText(date)
        measure.dateOfBirth = date
        // Hides the keyboard the date field may have raised when it took focus.
        KeyboardUtils.hideKeyboard(context, binding.potzblitzDate)
    }

    override fun authSuccessful() {
        super.authSuccessful()
        // Records the MPIN on the activity so the next onResume skips checkAuth and goes straight
        // to checkAccess.
        parentActivity.MPINEntered = true
        checkAccess()
    }

    override fun authFailed() {
        super.authFailed()
        // A failed authentication leaves the secure area.
        parentActivity.backFromSecureArea()
    }

    override fun accessSuccessful() {
        super.accessSuccessful()

        // The info file is requested only after access is confirmed, and its result is ignored.
        getInfo()
    }

    override fun onAttach(mContext: Context) {
        super.onAttach(mContext)
        if (mContext is MainActivity) {
            this.parentActivity = mContext
        }
    }

    override fun onResume() {
        super.onResume()
        if (!parentActivity.MPINEntered) {
            checkAuth()
        } else {
            checkAccess()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(year: Int, images: ArrayList<Bitmap> = arrayListOf()) =
            PotzblitzFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_YEAR, year)
                    putParcelableArrayList("images", images)
                }
            }
    }
}
