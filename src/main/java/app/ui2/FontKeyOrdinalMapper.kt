/*
 * Maps each font key to a fixed index from 0 to 18, grouped as header, body, title, label and
 * button keys, larger sizes first within each group. The indices are written out rather than taken
 * from the enum's ordinal, so they stay fixed even if the key declarations are reordered.
 */
package app.ui2

import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import kotlin.reflect.KClass

object FontKeyOrdinalMapper : EnumMapper<CommonFontKey> {
  override fun enumClass(): KClass<CommonFontKey> = CommonFontKey::class

  /**
   * True only when the given enum's class is exactly the font key class; any other enum type is
   * reported as unsupported.
   */
  override fun <E : Enum<E>> isSupported(enum: E): Boolean = enum::class == enumClass()

  override fun ordinalOf(enum: CommonFontKey): Int {
    val key = enum

    // The when has no else branch, so it covers every key, and a newly added key will not compile
    // until it gets an index.
    return when (key) {
      CommonFontKey.HeaderExtraExtraLarge -> 0
      CommonFontKey.HeaderExtraLarge -> 1
      CommonFontKey.HeaderLarge -> 2
      CommonFontKey.HeaderMedium -> 3
      CommonFontKey.HeaderSmall -> 4
      CommonFontKey.HeaderExtraSmall -> 5
      CommonFontKey.HeaderExtraExtraSmall -> 6

      // Body keys start at 7, right after HeaderExtraExtraSmall at 6; for example, BodyMedium maps
      // to 9.
      CommonFontKey.BodyExtraLarge -> 7
      CommonFontKey.BodyLarge -> 8
      CommonFontKey.BodyMedium -> 9
      CommonFontKey.BodySmall -> 10

      CommonFontKey.TitleLarge -> 11
      CommonFontKey.TitleMedium -> 12
      CommonFontKey.TitleSmall -> 13

      CommonFontKey.LabelLarge -> 14
      CommonFontKey.LabelMedium -> 15
      CommonFontKey.LabelSmall -> 16

      CommonFontKey.ButtonLarge -> 17
      CommonFontKey.Button -> 18
    }
  }
}
