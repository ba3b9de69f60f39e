package intents

import android.content.Context
import android.content.Intent
import com.taldatix.measurementapp.main.MainActivity
import org.koin.core.context.GlobalContext
import start.StartOptions

/** The intent that opens the main screen with [options], in the app's context. */
fun mainActivityIntent(options: StartOptions): Intent =
    mainActivityIntent(GlobalContext.get().get<Context>(), options)

/** The intent that opens the main screen with [options]. */
fun mainActivityIntent(context: Context, options: StartOptions): Intent =
    Intent(context, MainActivity::class.java).apply {
        options.deepLink?.let { link ->
            action = Intent.ACTION_VIEW
            data = link
        }
        if (options.clearTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
