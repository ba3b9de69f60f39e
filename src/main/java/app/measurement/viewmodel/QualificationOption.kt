package app.measurement.viewmodel

/**
 * One option of a choice step: the value it stands for, the text shown for it and the identifier
 * that tells options apart (the code of the answer).
 */
data class QualificationOption<T>(
    val underlyingValue: T,
    val title: String,
    val identifier: String
) {
    /** Same as [title]. */
    val label: String get() = title

    /** Same as [identifier]. */
    val key: String get() = identifier
}
