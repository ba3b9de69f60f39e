// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the profile and its questions, e-mail address and phone number changes with codes,
// the phone number checks, device token, language, terms, referrals and account deletion.
package backendstub

import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun BackendStub.userRoutes(): List<Route> = listOf(
    // ProfileSyncHandler / ProfileSyncPlugin: read, and answer questions.
    get("v1/users/profile") { call -> Reply.ok(profile(call.requireUser())) },
    post("v1/users/profile") { call ->
        val user = call.requireUser()
        answer(user, call.jsonObject()["qualifications"])
        Reply.ok(profile(user))
    },
    // VerificationProfileReadPlugin: the profile to confirm, or none when it needs no check.
    get("v1/users/profile/verification") { call ->
        val user = call.requireUser()
        val needed = call.query["check_necessity"]?.firstOrNull() != "true" || !user.profileVerified
        Reply.ok(obj("response" to if (needed) profile(user) else null))
    },
    // ProfileUpdatePlugin: the confirmed answers.
    post("v1/users/profile/verification") { call ->
        val user = call.requireUser()
        answer(user, call.jsonObject()["qualifications"])
        user.profileVerified = true
        Reply.empty()
    },
    // The picture every user has until one is uploaded: the app picks one of the sizes, so the
    // set is never empty.
    get("v1/users/profile/image") {
        Reply.ok(obj("images" to listOf(256, 512).map { Wire.image("avatar-$it", DEFAULT_AVATAR, it, it) }))
    },
    put("v1/users/profile/device-token") { call ->
        call.requireUser().deviceToken = required(call.jsonObject()["deviceToken"].str(), "deviceToken")
        Reply.empty()
    },
    put("v1/users/profile/locale") { call -> updateLocale(call) },
    post("v1/users/profile/locale") { call -> updateLocale(call) },

    get("v1/users/email") { call -> Reply.ok(obj("validationStatus" to emailStatus(call.requireUser()))) },
    post("v1/users/email") { call -> changeEmail(call) },
    post("v1/users/email/verify") { call -> verifyEmail(call) },
    post("v1/users/email/cancel") { call ->
        call.requireUser().apply { pendingEmail = null; pendingEmailCode = null }
        Reply.empty()
    },

    get("v1/users/phone") { call -> Reply.ok(obj("validationStatus" to phoneStatus(call.requireUser()))) },
    post("v1/users/phone") { call -> changePhone(call) },
    post("v1/users/phone/verify") { call -> verifyPhone(call) },
    post("v1/users/phone/cancel") { call ->
        call.requireUser().apply { pendingPhone = null; pendingPhoneCode = null }
        Reply.empty()
    },
    // PhoneNumberValidationPlugin: starts an authenticity check (its URL answers the check code),
    // then takes the code back.
    get("v1/users/phone/validate") { call ->
        val user = call.requireUser()
        if (user.phone == null) throw ApiError(400, "ValidationFailed", "No phone number", obj("fieldName" to "phoneNumber"))
        user.phoneCheckId = "check-" + token().take(10)
        user.phoneCheckCode = code()
        Reply.ok(obj(
            "authenticityCheckCode" to user.phoneCheckId,
            "authenticityCheckUrl" to "$baseUrl/web/phone-check/${user.phoneCheckId}",
        ))
    },
    post("v1/users/phone/validate") { call ->
        val user = call.requireUser()
        val request = call.jsonObject()
        if (user.phoneCheckId == null || request["authenticityCheckId"].str() != user.phoneCheckId ||
            request["authenticityCheckCode"].str() != user.phoneCheckCode) {
            throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidAuthorizationCode", "Check failed", obj("attemptsLeft" to 0))
        }
        user.phoneAuthenticity = "Validated"
        user.phoneCheckId = null
        Reply.empty()
    },
    // ConfirmPhoneNumberHandler: before a checkout, users with a phone number get a code by text
    // message that VerifyPhoneNumberPlugin then sends back (with no number).
    post("v1/users/phone/confirm") { call -> confirmPhone(call) },

    post("v1/users/account/delete") { call -> deleteAccount(call) },
    get("v1/users/support/ping") { call ->
        call.requireUser().supportPinged = true
        Reply.empty()
    },
    get("v1/users/terms") { call -> Reply.ok(obj("response" to call.requireUser().acceptedTerms)) },
    put("v1/users/terms") { call ->
        val terms = call.jsonObject()
        required(terms["version"].str(), "version")
        call.requireUser().acceptedTerms = obj("version" to terms["version"], "categories" to (terms["categories"] ?: JsonArray(emptyList())))
        Reply.empty()
    },

    // ReferralAttributionHandler / AcquisitionAttributionHandler / ReferralEventsHandler.
    post("v1/attribution/referral") { call ->
        val user = call.requireUser()
        val referrerId = required(call.jsonObject()["userUuid"].str(), "userUuid")
        val referrer = users.firstOrNull { it.uuid.toString() == referrerId && !it.deleted && it !== user }
            ?: throw ApiError(404, "NotFound", "No user $referrerId")
        if (user.referrer == null) {
            user.referrer = referrer
            user.referrerSince = now()
        }
        Reply.empty()
    },
    post("v1/attribution/acquisition") { call ->
        call.requireUser().acquisition = call.jsonObject()
        Reply.empty()
    },
    get("v1/attribution/referral/events") { call ->
        val user = call.requireUser()
        Reply.ok(obj("events" to users.filter { it.referrer === user && !it.deleted }.map { referred ->
            obj(
                "identifier" to "referral-${referred.uuid}",
                "timeMsSince1970" to referred.referrerSince,
                "referredUser" to userSummary(referred),
                "conversionTimeMsSince1970" to referred.transactions.firstOrNull { it.amount.signum() > 0 }?.time,
            )
        }))
    },
)

/** A blank picture (a one-pixel PNG) as a data URL. */
private const val DEFAULT_AVATAR =
    "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="

private fun BackendStub.updateLocale(call: Call): Reply {
    call.requireUser().languageCode = required(call.jsonObject()["languageCode"].str(), "languageCode")
    return Reply.empty()
}

private fun BackendStub.emailStatus(user: StubUser): JsonElement = when {
    user.pendingEmail != null -> Wire.poly("Pending", obj("value" to user.pendingEmail))
    user.email != null -> Wire.poly("Verified", obj("value" to user.email))
    else -> Wire.poly("None", obj())
}

private fun BackendStub.phoneStatus(user: StubUser): JsonElement = when {
    user.pendingPhone != null -> Wire.poly("Pending", obj("value" to user.pendingPhone))
    user.phone != null -> Wire.poly("Verified", obj("value" to user.phone, "authenticityCheckState" to user.phoneAuthenticity))
    else -> Wire.poly("None", obj())
}

private fun BackendStub.changeEmail(call: Call): Reply {
    val user = call.requireUser()
    val request = call.jsonObject()
    val address = required(request["emailAddress"].str(), "emailAddress").trim().lowercase()
    if (!address.contains('@')) throw ApiError(400, "ValidationFailed", "Invalid e-mail address", obj("fieldName" to "emailAddress"))
    if (users.any { it !== user && !it.deleted && it.email == address }) {
        throw ApiError(409, Wire.MEASUREMENT_KIT_ERROR + "EmailAddressAlreadyUsed", "Address in use", obj("emailAddress" to address))
    }
    user.pendingEmail = address
    user.pendingEmailCode = code()
    user.pendingEmailExpires = now() + codeLifetimeMillis
    user.pendingEmailAttempts = 3
    sentCodes[address] = user.pendingEmailCode!!
    request["completionUrl"].str()?.let { url -> sentLinks[address] = completionLink(url, user.pendingEmailCode!!, address) }
    return Reply.ok(obj("expirationTimeMsSince1970" to user.pendingEmailExpires))
}

private fun BackendStub.verifyEmail(call: Call): Reply {
    val user = call.requireUser()
    val request = call.jsonObject()
    val address = request["emailAddress"].str()?.trim()?.lowercase()
    if (user.pendingEmail == null || address != user.pendingEmail) {
        throw ApiError(400, "ValidationFailed", "No change pending for $address", obj("fieldName" to "emailAddress"))
    }
    if (user.pendingEmailExpires < now()) throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "ExpiredAuthorizationCode", "Code expired")
    if (request["verificationCode"].str()?.trim() != user.pendingEmailCode) {
        // After the last attempt the code stops working; the address stays pending until it is sent again.
        if (--user.pendingEmailAttempts <= 0) user.pendingEmailCode = null
        throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidAuthorizationCode", "Wrong code",
            obj("attemptsLeft" to user.pendingEmailAttempts.coerceAtLeast(0)))
    }
    user.email = user.pendingEmail
    user.pendingEmail = null
    user.pendingEmailCode = null
    return Reply.empty()
}

private fun BackendStub.changePhone(call: Call): Reply {
    val user = call.requireUser()
    val number = normalizePhone(required(call.jsonObject()["phoneNumber"].str(), "phoneNumber"))
    if (number.count { it.isDigit() } !in 6..15) {
        throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidPhoneNumber", "Invalid phone number", obj("phoneNumber" to number))
    }
    if (users.any { it !== user && !it.deleted && it.phone == number }) {
        throw ApiError(409, Wire.MEASUREMENT_KIT_ERROR + "PhoneNumberAlreadyUsed", "Number in use", obj("phoneNumber" to number))
    }
    user.pendingPhone = number
    user.pendingPhoneCode = code()
    user.pendingPhoneExpires = now() + codeLifetimeMillis
    user.pendingPhoneAttempts = 3
    sentCodes[number] = user.pendingPhoneCode!!
    return Reply.ok(obj("expirationTimeMsSince1970" to user.pendingPhoneExpires))
}

private fun BackendStub.verifyPhone(call: Call): Reply {
    val user = call.requireUser()
    val request = call.jsonObject()
    val code = request["verificationCode"].str()?.trim()
    val number = request["phoneNumber"].str()
    if (number == null) {
        val confirmation = user.confirmation
            ?: throw ApiError(400, "ValidationFailed", "Nothing to confirm", obj("fieldName" to "verificationCode"))
        if (confirmation.expires < now()) throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "ExpiredAuthorizationCode", "Code expired")
        if (code != confirmation.code) {
            // Three attempts, as for a phone number change; after the last the code stops working.
            if (--confirmation.attemptsLeft <= 0) user.confirmation = null
            throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidAuthorizationCode", "Wrong code",
                obj("attemptsLeft" to confirmation.attemptsLeft.coerceAtLeast(0)))
        }
        confirmation.confirmed = true
        return Reply.empty()
    }
    if (user.pendingPhone == null || normalizePhone(number) != user.pendingPhone) {
        throw ApiError(400, "ValidationFailed", "No change pending for $number", obj("fieldName" to "phoneNumber"))
    }
    if (user.pendingPhoneExpires < now()) throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "ExpiredAuthorizationCode", "Code expired")
    if (code != user.pendingPhoneCode) {
        // After the last attempt the code stops working; the number stays pending until it is sent again.
        if (--user.pendingPhoneAttempts <= 0) user.pendingPhoneCode = null
        throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidAuthorizationCode", "Wrong code",
            obj("attemptsLeft" to user.pendingPhoneAttempts.coerceAtLeast(0)))
    }
    user.phone = user.pendingPhone
    user.phoneAuthenticity = "NotYetValidated"
    user.pendingPhone = null
    user.pendingPhoneCode = null
    return Reply.empty()
}

private fun BackendStub.confirmPhone(call: Call): Reply {
    val user = call.requireUser()
    val action = call.jsonObject()["action"]
    val phone = user.phone
    if (action.polyName() != "Checkout" || phone == null) {
        user.confirmation = null
        return Reply.ok(obj("status" to Wire.poly("NotRequired", obj())))
    }
    val checkout = action.polyObject()
    val currency = CurrencyDef.of(checkout["currencyIdentifier"].polyValue().str()) ?: CurrencyDef.Coin
    val confirmation = Confirmation(code(), checkout["amount"].decimal() ?: BigDecimal.ZERO, currency, now() + codeLifetimeMillis)
    user.confirmation = confirmation
    sentCodes[phone] = confirmation.code
    return Reply.ok(obj("status" to Wire.poly("Required", obj("value" to phone, "expirationTimeMsSince1970" to confirmation.expires))))
}

private fun BackendStub.deleteAccount(call: Call): Reply {
    val user = call.requireUser()
    val given = call.jsonObject()["birthDate"] as? JsonObject
    val known = user.qualifications.values.firstOrNull { it.second["type"].str() == "BirthDate" }?.second?.get("answer").long()
    if (known != null) {
        val date = Wire.localDate(known)
        if (given == null || listOf("year", "month", "day").any { given[it].long() != date[it].long() }) {
            throw ApiError(400, "ValidationFailed", "Birth date does not match", obj("fieldName" to "birthDate"))
        }
    }
    user.deleted = true
    sessions.removeAll { it.user === user }
    return Reply.empty()
}

// ---- profile ----

private fun group(id: String, title: String, order: Int, count: Int) =
    obj("identifier" to id, "title" to title, "order" to order, "visibleInProfile" to true, "questionCount" to count)

private fun question(serialName: String, id: String, text: String, group: JsonObject, order: Int, type: String?, vararg extra: Pair<String, Any?>) =
    id to (serialName to obj(
        "identifier" to id, "question" to text, "answer" to null, "groups" to listOf(group), "order" to order,
        "version" to 1, "type" to type, "rewards" to JsonArray(emptyList()), *extra,
    ))

private fun options(vararg answers: Pair<String, String>) = answers.map { (id, title) -> obj("identifier" to id, "title" to title) }

/** The questions every new user's profile has, by qualification group. */
internal fun defaultQualifications(): Map<String, Pair<String, JsonObject>> {
    val basic = group("basic", "About you", 0, 4)
    val media = group("media", "Media", 1, 2)
    return linkedMapOf(
        question("TextQualification", "name", "What is your name?", basic, 0, "Name", "valueType" to "Name", "maxLength" to 100),
        question("SingleOptionQualification", "gender", "What is your gender?", basic, 1, "Gender",
            "possibleAnswers" to options("male" to "Male", "female" to "Female", "other" to "Other")),
        question("DateQualification", "birth-date", "When were you born?", basic, 2, "BirthDate"),
        question("TextQualification", "postal-code", "What is your postal code?", basic, 3, "PostalCode", "valueType" to "PostalCode"),
        question("MultiOptionQualification", "streaming", "Which services do you use?", media, 0, null,
            "possibleAnswers" to options("music" to "Music streaming", "video" to "Video streaming", "podcasts" to "Podcasts")),
        question("NumberQualification", "tv-hours", "How many hours a day do you watch TV?", media, 1, null,
            "minValue" to 0, "maxValue" to 24),
    )
}

/** Takes the answers of a list of qualifications (as the app sends them), checking each. */
internal fun answer(user: StubUser, qualifications: JsonElement?) {
    for (element in qualifications.list()) {
        val sent = element.polyObject()
        val id = required(sent["identifier"].str(), "identifier")
        val (serialName, stored) = user.qualifications[id]
            ?: throw ApiError(400, "ValidationFailed", "Unknown question $id", obj("fieldName" to id))
        val answer = sent["answer"] ?: JsonNull
        if (answer !is JsonNull && !validAnswer(serialName, stored, answer)) {
            throw ApiError(400, "ValidationFailed", "Invalid answer to $id: $answer", obj("fieldName" to id))
        }
        user.qualifications[id] = serialName to JsonObject(stored + ("answer" to answer))
    }
}

private fun validAnswer(serialName: String, question: JsonObject, answer: JsonElement): Boolean {
    val possible = question["possibleAnswers"].list().mapNotNull { (it as? JsonObject)?.get("identifier").str() }
    return when (serialName) {
        "TextQualification" -> answer is JsonPrimitive && answer.isString &&
            answer.content.length <= (question["maxLength"].long() ?: Long.MAX_VALUE)
        "SingleOptionQualification" -> (answer as? JsonObject)?.get("identifier").str() in possible
        "MultiOptionQualification" -> answer is JsonArray && answer.all { (it as? JsonObject)?.get("identifier").str() in possible }
        "NumberQualification" -> answer.long()?.let { value ->
            value >= (question["minValue"].long() ?: Long.MIN_VALUE) && value <= (question["maxValue"].long() ?: Long.MAX_VALUE)
        } == true
        "DateQualification" -> answer.long() != null
        else -> true
    }
}

private fun StubUser.answerOf(type: String): JsonElement? =
    qualifications.values.firstOrNull { it.second["type"].str() == type }?.second?.get("answer")?.takeIf { it !is JsonNull }

/** ProfileResponse: the typed answers, the contact details and all questions. */
internal fun BackendStub.profile(user: StubUser): JsonObject = obj(
    "userName" to user.answerOf("Name").str(),
    "birthDate" to user.answerOf("BirthDate").long()?.let { Wire.localDate(it) },
    "gender" to genderOf(user),
    "postalCode" to user.answerOf("PostalCode").str(),
    "city" to null,
    "countryCode" to user.countryCode,
    "phoneNumber" to user.phone,
    "emailAddress" to user.email,
    "qualifications" to user.qualifications.values.map { (serialName, value) -> Wire.poly(serialName, value) },
    "images" to JsonArray(emptyList()),
)

private fun genderOf(user: StubUser): String? =
    (user.answerOf("Gender") as? JsonObject)?.get("identifier").str()?.replaceFirstChar { it.uppercase() }

/** UserSummary of a user, as prize winners and referrals show them. */
internal fun BackendStub.userSummary(user: StubUser): JsonObject = obj(
    "identifier" to user.uuid.toString(),
    "uuid" to user.uuid.toString(),
    "country" to user.countryCode,
    "name" to user.answerOf("Name").str(),
    "postalCode" to user.answerOf("PostalCode").str(),
    "birthDate" to user.answerOf("BirthDate").long()?.let { Wire.localDate(it) },
    "gender" to genderOf(user),
    "city" to null,
    "isDemo" to user.isDemo,
    "images" to JsonArray(emptyList()),
)

/** True when every question of the group is answered. */
internal fun StubUser.groupAnswered(groupId: String): Boolean = qualifications.values
    .filter { (_, q) -> q["groups"].list().any { (it as? JsonObject)?.get("identifier").str() == groupId } }
    .all { (_, q) -> q["answer"].let { it != null && it !is JsonNull } }
