package app.tasks

import app.appset.AppSetInfo
import com.google.android.gms.tasks.TaskCompletionSource

/** The completion source of an app set id request. */
typealias CompletionSource = TaskCompletionSource<AppSetInfo>
