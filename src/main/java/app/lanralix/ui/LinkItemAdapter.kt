/*
 * Binds onboarding page items into text-and-image rows: the title becomes the subtitle, and the
 * body is parsed as HTML and linkified using the stylesheet, with taps passed to the host's link
 * handler. The image comes from the item's first image. The stylesheet is looked up in Koin's root
 * scope on first bind and reused afterwards.
 */
package app.lanralix.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import app.lifecycle.util.linkifyText
import app.measurement.viewmodel.OnboardingPageItem
import app.ui.binding.TextImageBinding
import app.ui2.BindingViewHolder
import app.ui2.ViewTypeBinder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent

class LinkItemAdapter(
    val host: StatusPeriodView,
    bindingClass: KClass<TextImageBinding>,
    dataClass: KClass<OnboardingPageItem<*>>
): ViewTypeBinder<TextImageBinding, OnboardingPageItem<*>>(bindingClass, dataClass), KoinComponent {

    /**
     * The stylesheet used to resolve the link color and to linkify the body text.
     */
    val colorResolver by lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips locking, so two threads reading this for the first time at once could each
        // resolve it.
        getKoin().scopeRegistry.rootScope.get<StyleSheet>(CommonDependency.STYLESHEET)
    }

    override fun bindItem(viewHolder: BindingViewHolder<TextImageBinding>, data: OnboardingPageItem<*>) {
        // An item with an empty images list makes first() throw, so each item needs one image.
        viewHolder.binding.apply {
            // Set the subtitle text
            subtitle.text = data.title

            // Apply the Linkable Html
            with (bodyText) {
                setLinkTextColor(colorResolver.get(CommonColorKey.OnboardingLink))
                linkifyText(colorResolver, HtmlCompat.fromHtml(data.body, 0), host.linkHandler)
            }

            // Apply the image to the View
            image.setImageDrawable(data.images.first().value)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        TextImageBinding.inflate(inflater, parent, false)
}
