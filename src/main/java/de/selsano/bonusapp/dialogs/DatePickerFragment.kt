package de.selsano.bonusapp.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import java.util.Calendar

/**
 * Fields are not saved to arguments, so a recreated fragment loses them and falls back to today's
 * date.
 */
class DatePickerFragment : DialogFragment {
    private var mListener: DatePickerDialog.OnDateSetListener? = null
    private var mYear: Int?
    private var mMonth: Int?
    private var mDay: Int?
    private var mMinDate: Long?
    private var mMaxDate: Long?

    constructor() {
        mDay = null
        mMonth = null
        mYear = null
        mMinDate = null
        mMaxDate = null
    }

    constructor(day: Int, month: Int, year: Int, listener: DatePickerDialog.OnDateSetListener) {
        mDay = day
        mMonth = month
        mYear = year
        mMinDate = null
        mMaxDate = null

        mListener = listener
    }

    constructor(day: Int, month: Int, year: Int, minDate: Long?, maxDate: Long?, listener: DatePickerDialog.OnDateSetListener) {
        mDay = day
        mMonth = month

        mYear = year
        // Bounds are epoch milliseconds; null leaves that side of the picker unbounded.
        mMinDate = minDate
        mMaxDate = maxDate

        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fall back to today's date when no date was given
        if (mYear == null) {
            val c = Calendar.getInstance()
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
        }

        // Create a new instance of DatePickerDialog and return it
        val dialog = DatePickerDialog(activity!!, mListener, mYear!!, mMonth!!, mDay!!)
        // Limits are applied after creation because DatePickerDialog's constructor takes no
        // bounds.
        if (mMinDate != null) {
            dialog.datePicker.minDate = mMinDate!!
        }
        if (mMaxDate != null) {
            dialog.datePicker.maxDate = mMaxDate!!
        }
        return dialog
    }
}
