package de.selsano.bonusapp.fragments.fitcash

/**
 * File-private; the same key string must be used when writing and reading arguments.
 */
private const val ARG_YEAR = "year"
