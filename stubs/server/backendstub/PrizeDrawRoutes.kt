// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: prize draws, their tickets (the gashapon spin) and winners.
package backendstub

import java.math.BigDecimal
import kotlinx.serialization.json.JsonObject

internal fun BackendStub.prizeDrawRoutes(): List<Route> = listOf(
    // PrizeDrawsHandler.
    get("v1/rewards/prize-draws") { call ->
        call.requireUser()
        Reply.ok(obj("prizeDraws" to prizeDraws.map { drawJson(executeIfDue(it)) }))
    },
    // ZenreRixPlugin (an OptionalResponse).
    get("v1/rewards/prize-draws/{}") { call ->
        call.requireUser()
        val draw = findDraw(call.params[0])
        Reply.ok(obj("response" to draw?.let { obj("zenreRix" to drawJson(it), "teaserText" to null) }))
    },
    // PrizeWinnersHandler.
    get("v1/rewards/prize-draws/{}/winners") { call ->
        call.requireUser()
        val draw = draw(call.params[0])
        Reply.ok(obj("prizeWinners" to draw.winners.map { winner ->
            obj(
                "identifier" to winner.id,
                "user" to userSummary(winner.user),
                "referee" to null,
                "reward" to Wire.currencyReward(CurrencyDef.Coin, BigDecimal.valueOf(winner.pool.coins)),
                "timestamp" to Wire.timestamp(winner.time),
                "event" to Wire.poly(Wire.ZENRERIX_EVENT, eventJson(draw)),
                "level" to winner.pool.level,
                "isSpecial" to winner.pool.special,
            )
        }))
    },
    // ZenreRixTicketsPlugin: the user's tickets, one entry per level.
    get("v1/rewards/prize-draws/{}/tickets") { call ->
        val user = call.requireUser()
        val draw = findDraw(call.params[0])
        Reply.ok(obj("response" to draw?.let { d ->
            obj("tickets" to user.tickets[d.id].orEmpty().groupBy { it }.map { (pool, tickets) -> ticketJson(d, pool, tickets.size) })
        }))
    },
    // ZenreRixTicketCountPlugin: tickets the user may still draw.
    get("v1/rewards/prize-draws/{}/tickets/count") { call ->
        val user = call.requireUser()
        val draw = findDraw(call.params[0])
        Reply.ok(obj("response" to draw?.let { obj("ticketCount" to if (it.executedAt == null) availableTickets(user) else 0) }))
    },
    // ZenreRixTicketWritePlugin: draws a ticket a completed survey earned, of the highest level the
    // user has reached (the lowest level when none).
    post("v1/rewards/prize-draws/{}/tickets") { call ->
        val user = call.requireUser()
        val draw = draw(call.params[0])
        if (draw.executedAt != null) throw ApiError(403, "TaskError", "Prize draw ${draw.id} is over")
        if (availableTickets(user) == 0) throw ApiError(403, "TaskError", "No tickets left in ${draw.id}")
        val pool = draw.pools.filter { user.score(it.scoreKey) >= BigDecimal.valueOf(it.threshold) }.maxByOrNull { levelRank(it.level) }
            ?: draw.pools.minBy { levelRank(it.level) }
        user.tickets.getOrPut(draw.id) { mutableListOf() }.add(pool)
        user.ticketsDrawn++
        Reply.ok(obj("ticket" to ticketJson(draw, pool, 1)))
    },
)

private fun BackendStub.draw(id: String) = findDraw(id) ?: throw ApiError(404, "NotFound", "No prize draw $id")

/**
 * A draw by id or by the app's cursors (app.api.PageCursor): "next" / "last" the coming / the
 * latest executed draw, "next-special" / "last-special" the same among special draws (those with
 * a special pool).
 */
private fun BackendStub.findDraw(id: String): StubPrizeDraw? {
    prizeDraws.forEach { executeIfDue(it) }
    val special = id.endsWith("-special")
    val kind = prizeDraws.filter { draw -> draw.pools.any { it.special } == special }
    return when (id.removeSuffix("-special")) {
        "next" -> kind.filter { it.executedAt == null }.minByOrNull { it.drawTime }
        "last" -> kind.filter { it.executedAt != null }.maxByOrNull { it.drawTime }
        else -> prizeDraws.firstOrNull { it.id == id }
    }
}

private fun levelRank(level: String) = listOf("Bronze", "Silver", "Gold", "Platinum").indexOf(level)

/** The tickets the user has earned and not drawn yet: one per completed survey. */
private fun availableTickets(user: StubUser): Int =
    user.surveys.count { it.status == "Completed" } - user.ticketsDrawn

private fun BackendStub.executeIfDue(draw: StubPrizeDraw): StubPrizeDraw {
    if (draw.executedAt == null && draw.drawTime <= now()) executePrizeDraw(draw)
    return draw
}

/** Picks each pool's winners among its ticket holders and credits their prizes. */
internal fun BackendStub.executePrizeDraw(draw: StubPrizeDraw) {
    if (draw.executedAt != null) return
    draw.executedAt = now()
    for (pool in draw.pools) {
        val holders = users.filter { !it.deleted && it.tickets[draw.id].orEmpty().contains(pool) }.shuffled(random)
        holders.take(pool.prizeCount).forEach { user ->
            draw.winners.add(Winner("${draw.id}-${pool.level}-${user.uuid}", user, pool, now()))
            credit(user, CurrencyDef.Coin, BigDecimal.valueOf(pool.coins)) { _, _ -> Wire.poly(Wire.ZENRERIX_EVENT, eventJson(draw)) }
        }
    }
}

private fun eventJson(draw: StubPrizeDraw) =
    obj("identifier" to draw.id, "timeMsSince1970" to draw.drawTime, "executionTimeMsSince1970" to draw.executedAt)

/** ZenreRix: the draw's event and its prize pools. */
private fun drawJson(draw: StubPrizeDraw): JsonObject = obj(
    "event" to eventJson(draw),
    "pools" to draw.pools.map { pool ->
        obj(
            "level" to pool.level,
            "thresholds" to listOf(obj("score" to Wire.score(pool.scoreKey), "amount" to BigDecimal.valueOf(pool.threshold))),
            "prizes" to listOf(obj("reward" to Wire.currencyReward(CurrencyDef.Coin, BigDecimal.valueOf(pool.coins)), "count" to pool.prizeCount)),
            "ticketCount" to pool.ticketCount,
            "isSpecial" to pool.special,
        )
    },
    "qualifyingPeriodCount" to draw.qualifyingPeriodCount,
    "qualifyingPeriodIndex" to draw.qualifyingPeriodIndex,
)

private fun ticketJson(draw: StubPrizeDraw, pool: StubPrizePool, count: Int) = obj(
    "zenreRix" to drawJson(draw),
    "count" to count,
    "level" to pool.level,
    "isSpecial" to pool.special,
    "periodQualificationFlags" to (1L shl draw.qualifyingPeriodIndex),
)

/** The prize draw of a new server: a week from its start. */
internal fun defaultPrizeDraws(now: Long) = listOf(
    StubPrizeDraw("draw-1", now + 7L * 24 * 60 * 60 * 1000, listOf(
        StubPrizePool("Bronze", threshold = 100, coins = 100, prizeCount = 10),
        StubPrizePool("Silver", threshold = 500, coins = 500, prizeCount = 3),
        StubPrizePool("Gold", threshold = 1000, coins = 2000, prizeCount = 1),
    )),
)
