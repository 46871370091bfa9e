/*
 * Formats dates as strings using the German locale and turns day-first date strings into
 * year-first ones.
 */
package de.selsano.bonusapp.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTimeUtils {

    companion object {

        const val DATE_TIME_FORMAT = "HH:mm"
        const val DATE_DAY_FORMAT = "dd.MM.yyyy"
        const val DWD_FORMAT = "yyyy-MM-dd"

        fun parseToGermanString(date: Date, format: String): String {
            val formatter = SimpleDateFormat(format, Locale.GERMANY)
            // Only this method pins the zone to Europe/Berlin, while parseToString uses the
            // device's default zone, so the same Date can print differently.
            val zone: TimeZone = TimeZone.getTimeZone("Europe/Berlin")
            formatter.timeZone = zone
            return formatter.format(date)
        }

        fun parseToString(date: Date, format: String): String {
            return SimpleDateFormat(format, Locale.GERMANY).format(date)
        }

        /**
         * Reverses the three dot-separated parts, turning the DATE_DAY_FORMAT order into the
         * DWD_FORMAT order without checking the parts.
         */
        fun getServerDateFormat(date: String): String {
            val values = date.split(".")
            // Any input without exactly two dots is returned unchanged.
            if (values.size != 3) {
                return date
            }
            return "${values[2]}-${values[1]}-${values[0]}"
        }
    }
}
