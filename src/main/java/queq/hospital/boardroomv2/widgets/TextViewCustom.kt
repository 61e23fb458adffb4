/*
 * Replaces the text view's typeface at construction with a font loaded from the app's assets. It
 * picks bold-italic, italic, bold or default from the style the view already carries or from the
 * textStyle attribute in its XML.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import queq.hospital.boardroomv2.utils.FontType

class TextViewCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr){

    init {
        setTypeface(attrs)
    }

    private fun setTypeface(attrs: AttributeSet?) {
        // In the layout editor on API levels below Lollipop the custom font is skipped and the
        // platform typeface stays.
        if (isInEditMode) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return
        }
        var attrTextStyle = Typeface.NORMAL
        if (attrs != null) {
            attrTextStyle = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textStyle)).let {
                val attrTextStyle = it.getInt(0, Typeface.NORMAL)
                it.recycle()
                attrTextStyle
            }
        }

        // Checked in this order because bold-italic sets both bits: textStyle="bold|italic" is 3,
        // which matches BOLD_ITALIC first but would otherwise match ITALIC. A null typeface falls
        // back to the default font whatever textStyle says.
        val fontPath = typeface?.let {
            when {
                (it.style and Typeface.BOLD_ITALIC) == Typeface.BOLD_ITALIC ||
                        (attrTextStyle and Typeface.BOLD_ITALIC) == Typeface.BOLD_ITALIC -> FontType.BOLD_ITALIC.path()
                (it.style and Typeface.ITALIC) == Typeface.ITALIC ||
                        (attrTextStyle and Typeface.ITALIC) == Typeface.ITALIC -> FontType.ITALIC.path()
                (it.style and Typeface.BOLD) == Typeface.BOLD ||
                        (attrTextStyle and Typeface.BOLD) == Typeface.BOLD -> FontType.BOLD.path()
                else -> FontType.DEFAULT.path()
            }
        } ?: FontType.DEFAULT.path()

        typeface = Typeface.createFromAsset(context.assets, fontPath)
    }

    private fun getPixelFromDp(context: Context, dp: Float): Float {
        val densityDpi = context.resources.displayMetrics.densityDpi.toFloat()
        return densityDpi / DisplayMetrics.DENSITY_DEFAULT * dp
    }

}
