/*
 * Models one postbox entry: a reference id, type strings, nested description and year data, and a
 * creation date. Jackson reads the date from the entityCreated property through
 * GermanMultiDateDeserializer and writes it as a yyyy-MM-dd HH:mm:ss string. TYPES maps type
 * identifiers to German display labels.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import de.selsano.bonusapp.utils.GermanMultiDateDeserializer
import java.io.Serializable
import java.util.Date

@Suppress("PropertyName")
class PostboxEntity : Serializable {
    var referenceId: String? = null

    var entityData: PostboxEntityDataEntity? = null

    var type: String? = null

    var entityType: String? = null

    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @JsonDeserialize(using = GermanMultiDateDeserializer::class)
    @JsonProperty("entityCreated")
    var created: Date? = null

    companion object {
        /**
         * A lookup with a type that is not listed here returns null, so callers that show these
         * labels need their own fallback.
         */
        val TYPES = mapOf(
                "FitcashConductedMeasure" to "Fitcash: Aktivität gespeichert",
                "FitcashConductedMeasureSubmission" to "Fitcash: Bonus eingelöst",
                "PotzblitzSubmission" to "Potzblitz: Bonus eingelöst",
                "BabyBonusConductedMeasure" to "Baby-Bonus: Aktivität gespeichert",
                "BabyBonusConductedMeasureSubmission" to "Baby-Bonus: Bonus eingelöst"
        )
    }
}
