/*
 * Shared logger, tagged "AppsFlyer", used by the invite listener for debug and error output.
 */
package app.attribution

import app.logging.Logger2

val logger = Logger2("AppsFlyer")
