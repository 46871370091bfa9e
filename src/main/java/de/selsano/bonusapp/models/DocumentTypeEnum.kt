/*
 * Three document kinds, each carrying a lowercase string read through type.
 */
package de.selsano.bonusapp.models

enum class DocumentTypeEnum(val type: String) {
    FITCASH("fitcash"),
    POTZBLITZ("potzblitz"),
    BABYBONUS("babybonus")
}
