package com.taldatix.measurementapp.profile

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.callbacks.SettingsItem
import app.callbacks.SettingsItem2
import app.lifecycle.util.dpToPx
import app.measurement.tasks.StringKey
import app.task.TaskItem
import app.ui.binding.CardSwitchBinding
import app.ui.binding.ListItemBinding
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.model.user.Gender
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.wallet.Account

/**
 * The rows of the profile screen: the user's picture, the pending profile task or the user's basic
 * data, the coin balance, the settings entries and the version text.
 *
 * Tapping the picture asks the screen's coordinator for a new one, a task row opens the task
 * ([onTaskClick]), the user data opens the profile wizard at its group ([onEditClick]), the balance
 * opens the wallet ([onWalletClick]), and a settings entry goes to the coordinator of the
 * [ProfileHomeFragment] that shows this list.
 */
class ProfileAdapter(
    @JvmField val context: Context,
    private val styleSheet: StyleSheet,
    private val localizer: Localizer,
    private val onTaskClick: (TaskItem) -> Unit,
    private val onEditClick: (String) -> Unit,
    private val onWalletClick: (Account) -> Unit,
) : RecyclerView.Adapter<ProfileAdapter.ViewHolder>() {

    /** The kinds of rows, in the order the screen lists them. */
    enum class ItemType {
        USER_HEADER,
        TASK,
        USER_DATA,
        BALANCE_DATA,
        SETTINGS_NAVIGATION_BUTTON,
        SETTINGS_TOGGLE_BUTTON,
        TEXT,
    }

    /** One row: its kind, an id that stays the same across reloads, and what it shows. */
    data class Item(val type: ItemType, val id: String, val data: Data) {
        /** What a row shows. */
        sealed interface Data

        data class UserHeader(val imageUrl: String?, val gender: Gender?) : Data

        data class TaskCard(val task: TaskItem) : Data

        data class UserData(
            val name: String?,
            val birthDate: LocalDate?,
            val gender: Gender?,
            val postalCode: String?,
        ) : Data

        data class BalanceData(val account: Account, val style: DescriptionStyle) : Data

        /** A settings entry; a toggle keeps its state in the item's value. */
        data class Settings(val item: SettingsItem<*>) : Data

        data class Text(val text: String) : Data

        /** Same as [Settings]. */
        typealias ProfileItemAction = Settings
    }

    /** Same as [Item]. */
    typealias ProfileItem = Item

    /** Same as [ItemType]. */
    typealias ProfileItemKind = ItemType

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** The rows shown; set it and dispatch the differences to this adapter. */
    var items: List<Item> = emptyList()

    /** Runs when a toggle entry changed; the entry already holds its new state. */
    @JvmField
    val onItemChanged: (SettingsItem<*>) -> Unit = { item -> openSettings(item) }

    /** The space between the cards, read once (as DeferredFactory kind 1 does). */
    private val itemSpacing: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.profile_item_spacing) }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /** Opens what the row with [id] stands for; an id no longer listed does nothing. */
    fun onItemClick(id: String) {
        val item = items.firstOrNull { it.id == id } ?: return
        when (val data = item.data) {
            is Item.UserHeader -> withFragment { it.delegate.bindProfile(it) }
            is Item.TaskCard -> onTaskClick(data.task)
            is Item.UserData -> onEditClick(item.id)
            is Item.BalanceData -> onWalletClick(data.account)
            is Item.Settings -> openSettings(data.item)
            is Item.Text -> Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun openSettings(item: SettingsItem<*>) {
        withFragment { it.delegate.observeContent(it, item as SettingsItem<SettingsItem2>) }
    }

    /** Runs [block] with the screen that shows this list, while it is shown. */
    private fun withFragment(block: (ProfileHomeFragment) -> Unit) {
        val list = recyclerView ?: return
        val fragment = runCatching { FragmentManager.findFragment<ProfileHomeFragment>(list) }.getOrNull() ?: return
        block(fragment)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = styleSheet.dimensionSize(CommonDimensionSize.S).dpToPx()
        val view: View = when (ItemType.entries[viewType]) {
            ItemType.USER_HEADER -> ImageView(context).apply {
                id = R_IMAGE
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.let { image ->
                LinearLayout(context).apply {
                    gravity = Gravity.CENTER
                    setPadding(padding, padding * 2, padding, padding * 2)
                    addView(image, LinearLayout.LayoutParams(AVATAR_SIZE_DP.dpToPx(), AVATAR_SIZE_DP.dpToPx()))
                }
            }
            ItemType.TASK, ItemType.USER_DATA, ItemType.BALANCE_DATA -> card(padding).apply {
                val content = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(padding * 2, padding * 2, padding * 2, padding * 2)
                }
                content.addView(CommonText(context, null).apply {
                    id = R_TITLE
                    font = CommonFontKey.TitleSmall
                })
                content.addView(CommonText(context, null).apply {
                    id = R_TEXT
                    font = CommonFontKey.LabelMedium
                })
                addView(content)
            }
            ItemType.SETTINGS_NAVIGATION_BUTTON ->
                ListItemBinding.inflate(LayoutInflater.from(context), parent).let { binding ->
                    binding.root.also { it.tag = binding }
                }
            ItemType.SETTINGS_TOGGLE_BUTTON ->
                CardSwitchBinding.inflate(LayoutInflater.from(context), parent, false).let { binding ->
                    binding.root.also { it.tag = binding }
                }
            ItemType.TEXT -> CommonText(context, null).apply {
                id = R_TEXT
                gravity = Gravity.CENTER
                type = CommonText.TextType.OnSurfaceLight
                setPadding(padding, padding * 2, padding, padding * 2)
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            setMargins(itemSpacing, itemSpacing / 2, itemSpacing, itemSpacing / 2)
        }
        return ViewHolder(view)
    }

    private fun card(padding: Int) = MaterialCardView(context).apply {
        setCardBackgroundColor(styleSheet.color(CommonColorKey.CardBackground))
        radius = padding.toFloat()
        cardElevation = 0f
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (val data = item.data) {
            is Item.UserHeader -> {
                val image = view.findViewById<ImageView>(R_IMAGE)!!
                val fallback = when (data.gender) {
                    Gender.Male -> R.drawable.ic_avatar_male
                    Gender.Female -> R.drawable.ic_avatar_female
                    else -> R.drawable.ic_avatar_default
                }
                if (data.imageUrl != null) {
                    Glide.with(image).load(data.imageUrl).circleCrop().placeholder(fallback).error(fallback).into(image)
                } else {
                    Glide.with(image).clear(image)
                    image.setImageResource(fallback)
                }
            }
            is Item.TaskCard -> {
                view.findViewById<CommonText>(R_TITLE)!!.text = data.task.title
                view.findViewById<CommonText>(R_TEXT)!!.text = data.task.description
            }
            is Item.UserData -> {
                view.findViewById<CommonText>(R_TITLE)!!.text = data.name ?: ""
                view.findViewById<CommonText>(R_TEXT)!!.text = listOfNotNull(
                    data.birthDate?.let { "%02d.%02d.%04d".format(it.day, it.month, it.year) },
                    data.gender?.name,
                    data.postalCode,
                ).joinToString(" · ")
            }
            is Item.BalanceData -> {
                view.findViewById<CommonText>(R_TITLE)!!.text = localizer.format(StringKey.TRANSACTIONS_TITLE)
                view.findViewById<CommonText>(R_TEXT)!!.text =
                    data.account.currency.unsignedPriceString(data.account.balance, true, data.style)
            }
            is Item.Settings -> {
                val settings = data.item
                if (item.type == ItemType.SETTINGS_TOGGLE_BUTTON) {
                    val binding = view.tag as CardSwitchBinding
                    binding.titleText.text = settings.label
                    binding.switchView.setOnCheckedChangeListener(null)
                    binding.switchView.isChecked = settings.value == true
                    binding.switchView.setOnCheckedChangeListener { _, checked ->
                        // The entry holds the new state before the change is passed on.
                        settings.value = checked
                        onItemChanged(settings)
                    }
                } else {
                    val binding = view.tag as ListItemBinding
                    binding.titleText.text = settings.label
                    settings.tint?.let { binding.titleText.setTextColor(it) }
                    binding.iconView.setImageDrawable(settings.startIcon?.drawable)
                    val endIcon = settings.endIcon
                    if (endIcon != null) binding.actionIcon.setImageResource(endIcon) else binding.actionIcon.setImageDrawable(null)
                }
            }
            is Item.Text -> (view as CommonText).text = data.text
        }
        if (item.type != ItemType.SETTINGS_TOGGLE_BUTTON && item.type != ItemType.TEXT) {
            view.setOnClickListener { onItemClick(item.id) }
        }
    }

    private companion object {
        const val AVATAR_SIZE_DP = 96
        val R_IMAGE = View.generateViewId()
        val R_TITLE = View.generateViewId()
        val R_TEXT = View.generateViewId()
    }
}
