/*
 * Stateless singleton with no members; it only has an identity.
 */
package com.taldatix.measurementkit.module.provider

object EmptyHolder
