package com.taldatix.measurementapp.shop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.lifecycle.util.dpToPx
import app.measurement.tasks.StringKey
import app.shop.MultiKeyComparator
import app.shop.ShopDiffCallback
import app.shop.ShopItemContentComparator
import app.shop.largestImageUrl
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.model.store.GiftCardItem
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.lanvibex.model.store.ShopItem

/**
 * The shop's list: a header per kind of reward, followed by that kind's items, two to a row (the
 * screen's grid gives items one column and every other row the full width). An empty shop shows
 * a placeholder row. Tapping an item calls [onItemClick].
 */
class ShopAdapter(
    private val context: Context,
    private val styleSheet: StyleSheet,
    private val localizer: Localizer,
    val onItemClick: (ShopItem) -> Any?,
) : RecyclerView.Adapter<ShopAdapter.ViewHolder>() {

    /** The kinds of rows; the grid reads [Item]'s ordinal. */
    enum class ViewType {
        Header,
        Item,
        Placeholder,
    }

    /** One row of the list. */
    sealed class ShopListItem {
        /** Starts the items of one kind; [sortKey] orders the kinds, nulls first. */
        data class HeaderItem(val title: String, val sortKey: Int?) : ShopListItem()

        /**
         * An item; [locked] is part of the row's contents, since a shop item equals another by
         * its identifier alone.
         */
        data class ProductItem(val item: ShopItem, val locked: Boolean = item.isLocked) : ShopListItem()

        /** Shown alone when the shop has no items. */
        data object PlaceholderItem : ShopListItem()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<ShopListItem> = emptyList()

    /**
     * Replaces the rows with [shopItems], grouped by their kind of reward. Only the rows that
     * changed are redrawn.
     */
    fun setItems(shopItems: List<ShopItem>) {
        val newItems = buildRows(shopItems)
        val oldItems = items
        val sameItem = ShopDiffCallback(0)
        val sameContent = ShopItemContentComparator()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                sameItem(oldItems[oldPosition], newItems[newPosition]) as Boolean

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                sameContent(oldItems[oldPosition], newItems[newPosition]) as Boolean
        })
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    private fun buildRows(shopItems: List<ShopItem>): List<ShopListItem> {
        if (shopItems.isEmpty()) return listOf(ShopListItem.PlaceholderItem)
        // Items that are not gift cards share one group without a reward type.
        val groups = shopItems
            .groupBy { (it.item as? GiftCardItem)?.rewardType }
            .map { (rewardType, groupItems) ->
                val title = rewardType?.name ?: localizer.format(StringKey.MORE_TITLE)
                ShopListItem.HeaderItem(title, rewardType?.ordinal) to groupItems
            }
            .sortedWith(MultiKeyComparator(0))
        return groups.flatMap { (header, groupItems) ->
            listOf(header) + groupItems.map { ShopListItem.ProductItem(it) }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ShopListItem.HeaderItem -> ViewType.Header.ordinal
        is ShopListItem.ProductItem -> ViewType.Item.ordinal
        ShopListItem.PlaceholderItem -> ViewType.Placeholder.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = styleSheet.dimensionSize(CommonDimensionSize.S).dpToPx()
        val view = when (ViewType.entries[viewType]) {
            ViewType.Header -> CommonText(context, null).apply {
                font = CommonFontKey.HeaderSmall
                setPadding(padding, padding * 2, padding, padding)
            }
            ViewType.Item -> MaterialCardView(context).apply {
                setCardBackgroundColor(styleSheet.color(CommonColorKey.CardBackground))
                radius = padding.toFloat()
                cardElevation = 0f
                val content = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(padding, padding, padding, padding)
                }
                content.addView(ImageView(context).apply {
                    id = R_IMAGE
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMAGE_HEIGHT_DP.dpToPx()))
                content.addView(CommonText(context, null).apply {
                    id = R_TITLE
                    font = CommonFontKey.TitleSmall
                })
                content.addView(CommonText(context, null).apply {
                    id = R_PRICE
                    font = CommonFontKey.LabelMedium
                    type = CommonText.TextType.Coin
                })
                addView(content)
            }
            ViewType.Placeholder -> CommonText(context, null).apply {
                gravity = Gravity.CENTER
                type = CommonText.TextType.OnSurfaceLight
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, styleSheet.image(CommonImageKey.ComingSoonPlaceholder).drawable, null, null,
                )
                setPadding(padding, padding * 4, padding, padding * 4)
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val row = items[position]) {
            is ShopListItem.HeaderItem -> (holder.itemView as CommonText).text = row.title
            is ShopListItem.ProductItem -> {
                val shopItem = row.item
                val view = holder.itemView
                view.findViewById<CommonText>(R_TITLE)!!.text = shopItem.item.title
                view.findViewById<CommonText>(R_PRICE)!!.text =
                    shopItem.currency.priceString(shopItem.price, true)
                val image = view.findViewById<ImageView>(R_IMAGE)!!
                val giftCard = shopItem.item as? GiftCardItem
                if (giftCard != null && giftCard.images.isNotEmpty()) {
                    Glide.with(image).load(giftCard.largestImageUrl()).into(image)
                } else {
                    Glide.with(image).clear(image)
                    image.setImageDrawable(styleSheet.image(CommonImageKey.GiftCardFallback).drawable)
                }
                // A locked item looks dimmed but can still be opened, to show how to unlock it. The
                // card's content is dimmed, since the list's animations set the card's own alpha.
                (view as ViewGroup).getChildAt(0).alpha = if (shopItem.isLocked) LOCKED_ALPHA else 1f
                view.setOnClickListener { onItemClick(shopItem) }
            }
            ShopListItem.PlaceholderItem ->
                (holder.itemView as CommonText).text = localizer.format(StringKey.NOT_YET_AVAILABLE_TITLE)
        }
    }

    private companion object {
        const val IMAGE_HEIGHT_DP = 96
        const val LOCKED_ALPHA = 0.5f
        val R_IMAGE = View.generateViewId()
        val R_TITLE = View.generateViewId()
        val R_PRICE = View.generateViewId()
    }
}
