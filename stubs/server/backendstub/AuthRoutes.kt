// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: sign-in with a code (e-mail, phone number, Google/Apple, PanelSync), access tokens.
package backendstub

import java.util.Base64
import kotlinx.serialization.json.JsonObject

internal fun BackendStub.authRoutes(): List<Route> = listOf(
    // LoginPlugin: starts a sign-in; the code goes to the address, the reply holds a registration token.
    post("v2/auth/login", Auth.None) { call -> login(call) },
    // AuthenticatePlugin: the registration token, the code and the PKCE verifier for a token pair.
    post("v1/auth/token", Auth.None) { call -> createToken(call) },
    // RefreshAccessTokenPlugin: a refresh token for a new pair; the old pair stops working.
    post("v1/auth/token/refresh", Auth.None) { call -> refreshToken(call) },
    // PingAuthenticationPlugin: keeps the session alive, renewing the refresh token's lifetime.
    get("v1/auth/ping") { call ->
        val session = checkNotNull(call.session)
        session.refreshExpires = now() + refreshTokenLifetimeMillis
        Reply.empty()
    },
    get("v1/system/ping", Auth.None) { Reply.empty() },
)

private fun BackendStub.login(call: Call): Reply {
    val request = call.jsonObject()
    val challenge = required(request["codeChallenge"].str(), "codeChallenge")
    val mode = request["mode"].str() ?: "Automatic"
    var email: String? = null
    var phone: String? = null
    val kind: String
    val identity: String
    val code: String
    when {
        request.containsKey("emailAddress") -> {
            val address = required(request["emailAddress"].str(), "emailAddress").trim().lowercase()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(address)) {
                throw ApiError(400, "ValidationFailed", "Invalid e-mail address", obj("fieldName" to "emailAddress"))
            }
            kind = "email"; identity = address; email = address; code = code()
        }
        request.containsKey("phoneNumber") -> {
            val number = normalizePhone(required(request["phoneNumber"].str(), "phoneNumber"))
            if (number.count { it.isDigit() } !in 6..15) {
                throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidPhoneNumber", "Invalid phone number", obj("phoneNumber" to number))
            }
            kind = "phone"; identity = number; phone = number; code = code()
        }
        request.containsKey("idToken") -> {
            // Google or Apple: the code is the authorization code the app got with the ID token.
            val idToken = required(request["idToken"].str(), "idToken")
            email = idTokenEmail(idToken)
            kind = "id-token"; identity = email ?: "id:$idToken"; code = required(request["authorizationCode"].str(), "authorizationCode")
        }
        request.containsKey("panelSyncBaseUrl") -> {
            kind = "panelsync"; identity = "panelsync:" + required(request["token"].str(), "token")
            code = required(request["authorizationCode"].str(), "authorizationCode")
        }
        else -> throw ApiError(400, "ValidationFailed", "Unknown sign-in request ${call.json().polyName()}")
    }
    val existing = findUser(identity)
    if (mode == "ForceSignIn" && existing == null) {
        throw ApiError(404, Wire.MEASUREMENT_KIT_ERROR + "AccountDoesNotExist", "No account for $identity")
    }
    if (mode == "ForceSignUp" && existing != null) {
        throw ApiError(409, Wire.MEASUREMENT_KIT_ERROR + "AccountAlreadyExists", "Account exists for $identity")
    }
    val address = email ?: phone
    if (address != null && kind != "id-token") {
        sentCodes[address] = code
        request["completionUrl"].str()?.let { url -> sentLinks[address] = completionLink(url, code, address) }
    }
    val registration = Registration(
        token = token(),
        identity = identity,
        kind = kind,
        codeChallenge = challenge,
        code = code,
        expires = now() + codeLifetimeMillis,
        countryCode = request["countryCode"].str()?.uppercase() ?: existing?.countryCode ?: "NL",
        languageCode = request["languageCode"].str()?.lowercase() ?: existing?.languageCode ?: "en",
        email = email,
        phone = phone,
        mode = mode,
    )
    registrations[registration.token] = registration
    return Reply.ok(obj(
        "registrationToken" to registration.token,
        "expirationTimeMsSince1970" to registration.expires,
        "countryCode" to registration.countryCode,
        "languageCode" to registration.languageCode,
    ))
}

/** The e-mail claim of a JWT's payload, when the token is one. */
private fun idTokenEmail(idToken: String): String? = runCatching {
    val payload = Base64.getUrlDecoder().decode(idToken.split('.')[1].trimEnd('='))
    (Wire.json.parseToJsonElement(payload.decodeToString()) as JsonObject)["email"].str()?.lowercase()
}.getOrNull()

private fun BackendStub.createToken(call: Call): Reply {
    val request = call.jsonObject()
    val token = required(request["registrationToken"].str(), "registrationToken")
    val registration = registrations[token]
        ?: throw ApiError(400, "ValidationFailed", "Unknown registration token", obj("fieldName" to "registrationToken"))
    if (registration.expires < now()) {
        registrations.remove(token)
        throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "ExpiredAuthorizationCode", "The code has expired")
    }
    val verifier = required(request["codeVerifier"].str(), "codeVerifier")
    if (RequestSignature.codeChallenge(verifier) != registration.codeChallenge) {
        throw ApiError(400, "ValidationFailed", "Code verifier does not match the challenge", obj("fieldName" to "codeVerifier"))
    }
    if (request["authorizationCode"].str()?.trim() != registration.code) {
        registration.attemptsLeft--
        if (registration.attemptsLeft <= 0) registrations.remove(token)
        throw ApiError(400, Wire.MEASUREMENT_KIT_ERROR + "InvalidAuthorizationCode", "Wrong code",
            obj("attemptsLeft" to registration.attemptsLeft.coerceAtLeast(0)))
    }
    registrations.remove(token)
    val user = findUser(registration.identity) ?: createUser(registration.identity).also {
        it.email = registration.email
        it.phone = registration.phone
        it.countryCode = registration.countryCode
        it.languageCode = registration.languageCode
    }
    // Signing in with a code proves the address.
    registration.email?.let { if (user.email == null) user.email = it }
    registration.phone?.let { if (user.phone == null) user.phone = it }
    val session = Session("s-" + token().take(12), user, registration.codeChallenge, request["deviceIdentifier"].str())
    sessions.add(session)
    return Reply.ok(issueTokens(session))
}

private fun BackendStub.refreshToken(call: Call): Reply {
    val refresh = required(call.jsonObject()["refreshToken"].str(), "refreshToken")
    val session = sessions.firstOrNull { it.refreshToken == refresh && !it.user.deleted }
        ?: throw ApiError(401, "Unauthorized", "Unknown refresh token")
    if (session.refreshExpires < now()) throw ApiError(401, "TokenExpired", "Refresh token expired")
    return Reply.ok(issueTokens(session))
}

/** A new token pair for [session] (the previous pair stops working), as AccessTokenResponse. */
internal fun BackendStub.issueTokens(session: Session): JsonObject {
    session.accessToken = token()
    session.accessExpires = now() + accessTokenLifetimeMillis
    session.refreshToken = token()
    session.refreshExpires = now() + refreshTokenLifetimeMillis
    val user = session.user
    return obj(
        "accessToken" to session.accessToken,
        "refreshToken" to session.refreshToken,
        "countryCode" to user.countryCode,
        "expirationTimeMsSince1970" to session.accessExpires,
        "refreshExpirationTimeMsSince1970" to session.refreshExpires,
        "userIdentifier" to user.uuid.toString(),
        "isDemo" to user.isDemo,
        "sessionId" to session.id,
        "configuration" to obj("isMediaTestingEnabled" to false, "isLocationOnboardingEnabled" to false),
    )
}

/**
 * The link of a mail: the app's completion [url] with [code] where it holds "$1" (maybe
 * URL-encoded), or else with the code and [address] added to its query.
 */
internal fun completionLink(url: String, code: String, address: String): String {
    val placeholder = listOf("\$1", "%241").firstOrNull { url.contains(it) }
    return if (placeholder != null) url.replace(placeholder, code) else
        url + (if (url.contains('?')) "&" else "?") + "code=$code&email=" + java.net.URLEncoder.encode(address, "UTF-8")
}
