package de.selsano.bonusapp.fragments.baby

/**
 * These keys are private to this file, so they never clash with the same-named constants in other
 * fragments.
 */
private const val ARG_CHILD = "child"
private const val ARG_CONDUCTION = "conduction"
