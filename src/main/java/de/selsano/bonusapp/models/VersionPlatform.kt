/*
 * Names the two platforms, each mapped to an identical lowercase string.
 */
package de.selsano.bonusapp.models

@Suppress("EnumEntryName")
enum class VersionPlatform(val platform: String) {
    ios("ios"),
    android("android")
}
