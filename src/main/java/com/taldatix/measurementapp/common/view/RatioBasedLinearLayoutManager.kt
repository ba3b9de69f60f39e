/*
 * Makes every item layout params created by this LinearLayoutManager pass through
 * applyRatioLayoutParams, which sizes the item along the scroll axis as a fixed ratio of the space
 * available. The other axis is left as the superclass produced it.
 */
package com.taldatix.measurementapp.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RatioBasedLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val layoutParams = super.generateDefaultLayoutParams()
        applyRatioLayoutParams(layoutParams)
        return layoutParams
    }

    override fun generateLayoutParams(context: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(context, attrs)
        applyRatioLayoutParams(layoutParams)
        return layoutParams
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(lp)
        applyRatioLayoutParams(layoutParams)
        return layoutParams
    }

    /**
     * Uses the manager's current width or height minus padding, which is 0 before the RecyclerView
     * has been laid out; toInt truncates the product.
     */
    fun applyRatioLayoutParams(layoutParams: RecyclerView.LayoutParams) {
        when (orientation) {
            HORIZONTAL -> {
                val availWidth = width - paddingLeft - paddingRight
                layoutParams.width = (availWidth * 0.0f).toInt()
            }
            VERTICAL -> {
                val availHeight = height - paddingTop - paddingBottom
                layoutParams.height = (availHeight * 0.0f).toInt()
            }
        }
    }
}
