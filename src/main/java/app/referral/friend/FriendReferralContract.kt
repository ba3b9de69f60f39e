package app.referral.friend

/** The delegate of the referred-friends screen: the same host as the refer-a-friend screen's. */
typealias FriendReferralContract = app.referral.FriendReferralCallbacks
