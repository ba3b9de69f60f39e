/*
 * Enumerates content categories, each paired with a lowercase string identifier, which is the only
 * data an entry carries.
 */
package app.gamification

/**
 * Several identifiers differ from the constant name, e.g. Household is family_household and
 * Technology is tech_gadgets, so match on identifier, not name.
 */
enum class CategoryCode(val identifier: String) {
    Location("location"),
    Education("education"),
    Personal("personal"),
    Household("family_household"),
    Financial("financial"),
    FoodDrinks("food_drinks"),
    Lifestyle("health_lifestyle"),
    HobbiesFreeTime("hobbies_free_time"),
    MediaEntertainment("media_entertainment"),
    Medical("medical"),
    Politics("politics"),
    Religion("religion"),
    Technology("tech_gadgets"),
    Transportation("transportation"),
    Travel("travel"),
    Work("work"),
    Reading("reading"),
    Telecommunication("telecommunication"),
    HomeLiving("home_living"),
    Fashion("fashion"),
    Shopping("shopping"),
    Sports("sports"),
    App("app"),
    Other("other")
}
