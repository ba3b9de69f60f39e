/*
 * An action with a uuid that renders as an AppLink; QueryParam flags required query names.
 */
package app.actions

import org.lanvibex.common.UUID

interface Linkable {
  val uuid: UUID
  val url: AppLink

  data class QueryParam(val name: String, val required: Boolean)
}
