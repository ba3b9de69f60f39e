/*
 * Maps a qualification group's identifier code to the image key shown for its profile section.
 * ProfileBuilder creates one mapper per section from the group's code and calls toImageKey right
 * away.
 */
package app.profile

import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

import app.gamification.CategoryCode

internal class SectionImageMapper(
    val groupIdentifier: String
) {
    /**
     * Convert the group code to a common image key.
     *
     * @return The common image key based on the group code.
     */
    fun toImageKey(): CommonImageKey {
        // Branches are tested by string equality from top to bottom and the first match wins, so
        // the literal "basic" and "top" checks come before any category identifier. Any code that
        // matches nothing, including an empty one, falls through to OtherSection.
        return when (groupIdentifier) {
            "basic" -> CommonImageKey.BasicSection
            "top" -> CommonImageKey.TopSection
            CategoryCode.Education.identifier -> CommonImageKey.EducationSection
            CategoryCode.Personal.identifier -> CommonImageKey.PersonalSection
            // The Household category uses the family image key.
            CategoryCode.Household.identifier -> CommonImageKey.FamilySection
            CategoryCode.Financial.identifier -> CommonImageKey.FinancialSection
            CategoryCode.FoodDrinks.identifier -> CommonImageKey.FoodSection
            // The Lifestyle category uses the health image key.
            CategoryCode.Lifestyle.identifier -> CommonImageKey.HealthSection
            CategoryCode.HobbiesFreeTime.identifier -> CommonImageKey.HobbySection
            CategoryCode.MediaEntertainment.identifier -> CommonImageKey.MediaSection
            CategoryCode.Medical.identifier -> CommonImageKey.MedicalSection
            CategoryCode.Politics.identifier -> CommonImageKey.PoliticsSection
            CategoryCode.Technology.identifier -> CommonImageKey.TechSection
            CategoryCode.Transportation.identifier -> CommonImageKey.TransportationSection
            CategoryCode.Travel.identifier -> CommonImageKey.TravelSection
            CategoryCode.Work.identifier -> CommonImageKey.WorkSection
            CategoryCode.Location.identifier -> CommonImageKey.LocationSection
            CategoryCode.Religion.identifier -> CommonImageKey.ReligionSection
            CategoryCode.Reading.identifier -> CommonImageKey.ReadingSection
            CategoryCode.Telecommunication.identifier -> CommonImageKey.TelecommunicationSection
            CategoryCode.HomeLiving.identifier -> CommonImageKey.HomeLivingSection
            CategoryCode.Fashion.identifier -> CommonImageKey.FashionSection
            CategoryCode.Shopping.identifier -> CommonImageKey.ShoppingSection
            CategoryCode.Sports.identifier -> CommonImageKey.SportsSection
            // Both the literal "top" and the App category resolve to TopSection, so those sections
            // show the same image.
            CategoryCode.App.identifier -> CommonImageKey.TopSection
            else -> CommonImageKey.OtherSection
        }
    }
}
