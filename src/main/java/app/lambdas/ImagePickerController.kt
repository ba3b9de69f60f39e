/*
 * Shows an action sheet offering the camera or the device gallery. Both launchers send their Uri
 * into compressAndUpdateImage, which ends in exactly one onResult call on success, error or null.
 * Both launchers are registered while the controller is built, and AndroidX requires registration
 * before the activity reaches STARTED. So the controller must be built early in the activity's
 * lifecycle, or registration throws.
 */
package app.lambdas

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import app.activity.InputLauncherState
import app.activity.registerInputLauncher
import app.api2.Localizer
import dialog.ErrorHandler
import dialog.ActionSheetCallback
import dialog.ActionSheetAction
import dialog.ActionSheetStyle
import app.measurement.tasks.StringKey
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.lanvibex.module.support.io.ContentData

class ImagePickerController(
    internal val activity: FragmentActivity,
    private val errorHandler: ErrorHandler,
    private val actionSheetPresenter: ActionSheetCallback,
    private val stringRepository: Localizer,
    savedStateHandle: SavedStateHandle,
    internal val onResult: (ContentData?) -> Unit,
) {
    /**
     * The camera result arrives at compressAndUpdateImage like the gallery result;
     * savedStateHandle is handed to registerInputLauncher along with the contract.
     */
    val pickerLauncher: InputLauncherState<Uri> = activity.registerInputLauncher(
        ActivityResultContracts.TakePicture(),
        savedStateHandle,
        ::compressAndUpdateImage,
    )
    /**
     * GetContent yields null when the user backs out, which compressAndUpdateImage turns into
     * onResult(null).
     */
    val mediaLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> compressAndUpdateImage(uri) }

    /**
     * Asks whether to take a new photo or to pick an image on the device. The chosen image is
     * compressed and handed to onResult; cancelling hands over nothing.
     */
    fun selectImage() {
        actionSheetPresenter.onAction(
            title = stringRepository.format(StringKey.PROFILE_IMAGE_TITLE),
            message = null,
            actions = listOf(
                ActionSheetAction(stringRepository.format(StringKey.TAKE_PHOTO_TITLE), block = { BranchedAction1(0, this).invoke(null) }),
                ActionSheetAction(stringRepository.format(StringKey.CHOOSE_PHOTO_TITLE), block = { mediaLauncher.launch("image/*") }),
            ),
            cancelAction = ActionSheetAction(stringRepository.format(StringKey.CANCEL_TITLE), ActionSheetStyle.Cancel),
            fragmentManager = activity.supportFragmentManager,
        )
    }

    /**
     * A null uri calls onResult(null) at once, on the calling thread; otherwise compression runs
     * on Dispatchers.IO in the activity's lifecycleScope and onResult comes later on the main
     * thread. When the activity is destroyed, lifecycleScope cancels the job and no result is
     * delivered.
     */
    fun compressAndUpdateImage(uri: Uri?) {
        try {
            val updateImage = { data: ContentData? -> onResult(data) }
            when (uri) {
                null -> updateImage(null)
                else -> {
                    // The resolver is read on the calling thread before switching to IO.
                    val contentResolver = activity.contentResolver
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            compressImage(contentResolver, uri, updateImage)
                        } catch (t: Throwable) {
                            // Rethrowing cancellation lets the coroutine end quietly instead of
                            // reporting an error and calling onResult after the activity is gone.
                            if (t is CancellationException) throw t
                            // Error reporting and the null result both touch the UI, so they run
                            // on Main.
                            withContext(Dispatchers.Main) {
                                errorHandler.onError(t, activity)
                                onResult(null)
                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // The outer catch handles failures raised synchronously, before or while launching the
            // coroutine.
            errorHandler.onError(t, activity)
            onResult(null)
        }
    }
}
