package de.selsano.bonusapp.fragments.baby

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusConductedDateBinding
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import org.joda.time.DateTime
import org.joda.time.Months
import org.joda.time.format.DateTimeFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val ARG_CONDUCTION = "conduction"

private const val ARG_CHILD = "child"

/**
 * Ein Fragment zur Eingabe des Datums der Leistungserbringung.
 * Diese Klasse verwaltet die Benutzeroberfläche zum Auswählen eines Datums
 * und den Übergang zum nächsten Schritt der Import-Übersicht.
 */
class BabyBonusConductedDateFragment : Fragment(), DatePickerDialog.OnDateSetListener {
    /** View-Binding für den Zugriff auf die UI-Elemente. */
    private var _binding: FragmentBabyBonusConductedDateBinding? = null
    /**
     * Valid only between onCreateView and the view's destruction; access outside that window
     * throws.
     */
    private val binding get() = _binding!!

    /** Referenz auf die MainActivity für die Navigationssteuerung. */
    private lateinit var parentActivity: MainActivity

    /** Die Leistung, deren Erbringung hier dokumentiert wird. */
    private lateinit var conduction: BabyBonusConduction

    /** Optionale Referenz auf das Kind, für das die Leistung erbracht wurde. */
    private var babyBonusChild: BabyBonusChild? = null

    /** Liste der Bilder, die bereits im vorherigen Schritt (z.B. Foto aufgenommen) gesammelt wurden. */
    lateinit var images: ArrayList<Bitmap>

    /** Das Modell zur Speicherung aller Daten für diese erbrachte Leistung. */
    private val conductedMeasure = BabyBonusConductMeasure()

    /** Shared ViewModel zur globalen Verwaltung der App-Daten. */
    private val babyBonusViewModel: BabyBonusViewModel by activityViewModels()

    companion object {
        /**
         * Erzeugt eine neue Instanz des Fragments mit den notwendigen Parametern.
         *
         * @param conduction Die Leistung, die abgerechnet wird.
         * @param child Das Kind (optional), bei dem die Leistung erbracht wurde.
         * @param images Liste der bereits vorhandenen Bilder.
         * @return Eine konfigurierte Instanz von BabyBonusConductedDateFragment.
         */
        @JvmStatic
        fun newInstance(conduction: BabyBonusConduction, child: BabyBonusChild?, images: ArrayList<Bitmap> = ArrayList()) =
            BabyBonusConductedDateFragment().apply {
                val args = Bundle()
                args.putSerializable(ARG_CONDUCTION, conduction)
                // The child key is written only for a non-null child, and onCreate reads it only
                // if the key exists, so babyBonusChild stays null otherwise.
                if (child != null)
                    args.putSerializable(ARG_CHILD, child)
                // The images are stored under a literal key; onCreate must read the same "images"
                // key, and a missing list fails there with a null assertion.
                args.putParcelableArrayList("images", images)
                arguments = args
            }
    }

    /**
     * Initialisiert das Fragment und extrahiert die übergebenen Argumente.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // conduction and images are lateinit and are only set when arguments exist; creating the
        // fragment without newInstance leaves them unset and onCreateView throws on first access.
        arguments?.let {
            conduction = it.getSerializable(ARG_CONDUCTION) as BabyBonusConduction
            if (it.containsKey(ARG_CHILD))
                babyBonusChild = it.getSerializable(ARG_CHILD) as BabyBonusChild
            images = requireArguments()
                .getParcelableArrayList<Bitmap>("images")!!
        }
    }

    /**
     * Bläst das Layout auf und richtet View-Binding sowie Button-Listener ein.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_baby_bonus_conducted_date, container, false)
        _binding = FragmentBabyBonusConductedDateBinding.bind(view)

        // Titel und Untertitel basierend auf der Leistung setzen
        binding.babyBonusConductedDateTitle.text = conduction.measure!!.name
        if (conduction.subMeasure != null) {
            binding.babyBonusConductedDateSubMeasureTitle.text =
                conduction.subMeasure!!.name
            binding.babyBonusConductedDateSubMeasureTitle.visibility = View.VISIBLE
        }

        // Click-Listener für den Datums-Picker
        binding.conductedDateDate.setOnClickListener {
            showDatePickerDialog()
        }
        // Opening the picker on focus as well as on click lets keyboard or first-tap focus reach
        // the picker; a tap that gives focus may trigger both listeners.
        binding.conductedDateDate.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                showDatePickerDialog()
            }
        }

        // Navigation nach vorne (erst wenn Bilder vorhanden sind)
        binding.babyBonusConductedDateButtonNext.setOnClickListener {
            if (checkDate()) {
                // parentActivity is set only if the host is a MainActivity; in any other host
                // these clicks throw because the lateinit field was never assigned.
                parentActivity.openBabyBonusImportImageUpload(conductedMeasure, conduction, images)
            }
        }
        // Funktion um ein Bild aufzunehmen
        binding.babyBonusConductedDatePhotoButton.setOnClickListener {
            if (checkDate()) {
                parentActivity.openBabyBonusPicture(conductedMeasure, conduction)
            }
        }
        // Funktion um ein Bild zu importieren
        binding.babyBonusConductedDateImportButton.setOnClickListener {
            if (checkDate()) {
                parentActivity.openBabyBonusCheckImages(null, conductedMeasure, conduction)
            }
        }

        // UI-Sichtbarkeit basierend auf vorhandenen Bildern anpassen
        if (images.size > 0) {
            binding.babyBonusConductedDateButtonNext.visibility = View.VISIBLE
            binding.babyBonusConductedDatePhotoButton.visibility = View.GONE
            binding.babyBonusConductedDateImportButton.visibility = View.GONE
        } else {
            binding.babyBonusConductedDateButtonNext.visibility = View.GONE
            binding.babyBonusConductedDatePhotoButton.visibility = View.VISIBLE
            binding.babyBonusConductedDateImportButton.visibility = View.VISIBLE
        }

        return view
    }

    /**
     * Validiert das eingegebene Datum.
     * Prüft, ob das Datum gesetzt ist und ob das Kind nicht zu alt für die Leistung ist (max. 15 Monate).
     *
     * @return true, wenn die Validierung erfolgreich war.
     */
    private fun checkDate(): Boolean {
        // dateConducted is set only in onDateSet, so typed text in the date field does not count
        // until a date is picked.
        if (conductedMeasure.dateConducted.isNullOrEmpty()) {
            val newFragment = InfoDialog.newInstance(
                "Bitte tragen Sie das Datum der Leistungserbringung ein.",
                getString(R.string.close),
            )
            newFragment.show(childFragmentManager, "DialogMonthDiff")
            return false
        } else {
            if (conductedMeasure.dateConducted.isNullOrEmpty()) {
                val newFragment = InfoDialog.newInstance(
                    "Bitte tragen Sie das Datum der Leistungserbringung ein.",
                    getString(R.string.close),
                )
                newFragment.show(childFragmentManager, "DialogMonthDiff")
                return false
            }

            // Geburtsdatum ist optional; ohne Geburtsdatum keine Altersprüfung
            if (babyBonusChild != null) {
                // Any exception during the single-child check makes validation fail without
                // showing a dialog.
                try {
                    if (!babyBonusChild!!.dateOfBirth.isNullOrEmpty()) {
                        if (isYoungestBabyTooOld(babyBonusChild!!)) {
                            val newFragment = InfoDialog.newInstance(
                                getString(R.string.baby_bonus_conducted_date_error_month),
                                getString(R.string.close),
                            )
                            newFragment.show(childFragmentManager, "DialogMonthDiff")
                            return false
                        }
                    }
                } catch (e: Exception) {
                    return false
                }
            } else {
                // Without a chosen child, every child of the current bonus is checked and the
                // first one older than 15 months stops the step. With no current bonus, no age
                // check runs.
                if (babyBonusViewModel.currentBabyBonus.value != null) {
                    for (child in babyBonusViewModel.currentBabyBonus.value!!.children) {
                        if (isYoungestBabyTooOld(child)) {
                            val newFragment = InfoDialog.newInstance(
                                getString(R.string.baby_bonus_conducted_date_error_mother_children_too_old),
                                getString(R.string.close),
                            )
                            newFragment.show(childFragmentManager, "DialogMonthDiff")
                            return false
                        }
                    }
                }
            }
            // The measure id and the id of the current bonus are required; if either is null,
            // false is returned without any dialog, and conductedMeasure keeps the ids of an
            // earlier successful call.
            if (conduction.measure != null && conduction.measure!!.id != null) {
                conductedMeasure.measureId = conduction.measure!!.id!!
                if (babyBonusViewModel.currentBabyBonus.value != null && babyBonusViewModel.currentBabyBonus.value!!.id != null) {
                    // The ids are copied into conductedMeasure only after all checks pass, so
                    // every navigation below receives a measure with date and ids filled in.
                    conductedMeasure.bonusId = babyBonusViewModel.currentBabyBonus.value!!.id!!
                    conductedMeasure.bonusChildId = babyBonusChild?.id
                    conductedMeasure.subMeasureId = conduction.subMeasure?.id
                } else {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    /**
     * Prüft, ob das jüngste Kind das maximale Alter für Babybonus-Leistungen (15 Monate) überschreitet.
     *
     * @param child Das zu prüfende Kind.
     * @return true, wenn das Kind zu alt ist, sonst false.
     */
    private fun isYoungestBabyTooOld(child: BabyBonusChild): Boolean {
        try {
            val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            // A birth date not in yyyy-MM-dd form throws here; the catch below logs it and the
            // method returns false, so an unreadable birth date never blocks the step.
            val start = DateTime.parse(child.dateOfBirth, dateFormatter)
            if (start != null) {
                // diff months between birthdate (start) and today
                val end = DateTime.now()
                // Both ends are cut to midnight so the time of day cannot shift the month count on
                // the birthday itself.
                val startDate = start.withTimeAtStartOfDay()
                val endDate = end.withTimeAtStartOfDay()
                val months = Months.monthsBetween(startDate, endDate).months
                // Ages up to and including 15 whole months pass; only 16 or more fails.
                // Months.monthsBetween counts completed months, so birth 2023-01-20 and today
                // 2024-04-19 gives 14, and 2024-04-20 gives 15, still allowed.
                if (months > 15) {
                    return true
                }
            }
        } catch (e: Exception) {
            // invalid birthdate
            Log.e("BabyBonus", "Error parsing date of birth", e)
        }
        return false
    }

    /**
     * Öffnet den nativen Android Date Picker.
     */
    private fun showDatePickerDialog() {
        // generate default date
        val dstr: String = binding.conductedDateDate.text.toString()
        val calendar: Calendar = Calendar.getInstance()
        try {
            // The picker opens on the date already in the field; empty or unparsable text leaves
            // the calendar at today.
            if (dstr.length > 0) {
                val format = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
                calendar.time = format.parse(dstr) ?: calendar.time
            }
        } catch (ex: Exception) {
        }

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val newFragment =
            DatePickerFragment(day, month, year, null, null, this)
        newFragment.show(childFragmentManager, "datePicker")
    }

    /**
     * Callback für die Datumsauswahl im Picker.
     * Formatiert das Datum und setzt es im Modell sowie im UI.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        var sday: String = day.toString()
        if (day < 10) {
            sday = "0$sday"
        }
        // DatePicker months are zero-based, so 1 is added; day 5, month 2 and year 2024 give
        // "05.03.2024", the same dd.MM.yyyy form that showDatePickerDialog parses back.
        var smonth: String = (month + 1).toString()
        if ((month + 1) < 10) {
            smonth = "0$smonth"
        }
        val text = "$sday.$smonth.$year"
        binding.conductedDateDate.setText(text)
        // The model keeps the German display form dd.MM.yyyy, not the yyyy-MM-dd form used for
        // birth dates.
        conductedMeasure.dateConducted = text
    }

    /**
     * Binds the fragment to the MainActivity for navigation purposes.
     *
     * This method is automatically called by Android when the fragment is attached to its context.
     * If the context is a MainActivity, it is kept so the fragment can
     * use the activity's navigation.
     *
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity) {
            parentActivity = context
        }
    }
}
