// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: entering and finishing surveys (web and in-app), their status, feedback and errors,
// and the web pages of the web surveys and phone number checks.
package backendstub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

internal fun BackendStub.surveyRoutes(): List<Route> = listOf(
    // EnterWebSurveyHandler: a web survey served by this server under /web/surveys.
    post("v1/surveys/web/enter") { call ->
        val user = call.requireUser()
        val request = call.jsonObject()
        val entry = enter(user, request, native = false)
        Reply.ok(obj(
            "identifier" to entry.id,
            "entryUrl" to "$baseUrl/web/surveys/${entry.id}",
            "completionUrl" to entry.completionUrl,
            "terminationUrl" to entry.terminationUrl,
            "pendingUrl" to request["pendingUrl"].str(),
        ))
    },
    // EnterNativeSurveyHandler: the survey's questions, answered in the app.
    post("v1/surveys/native/enter") { call ->
        val user = call.requireUser()
        val entry = enter(user, call.jsonObject(), native = true)
        Reply.ok(obj("identifier" to entry.id, "qualifications" to surveyQuestions(entry.id).map { (name, q) -> Wire.poly(name, q) }))
    },
    // FinishNativeSurveyHandler: every question answered completes the survey.
    post("v1/surveys/native/finish") { call ->
        val user = call.requireUser()
        val request = call.jsonObject()
        val entry = entry(user, required(request["identifier"].str(), "identifier"))
        if (entry.status != "Started") throw ApiError(409, "DuplicateSubmission", "Survey ${entry.id} is ${entry.status}")
        val answers = request["qualifications"].list().map { it.polyObject() }
            .associateBy { it["identifier"].str() }
        val missing = surveyQuestions(entry.id).map { it.second["identifier"].str() }
            .filter { id -> answers[id]?.get("answer").let { it == null || it is JsonNull || (it is JsonArray && it.isEmpty()) } }
        if (missing.isNotEmpty()) throw ApiError(400, "ValidationFailed", "Unanswered: $missing", obj("fieldName" to missing.first()))
        entry.answers.addAll(answers.values)
        entry.status = "Completed"
        Reply.ok(status(entry))
    },
    // SurveyStatusHandler asks for "null": the user's latest survey.
    get("v1/surveys/{}/status") { call ->
        val user = call.requireUser()
        Reply.ok(toJson(entry(user, call.params[0]).status))
    },
    get("v1/surveys/{}/full-status") { call -> Reply.ok(status(entry(call.requireUser(), call.params[0]))) },
    post("v1/surveys/{}/terminate") { call ->
        val entry = entry(call.requireUser(), call.params[0])
        if (entry.status == "Started") entry.status = "Terminated"
        Reply.ok(status(entry))
    },
    // SurveyResultHandler.
    post("v1/surveys/feedback") { call ->
        val user = call.requireUser()
        val feedback = call.jsonObject()
        entry(user, required(feedback["surveyEntryIdentifier"].str(), "surveyEntryIdentifier"))
        feedback["rating"].decimal() ?: throw ApiError(400, "ValidationFailed", "Missing rating", obj("fieldName" to "rating"))
        user.surveyFeedback.add(feedback)
        Reply.empty()
    },
    get("v1/surveys/categories") {
        Reply.ok(obj("categories" to listOf(
            obj("identifier" to "media", "title" to "Media", "image" to null),
            obj("identifier" to "poll", "title" to "Poll", "image" to null),
        )))
    },
    // SurveyErrorLogHandler.
    post("v1/surveys/error") { call ->
        call.requireUser().surveyErrors.add(call.jsonObject())
        Reply.empty()
    },
)

private fun BackendStub.enter(user: StubUser, request: JsonObject, native: Boolean): SurveyEntry {
    val taskId = required(request["taskIdentifier"].str(), "taskIdentifier")
    val task = user.tasks.firstOrNull { it.id == taskId && it.kind == StubTaskKind.Survey }
        ?: throw ApiError(404, "NotFound", "No survey task $taskId")
    if (task.surveyNative != native) throw ApiError(400, "ValidationFailed", "Survey $taskId is not a ${if (native) "native" else "web"} survey")
    if (task.completed || isLocked(user, task)) throw ApiError(403, "TaskError", "Survey $taskId can't be taken now")
    val entry = SurveyEntry(
        "entry-${user.surveys.size + 1}-${token().take(6)}", task, native,
        if (native) null else required(request["completionUrl"].str(), "completionUrl"),
        if (native) null else required(request["terminationUrl"].str(), "terminationUrl"),
    )
    user.surveys.add(entry)
    return entry
}

/** A survey entry by its id, by its task's id (the latest), or the latest one for "null". */
private fun entry(user: StubUser, id: String): SurveyEntry =
    user.surveys.lastOrNull { it.id == id } ?: user.surveys.lastOrNull { it.task.id == id }
        ?: user.surveys.lastOrNull()?.takeIf { id == "null" }
        ?: throw ApiError(404, "NotFound", "No survey $id")

/** SurveyStatusResponse. */
private fun status(entry: SurveyEntry) = obj(
    "identifier" to entry.id,
    "status" to entry.status,
    "isFeedbackRequired" to (entry.status == "Completed"),
    "isCategoryFinalized" to false,
)

/** The questions of an in-app survey. */
private fun surveyQuestions(entryId: String): List<Pair<String, JsonObject>> {
    val group = obj("identifier" to "survey-$entryId", "title" to "Survey", "order" to 0, "visibleInProfile" to false, "questionCount" to 2)
    fun base(id: String, question: String, order: Int) = arrayOf(
        "identifier" to id, "question" to question, "answer" to null, "groups" to listOf(group),
        "order" to order, "version" to 1, "type" to null, "rewards" to JsonArray(emptyList()),
    )
    return listOf(
        "SingleOptionQualification" to obj(*base("listening", "Where do you listen to music most?", 0),
            "possibleAnswers" to listOf(obj("identifier" to "home", "title" to "At home"), obj("identifier" to "car", "title" to "In the car"))),
        "MultiOptionQualification" to obj(*base("stations", "Which stations do you listen to?", 1),
            "possibleAnswers" to listOf(obj("identifier" to "news", "title" to "News"), obj("identifier" to "music", "title" to "Music"))),
    )
}

/** The pages a browser opens: web surveys and the phone number check. Unsigned. */
internal fun BackendStub.webPage(call: Call): Reply = synchronized(lock) {
    val parts = call.path.trim('/').split('/')
    when {
        parts.size == 3 && parts[1] == "phone-check" -> {
            val user = users.firstOrNull { it.phoneCheckId == parts[2] } ?: return Reply.error(404, "NotFound", "No check")
            Reply(200, user.phoneCheckCode!!.encodeToByteArray(), "text/plain; charset=utf-8")
        }
        parts.size >= 3 && parts[1] == "surveys" -> {
            val entry = users.flatMap { it.surveys }.firstOrNull { it.id == parts[2] } ?: return Reply.error(404, "NotFound", "No survey")
            when (parts.getOrNull(3)) {
                null -> Reply(200, (
                    "<html><body><h1>${entry.task.surveyTitle ?: "Survey"}</h1>" +
                        "<a id=\"complete\" href=\"/web/surveys/${entry.id}/complete\">Finish the survey</a> " +
                        "<a id=\"terminate\" href=\"/web/surveys/${entry.id}/terminate\">Stop</a></body></html>"
                    ).encodeToByteArray(), "text/html; charset=utf-8")
                "complete", "terminate" -> {
                    val complete = parts[3] == "complete"
                    if (entry.status == "Started") entry.status = if (complete) "Completed" else "Terminated"
                    users.firstOrNull { user -> user.surveys.any { it === entry } }?.let { settle(it) }
                    Reply(302, null).also { it.headers.add("Location" to ((if (complete) entry.completionUrl else entry.terminationUrl) ?: "/")) }
                }
                else -> Reply.error(404, "NotFound", "No page")
            }
        }
        else -> Reply.error(404, "NotFound", "No page")
    }
}
