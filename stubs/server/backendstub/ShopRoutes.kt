// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the shop's items and purchases, and the wallet (balances and transactions).
package backendstub

import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal fun BackendStub.shopRoutes(): List<Route> = listOf(
    // ShopItemListHandler.
    get("v1/store/shop/items") { call ->
        val user = call.requireUser()
        Reply.ok(obj("shopItems" to shopItems.map { shopItemJson(user, it) }))
    },
    // PurchaseHandler: sent with the sign-in's PKCE code verifier (X-MeasurementKit-CodeVerifier);
    // a user with a phone number must first confirm the checkout with a texted code
    // (/users/phone/confirm and /users/phone/verify).
    post("v1/store/shop/purchase") { call -> purchase(call) },
    // The wallet: the app reads an account per currency (wallet.AccountMessage,
    // wallet.AccountTransactionsMessage). Currencies by code or name: "coin", "Coin".
    get("v1/wallet/accounts") { call ->
        val user = call.requireUser()
        Reply.ok(obj("accounts" to CurrencyDef.values().map { account(user, it) }))
    },
    get("v1/wallet/accounts/{}") { call -> Reply.ok(obj("account" to account(call.requireUser(), currency(call.params[0])))) },
    get("v1/wallet/accounts/{}/transactions") { call ->
        val user = call.requireUser()
        val currency = currency(call.params[0])
        Reply.ok(obj("accountTransactions" to user.transactions.filter { it.currency == currency }.asReversed().map { tx ->
            obj(
                "identifier" to tx.id,
                "currency" to Wire.currency(tx.currency),
                "amount" to tx.amount,
                "timeMsSince1970" to tx.time,
                "event" to tx.event,
            )
        }))
    },
)

private fun currency(text: String) = CurrencyDef.of(text) ?: throw ApiError(400, "InvalidCurrency", "Unknown currency $text")

private fun account(user: StubUser, currency: CurrencyDef) = obj(
    "identifier" to "${user.uuid}-${currency.code}",
    "currency" to Wire.currency(currency),
    "balance" to user.balance(currency),
)

/** ShopItem: a gift card priced in coins; locked while a required score or the balance falls short. */
private fun BackendStub.shopItemJson(user: StubUser, item: StubShopItem): JsonObject {
    val locks = itemLocks(user, item)
    return obj(
        "identifier" to item.id,
        "item" to Wire.poly(Wire.GIFT_CARD, obj(
            "identifier" to item.id,
            "name" to item.name,
            "body" to "A ${item.brand} gift card worth $${item.value}.",
            "disclaimer" to null,
            "redemptionInstructions" to "Use the code at ${item.brand}.",
            "images" to JsonArray(emptyList()),
            "currency" to Wire.currency(CurrencyDef.Usd),
            "value" to item.value,
            "brandName" to item.brand,
            "terms" to null,
            "rewardType" to "GiftCard",
        )),
        "currency" to Wire.currency(CurrencyDef.Coin),
        "price" to BigDecimal.valueOf(item.priceCoins),
        "isLocked" to locks.isNotEmpty(),
        "details" to obj("locked" to locks.isNotEmpty(), "locks" to locks, "unlockables" to JsonArray(emptyList())),
    )
}

private fun itemLocks(user: StubUser, item: StubShopItem) = buildList {
    item.requiredScore?.let { (key, amount) ->
        if (user.score(key) < BigDecimal.valueOf(amount)) {
            add(Wire.poly("ScoreLock", obj("conditionable" to Wire.score(key), "threshold" to BigDecimal.valueOf(amount))))
        }
    }
    if (user.balance() < BigDecimal.valueOf(item.priceCoins)) {
        add(Wire.poly("CurrencyLock", obj("conditionable" to Wire.currency(CurrencyDef.Coin), "threshold" to BigDecimal.valueOf(item.priceCoins))))
    }
}

private fun BackendStub.purchase(call: Call): Reply {
    val user = call.requireUser()
    val session = checkNotNull(call.session)
    val verifier = call.header("X-MeasurementKit-CodeVerifier")
    if (verifier == null || RequestSignature.codeChallenge(verifier) != session.codeChallenge) {
        throw ApiError(403, "Forbidden", "The code verifier does not match this session's sign-in")
    }
    val request = call.jsonObject()
    val uuid = required(request["uuid"].str(), "uuid")
    // The purchase id makes a repeated request the same purchase.
    if (user.purchases.any { it.uuid == uuid }) return Reply.empty()
    val itemId = required(request["shopItemId"].str(), "shopItemId")
    val item = shopItems.firstOrNull { it.id == itemId } ?: throw ApiError(404, "NotFound", "No shop item $itemId")
    val count = request["count"].long()?.toInt() ?: 1
    if (count < 1) throw ApiError(400, "ValidationFailed", "Bad count $count", obj("fieldName" to "count"))
    if (CurrencyDef.of(request["currencyKey"].polyValue().str()) != CurrencyDef.Coin) {
        throw ApiError(400, "InvalidCurrency", "Items are priced in coins")
    }
    val total = BigDecimal.valueOf(item.priceCoins * count)
    val sentTotal = request["totalPrice"].decimal()
    if (sentTotal == null || sentTotal.compareTo(total) != 0) throw ApiError(409, "StaleData", "The price is $total, not $sentTotal")
    if (item.requiredScore?.let { (key, amount) -> user.score(key) < BigDecimal.valueOf(amount) } == true) {
        throw ApiError(400, "ItemNotPurchasable", "Item $itemId is locked")
    }
    if (user.phone != null) {
        val confirmation = user.confirmation
        if (confirmation == null || !confirmation.confirmed || confirmation.expires < now() || confirmation.amount < total) {
            throw ApiError(403, "Forbidden", "The checkout has not been confirmed with a code")
        }
    }
    if (user.balance() < total) throw ApiError(400, "InsufficientFunds", "Balance ${user.balance()} is below $total")
    val itemJson = shopItemJson(user, item)
    credit(user, CurrencyDef.Coin, total.negate()) { id, time ->
        val purchase = obj(
            "identifier" to uuid, "item" to itemJson, "count" to count, "currency" to Wire.currency(CurrencyDef.Coin),
            "totalPrice" to total, "uuid" to uuid, "timeMsSince1970" to time,
        )
        Wire.poly("PurchaseEvent", obj("identifier" to id, "timeMsSince1970" to time, "purchaseTransaction" to purchase))
    }
    user.confirmation = null
    user.purchases.add(StubPurchase(uuid, item.id, count, total, now()))
    return Reply.empty()
}

/** The items of a new server's shop. */
internal fun defaultShopItems() = listOf(
    StubShopItem("giftcard-5", "Gift card", "Bookshop", priceCoins = 500, value = "5"),
    StubShopItem("giftcard-10", "Gift card", "Cinema", priceCoins = 1000, value = "10"),
    StubShopItem("giftcard-25", "Gift card", "Music store", priceCoins = 2500, value = "25", requiredScore = "TotalExperiencePoints" to 500L),
)
