package databinding

/** The transactions screen's binding. */
typealias FragmentTransactionsBinding = app.ui.binding.ListWithButtonBinding
