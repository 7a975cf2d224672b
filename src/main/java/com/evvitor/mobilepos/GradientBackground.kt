/*
 * Rounded rectangle drawable with a three-color top-to-bottom gradient and a stroked border, all
 * configured once in the constructor.
 */
package com.evvitor.mobilepos

import android.graphics.drawable.GradientDrawable

class GradientBackground(
    pStartColor: Int, pCenterColor: Int, pEndColor: Int, pStrokeWidth: Int, pStrokeColor: Int, cornerRadius: Float
) : GradientDrawable(
    Orientation.TOP_BOTTOM,
    intArrayOf(pStartColor, pCenterColor, pEndColor)
) {
    init {
        setStroke(pStrokeWidth, pStrokeColor)
        shape = RECTANGLE
        setCornerRadius(cornerRadius)
    }
}
