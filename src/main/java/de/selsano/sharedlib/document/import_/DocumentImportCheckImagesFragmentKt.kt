/*
 * Argument key under which the starting file URI is stored and later read back.
 */
package de.selsano.sharedlib.document.import_

const val ARG_FILE_URI = "fileUri"
