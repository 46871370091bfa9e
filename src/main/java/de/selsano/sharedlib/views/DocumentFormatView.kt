/*
 * A compound view for picking a page size: two spinners choose a preset format and an orientation,
 * and two text fields take a custom width and height in millimetres. A preview view is animated to
 * match the chosen aspect ratio. Spinner picks go through updateDocumentFormat and field edits go
 * through updateCustomFormat. Each stores the page size in pixels in currentDocumentTypeWidth and
 * currentDocumentTypeHeight, calls redrawPolygon and reports that size to the listener. Both paths
 * share those two fields, so a custom edit to one side keeps the other side from whichever path
 * set it last.
 */
package de.selsano.sharedlib.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.LinearLayout
import de.selsano.sharedlib.R
import de.selsano.sharedlib.databinding.DocumentFormatViewBinding
import de.selsano.sharedlib.views.A4
import de.selsano.sharedlib.views.A5
import de.selsano.sharedlib.views.A6
import de.selsano.sharedlib.document.models.DocumentFormat

class DocumentFormatView : LinearLayout {
    /**
     * Set once in the constructor and never cleared, which the !! dereferences throughout rely on.
     */
    private var binding: DocumentFormatViewBinding? = null
    /**
     * Preset and orientation start as A6 and "quer"; updateDocumentFormat overwrites them only
     * when given a non-null argument, so passing null keeps the last pick.
     */
    private var defaultFormat: DocumentFormat = A6
    private var defaultOrientation: String = "quer"
    /**
     * Last reported page size in pixels, starting at the A6 size; both update paths write here,
     * and the listener receives these values.
     */
    private var currentDocumentTypeWidth: Int = A6.pixelsWidth
    private var currentDocumentTypeHeight: Int = A6.pixelsHeight
    private var customFormatAllowed: Boolean = false
    /**
     * Optional; every report is skipped through ?. until setFormatChangeListener is called.
     */
    private var changeListener: OnDocumentFormatChangedListener? = null

    /**
     * The only constructor takes an AttributeSet, so the view is built by layout inflation;
     * inflating with this as root attaches the layout's children to this LinearLayout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DocumentFormatViewBinding.bind(
            inflate(
                context,
                R.layout.document_format_view,
                this
            )
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding!!.documentTypeFormatSpinner.onItemSelectedListener = object:
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // The position indexes R.array.document_formats, so that array must list
                    // entries in the same order as the spinner; an out-of-range position throws
                    // and is only logged.
                    val formats = resources.getStringArray(R.array.document_formats)
                    val format = formats[position]
                    updateDocumentFormat(format, null)
                } catch (e: Exception) {
                    Log.e(javaClass.simpleName, "" + e.message)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        binding!!.documentTypeOrientationSpinner.onItemSelectedListener = object:
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    val formats = resources.getStringArray(R.array.document_orientations)
                    val format = formats[position]
                    // Passes only the orientation, so the stored preset is kept; only the exact
                    // string "quer" selects the swapped branch in updateDocumentFormat.
                    updateDocumentFormat(null, format)
                } catch (e: Exception) {
                    Log.e(javaClass.simpleName, "" + e.message)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding!!.documentFormatCustomHeightEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text is ignored, so clearing the field keeps the previous height; text
                // that parseInt rejects, such as too many digits, is dropped silently.
                if(s?.isNotEmpty() == true) {
                    try {
                        val hValue = Integer.parseInt(s.toString())
                        updateCustomFormat(null, hValue)
                    } catch (e: Exception) {
                    }
                }
            }

        })

        binding!!.documentFormatCustomWidthEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Mirrors the height watcher but passes only the width, leaving the stored height
                // as it was.
                if(s?.isNotEmpty() == true) {
                    try {
                        val wValue = Integer.parseInt(s.toString())
                        updateCustomFormat(wValue, null)
                    } catch (e: Exception) {
                    }
                }
            }

        })

        binding!!.documentFormatCustomButton.setOnClickListener {
            showCustomFormat()
        }

        binding!!.documentFormatDefaultButton.setOnClickListener {
            hideCustomFormat()
        }

        binding!!.documentFormatAcceptButton.setOnClickListener {
            // Carries no size; the only size the listener has is the one from the last
            // onFormatChanged call.
            changeListener?.onAcceptFormat()
        }
    }

    /**
     * Only changes the custom button's visibility here; nothing is recomputed or reported.
     */
    fun allowCustomFormat(allow: Boolean) {
        customFormatAllowed = allow
        if(allow)
            binding!!.documentFormatCustomButton.visibility = View.VISIBLE
        else
            binding!!.documentFormatCustomButton.visibility = View.GONE
    }

    /**
     * showCustomFormat and hideCustomFormat switch the containers and buttons against each other.
     * showCustomFormat reports no format, so the listener keeps the last value that was reported,
     * while hideCustomFormat restores and reports the preset format from the spinners.
     */
    private fun showCustomFormat() {
        binding!!.documentFormatDefaultContainer.visibility = View.GONE
        binding!!.documentFormatCustomContainer.visibility = View.VISIBLE
        binding!!.documentFormatDefaultButton.visibility = View.VISIBLE
        binding!!.documentFormatCustomButton.visibility = View.GONE
    }

    private fun hideCustomFormat() {
        binding!!.documentFormatDefaultContainer.visibility = View.VISIBLE
        binding!!.documentFormatCustomContainer.visibility = View.GONE
        binding!!.documentFormatDefaultButton.visibility = View.GONE
        binding!!.documentFormatCustomButton.visibility = View.VISIBLE
        // Null arguments keep the stored preset and orientation, so leaving custom mode recomputes
        // and reports that preset size, overwriting the custom size.
        updateDocumentFormat(null, null)
    }

    private fun updateCustomFormat(cWidth: Int?, cHeight: Int?) {
        // The base size D from R.dimen.document_format_height becomes the preview's longer side in
        // both branches below.
        var polygonWidth = resources.getDimensionPixelSize(R.dimen.document_format_height)
        var polygonHeight: Int
        // millimetres to pixels at 300 dpi
        if (cWidth != null) {
            // Example: 100 mm gives 1181.1024, truncated to 1181 px, and the label reads 10.0 cm.
            currentDocumentTypeWidth = (cWidth*11.811024F).toInt()
            binding!!.documentFormatPolygonWidthLabel.text = "${cWidth/10.0} cm"
        }
        if (cHeight != null) {
            currentDocumentTypeHeight = (cHeight*11.811024F).toInt()
            binding!!.documentFormatPolygonHeightLabel.text = "${cHeight/10.0} cm"
        }
        // Ratio is height over width of the stored size, so the side not just edited comes from
        // the last stored value. Example: 100 x 150 mm gives 1771 / 1181 ≈ 1.4996 > 1, so the
        // height is D and the width is D / 1.4996. A zero width makes the float ratio infinite and
        // the preview width 0 rather than throwing.
        val ratio =  currentDocumentTypeHeight / currentDocumentTypeWidth.toFloat()
        if(ratio > 1.0f) {
            polygonHeight = polygonWidth
            polygonWidth = (polygonWidth/ratio).toInt()
        } else {
            polygonHeight = (polygonWidth*ratio).toInt()
        }
        redrawPolygon(polygonWidth, polygonHeight)
        changeListener?.onFormatChanged(currentDocumentTypeWidth, currentDocumentTypeHeight)
    }

    /**
     * Resolves the preset from its label, then sets the page size and preview for the orientation;
     * a label matching none of A6, A5 or A4 keeps the previous preset.
     */
    private fun updateDocumentFormat(format: String?, orientation: String?) {
        if(format != null) {
            defaultFormat = if(format == A6.label) {
                A6
            } else if(format == A5.label) {
                A5
            } else if(format == A4.label) {
                A4
            } else {
                defaultFormat
            }
        }
        if(orientation != null) {
            defaultOrientation = orientation
        }

        // calculate dimensions
        var polygonWidth = resources.getDimensionPixelSize(R.dimen.document_format_height)
        var polygonHeight: Int
        // In each preset branch, with ratio = pixelsHeight / pixelsWidth and base D, "quer" swaps
        // the pixel sizes and labels and gives a D by D/ratio preview, while any other orientation
        // gives D/ratio by D. Example with ratio 1.5 and D = 300: 300 x 200 or 200 x 300.
        if(defaultFormat == A6) {
            val ratio = A6.pixelsHeight / A6.pixelsWidth.toFloat()
            if(defaultOrientation == "quer") {
                binding!!.documentFormatPolygonWidthLabel.text = A6.heightLabel
                binding!!.documentFormatPolygonHeightLabel.text = A6.widthLabel
                currentDocumentTypeWidth = A6.pixelsHeight
                currentDocumentTypeHeight = A6.pixelsWidth
                polygonHeight = (polygonWidth / ratio).toInt()
            } else {
                binding!!.documentFormatPolygonWidthLabel.text = A6.widthLabel
                binding!!.documentFormatPolygonHeightLabel.text = A6.heightLabel
                currentDocumentTypeWidth = A6.pixelsWidth
                currentDocumentTypeHeight = A6.pixelsHeight
                polygonHeight = polygonWidth
                polygonWidth = (polygonWidth/ratio).toInt()
            }
            // A6 previews are scaled to 80 %, so the example above becomes 240 x 160; A5 uses 90 %
            // and A4 keeps full size.
            polygonWidth = (polygonWidth*0.8).toInt()
            polygonHeight = (polygonHeight*0.8).toInt()
        } else if(defaultFormat == A5) {
            val ratio = A5.pixelsHeight / A5.pixelsWidth.toFloat()
            if(defaultOrientation == "quer") {
                binding!!.documentFormatPolygonWidthLabel.text = A5.heightLabel
                binding!!.documentFormatPolygonHeightLabel.text = A5.widthLabel
                currentDocumentTypeWidth = A5.pixelsHeight
                currentDocumentTypeHeight = A5.pixelsWidth
                polygonHeight = (polygonWidth / ratio).toInt()
            } else {
                binding!!.documentFormatPolygonWidthLabel.text = A5.widthLabel
                binding!!.documentFormatPolygonHeightLabel.text = A5.heightLabel
                currentDocumentTypeWidth = A5.pixelsWidth
                currentDocumentTypeHeight = A5.pixelsHeight
                polygonHeight = polygonWidth
                polygonWidth = (polygonWidth/ratio).toInt()
            }
            polygonWidth = (polygonWidth*0.9).toInt()
            polygonHeight = (polygonHeight*0.9).toInt()
        } else if(defaultFormat == A4) {
            val ratio = A4.pixelsHeight / A4.pixelsWidth.toFloat()
            if(defaultOrientation == "quer") {
                binding!!.documentFormatPolygonWidthLabel.text = A4.heightLabel
                binding!!.documentFormatPolygonHeightLabel.text = A4.widthLabel
                currentDocumentTypeWidth = A4.pixelsHeight
                currentDocumentTypeHeight = A4.pixelsWidth
                polygonHeight = (polygonWidth / ratio).toInt()
            } else {
                binding!!.documentFormatPolygonWidthLabel.text = A4.widthLabel
                binding!!.documentFormatPolygonHeightLabel.text = A4.heightLabel
                currentDocumentTypeWidth = A4.pixelsWidth
                currentDocumentTypeHeight = A4.pixelsHeight
                polygonHeight = polygonWidth
                polygonWidth = (polygonWidth/ratio).toInt()
            }
        } else {
            // A preset that is none of the three, which only setDefaultFormat can store, gets a
            // square preview and leaves the stored pixel size and labels unchanged, so the
            // listener receives the previous size.
            polygonHeight = polygonWidth
        }

        redrawPolygon(polygonWidth, polygonHeight)
        changeListener?.onFormatChanged(currentDocumentTypeWidth, currentDocumentTypeHeight)
    }

    private fun redrawPolygon(polygonWidth: Int, polygonHeight: Int) {
        // Starting points are the view's current laid-out size, which is 0 before the first
        // layout, so the first animation grows from nothing.
        val currentPolygonWidth = binding!!.documentFormatPolygon.width
        val currentPolygonHeight = binding!!.documentFormatPolygon.height

        val widthAnimation = ValueAnimator.ofInt(currentPolygonWidth, polygonWidth).setDuration(300)
        val heightAnimation = ValueAnimator.ofInt(currentPolygonHeight, polygonHeight).setDuration(300)

        widthAnimation.addUpdateListener {
            val animatedWidth = it.animatedValue as Int
            // Writing layoutParams alone does not resize the view; requestLayout makes each
            // animated value take effect.
            binding!!.documentFormatPolygon.layoutParams.width = animatedWidth
            binding!!.documentFormatPolygon.requestLayout()
        }

        heightAnimation.addUpdateListener {
            val animatedHeight = it.animatedValue as Int
            binding!!.documentFormatPolygon.layoutParams.height = animatedHeight
            binding!!.documentFormatPolygon.requestLayout()
        }

        // Both axes run together for 300 ms on one accelerate-decelerate curve, so both sides
        // start and finish at the same time.
        val animatorSet = AnimatorSet().apply {
            playTogether(widthAnimation, heightAnimation)
            interpolator = AccelerateDecelerateInterpolator()
        }
        animatorSet.start()
    }

    /**
     * Only stores the preset; nothing is redrawn or reported until the next updateDocumentFormat
     * call, for example from a spinner pick or hideCustomFormat.
     */
    fun setDefaultFormat(format: DocumentFormat) {
        defaultFormat = format
    }

    fun setFormatChangeListener(listener: OnDocumentFormatChangedListener) {
        changeListener = listener
    }

    /**
     * onFormatChanged receives width and height in pixels after each preset or custom update;
     * onAcceptFormat fires when the accept button is clicked.
     */
    interface OnDocumentFormatChangedListener {
        fun onFormatChanged(width: Int, height: Int)

        fun onAcceptFormat()
    }
}
