package app.referral

import app.prompt.LifecycleEventListener

/**
 * The coordinator of the referral terms popup. The popup opens the terms itself, so it asks
 * nothing of its coordinator beyond the lifecycle events every delegate gets.
 */
interface FriendReferralTermsCallbacks : LifecycleEventListener
