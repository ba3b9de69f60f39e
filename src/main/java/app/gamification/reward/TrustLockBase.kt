package app.gamification.reward

/**
 * The reason a time lock gives for locking on trust. Held polymorphically by TimeLock, so each
 * implementation must be registered as a subclass.
 */
interface TrustLockBase
