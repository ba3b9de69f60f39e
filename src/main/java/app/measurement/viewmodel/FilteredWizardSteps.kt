/*
 * Shows a ProfileSection as a marker state holding only the steps whose code is enabled, in the
 * section's order; getStep and stepCount go through that filter, while currentStep and commitState
 * pass through unfiltered, cast to M.
 */
package app.measurement.viewmodel

import app.profile.ProfileSection
import app.resource.LiveResource

internal class FilteredWizardSteps<M>(
    enabledStepIdentifiers: ArrayList<String>,
    private val wizardViewModel: ProfileSection
) : MarkerState<M> {
    private val enabledStepIds = enabledStepIdentifiers.toSet()

    /**
     * Computed once at construction: steps a, b, c with b and c enabled give [1, 2], so getStep(0)
     * reads section step 1.
     */
    private val enabledStepIndices =
        wizardViewModel
            .withIndex()
            .filter { it.value.code in enabledStepIds }
            .mapTo(ArrayList()) { it.index }

    override val stepCount
        get() = enabledStepIndices.size

    override fun iterator() = WizardStepIterator(this)

    @Suppress("UNCHECKED_CAST")
    override val currentStep
        get() = wizardViewModel.currentStep as M?

    override fun getStep(index: Int) = wizardViewModel.getStep(enabledStepIndices[index])

    @Suppress("UNCHECKED_CAST")
    override val commitState: LiveResource<M, *>
        get() = wizardViewModel.commitState as LiveResource<M, *>
}
