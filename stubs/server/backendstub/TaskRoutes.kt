// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the dashboard tasks with their locks and rewards, the scores, and poll votes.
package backendstub

import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal fun BackendStub.taskRoutes(): List<Route> = listOf(
    // TaskListHandler: the tasks of the "types" asked for; details (locks, rewards) unless
    // include_details is false.
    get("v1/gamification/tasks") { call ->
        val user = call.requireUser()
        val types = call.query["types"] ?: StubTaskKind.values().map { it.typeName }
        val details = call.query["include_details"]?.firstOrNull() != "false"
        Reply.ok(obj("tasks" to user.tasks.filter { it.kind.typeName in types }.map { taskJson(user, it, details) }))
    },
    // UserScoreByTimeHandler / UserScoreRequestHandler: read scores, now or at a time, and report
    // them (relative: added to the current amounts).
    get("v1/gamification/scores") { call -> Reply.ok(scores(call.requireUser(), null)) },
    post("v1/gamification/scores") { call -> reportScores(call, null) },
    get("v1/gamification/scores/historic/{}") { call -> Reply.ok(scores(call.requireUser(), historicTime(call))) },
    post("v1/gamification/scores/historic/{}") { call -> reportScores(call, historicTime(call)) },
    // PollVotesHandler.
    put("v1/polls/votes") { call -> vote(call) },
)

private fun historicTime(call: Call): Long =
    call.params[0].toLongOrNull() ?: throw ApiError(400, "ValidationFailed", "Bad time ${call.params[0]}", obj("fieldName" to "timestamp"))

/** UserScoreListResponse: every score of the user, as it was at [time] when given. */
private fun scores(user: StubUser, time: Long?): JsonObject {
    val amounts = if (time == null) user.scores else LinkedHashMap<String, BigDecimal>().also { map ->
        user.scores.keys.forEach { map[it] = BigDecimal.ZERO }
        user.scoreHistory.filter { it.first <= time }.forEach { (_, key, amount) -> map[key] = amount }
    }
    return obj("userScores" to amounts.map { (key, amount) -> Wire.userScore(key, amount) })
}

private fun BackendStub.reportScores(call: Call, time: Long?): Reply {
    val user = call.requireUser()
    val request = call.jsonObject()
    val relative = request["relative"].bool() ?: false
    for (element in request["userScores"].list()) {
        val entry = element as? JsonObject ?: continue
        val key = required((entry["score"] as? JsonObject)?.get("identifier").polyValue().str(), "score")
        val amount = entry["amount"].decimal() ?: throw ApiError(400, "ValidationFailed", "Bad amount", obj("fieldName" to "amount"))
        if (relative) addScore(user, key, amount) else setScore(user, key, amount)
    }
    return Reply.ok(scores(user, time))
}

private fun BackendStub.vote(call: Call): Reply {
    val user = call.requireUser()
    for (element in call.jsonObject()["votes"].list()) {
        val vote = element as? JsonObject ?: continue
        val taskId = required(vote["taskIdentifier"].str(), "taskIdentifier")
        val answer = required(vote["answerIdentifier"].str(), "answerIdentifier")
        val task = user.tasks.firstOrNull { it.id == taskId && it.kind == StubTaskKind.Poll }
            ?: throw ApiError(404, "NotFound", "No poll $taskId")
        if (isLocked(user, task)) throw ApiError(403, "TaskError", "Poll $taskId is locked")
        if (task.pollAnswers.none { it.first == answer }) {
            throw ApiError(400, "ValidationFailed", "No answer $answer", obj("fieldName" to "answerIdentifier"))
        }
        val votes = pollVotes.getOrPut(taskId) { LinkedHashMap() }
        val earlier = votes[user.uuid]
        if (earlier != null && earlier != answer) throw ApiError(409, "DuplicateSubmission", "Already voted on $taskId")
        votes[user.uuid] = answer
    }
    return Reply.empty()
}

/** The tasks every new user starts with. */
internal fun defaultTasks(): List<StubTask> = listOf(
    StubTask("verify-email", StubTaskKind.Static, priority = 1, coins = 10, staticType = "VerifyEmail"),
    StubTask("measurement-onboarding", StubTaskKind.Static, priority = 2, coins = 50, staticType = "MeasurementOnboarding"),
    StubTask("verify-profile", StubTaskKind.Static, priority = 3, coins = 20, staticType = "VerifyProfile"),
    StubTask("profile-basic", StubTaskKind.Profile, priority = 4, coins = 25, xp = 50, groupId = "basic"),
    StubTask("profile-media", StubTaskKind.Profile, priority = 5, coins = 25, xp = 50, groupId = "media", requiredTask = "profile-basic"),
    StubTask("survey-web", StubTaskKind.Survey, priority = 6, coins = 100, xp = 100, surveyMinutes = 10, surveyTitle = "Your daily media"),
    StubTask("survey-native", StubTaskKind.Survey, priority = 7, coins = 50, xp = 50, surveyMinutes = 3, surveyNative = true, surveyTitle = "Quick questions"),
    StubTask("survey-premium", StubTaskKind.Survey, priority = 8, coins = 500, xp = 200, surveyMinutes = 20,
        surveyTitle = "Premium survey", requiredScore = "TotalExperiencePoints" to 1000L),
    StubTask("poll-drinks", StubTaskKind.Poll, priority = 9, coins = 5, xp = 10, pollQuestion = "Tea or coffee?",
        pollAnswers = listOf("tea" to "Tea", "coffee" to "Coffee")),
)

internal fun BackendStub.isLocked(user: StubUser, task: StubTask): Boolean = unmetLocks(user, task, 0).isNotEmpty()

/** The locks of [task] the user hasn't met yet, as the app reads them (Lock subclasses). */
private fun BackendStub.unmetLocks(user: StubUser, task: StubTask, depth: Int): List<JsonElement> {
    val locks = mutableListOf<JsonElement>()
    task.requiredScore?.let { (key, amount) ->
        if (user.score(key) < BigDecimal.valueOf(amount)) {
            locks.add(Wire.poly("ScoreLock", obj("conditionable" to Wire.score(key), "threshold" to BigDecimal.valueOf(amount))))
        }
    }
    task.requiredTask?.let { id ->
        val other = user.tasks.firstOrNull { it.id == id }
        if (other != null && !other.completed && depth < 3) {
            locks.add(Wire.poly("TaskLock", obj("conditionable" to taskJson(user, other, false, depth + 1))))
        }
    }
    task.availableFrom?.let { if (now() < it) locks.add(Wire.poly("TimeLock", obj("conditionable" to Wire.timestamp(it)))) }
    task.requiredCoins?.let { coins ->
        if (user.balance() < BigDecimal.valueOf(coins)) {
            locks.add(Wire.poly("CurrencyLock", obj("conditionable" to Wire.currency(CurrencyDef.Coin), "threshold" to BigDecimal.valueOf(coins))))
        }
    }
    return locks
}

/** The task as the app reads it: a Task subclass by serial name. */
internal fun BackendStub.taskJson(user: StubUser, task: StubTask, includeDetails: Boolean, depth: Int = 0): JsonElement {
    val locks = unmetLocks(user, task, depth)
    val locked = locks.isNotEmpty()
    val rewards = buildList {
        if (task.coins > 0) add(Wire.currencyReward(CurrencyDef.Coin, BigDecimal.valueOf(task.coins), BigDecimal.valueOf(task.bonusCoins).takeIf { task.bonusCoins > 0 }))
        if (task.xp > 0) add(Wire.scoreReward(xpScore(task), BigDecimal.valueOf(task.xp)))
    }
    val details = if (includeDetails) {
        obj("completed" to task.completed, "locked" to locked, "locks" to locks, "unlockables" to rewards)
    } else {
        null
    }
    val completable = !locked && !task.completed
    return when (task.kind) {
        StubTaskKind.Static -> Wire.poly(Wire.STATIC_TASK, obj(
            "identifier" to task.id, "type" to task.staticType, "isLocked" to locked, "isCompleted" to task.completed,
            "details" to details, "priority" to task.priority,
        ))
        StubTaskKind.Survey -> Wire.poly(Wire.SURVEY_TASK, obj(
            "identifier" to task.id,
            "maxLengthOfInterview" to task.surveyMinutes * 60,
            "isLocked" to locked,
            "isCompleted" to task.completed,
            "isCompletable" to completable,
            "survey" to obj(
                "category" to "Standard",
                "surveyCategory" to obj("identifier" to "media", "title" to "Media", "image" to null),
                "provider" to "Beatgrid",
                "remainingCompletes" to 100,
                "isFeedbackRequired" to true,
                "title" to task.surveyTitle,
            ),
            "details" to details,
            "priority" to task.priority,
            "provider" to "Beatgrid",
            "platformType" to if (task.surveyNative) "Native" else "Web",
        ))
        StubTaskKind.Profile -> Wire.poly(Wire.PROFILE_TASK, obj(
            "identifier" to task.id,
            "group" to (user.qualifications.values.asSequence()
                .flatMap { it.second["groups"].list() }
                .firstOrNull { (it as? JsonObject)?.get("identifier").str() == task.groupId }
                ?: obj("identifier" to task.groupId, "title" to task.groupId, "order" to 0, "visibleInProfile" to true)),
            "isLocked" to locked,
            "isCompleted" to task.completed,
            "details" to details,
            "priority" to task.priority,
        ))
        StubTaskKind.Poll -> {
            val votes = pollVotes[task.id].orEmpty()
            val mine = votes[user.uuid]
            val possible = task.pollAnswers.map { (id, title) -> obj("identifier" to id, "title" to title) }
            Wire.poly(Wire.POLL_TASK, obj(
                "identifier" to task.id,
                "isLocked" to locked,
                "isCompleted" to task.completed,
                "isCompletable" to completable,
                "category" to obj("identifier" to "poll", "title" to "Poll", "image" to null),
                "imageUrl" to null,
                "qualification" to obj(
                    "identifier" to task.id, "question" to task.pollQuestion,
                    "answer" to possible.firstOrNull { it["identifier"].str() == mine },
                    "groups" to JsonArray(emptyList()), "order" to 0, "version" to 1, "type" to null,
                    "rewards" to rewards, "possibleAnswers" to possible,
                ),
                "priority" to task.priority,
                "details" to details,
                "poll" to obj(
                    "userAnswerIdentifier" to mine,
                    "stats" to listOf(obj(
                        "category" to Wire.poly("Total", obj()),
                        "answerCounts" to task.pollAnswers.associate { (id, _) -> id to votes.values.count { it == id } },
                    )),
                ),
            ))
        }
    }
}

private fun xpScore(task: StubTask) = when (task.kind) {
    StubTaskKind.Survey -> "SurveyExperiencePoints"
    StubTaskKind.Poll -> "PollExperiencePoints"
    else -> "TaskExperiencePoints"
}

/**
 * Brings the user's tasks up to date: marks the ones whose condition is met as completed, and
 * credits each completed task's coins and xp once.
 */
internal fun BackendStub.settle(user: StubUser) {
    for (task in user.tasks) {
        val done = when (task.kind) {
            StubTaskKind.Static -> when (task.staticType) {
                "VerifyEmail" -> user.email != null
                "VerifyPhoneNumber" -> user.phone != null
                "VerifyProfile" -> user.profileVerified
                "PingSupport" -> user.supportPinged
                "MeasurementOnboarding" -> user.measurementEnabled == true
                "ConfirmPhoneNumber" -> user.phoneAuthenticity == "Validated"
                "Gashapon" -> user.ticketsDrawn > 0
                "Referral", "ReferralConversion" -> users.any { it.referrer === user && !it.deleted }
                else -> false
            }
            StubTaskKind.Survey -> user.surveys.any { it.task.id == task.id && it.status == "Completed" }
            StubTaskKind.Profile -> user.groupAnswered(task.groupId)
            StubTaskKind.Poll -> pollVotes[task.id]?.containsKey(user.uuid) == true
        }
        if (done) task.completed = true
        if (task.completed && !task.rewarded) {
            task.rewarded = true
            credit(user, CurrencyDef.Coin, BigDecimal.valueOf(task.coins)) { id, time ->
                Wire.poly("TaskEvent", obj("identifier" to id, "timeMsSince1970" to time, "task" to taskJson(user, task, false)))
            }
            if (task.xp > 0) {
                addScore(user, xpScore(task), BigDecimal.valueOf(task.xp))
                addScore(user, "TotalExperiencePoints", BigDecimal.valueOf(task.xp))
            }
        }
    }
}
