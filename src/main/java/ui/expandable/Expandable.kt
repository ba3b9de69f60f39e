package ui.expandable

import app.measurement.viewmodel.PlaybookItem

/**
 * Pairs an item with its expanded state.
 * @property isExpanded If the item is expandable, this is whether or not it is currently expanded
 * @property data all of the relevant, common info needed to show the item
 */
data class Expandable<T>(val isExpanded:Boolean, val data: PlaybookItem?)
