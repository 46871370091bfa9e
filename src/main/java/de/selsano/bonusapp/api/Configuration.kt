/*
 * Reads a bundled properties asset once at construction and answers key lookups from it; with a
 * null context every lookup returns an empty string.
 */
package de.selsano.bonusapp.api

import android.content.Context
import java.util.Properties

/**
 * The settings of this build, shipped with the app in assets/configuration.properties. A key
 * that is not set reads as an empty string.
 */
class Configuration(context: Context?) {
    private val properties = Properties()

    init {
        context?.assets?.open("configuration.properties")?.use { properties.load(it) }
    }

    fun get(key: String): String {
        return properties.getProperty(key, "")
    }
}
