/*
 * Bundle key for the page bitmaps passed to the image upload fragment.
 */
@file:JvmName("DocumentImportImageUploadFragmentKt")

package de.selsano.sharedlib.document.import_

const val ARG_IMAGES: String = "images"
