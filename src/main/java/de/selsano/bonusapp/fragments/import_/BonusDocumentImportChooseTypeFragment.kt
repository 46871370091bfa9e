/*
 * Offers the bonus document types for imported images and opens the matching screen on
 * MainActivity. setTypeNames and setTypeValues fill the inherited typeNames and typeValues lists
 * in the same order and under the same conditions, so each label lines up by position with a value
 * of the form type_year. openDocumentFragmentByType receives such a value, splits off the year and
 * passes it on with the images. Previous-year entries appear only up to 15 April.
 */
package de.selsano.bonusapp.fragments.import_

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle

import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.sharedlib.document.import_.DocumentImportChooseTypeFragment

import java.util.ArrayList
import java.util.Calendar

class BonusDocumentImportChooseTypeFragment : DocumentImportChooseTypeFragment() {
    /**
     * Assigned in onAttach only when the host is a MainActivity; every navigation in
     * openDocumentFragmentByType goes through it.
     */
    private lateinit var parent:MainActivity

    companion object {
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap>) =
            BonusDocumentImportChooseTypeFragment().apply {
                val b = Bundle()
                b.putParcelableArrayList("images", images)

                arguments = b
            }
    }

    override fun setTypeNames() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val lastYear = year - 1

        typeNames += "Fitcash $year"

        if (isLastYearVisible())
            typeNames += "Fitcash $lastYear"

        typeNames += "Potzblitz $year"

        if (isLastYearVisible())
            typeNames += "Potzblitz $lastYear"

        typeNames += "Baby Bonus"
    }

    override fun setTypeValues() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val lastYear = year - 1

        // This list must mirror setTypeNames entry for entry, or a label would select the wrong
        // value.
        typeValues += "${DocumentTypeEnum.FITCASH.type}_$year"

        if (isLastYearVisible())
            typeValues += "${DocumentTypeEnum.FITCASH.type}_$lastYear"

        typeValues += "${DocumentTypeEnum.POTZBLITZ.type}_$year"

        if (isLastYearVisible())
            typeValues += "${DocumentTypeEnum.POTZBLITZ.type}_$lastYear"

        // The trailing underscore keeps the type_ shape, but no year is ever read for this value.
        typeValues += "${DocumentTypeEnum.BABYBONUS.type}_"
    }

    private fun isLastYearVisible(): Boolean {
        // Calendar.MONTH is zero-based, so adding 1 maps January to 1 through December to 12.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        // This is true from 1 January through 15 April. For example, 4 April gives month 4 and day
        // 4, so true; 16 April gives false. From then on, three types are listed instead of five.
        if (month < 4 || (month == 4 && day <= 15))
            return true

        return false
    }

    override fun openDocumentFragmentByType(type: String) {
        super.openDocumentFragmentByType(type)

        // Values are matched by prefix because they carry a year suffix. The segment after the
        // first underscore, index 1, is parsed as the year.
        if (type.startsWith(DocumentTypeEnum.FITCASH.type)) {
            val year = type.split("_")[1].toInt()
            parent.openFitcashOverview(year, images)
        } else if (type.startsWith(DocumentTypeEnum.POTZBLITZ.type)) {
            val year = type.split("_")[1].toInt()
            parent.openPotzblitz(year, images)
        } else if (type.startsWith(DocumentTypeEnum.BABYBONUS.type)) {
            parent.openBabyBonus(images)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        if(context is MainActivity) {
            parent = context
        }
    }
}
