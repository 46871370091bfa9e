/*
 * Holds one log record in mutable fields. os defaults to Android, logLevel defaults to ERROR, and
 * the rest default to empty strings.
 */
package de.selsano.bonusapp.models

@Suppress("PropertyName")
class LogError {

    var timestamp: String = ""

    var application: String = ""

    var version: String = ""

    var device: String = ""

    var os: String = "Android"

    var logLevel: LogLevel = LogLevel.ERROR

    var message: String = ""

    var detail: String = ""
}
