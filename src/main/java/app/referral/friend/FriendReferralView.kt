package app.referral.friend

/** The delegate of the refer-a-friend screen. */
typealias FriendReferralView = app.referral.FriendReferralCallbacks
