package app.attribution

/** The states of the shop chest animation. */
enum class ChestAnimation {
    EnabledChest,
    DisabledChest,
}
