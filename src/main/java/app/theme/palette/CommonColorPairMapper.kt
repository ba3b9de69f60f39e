/*
 * Maps each CommonColorKey to an ordered pair of JaggerPaletteColor entries using one when
 * expression in getColorPair. The class keeps no fields, so a result depends only on the key, and
 * each call builds a fresh Pair with the infix to. Keys listed in the same branch always resolve
 * to the same pair. Two keys resolve by calling getColorPair again with CommonColorKey.Clear.
 * There is no required call order.
 */
package app.theme.palette

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.JaggerPaletteColor
import com.taldatix.measurementkit.viewmodel.style.JaggerPaletteColorCategory

/**
 * Implements PaletteResolver with JaggerPaletteColor as the element type of the returned pairs;
 * because it holds no state, one instance can serve any number of callers.
 */
class CommonColorPairMapper : PaletteResolver<JaggerPaletteColor, JaggerPaletteColorCategory> {
    
    /**
     * Gets its result by a direct lookup in the when below and never returns null. The
     * MediaTaggingColor and ContentTestingColor branch is the only indirect one: it recurses once
     * into the Clear branch, which yields BlackClear1 to WhiteClear1. The Clear branch must keep
     * returning literal colors, because pointing it back at either of those keys would recurse
     * without end.
     */
    override fun getColorPair(key: CommonColorKey): Pair<JaggerPaletteColor, JaggerPaletteColor> {
        // The when is the return value and has no else branch, so it compiles only while every
        // CommonColorKey value is covered. A key added to CommonColorKey therefore breaks the
        // build here until it gets a branch. A key listed twice would only ever match its first
        // branch.
        return when (key) {
            // Primary colors
            CommonColorKey.Green,
            CommonColorKey.Accent,
            CommonColorKey.Primary,
            CommonColorKey.Link,
            CommonColorKey.Positive,
            CommonColorKey.PrimaryMain -> JaggerPaletteColor.Teal6 to JaggerPaletteColor.Teal5
            // PrimaryDark raises both of PrimaryMain's numbered shades by one step, from Teal6 to
            // Teal7 and from Teal5 to Teal6. TertiaryDark, ErrorDark and DisabledDark follow the
            // same one-step rule against their Main pairs, so editing a Main pair alone breaks
            // that spacing.
            CommonColorKey.PrimaryDark -> JaggerPaletteColor.Teal7 to JaggerPaletteColor.Teal6
            
            // Tertiary colors
            CommonColorKey.TertiaryMain -> JaggerPaletteColor.Blue6 to JaggerPaletteColor.Blue4
            // Blue7 to Blue5 keeps the two-step gap between the elements that TertiaryMain has
            // with Blue6 to Blue4, where the primary and error pairs have a gap of one.
            CommonColorKey.TertiaryDark -> JaggerPaletteColor.Blue7 to JaggerPaletteColor.Blue5
            
            // Error and negative colors
            CommonColorKey.Red,
            CommonColorKey.Negative,
            CommonColorKey.ErrorMain,
            CommonColorKey.Error -> JaggerPaletteColor.Red6 to JaggerPaletteColor.Red5
            // Red7 to Red6 is one step above the Red6 to Red5 pair that Red, Negative, ErrorMain
            // and Error share.
            CommonColorKey.ErrorDark -> JaggerPaletteColor.Red7 to JaggerPaletteColor.Red6
            // Both elements are White, so this key gives the same color whichever element a caller
            // reads; the same holds for every pair below whose two elements are equal.
            CommonColorKey.ErrorText -> JaggerPaletteColor.White to JaggerPaletteColor.White
            
            // Disabled colors
            CommonColorKey.DisabledMain -> JaggerPaletteColor.Gray3 to JaggerPaletteColor.Gray5
            CommonColorKey.DisabledDark -> JaggerPaletteColor.Gray4 to JaggerPaletteColor.Gray6
            // Holds DisabledDark's two shades in reverse order, Gray6 first and Gray4 second;
            // editing either pair does not update the other.
            CommonColorKey.DisabledText -> JaggerPaletteColor.Gray6 to JaggerPaletteColor.Gray4
            
            // Option colors
            CommonColorKey.OptionBackground -> JaggerPaletteColor.White to JaggerPaletteColor.DarkViolet10
            // OptionBorder and InputBorder resolve to the same Gray2 to DarkViolet7 pair through
            // separate branches, so either one can be changed without touching the other.
            CommonColorKey.OptionBorder -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet7
            CommonColorKey.OptionText -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Blue1
            // OptionBackgroundSelected, ProgressBackgroundTertiary and the enabled measurement and
            // poll vote backgrounds all give Blue2 to Blue9, each through its own branch.
            CommonColorKey.OptionBackgroundSelected -> JaggerPaletteColor.Blue2 to JaggerPaletteColor.Blue9
            CommonColorKey.OptionBorderSelected -> JaggerPaletteColor.Blue5 to JaggerPaletteColor.Blue4
            CommonColorKey.OptionTextSelected -> JaggerPaletteColor.Blue10 to JaggerPaletteColor.Gray1
            CommonColorKey.OptionMarkSelected -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet7
            
            // Input colors
            CommonColorKey.InputBackground -> JaggerPaletteColor.White to JaggerPaletteColor.DarkViolet10
            CommonColorKey.InputBorder -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet7
            // Shares Blue5 as its first element with OptionBorderSelected but uses Blue6 instead
            // of Blue4 as its second.
            CommonColorKey.InputBorderSelected -> JaggerPaletteColor.Blue5 to JaggerPaletteColor.Blue6
            CommonColorKey.InputText -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Gray1
            CommonColorKey.InputTextHint -> JaggerPaletteColor.Gray5 to JaggerPaletteColor.DarkViolet5
            CommonColorKey.InputBorderTextPresent -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Teal5
            CommonColorKey.InputErrorBackground -> JaggerPaletteColor.Red1 to JaggerPaletteColor.DarkViolet9
            // Repeats the Error group's Red6 to Red5 pair in a separate branch, so a change to the
            // Error group leaves this border as it is.
            CommonColorKey.InputErrorBorder -> JaggerPaletteColor.Red6 to JaggerPaletteColor.Red5
            CommonColorKey.InputDisabledBackground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet5
            CommonColorKey.InputDisabledText -> JaggerPaletteColor.Gray3 to JaggerPaletteColor.DarkViolet4
            
            // Progress colors
            CommonColorKey.ProgressBackgroundDisabled -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            // Teal3 in both elements gives the primary foreground one color whichever element is
            // read, while its background pair still differs between the elements.
            CommonColorKey.ProgressForegroundPrimary -> JaggerPaletteColor.Teal3 to JaggerPaletteColor.Teal3
            // ProgressBackgroundDisabled, ProgressBackgroundPrimary, ProgressBackgroundSecondary
            // and SurfaceOutline all resolve to Gray2 to DarkViolet10, each through a separate
            // branch.
            CommonColorKey.ProgressBackgroundPrimary -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            // Amber5 to Amber4 is one step lower in each element than the Amber6 to Amber5 pair
            // used by Warning and the Yellow group.
            CommonColorKey.ProgressForegroundSecondary -> JaggerPaletteColor.Amber5 to JaggerPaletteColor.Amber4
            CommonColorKey.ProgressBackgroundSecondary -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            CommonColorKey.ProgressForegroundTertiary -> JaggerPaletteColor.Blue5 to JaggerPaletteColor.Blue6
            CommonColorKey.ProgressBackgroundTertiary -> JaggerPaletteColor.Blue2 to JaggerPaletteColor.Blue9
            
            // Switch colors
            CommonColorKey.SwitchOn -> JaggerPaletteColor.Teal6 to JaggerPaletteColor.Teal5
            // SwitchOff gives the same Gray5 to DarkViolet5 pair as TextDisabled.
            CommonColorKey.SwitchOff -> JaggerPaletteColor.Gray5 to JaggerPaletteColor.DarkViolet5
            CommonColorKey.SwitchDisabled -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet6
            
            // Surface colors
            CommonColorKey.Background -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet12
            // Differs from Background only in the first element, White against Gray1; both have
            // DarkViolet12 as the second element.
            CommonColorKey.Surface -> JaggerPaletteColor.White to JaggerPaletteColor.DarkViolet12
            // HeaderBackground, SecondaryBackground and SecondarySurface share one branch, so a
            // change here moves all three together.
            CommonColorKey.HeaderBackground,
            CommonColorKey.SecondaryBackground,
            CommonColorKey.SecondarySurface -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet11
            CommonColorKey.CardBackground -> JaggerPaletteColor.White to JaggerPaletteColor.DarkViolet11
            CommonColorKey.HighlightedSurface -> JaggerPaletteColor.Amber1 to JaggerPaletteColor.DarkViolet9
            CommonColorKey.SurfaceOutline -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            
            // Text colors
            CommonColorKey.PrimaryText,
            CommonColorKey.TextOnSurface -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Gray1
            CommonColorKey.TextOnSurfaceLight -> JaggerPaletteColor.Gray7 to JaggerPaletteColor.Gray4
            // Repeats the Primary group's Teal6 to Teal5 pair in a branch of its own.
            CommonColorKey.TextPrimary -> JaggerPaletteColor.Teal6 to JaggerPaletteColor.Teal5
            CommonColorKey.TextOnPrimary -> JaggerPaletteColor.White to JaggerPaletteColor.White
            CommonColorKey.TextOnSecondary -> JaggerPaletteColor.White to JaggerPaletteColor.White
            CommonColorKey.TextOnTertiary -> JaggerPaletteColor.White to JaggerPaletteColor.White
            CommonColorKey.TextDisabled -> JaggerPaletteColor.Gray5 to JaggerPaletteColor.DarkViolet5
            CommonColorKey.TextDisabledButton -> JaggerPaletteColor.Gray3 to JaggerPaletteColor.Gray3
            CommonColorKey.LightText,
            CommonColorKey.TextLight -> JaggerPaletteColor.White to JaggerPaletteColor.White
            CommonColorKey.DarkText,
            CommonColorKey.TextDark -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Gray10
            // Each of the TextOn status keys uses one shade for both elements, so the text over a
            // status color stays the same in either element.
            CommonColorKey.TextOnBronze -> JaggerPaletteColor.Orange10 to JaggerPaletteColor.Orange10
            CommonColorKey.TextOnSilver -> JaggerPaletteColor.Gray7 to JaggerPaletteColor.Gray7
            CommonColorKey.TextOnGold -> JaggerPaletteColor.Amber9 to JaggerPaletteColor.Amber9
            CommonColorKey.TextOnPlatinum -> JaggerPaletteColor.Blue10 to JaggerPaletteColor.Blue10
            
            // UI status colors
            CommonColorKey.Yellow,
            CommonColorKey.Coin,
            CommonColorKey.RatingColor -> JaggerPaletteColor.Amber6 to JaggerPaletteColor.Amber5
            CommonColorKey.SpecialTaskBackground -> JaggerPaletteColor.Amber3 to JaggerPaletteColor.Amber7
            CommonColorKey.TaskImageBackground -> JaggerPaletteColor.Teal1 to JaggerPaletteColor.DarkViolet7
            CommonColorKey.NoTasksBackground -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet10
            CommonColorKey.NavigationBar -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet12
            CommonColorKey.PopupBackground -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet10
            
            // Measurement progress colors
            CommonColorKey.MeasurementProgressEnabledForeground -> JaggerPaletteColor.Blue5 to JaggerPaletteColor.Blue6
            // Gives the enabled foreground's two elements in swapped order, Blue6 first and Blue5
            // second.
            CommonColorKey.MeasurementProgressEnabledFullForeground -> JaggerPaletteColor.Blue6 to JaggerPaletteColor.Blue5
            CommonColorKey.MeasurementProgressEnabledBackground -> JaggerPaletteColor.Blue2 to JaggerPaletteColor.Blue9
            CommonColorKey.MeasurementProgressDisabledForeground -> JaggerPaletteColor.Gray3 to JaggerPaletteColor.DarkViolet9
            CommonColorKey.MeasurementProgressDisabledBackground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            // The not-available foreground takes the Gray2 to DarkViolet10 pair that the disabled
            // background also uses, so the two look alike unless one branch changes.
            CommonColorKey.MeasurementProgressNotAvailableForeground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            CommonColorKey.MeasurementProgressNotAvailableBackground -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet11
            
            // Poll vote progress colors
            CommonColorKey.PollVoteProgressEnabledForeground -> JaggerPaletteColor.Blue4 to JaggerPaletteColor.Blue7
            CommonColorKey.PollVoteProgressEnabledBackground -> JaggerPaletteColor.Blue2 to JaggerPaletteColor.Blue9
            // The disabled poll vote pairs repeat the disabled measurement progress pairs, Gray3
            // to DarkViolet9 and Gray2 to DarkViolet10.
            CommonColorKey.PollVoteProgressDisabledForeground -> JaggerPaletteColor.Gray3 to JaggerPaletteColor.DarkViolet9
            CommonColorKey.PollVoteProgressDisabledBackground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            
            // Separator colors
            CommonColorKey.Separator -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet8
            CommonColorKey.BarSeparator -> JaggerPaletteColor.Gray4 to JaggerPaletteColor.DarkViolet4
            
            // Measurement colors
            CommonColorKey.MeasurementDisabledBackground -> JaggerPaletteColor.Gray3 to JaggerPaletteColor.DarkViolet9
            CommonColorKey.MeasurementEnabledBackground -> JaggerPaletteColor.Teal5 to JaggerPaletteColor.Teal8
            CommonColorKey.MeasurementIndicatorBackground -> JaggerPaletteColor.Blue3 to JaggerPaletteColor.Blue10
            
            // Qualifications colors
            CommonColorKey.QualificationsProgressForeground -> JaggerPaletteColor.Amber6 to JaggerPaletteColor.Amber5
            CommonColorKey.QualificationsProgressBackground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            
            // System UI colors
            CommonColorKey.Warning -> JaggerPaletteColor.Amber6 to JaggerPaletteColor.Amber5
            // OnboardingLink gives Blue6 to Blue5, not the Teal6 to Teal5 pair that Link gets from
            // the Primary group.
            CommonColorKey.OnboardingLink -> JaggerPaletteColor.Blue6 to JaggerPaletteColor.Blue5
            CommonColorKey.Confirmed -> JaggerPaletteColor.Teal6 to JaggerPaletteColor.Teal5
            CommonColorKey.TreePlantingBackground -> JaggerPaletteColor.Blue1 to JaggerPaletteColor.DarkViolet12
            CommonColorKey.GashaponBackground -> JaggerPaletteColor.Teal2 to JaggerPaletteColor.Teal9
            CommonColorKey.GroupedSettingsBackground -> JaggerPaletteColor.Gray1 to JaggerPaletteColor.DarkViolet12
            
            // Clear/transparent colors
            CommonColorKey.Clear,
            CommonColorKey.Transparent -> JaggerPaletteColor.BlackClear1 to JaggerPaletteColor.WhiteClear1
            
            // Survey colors
            CommonColorKey.PremiumSurveyDisabledBackground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.DarkViolet10
            CommonColorKey.PremiumSurveyUnavailableBackground -> JaggerPaletteColor.Amber2 to JaggerPaletteColor.DarkViolet7
            CommonColorKey.PremiumSurveyAvailableBackground -> JaggerPaletteColor.Blue3 to JaggerPaletteColor.Blue8
            
            // Additional text colors
            CommonColorKey.SecondaryText -> JaggerPaletteColor.Gray6 to JaggerPaletteColor.Gray3
            // Gray and Disabled share one branch with Gray5 in both elements, so Disabled does not
            // follow DisabledMain's Gray3 to Gray5 pair.
            CommonColorKey.Gray,
            CommonColorKey.Disabled -> JaggerPaletteColor.Gray5 to JaggerPaletteColor.Gray5
            
            // Tab and selection colors
            CommonColorKey.DeselectedTabItem -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Gray1
            // SecondarySelectedBackground gives the same Gray4 to Gray6 pair as DisabledDark,
            // through a separate branch.
            CommonColorKey.SecondarySelectedBackground -> JaggerPaletteColor.Gray4 to JaggerPaletteColor.Gray6
            CommonColorKey.SelectedBackground -> JaggerPaletteColor.Gray2 to JaggerPaletteColor.Gray10
            CommonColorKey.OverlayBackground -> JaggerPaletteColor.Gray10 to JaggerPaletteColor.Gray6
            
            // Status colors
            CommonColorKey.Platinum -> JaggerPaletteColor.Blue4 to JaggerPaletteColor.Blue4
            // Gold, Silver and Bronze use named palette entries in both elements, while Platinum
            // takes Blue4 from the numbered Blue scale.
            CommonColorKey.Gold -> JaggerPaletteColor.Gold to JaggerPaletteColor.Gold
            CommonColorKey.Silver -> JaggerPaletteColor.Silver to JaggerPaletteColor.Silver
            // The two keys after Bronze name no colors and return whatever the Clear branch
            // returns, so a change to Clear also changes them.
            CommonColorKey.Bronze -> JaggerPaletteColor.Bronze to JaggerPaletteColor.Bronze
            // These reuse the clear pair
            CommonColorKey.MediaTaggingColor,
            CommonColorKey.ContentTestingColor -> getColorPair(CommonColorKey.Clear)
            
            // Button colors
            CommonColorKey.MeasurementOffButtonBackground -> JaggerPaletteColor.Teal1 to JaggerPaletteColor.Teal10
        }
    }
}
