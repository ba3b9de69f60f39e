/*
 * A Material text view that takes its color from its Type and its font from its CommonFontKey,
 * resolving both through a style sheet, and that formats localized strings through a Localizer.
 * The style sheet and Localizer are injected through Koin, or built directly in edit mode.
 * Assigning type, font or styleSheet reapplies the matching color or font at once. The init block
 * reads both values from XML attributes, mapping integers to constants through a registered mapper
 * or by ordinal.
 */
package com.taldatix.measurementapp.common.view

import app.api2.LocalizedString
import app.api2.Localizer
import app.lifecycle.util.applyFont
import app.ui2.EnumClassProperty
import app.ui2.ViewTypeRegistry
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import dialog.StyleSheet
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.google.android.material.textview.MaterialTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.properties.Delegates
import android.content.Context
import android.util.AttributeSet

/**
 * A text view whose color follows its [Type] and whose font follows its [CommonFontKey],
 * both resolved through the style sheet.
 */
@Suppress("UNUSED")
class CommonText(context: Context, attr: AttributeSet?) : MaterialTextView(context, attr),
    KoinComponent {
    /**
     * The styleSheet initializer below reads this at once, so injection happens during
     * construction rather than on first use.
     */
    private val style: StyleSheet by when {
        isInEditMode -> lazy { StyleSheet(context) }
        else -> inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    /**
     * Declared before type and font, whose observers read it. The observer runs after the new
     * value is stored, so this.styleSheet equals newValue. Replacing the sheet reapplies both
     * color and font.
     */
    var styleSheet: StyleSheet by Delegates.observable(style) { _, _, newValue ->
        setTextColor(newValue.resolveNormalColor(type.color))
        applyFont(this, this.styleSheet.resolveFont(font))
    }

    /**
     * Resolved only when setFormattedText first runs.
     */
    private val stringRepository: Localizer by when {
        isInEditMode -> lazy(::Localizer)
        else -> inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }

    /**
     * Without a registered mapper, an attribute value is used as an ordinal. Reordering these
     * constants therefore changes which one an XML value selects; for example, 3 currently selects
     * OnSecondary.
     */
    enum class Type(val color: CommonColorKey) {
        OnSurface(CommonColorKey.TextOnSurface),
        Primary(CommonColorKey.TextPrimary),
        OnPrimary(CommonColorKey.TextOnPrimary),
        OnSecondary(CommonColorKey.TextOnSecondary),
        OnTertiary(CommonColorKey.TextOnTertiary),
        Disabled(CommonColorKey.TextDisabled),
        Light(CommonColorKey.TextLight),
        Dark(CommonColorKey.TextDark),
        OnBronze(CommonColorKey.TextOnBronze),
        OnSilver(CommonColorKey.TextOnSilver),
        OnGold(CommonColorKey.TextOnGold),
        OnPlatinum(CommonColorKey.TextOnPlatinum),
        NotEarned(CommonColorKey.Separator),
        Coin(CommonColorKey.Coin),
        OnSurfaceLight(CommonColorKey.TextOnSurfaceLight),
        Error(CommonColorKey.ErrorMain),
        DisabledButton(CommonColorKey.TextDisabledButton);
    }

    /** Same as [Type]. */
    typealias TextType = Type

    /**
     * The JVM setter is renamed because a generated setType(Type) would clash with the explicit
     * setType function below; font is renamed for the same reason.
     */
    @set:JvmName("updateType")
    var type: Type by Delegates.observable(Type.OnSurface) { _, _, newValue ->
        setTextColor(styleSheet.resolveNormalColor(newValue.color))
    }

    @set:JvmName("updateFont")
    var font: CommonFontKey by Delegates.observable(CommonFontKey.BodyLarge) { _, _, newValue ->
        applyFont(this, styleSheet.resolveFont(newValue))
    }

    /**
     * Runs after all the property initializers above, so the observers triggered here find
     * styleSheet ready.
     */
    init {
        context.obtainStyledAttributes(attr, R.styleable.CommonText, 0, 0)
            .apply {
                // A registered mapper translates attribute values into enum constants
                // (results are cached); without one the attribute value is the ordinal.
                val typeMapper = ViewTypeRegistry.mappers.firstOrNull { it.accepts(Type.OnSurface) }
                val typeValue = getInt(R.styleable.CommonText_textType_extern, -1)
                // -1 means the attribute is absent. With no mapper, an out-of-range value throws
                // ArrayIndexOutOfBoundsException. With a mapper, an unmatched value throws
                // IllegalStateException, and a match is cached under the pair (Type::class,
                // value).
                type = when {
                    typeValue == -1 -> Type.OnSurface
                    typeMapper == null -> Type.values()[typeValue]
                    else -> ViewTypeRegistry.cache.getOrPut(Pair(Type::class, typeValue)) {
                        Type.values().firstOrNull { typeMapper.attrValue(it) == typeValue }
                            ?: error("Could not find corresponding enum of class ${EnumClassProperty(typeMapper)} for value: $typeValue")
                    } as Type
                }

                val fontMapper = ViewTypeRegistry.mappers.firstOrNull { it.accepts(CommonFontKey.BodyLarge) }
                val fontValue = getInt(R.styleable.CommonText_commonFontKey_extern, -1)
                // Resolved the same way as type, with BodyLarge as the default. The cache key uses
                // CommonFontKey::class, so the same number for the two enums maps to separate
                // entries.
                font = when {
                    fontValue == -1 -> CommonFontKey.BodyLarge
                    fontMapper == null -> CommonFontKey.values()[fontValue]
                    else -> ViewTypeRegistry.cache.getOrPut(Pair(CommonFontKey::class, fontValue)) {
                        CommonFontKey.values().firstOrNull { fontMapper.attrValue(it) == fontValue }
                            ?: error("Could not find corresponding enum of class ${EnumClassProperty(fontMapper)} for value: $fontValue")
                    } as CommonFontKey
                }
            }
            .recycle()
    }

    fun setFormattedText(localized: LocalizedString?, vararg arguments: Any) {
        // A null localized clears the text; otherwise the arguments are spread into the
        // Localizer's format call.
        val formatted = localized?.let { stringRepository.format(it, *arguments) }
        text = formatted
    }

    /** Same as setting [type]. */
    fun setType(value: Type) {
        // The observer fires even when the value is unchanged, so this always re-resolves the
        // color.
        type = value
    }

    /** Same as setting [font]. */
    fun setFont(value: CommonFontKey) {
        // As with setType, the font is reapplied on every call.
        font = value
    }

    /** Same as [setFormattedText]. */
    fun setLocalizedText(localized: LocalizedString?, vararg arguments: Any) = setFormattedText(localized, *arguments)

    companion object {
        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any?>> = arrayOf(
            CommonText::style,
            CommonText::styleSheet,
            CommonText::stringRepository,
            CommonText::type,
            CommonText::font,
        )

        /** [delegatedProperties] as the `properties` table Java callers read. */
        @JvmField
        val properties: Array<reflection.PropertyRef<Any?>> = reflection.PropertyRef.tableOf(*delegatedProperties)
    }
}
