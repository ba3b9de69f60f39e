package util

import android.util.DisplayMetrics
import app.lifecycle.util.dpToPx as dpToPxImpl
import app.lifecycle.util.getDisplayMetrics2 as getDisplayMetrics2Impl

/** Same as [app.lifecycle.util.getDisplayMetrics2]: the screen's display metrics. */
fun getDisplayMetrics2(): DisplayMetrics = getDisplayMetrics2Impl()

/** Same as [app.lifecycle.util.dpToPx]: [dp] in pixels of the screen. */
fun dpToPx(dp: Int): Int = dpToPxImpl(dp)
