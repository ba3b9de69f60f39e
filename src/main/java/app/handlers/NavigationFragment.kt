/*
 * Supplies a navigation coordinator, typed on Unit under the ConsentStatus alias, with fixed
 * directions for its default, secondary and back routes, and maps an info page to its own
 * direction. openOffer turns a lock model into encoded navigation arguments before it navigates.
 * As a ResultCallback, it reacts to a chosen file only by clearing the loading state.
 */
package app.handlers

import android.net.Uri

import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementkit.model.links.MeasurementInfoPage

import app.navigation.args.ActionToLockedTaskArgs as ActionToLockedTask3
import lanvibex.cache.ByteEncoder
import format.CborFormat as ModelEncoder
import format.TypeSerializer
import app.navigation2.NavigationCoordinator2
import app.api.ModelSerializers
import app.task.TaskItem
import org.lanvibex.model.common.ConditionableLock
import androidx.navigation.NavDirections
import androidx.navigation.ActionOnlyNavDirections as a_2
import app.lambdas.ActionToMeasurementInfo
import kotlin.Unit as ConsentStatus

class NavigationFragment : NavigationCoordinator2<ConsentStatus>(), ResultCallback {
    override fun secondaryRoute(): NavDirections {
        return a_2(2131361844)
    }

    override fun defaultRoute(): a_2 {
        return a_2(2131361877)
    }

    override fun infoPageRoute(page: MeasurementInfoPage): NavDirections {
        return ActionToMeasurementInfo(page)
    }

    override fun defaultBackRoute(): a_2 {
        return a_2(2131361887)
    }

    /**
     * Task items are not handled here, and any call fails at once with IllegalStateException
     * instead of navigating.
     */
    override fun openUserTask(userTask: TaskItem) {
        throw IllegalStateException("Should not be called")
    }

    override fun openOffer(unlockable: ConditionableLock) {
        // The lock is encoded in two steps: first to CBOR with the ModelSerializers module and a
        // ConditionableLock serializer, then through ByteEncoder with Normal encoding, so the
        // arguments hold that encoded form and not the object.
        navController().navigateWithDirection(
            ActionToLockedTask3(
                ByteEncoder.encode(
                    ModelEncoder(ModelSerializers.module).encode(TypeSerializer(ConditionableLock::class), unlockable),
                    ByteEncoder.ByteEncoding.Normal,
                ),
            ),
        )
    }

    override fun onFileChosen(
        from: WebViewFragment,
        uri: Uri?,
        contentUri: Uri?,
    ) {
        // Both URIs are ignored, and only the fragment that asked for the file has its loading
        // hidden.
        hideFragmentLoading(from)
    }
}
