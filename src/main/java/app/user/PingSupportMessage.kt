/*
 * Carries no data and only triggers the support ping GET.
 */
package app.user

import org.lanvibex.module.core.message.EntityWriteMessage

internal class PingSupportMessage : EntityWriteMessage<Unit>()
