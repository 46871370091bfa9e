package de.selsano.bonusapp.fragments.fitcash

/**
 * Bundle keys under which this screen's arguments are stored.
 */
private const val ARG_MEASURE = "measure"
private const val ARG_GOT_CORONA_VACCINATION = "gotCoronaVaccination"
