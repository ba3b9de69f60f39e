/*
 * Renders a list of ListItem rows as either a score row or an info row. viewTypeAt maps each entry
 * of items to an ItemViewType, and findBinder returns a new binder for that type. The binder's
 * inflateBinding builds the row binding with the shared style sheet and localizer, and its
 * bindItem fills the row. Score rows get their points text, progress bar, status texts and
 * measurement button from bindScoreItem. The adapter also keeps a weak handle to the score row
 * binding it inflated most recently.
 */
package com.taldatix.measurementapp.lanralix

import app.ui2.BindingViewHolder
import app.ui2.ViewTypeAdapter
import app.ui2.ViewTypeBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.MeasurementInfoBinding
import app.ui.binding.ProgressRowBaseBinding
import app.lambdas.ClickHandler
import com.taldatix.measurementapp.common.view.bindButton
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import app.measurement.tasks.StringKey
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.DescriptionStyle
import app.resource.StringTuple
import status.statusText
import app.api2.Localizer
import dialog.StyleSheet
import app.lanralix.ui.ItemViewType
import java.lang.ref.WeakReference

/**
 * onToggleMeasurement is called from the measurement button's tap listener on every score row.
 */
internal class ItemAdapter(
    private val styleSheet: StyleSheet,
    private val stringRepository: Localizer,
    internal val onToggleMeasurement: (android.view.View) -> Unit
) : ViewTypeAdapter<ItemViewType, ListItem>(ItemViewType::class) {
    /**
     * itemAt, viewTypeAt and getItemCount all read this list, so an index passed to them must be
     * below items.size.
     */
    var items: List<ListItem> = emptyList()

    /**
     * Replaced on each score row inflation and null until the first one. Being weak, it does not
     * keep that row's binding alive.
     */
    var boundView: WeakReference<ProgressRowBaseBinding?>? = null

    inner class ScoreItemBinder : ViewTypeBinder<ProgressRowBaseBinding, ListItem.ScoreItem>(
        ProgressRowBaseBinding::class,
        ListItem.ScoreItem::class
    ) {
        override fun bindItem(viewHolder: BindingViewHolder<ProgressRowBaseBinding>, data: ListItem.ScoreItem) {
            // Row filling lives in the adapter's bindScoreItem, so this binder only forwards to
            // it.
            bindScoreItem(viewHolder.binding as ProgressRowBaseBinding, data)
        }

        override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ProgressRowBaseBinding {
            // Passing false inflates with the parent's layout params without attaching to parent.
            return ProgressRowBaseBinding.inflate(layoutInflater, parent, false).also {
                it.theme = styleSheet
                it.presenter = stringRepository
                boundView = WeakReference(it)

                // Set once when the row is inflated rather than on every bind, so a reused row
                // keeps a single listener.
                it.measurementButton.setTapListener { onToggleMeasurement(it) }
            }
        }
    }

    inner class InfoItemBinder : ViewTypeBinder<MeasurementInfoBinding, ListItem.InfoItem>(
        MeasurementInfoBinding::class,
        ListItem.InfoItem::class
    ) {
        /**
         * InfoItem carries no fields, so binding only reapplies the theme and presenter that
         * inflateBinding already set.
         */
        override fun bindItem(viewHolder: BindingViewHolder<MeasurementInfoBinding>, data: ListItem.InfoItem) {
            val binding = viewHolder.binding as MeasurementInfoBinding
            binding.theme = styleSheet
            binding.presenter = stringRepository
        }

        override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup): MeasurementInfoBinding {
            return MeasurementInfoBinding.inflate(layoutInflater, parent, false).also {
                it.theme = styleSheet
                it.presenter = stringRepository
            }
        }
    }

    fun bindScoreItem(binding: ProgressRowBaseBinding, data: ListItem.ScoreItem) {
        // The points are wrapped in a Decimal and described in the short style for the detail
        // line.
        binding.detailText.text = ScoreKey.TotalExperiencePointsLastInterval.description(
            Decimal(data.xpScoreData.points),
            false,
            DescriptionStyle.Short,
            stringRepository
        )

        // Each bind animates the bar to the new progress value.
        binding.progressBar.updateProgress(
            data.xpScoreData.progress,
            animate = true,
            showTickMarks = true
        )

        data.measurementState.let { measurementState ->

            binding.progressBar.isEnabled = measurementState.isEnabled

            // Builds the status and detail pair from the state and the last capture result.
            val state = measurementState.statusText(
                stringRepository,
                data.lastFingerprintEvent
            )

            // When the state is On, the status is kept but the detail is replaced by the resumed
            // message. Otherwise the pair is used as built.
            binding.statusText.text = if (measurementState is MeasurementState.On) {
                StringTuple(
                    status = state.status,
                    detail = stringRepository.format(StringKey.MEASUREMENT_INFO_RESUMED_MESSAGE)
                )
            } else {
                state
            }.let { statusText ->
                binding.titleText.text = statusText.detail
                statusText.status
            }

            binding.measurementButton.bindButton(
                measurementState,
                null,
                stringRepository
            )
        }
    }

    override fun viewTypeAt(index: Int): ItemViewType {
        // The when is exhaustive over the sealed ListItem. InfoItem is a single object, so it is
        // matched by equality.
        return when(items[index]) {
            is ListItem.ScoreItem -> ItemViewType.SCORE
            ListItem.InfoItem -> ItemViewType.INFO
        }
    }

    /**
     * A fresh binder instance is created on every call.
     */
    override fun findBinder(viewType: ItemViewType): ViewTypeBinder<*, *> {
        return when(viewType) {
            ItemViewType.SCORE -> {
                ScoreItemBinder()
            }
            ItemViewType.INFO -> {
                InfoItemBinder()
            }
        }
    }

    override fun itemAt(index: Int): ListItem = items[index]

    override fun getItemCount() = items.size
}
