/*
 * Click handler that empties an input's text field, then refreshes the input's colors.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import com.taldatix.measurementapp.common.view.CommonInput

class ClearTextClickListener(private val input: CommonInput) : View.OnClickListener {
  override fun onClick(v: View?) {
    input.binding.editText.setText("", TextView.BufferType.NORMAL)

    // The color update is posted to the view's queue, so it runs after the current event finishes.
    input.binding.editText.post {
      input.updateColors()
    }
  }

}
