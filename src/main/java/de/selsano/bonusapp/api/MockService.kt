/*
 * Loads bundled JSON from raw resources and maps it into model lists, returning them synchronously
 * with no network call. Each method reads the whole resource into a byte buffer, decodes it as
 * UTF-8 and checks that it is a JSON array. The shared Jackson mapper in MainApplication then
 * builds the typed list.
 */
package de.selsano.bonusapp.api

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusMeasure
import de.selsano.bonusapp.models.ConductedMeasure
import java.io.InputStream
import kotlin.text.Charsets
import org.json.JSONArray

object MockService {
    fun getBabyBonus(context: Context): ArrayList<BabyBonusBonus> {
        try {
            val inputStream: InputStream = context.resources.openRawResource(BonusMockData.BABY_BONUS.value)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val jsonArray = JSONArray(String(buffer, Charsets.UTF_8))
            // The anonymous TypeReference keeps the generic element type at runtime, so Jackson
            // creates BabyBonusBonus objects rather than plain maps.
            return MainApplication.objectMapper!!.readValue(jsonArray.toString(), object : TypeReference<ArrayList<BabyBonusBonus>>() {})
        } catch (e: Exception) {
            // Any failure, such as a missing resource, malformed JSON or a null objectMapper,
            // yields an empty list, so callers cannot tell missing data from an empty file.
            return arrayListOf()
        }
    }

    fun getMeasures(context: Context): ArrayList<BabyBonusMeasure> {
        try {
            val inputStream: InputStream = context.resources.openRawResource(BonusMockData.BABY_BONUS_MEASURES.value)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val jsonArray = JSONArray(String(buffer, Charsets.UTF_8))
            return MainApplication.objectMapper!!.readValue(jsonArray.toString(), object : TypeReference<ArrayList<BabyBonusMeasure>>() {})
        } catch (e: Exception) {
            return arrayListOf()
        }
    }

    /**
     * Same pipeline as above. Its ConductedMeasure element type is the same one FitcashService
     * returns from the network.
     */
    fun getConductedMeasures(context: Context): ArrayList<ConductedMeasure> {
        try {
            val inputStream: InputStream = context.resources.openRawResource(BonusMockData.BABY_BONUS_CONDUCTED_MEASURES.value)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val jsonArray = JSONArray(String(buffer, Charsets.UTF_8))
            return MainApplication.objectMapper!!.readValue(jsonArray.toString(), object : TypeReference<ArrayList<ConductedMeasure>>() {})
        } catch (e: Exception) {
            return arrayListOf()
        }
    }
}
