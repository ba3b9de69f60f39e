/*
 * Declares a LifecycleEventListener subtype that adds no members of its own.
 */
package app.handlers

import app.prompt.LifecycleEventListener

interface ResultCallback : LifecycleEventListener
