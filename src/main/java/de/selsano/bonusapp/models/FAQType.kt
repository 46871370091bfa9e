/*
 * Enumerates the FAQ topics, each with a fixed string in type that can differ from the constant
 * name, such as BONUS_APP giving BonusApp.
 */
package de.selsano.bonusapp.models

enum class FAQType(val type: String) {
    ACCOUNT("Account"),
    APP("App"),
    BONUS_APP("BonusApp"),
    FITCASH("Fitcash"),
    GENERAL("General"),
    MEMBERSHIP("Membership"),
    MIND_APP("MindApp"),
    POLLEN("Pollen"),
    POTZBLITZ("Potzblitz"),
    PREVENTION_AND_SICKNESS("PreventionAndSickness"),
    SICK_CERTIFICATE("SickCertificate"),
    SMART_IDENT("SmartIdent")

}
