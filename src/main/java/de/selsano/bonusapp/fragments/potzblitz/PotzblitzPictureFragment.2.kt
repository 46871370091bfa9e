package de.selsano.bonusapp.fragments.potzblitz

/**
 * Bundle key for the measure argument; it has to match the key the other potzblitz fragments use
 * when they pass the same measure.
 */
private const val ARG_MEASURE = "measure"
