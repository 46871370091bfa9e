/*
 * Describes a format by pixel width and height plus display labels for the format and each
 * dimension.
 */
package de.selsano.sharedlib.document.models

interface DocumentFormat {
    var pixelsWidth: Int
    var pixelsHeight: Int
    var label: String
    var widthLabel: String
    var heightLabel: String
}
