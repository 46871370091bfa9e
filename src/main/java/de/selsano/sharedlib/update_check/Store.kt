/*
 * Mutable record of one store: operating system, URL and bundle id.
 */
package de.selsano.sharedlib.update_check

data class Store(
        var os: String,
        var url: String,
        var bundleId: String)
