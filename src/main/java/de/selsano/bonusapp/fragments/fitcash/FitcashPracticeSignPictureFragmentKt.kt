package de.selsano.bonusapp.fragments.fitcash

/**
 * File-private; the same key strings must be used when writing and reading arguments.
 */
private const val ARG_MEASURE = "measure"
private const val ARG_CONDUCT_MEASURE = "conductMeasure"
