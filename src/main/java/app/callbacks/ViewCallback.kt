/*
 * Handles a callback value in one of several ways chosen by kind, casting owner and argument to
 * the types that kind needs. Branches confirm a birth date from a date picker, copy headers and a
 * deduplicated Content-Encoding into a request builder, show the keyboard for a code field, or
 * apply a ticket result to the gashapon screen. The last branch navigates to a destination, unless
 * the controller is already there with equal arguments, either directly, through the top fragment,
 * or by way of the root directions.
 */
package app.callbacks

import android.content.Context
import bundles.BundleComparator
import callbacks.ComputeFreeNodeCapacityNative
import client.HttpRequestSource
import com.taldatix.measurementapp.common.view.CodeVerificationView
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementapp.gashapon.GashaponView
import com.taldatix.measurementapp.settings.BirthDateConfirmationFragment as BirthDateFragment
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import app.ui.binding.DatePickerBinding2
import app.ui.binding.DetailPanelBinding
import dialog.ErrorHandler
import http.HeaderBuilder
import nav.Directions
import nav.NavigationController
import navgraph.GraphTraversal
import navigation.LifecycleInit2
import app.navigation2.NavigationCoordinator2
import org.lanvibex.model.core.LocalDate
import app.resource.Resource
import app.prompt.findTopVisibleFragment
import ui.NavigationAwareFragment
import app.ui2.ViewClickHelper
import java.util.ArrayList

public class ViewCallback(
    val owner: Any,
    val kind: Int,
    val argument: Any?,
) : Function1<Any?, Unit> {
    public override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val binding = owner as DatePickerBinding2
                val picker = binding.datePicker
                // getMonth is taken as zero-based, so +1 gives the calendar month: a picker month
                // of 0 with day 15 becomes month 1, day 15.
                val selectedDate = LocalDate(
                    picker.getYear(),
                    picker.getMonth() + 1,
                    picker.getDayOfMonth(),
                )
                // argument must be the birth-date fragment, and its delegate a BirthDateActions
                // that receives the picked date.
                val fragment = argument as BirthDateFragment
                (fragment.delegate as BirthDateActions).confirmBirthDate(
                    fragment,
                    selectedDate,
                )
            }

            1 -> {
                val builder = value as HeaderBuilder
                (owner as HttpRequestSource).getHeaders().forEachEntry(ComputeFreeNodeCapacityNative(1, builder))
                val encodings = argument as ArrayList<String>
                // Removes duplicates while keeping first-seen order: ["gzip", "br", "gzip"]
                // becomes "gzip,br".
                val extra = ArrayList<String>()
                for (element in encodings) {
                    if (!extra.contains(element)) {
                        extra.add(element)
                    }
                }
                // An empty encoding list adds no Content-Encoding header at all.
                if (!extra.isEmpty()) {
                    builder.append(
                        "Content-Encoding",
                        extra.joinToString(separator = ","),
                    )
                }
            }

            2 -> {
                val button = (owner as CodeVerificationView).binding.hiddenVerificationCodeField
                // argument must be a Context; the keyboard is shown for the hidden code field of
                // the owner's binding.
                ViewClickHelper.showKeyboard(button, argument as Context)
            }

            3 -> {
                val resource = value as Resource<*>
                val fragment = owner as GashaponFragment
                // Resource states other than Success and Failure leave the screen unchanged.
                if (resource is Resource.Success<*>) {
                    (fragment.ticketViewModel.value as GashaponFragment.TicketViewModel).ticket =
                        resource.data as ZenreRixTicket
                    val gashapon = (argument as DetailPanelBinding).gashapon
                    // The new ticket triggers drawPrize, and advance runs only when the gashapon
                    // is not already animating.
                    gashapon.drawPrize()
                    if (!gashapon.isAnimating) {
                        gashapon.advance()
                    }
                } else if (resource is Resource.Failure<*>) {
                    ((fragment.errorHandler as Lazy<*>).value as ErrorHandler).onError(
                        resource.error,
                        fragment.requireActivity(),
                    )
                    val binding = fragment.getViewBinding() as DetailPanelBinding
                    (fragment.ticketViewModel.value as GashaponFragment.TicketViewModel).ticket = null
                    binding.actionButton.setType(CommonButton.ButtonType.Filled.Positive)
                    binding.gashapon.reset()
                }
            }

            else -> {
                val target = value as NavigationController
                val destination = owner as Directions
                val currentGraph = target.currentDestination()
                val startNode = currentGraph?.parent
                // Nodes come from the parent of the current destination; with no current
                // destination or no parent, nodes and destinationId stay null.
                val nodes = startNode?.let { GraphTraversal.collectValidNodes(target, it) }
                var destinationId: Int? = null
                if (nodes != null) {
                    // The first node whose action for destination.actionId has a destination id
                    // decides destinationId.
                    for (node in nodes) {
                        val found = node.findAction(destination.actionId())
                        destinationId = found?.destinationId
                        if (destinationId != null) {
                            break
                        }
                    }
                }
                val currentNodeParentId = startNode?.startDestinationId
                val isParentIdFromCurrentNode = currentNodeParentId == target.currentDestination()?.id
                val parentIdMatchesDestination = startNode?.id == destinationId
                val currentDestinationId = target.currentDestination()?.id
                val currentNodeIdMatchesDestination = currentDestinationId == destinationId
                val currentStartDestination = target.backStack.lastEntry()
                val hasNoNavHost =
                    BundleComparator.areEqual(currentStartDestination?.arguments(), destination.arguments())
                // skips navigation when already at the target with the same arguments
                val hasNoIntermediateNav =
                    if (hasNoNavHost && currentNodeIdMatchesDestination) true
                    else if (isParentIdFromCurrentNode && parentIdMatchesDestination && hasNoNavHost) true
                    else false
                // Example: with current destination id 7, an action destination id of 7 and
                // BundleComparator reporting equal arguments for the last back stack entry,
                // nothing is navigated.
                if (!hasNoIntermediateNav) {
                    val currentGraph2 = target.currentDestination()
                    // Without that action on the current destination, navigation goes through the
                    // top visible fragment if it is a NavigationAwareFragment, otherwise through
                    // the root directions.
                    if (currentGraph2?.findAction(destination.actionId()) == null) {
                        val source = argument as NavigationCoordinator2<*>
                        val fragmentManager = source.getHostActivity().supportFragmentManager
                        val topFragment = fragmentManager.findTopVisibleFragment()
                        val navHostFragment = topFragment as? NavigationAwareFragment
                        if (navHostFragment != null) {
                            navHostFragment.observeBoolean(
                                LifecycleInit2(target, source, destination, 0)
                            )
                        } else {
                            // The root directions are navigated first, then the destination, in
                            // that order.
                            target.navigate(source.getRootDirections())
                            target.navigate(destination)
                        }
                    } else {
                        // The current destination has the action, so the destination is navigated
                        // to directly.
                        target.navigate(destination)
                    }
                }
            }
        }
    }
}
