package translator.support

import N9.h0_2

class TranslatorList(
    @JvmField public val translators: List<h0_2>,
)
