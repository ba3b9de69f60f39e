/*
 * Holds a list of type attribute translators in one public field.
 */
package translator.support

import kotlin.reflect.jvm.internal.impl.types.TypeAttributeTranslator as h0_2

class TranslatorList(
    @JvmField public val translators: List<h0_2>,
)
