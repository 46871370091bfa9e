/*
 * Holds a labelled import format as a pixel size together with the cmWdith and cmHeight values.
 */
package de.selsano.sharedlib.document.models

class ImageImportFormat(var label: String,
                        var pixelsWidth: Int,
                        var pixelsHeight: Int,
                        var cmWdith: Double,
                        var cmHeight: Double)
