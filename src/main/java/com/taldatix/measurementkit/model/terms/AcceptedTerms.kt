/*
 * Serializable record of accepted terms: a version number and a set of categories, so repeated
 * categories collapse to one entry.
 */
package com.taldatix.measurementkit.model.terms

import kotlinx.serialization.Serializable

@Serializable
public data class AcceptedTerms(
    val version: Int,
    val categories: Set<TermsCategory>
)
