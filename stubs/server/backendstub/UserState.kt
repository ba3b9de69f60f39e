// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: seeding and reading a user's profile answers, contact details, accepted terms, poll
// votes, referrals and whether the account exists.
package backendstub

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

/**
 * Answers one of a user's profile questions (a qualification identifier such as "name"), as the
 * app would: a string for text, {"identifier": ...} for a single option, epoch ms for a date.
 */
fun BackendStub.seedAnswer(address: String, questionId: String, answer: Any?) = synchronized(lock) {
    val user = userFor(address)
    val (serialName, question) = user.qualifications.getValue(questionId)
    user.qualifications[questionId] = serialName to JsonObject(question + ("answer" to toJson(answer)))
}

/** The answer to one of a user's profile questions as the app sent it; null while unanswered. */
fun BackendStub.answer(address: String, questionId: String): JsonElement? = synchronized(lock) {
    userFor(address).qualifications.getValue(questionId).second["answer"]?.takeIf { it !is JsonNull }
}

/** A user's verified e-mail address, and the one waiting for its code. */
fun BackendStub.emailAddresses(address: String): Pair<String?, String?> = synchronized(lock) {
    userFor(address).let { it.email to it.pendingEmail }
}

/** The answer identifier a user voted for in the poll task [taskId], if any. */
fun BackendStub.pollVote(address: String, taskId: String): String? = synchronized(lock) {
    pollVotes[taskId]?.get(userFor(address).uuid)
}

/** Signs [referred] up (a user unknown so far) as referred by [referrer], as its invite link does. */
fun BackendStub.seedReferral(referrer: String, referred: String) = synchronized(lock) {
    val user = userFor(referred)
    user.referrer = userFor(referrer)
    user.referrerSince = now()
}

/** A user's verified phone number, and the one waiting for its code. */
fun BackendStub.phoneNumbers(address: String): Pair<String?, String?> = synchronized(lock) {
    userFor(address).let { it.phone to it.pendingPhone }
}

/** The terms a user accepted (version and categories, as the app sent them), if any. */
fun BackendStub.acceptedTerms(address: String): JsonObject? = synchronized(lock) { userFor(address).acceptedTerms }

/** Whether an account with this e-mail address or phone number exists (a deleted one doesn't). */
fun BackendStub.hasAccount(address: String): Boolean = synchronized(lock) { findUser(address) != null }
