/*
 * A leading-margin span that reserves the bullet's diameter plus the gap on every line of its
 * paragraph. It paints a single filled circle on the first line only, using the Paint that is
 * drawing the line's text.
 */
package de.selsano.bonusapp.views

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Replacement for BulletSpan with a settable bullet size. Draws a filled round bullet of
 * bulletRadius in the current text colour, vertically centred on the text of the first line of the
 * item, followed by gapWidth. Both values are in px.
 */
class ImprovedBulletSpan(
    private val bulletRadius: Int,
    private val gapWidth: Int
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int {
        // The same indent on every line, so wrapped lines line up with the first one.
        return 2 * bulletRadius + gapWidth
    }

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        // Only the line where the span starts gets a bullet.
        if (text !is Spanned || text.getSpanStart(this) != start) return

        // This Paint is the one the text is drawn with, so its style and antialiasing are saved
        // here and put back after the circle.
        val oldStyle = paint.style
        val oldAntiAlias = paint.isAntiAlias
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        // Centre of the glyph box of this line, independent of any line spacing below it.
        val fontMetrics = paint.fontMetrics
        // ascent is negative and descent positive, so their mean is the offset from the baseline
        // to the middle of the glyph box. Example: ascent -28 and descent 8 put the centre 10 px
        // above the baseline.
        val centerY = baseline + (fontMetrics.ascent + fontMetrics.descent) / 2f
        // x is the start edge of the margin: the left edge for LTR (dir 1), the right edge for RTL
        // (dir -1).
        val centerX = x + dir * bulletRadius.toFloat()

        canvas.drawCircle(centerX, centerY, bulletRadius.toFloat(), paint)

        paint.style = oldStyle
        paint.isAntiAlias = oldAntiAlias
    }
}
