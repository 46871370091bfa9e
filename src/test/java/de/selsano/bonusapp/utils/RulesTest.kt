/*
 * Runs under Robolectric to check two things: that MainApplication.objectMapper reads the server's
 * date strings (date and time for a postbox entity, date alone for version information) and turns
 * other formats into a JsonMappingException saying "Unparseable date"; and that
 * PasswordUtils.isGoodPassword gives an empty string for a good password, and otherwise the
 * "needs" message followed by one message per missing rule.
 */
package de.selsano.bonusapp.utils

import org.robolectric.RuntimeEnvironment
import com.fasterxml.jackson.databind.JsonMappingException
import de.selsano.bonusapp.R
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.models.PostboxEntity
import de.selsano.bonusapp.models.VersionInformation
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun dateDeserializersReadTheServerFormatsAndRejectOthers() {
        val mapper = MainApplication.objectMapper!!
        val created = mapper.readValue("""{"entityCreated":"2020-08-25 22:51:56"}""", PostboxEntity::class.java).created!!
        // A Calendar in the default time zone shows hour 22 only if the text was read as
        // wall-clock time in that same zone.
        assertEquals(22, Calendar.getInstance().apply { time = created }.get(Calendar.HOUR_OF_DAY))
        val start = mapper.readValue("""{"start":"2020-12-15"}""", VersionInformation::class.java).start!!
        // Calendar months count from zero, so December is 11.
        assertEquals(11, Calendar.getInstance().apply { time = start }.get(Calendar.MONTH))

        for ((json, type) in listOf("""{"entityCreated":"25.08.2020"}""" to PostboxEntity::class.java,
                """{"start":"morgen"}""" to VersionInformation::class.java)) {
            try {
                mapper.readValue(json, type)
                // AssertionError is not a JsonMappingException, so it escapes the catch below and
                // fails the test.
                throw AssertionError("accepted $json")
            } catch (expected: JsonMappingException) {
                assertTrue(expected.message!!.contains("Unparseable date"))
            }
        }
    }

    @Test
    fun passwordRulesNameEachMissingPart() {
        assertEquals("", PasswordUtils.isGoodPassword(context, "Sommer#2026"))

        // "abc" lacks an uppercase letter, a digit, the length and a special character, so all
        // four messages must appear; their order is not checked.
        val result = PasswordUtils.isGoodPassword(context, "abc")
        assertTrue(result.startsWith(context.getString(R.string.error_password_needs)))
        for (missing in listOf(R.string.error_password_has_no_uppercase_letter, R.string.error_password_has_no_number,
                R.string.error_password_not_long_enough, R.string.error_password_has_no_special_char)) {
            assertTrue(result.contains(context.getString(missing)))
        }
        // With only the lowercase letter missing, the result is exactly the prefix plus that one
        // message, with nothing in between.
        assertEquals(context.getString(R.string.error_password_needs) + context.getString(R.string.error_password_has_no_lowercase_letter),
            PasswordUtils.isGoodPassword(context, "SOMMER#2026"))
    }
}
