/*
 * Produces a value on invoke by kind. Kinds 0 and 2 resolve a view model dependency for an owner,
 * kind 1 builds a type alias constructor descriptor from an underlying class constructor, and any
 * other kind obtains the navigation view model for a coordinator's activity. source and context
 * hold different types per kind and are cast inside each branch, so a mismatched pair fails with
 * ClassCastException only at invoke time.
 */
package app.shop

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import measurement.NavigationViewModel
import app.factory.ViewModelCreatorLambda as SavedStateViewModelInitializer
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf
import kotlin.reflect.jvm.internal.impl.descriptors.impl.TypeAliasConstructorDescriptorImpl

class ViewModelCreator2(
    private val source: Any,
    private val kind:   Int,
    private val context: Any
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Throws ClassCastException unless source is the shop view model dependency; both its
            // type and the dependency itself are passed on.
            val dependency = source as CommonDependency.SHOP_VIEW_MODEL
            zb.a_2.a(Nb.a_2.a(), context as g.e_2, dependency.type, dependency, null)
        }

        1 -> {
            // Here source is the type alias constructor and context is the class constructor it
            // wraps; annotations and member kind come from the latter, and the source element from
            // the alias.
            val descriptor = source as TypeAliasConstructorDescriptorImpl
            val underlying = context as ClassConstructorDescriptor
            val annotations = underlying.annotations
            val memberKind = underlying.kind
            val typeAlias = descriptor.typeAliasDescriptor
            val sourceElement = typeAlias.source
            val constructor: TypeAliasConstructorDescriptorImpl = newTypeAliasConstructor(
                descriptor.storage,
                descriptor.typeAliasDescriptor,
                underlying,
                descriptor,
                annotations,
                memberKind,
                sourceElement
            )
            // Without a class behind the type alias there is nothing to substitute
            val substitutor = if (typeAlias.classDescriptor == null) null else TypeSubstitutor.create(typeAlias.expandedType)
            // With no substitutor the branch yields null, and the new constructor is left
            // uninitialized.
            if (substitutor == null) {
                null
            } else {
                // Receivers are substituted through the alias's expanded type, while value
                // parameters and return type are taken unchanged from the original descriptor;
                // modality is FINAL and visibility follows the alias.
                constructor.initialize(
                    null,
                    underlying.dispatchReceiverParameter?.substitute(substitutor),
                    underlying.contextReceiverParameters.map { it.substitute(substitutor) },
                    typeAlias.declaredTypeParameters,
                    descriptor.valueParameters,
                    descriptor.returnType,
                    Modality.FINAL,
                    typeAlias.visibility
                )
                constructor
            }
        }

        2 -> {
            val owner = context as g.e_2
            // Throws IllegalStateException before any resolution when the owner lacks a saved
            // state registry.
            if (owner !is SavedStateRegistryOwner) {
                throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
            }
            val dependency = source as CommonDependency.NATIVE_SURVEY_VIEW_MODEL
            zb.b_2.a(Nb.a_2.a(), owner, dependency.type, dependency, null, null)
        }

        else -> {
            // Here source is the coordinator and context is the navigation dependency; the
            // stateful check picks initializer kind 0 or 1, both wrapped in
            // NavigationFactoryProducer kind 5.
            val activity = (source as MainCoordinatorImpl).requireActivity()
            // A view model whose constructor starts with a SavedStateHandle is created through the saved state owner
            val stateful = NavigationViewModel::class.constructors
                .mapNotNull { it.parameters.firstOrNull() }
                .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
            val dependency = context as CommonDependency.NAVIGATION_VIEW_MODEL
            @Suppress("UNCHECKED_CAST")
            val function = (if (stateful) {
                NavigationFactoryProducer(5, SavedStateViewModelInitializer(dependency, activity, 0))
            } else {
                NavigationFactoryProducer(5, SavedStateViewModelInitializer(dependency, activity, 1))
            }) as () -> ViewModelProvider.Factory
            // Reading value builds the view model at once, so invoke returns a ready instance
            // rather than a lazy one.
            ViewModelLazy(
                NavigationViewModel::class,
                ActivityStoreProducer(activity),
                function,
                ActivityExtrasProducer(1, activity)
            ).value
        }
    }
}
