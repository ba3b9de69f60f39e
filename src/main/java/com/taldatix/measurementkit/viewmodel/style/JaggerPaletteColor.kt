package com.taldatix.measurementkit.viewmodel.style

import app.theme.palette.PaletteColor

/**
 * The colours of the Jagger palette. Within a category a higher level is a darker shade (Gray1 is
 * the light background, Gray10 the text on it; DarkViolet12 is the dark-mode background).
 * hexString is #RRGGBB, or #AARRGGBB for the clear colours.
 */
enum class JaggerPaletteColor(
    val category: JaggerPaletteColorCategory,
    override val level: Int,
    override val hexString: String,
) : PaletteColor<JaggerPaletteColorCategory> {
    Teal1(JaggerPaletteColorCategory.Teal, 1, "#E8F8F5"),
    Teal2(JaggerPaletteColorCategory.Teal, 2, "#C5EEE6"),
    Teal3(JaggerPaletteColorCategory.Teal, 3, "#9FE2D5"),
    Teal5(JaggerPaletteColorCategory.Teal, 5, "#3FC3A8"),
    Teal6(JaggerPaletteColorCategory.Teal, 6, "#1FA88E"),
    Teal7(JaggerPaletteColorCategory.Teal, 7, "#168A74"),
    Teal8(JaggerPaletteColorCategory.Teal, 8, "#106C5B"),
    Teal9(JaggerPaletteColorCategory.Teal, 9, "#0B4F42"),
    Teal10(JaggerPaletteColorCategory.Teal, 10, "#06332B"),

    Blue1(JaggerPaletteColorCategory.Blue, 1, "#EBF3FF"),
    Blue2(JaggerPaletteColorCategory.Blue, 2, "#D2E4FF"),
    Blue3(JaggerPaletteColorCategory.Blue, 3, "#A9CBFF"),
    Blue4(JaggerPaletteColorCategory.Blue, 4, "#7AAEFF"),
    Blue5(JaggerPaletteColorCategory.Blue, 5, "#4A8EF7"),
    Blue6(JaggerPaletteColorCategory.Blue, 6, "#2A70E0"),
    Blue7(JaggerPaletteColorCategory.Blue, 7, "#1D57B5"),
    Blue8(JaggerPaletteColorCategory.Blue, 8, "#15418A"),
    Blue9(JaggerPaletteColorCategory.Blue, 9, "#0E2D61"),
    Blue10(JaggerPaletteColorCategory.Blue, 10, "#081B3D"),

    Amber1(JaggerPaletteColorCategory.Amber, 1, "#FFF8E6"),
    Amber2(JaggerPaletteColorCategory.Amber, 2, "#FFEFC2"),
    Amber3(JaggerPaletteColorCategory.Amber, 3, "#FFE299"),
    Amber4(JaggerPaletteColorCategory.Amber, 4, "#FFD366"),
    Amber5(JaggerPaletteColorCategory.Amber, 5, "#FFC233"),
    Amber6(JaggerPaletteColorCategory.Amber, 6, "#F5A900"),
    Amber7(JaggerPaletteColorCategory.Amber, 7, "#C98A00"),
    Amber9(JaggerPaletteColorCategory.Amber, 9, "#6E4A00"),

    Gray1(JaggerPaletteColorCategory.Gray, 1, "#F5F6F8"),
    Gray2(JaggerPaletteColorCategory.Gray, 2, "#E6E8EC"),
    Gray3(JaggerPaletteColorCategory.Gray, 3, "#CDD1D8"),
    Gray4(JaggerPaletteColorCategory.Gray, 4, "#B0B6C0"),
    Gray5(JaggerPaletteColorCategory.Gray, 5, "#9098A5"),
    Gray6(JaggerPaletteColorCategory.Gray, 6, "#707987"),
    Gray7(JaggerPaletteColorCategory.Gray, 7, "#555D6A"),
    Gray10(JaggerPaletteColorCategory.Gray, 10, "#1A1D23"),

    DarkViolet4(JaggerPaletteColorCategory.DarkViolet, 4, "#8F86B0"),
    DarkViolet5(JaggerPaletteColorCategory.DarkViolet, 5, "#756B99"),
    DarkViolet6(JaggerPaletteColorCategory.DarkViolet, 6, "#5E5482"),
    DarkViolet7(JaggerPaletteColorCategory.DarkViolet, 7, "#4A416C"),
    DarkViolet8(JaggerPaletteColorCategory.DarkViolet, 8, "#3A3259"),
    DarkViolet9(JaggerPaletteColorCategory.DarkViolet, 9, "#2D2648"),
    DarkViolet10(JaggerPaletteColorCategory.DarkViolet, 10, "#231D3A"),
    DarkViolet11(JaggerPaletteColorCategory.DarkViolet, 11, "#1A152D"),
    DarkViolet12(JaggerPaletteColorCategory.DarkViolet, 12, "#120E21"),

    Red1(JaggerPaletteColorCategory.Red, 1, "#FDECEC"),
    Red5(JaggerPaletteColorCategory.Red, 5, "#F0605D"),
    Red6(JaggerPaletteColorCategory.Red, 6, "#DB3B38"),
    Red7(JaggerPaletteColorCategory.Red, 7, "#B32A28"),

    Orange10(JaggerPaletteColorCategory.Orange, 10, "#5C2A00"),

    Gold(JaggerPaletteColorCategory.Gold, 1, "#E3B341"),
    Silver(JaggerPaletteColorCategory.Silver, 1, "#C0C4CC"),
    Bronze(JaggerPaletteColorCategory.Bronze, 1, "#CD8A4E"),
    White(JaggerPaletteColorCategory.White, 1, "#FFFFFF"),
    BlackClear1(JaggerPaletteColorCategory.BlackClear, 1, "#00000000"),
    WhiteClear1(JaggerPaletteColorCategory.WhiteClear, 1, "#00FFFFFF");

    /**
     * The colour of the same category whose level is this level plus [increment], or null when the
     * palette has no such shade.
     */
    override fun colorWithLevelIncrement(increment: Int): JaggerPaletteColor? =
        entries.firstOrNull { it.category == category && it.level == level + increment }
}
