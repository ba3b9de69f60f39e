package app.lambdas

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import app.activity.InputLauncherState
import app.activity.registerInputLauncher
import app.api2.Localizer
import dialog.ErrorHandler
import dialog.ActionSheetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.lanvibex.module.support.io.ContentData

internal class ImagePickerController(
    private val activity: g.e_2,
    private val errorHandler: ErrorHandler,
    private val actionSheetPresenter: ActionSheetCallback,
    private val stringRepository: Localizer,
    savedStateHandle: SavedStateHandle,
    private val onResult: (ContentData?) -> Unit,
) {
    val pickerLauncher: InputLauncherState<Uri> = activity.registerInputLauncher(
        e.e_2(),
        savedStateHandle,
        ::compressAndUpdateImage,
    )
    val mediaLauncher = activity.y1({ uri: Uri? -> compressAndUpdateImage(uri) }, e.b_2())

    fun compressAndUpdateImage(uri: Uri?) {
        try {
            val updateImage = { data: ContentData? -> onResult(data) }
            // A null uri reports a null result at once, with no compression job started.
            when (uri) {
                null -> updateImage(null)
                else -> {
                    val contentResolver = activity.contentResolver
                    // The resolver is read before the launch. Compression then runs on the IO
                    // dispatcher, and the result comes back through onResult.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        compressImage(contentResolver, uri, updateImage)
                    }
                }
            }
        } catch (t: Throwable) {
            // Only failures thrown before or during the launch are caught here. Errors inside the
            // launched coroutine do not reach this block.
            errorHandler.onError(t, activity)
            onResult(null)
        }
    }
}
