/*
 * Routes a value through one of seven branches chosen by kind. Kinds 0 and 5 unwrap the ticket and
 * the task list from their responses, kind 1 sets three flags on a builder, kinds 2 and 4 forward
 * to other helpers, kind 3 returns Unit after its Boolean cast, and any other kind registers five
 * Json element names on a builder.
 */
package app.survey

import app.callbacks4.CallbackGroup
import app.common.ProviderGroup
import app.shared.SourceGroup
import app.support.FactoryGroup
import app.support.SupplierGroup
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse
import org.lanvibex.model.gamification.TaskListResponse

/** Applies one of several small functions; [kind] selects which one. */
class SurveyLambdaDispatcher(val kind: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts value to the type it expects, so a kind paired with the wrong value throws
     * a ClassCastException; branches that only mutate their argument return Unit.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as ZenreRixTicketResponse).ticket
            1 -> {
                val builder = value as Ba.x_2.a_2
                builder.h = false
                builder.i = false
                builder.f = true
                Unit
            }
            2 -> X2.d_2.a(value as String)
            3 -> {
                value as Boolean
                Unit
            }
            4 -> (value as x0.o_2).q()
            5 -> (value as TaskListResponse).tasks
            else -> {
                // Registers each name with its own wrapped factory, in the order listed.
                val builder = value as va.a_2
                va.a_2.a(builder, "JsonPrimitive", ya.j_2(SupplierGroup(4)))
                va.a_2.a(builder, "JsonNull", ya.j_2(CallbackGroup(11)))
                va.a_2.a(builder, "JsonLiteral", ya.j_2(ProviderGroup(9)))
                va.a_2.a(builder, "JsonObject", ya.j_2(FactoryGroup(7)))
                va.a_2.a(builder, "JsonArray", ya.j_2(SourceGroup(9)))
                Unit
            }
        }
}
