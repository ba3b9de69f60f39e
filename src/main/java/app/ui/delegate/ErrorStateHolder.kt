package app.ui.delegate

/**
 * Holds whether a text step shows the error of its input: the error is shown only once the step
 * was checked as invalid.
 */
interface ErrorStateHolder {
    var showError: Boolean
}
