/*
 * Lists the three log severities that LogError.logLevel can take.
 */
package de.selsano.bonusapp.models

enum class LogLevel {
    ERROR,
    WARNING,
    INFO
}
