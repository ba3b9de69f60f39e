/*
 * Adapts TextWatcher to three callbacks, forwarding the after, before and during text-change
 * events with their arguments unchanged.
 */
package app.ui2

import android.text.Editable
import android.text.TextWatcher
import app.io.QuadFunction

class TextChangeWatcher(
  private val afterTextCallback: (Editable?) -> Unit,
  private val beforeTextCallback: QuadFunction<CharSequence?, Int, Int, Int, Unit>,
  private val onTextCallback: QuadFunction<CharSequence?, Int, Int, Int, Unit>
) : TextWatcher {

  override fun afterTextChanged(editable: Editable?) {
    afterTextCallback(editable)
  }

  /**
   * Here count characters starting at start are about to be replaced by after new characters.
   */
  override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    beforeTextCallback.invoke(charSequence, start, count, after)
  }

  /**
   * Here before old characters at start were just replaced by count new ones; the order of these
   * two arguments differs from beforeTextChanged.
   */
  override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    onTextCallback.invoke(charSequence, start, before, count)
  }
}
