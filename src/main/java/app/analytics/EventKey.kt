package app.analytics

/** The parameter names of analytics events; [value] is the name sent to the analytics provider. */
enum class EventKey(val value: String) {
    Amount("amount"),
    Category("category"),
    CountryCode("country_code"),
    CurrencyName("currency_name"),
    ErrorClass("error_class"),
    ErrorMessage("error_message"),
    From("from"),
    Identifier("identifier"),
    NumberOfDays("number_of_days"),
    Provider("provider"),
    Reason("reason"),
    SignInMethod("sign_in_method"),
    Success("success"),
}
