/*
 * Holds a list of rewards whose element type is left unconstrained.
 */
package org.lanvibex.model.gamification

public data class RewardSummary(val rewards: ArrayList<*>)
