/*
 * Names three comparison kinds, each mapped to an identical string value.
 */
package de.selsano.bonusapp.models

@Suppress("EnumEntryName")
enum class VersionType(val type: String) {
    equals("equals"),
    higher("higher"),
    lower("lower")
}
