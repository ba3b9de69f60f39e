package scratch

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.taldatix.measurementapp.R
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import testsupport.AppTestRunner

@RunWith(AppTestRunner::class)
class ScratchTest {
    @Test
    fun switchLaysOut() {
        for (theme in listOf(R.style.AppTheme, R.style.FullScreenDialog)) {
            val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme)
            val parent = FrameLayout(ctx)
            val v = LayoutInflater.from(ctx).inflate(R.layout.item_switch, parent, false)
            v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            v.layout(0, 0, 1000, v.measuredHeight)
            println("OK theme $theme h=${v.measuredHeight}")
        }
        stopKoin()
    }
}
