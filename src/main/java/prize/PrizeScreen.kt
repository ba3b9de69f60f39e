package prize

import android.os.Bundle
import androidx.navigation.NavArgs
import app.resource.ResourceDescriptor
import java.io.Serializable

/** The delegate of the gashapon prize screen. */
typealias PrizeScreen = gashapon.GashaponPrizeListener

/**
 * The arguments of the gashapon prize screen: the prize's [title] (HTML), its [subtitle] and its
 * [image]. The image must be Serializable (the image keys are enums) to go into the bundle.
 */
class PrizeFragmentArguments(
    val title: String,
    val subtitle: String,
    val image: ResourceDescriptor,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("title", title)
        putString("subtitle", subtitle)
        putSerializable("image", image as Serializable)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrizeFragmentArguments {
            bundle.classLoader = PrizeFragmentArguments::class.java.classLoader
            fun missing(name: String): Nothing =
                throw IllegalArgumentException("Required argument \"$name\" is missing and does not have an android:defaultValue")
            val title = bundle.getString("title") ?: missing("title")
            val subtitle = bundle.getString("subtitle") ?: missing("subtitle")
            @Suppress("DEPRECATION")
            val image = bundle.getSerializable("image") as? ResourceDescriptor ?: missing("image")
            return PrizeFragmentArguments(title, subtitle, image)
        }
    }
}
