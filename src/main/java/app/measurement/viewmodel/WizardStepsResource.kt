package app.measurement.viewmodel

import androidx.lifecycle.MutableLiveData
import app.resource.LiveResource
import app.resource.Resource
import app.resource.currentValue
import app.resource.map

internal class WizardStepsResource<A, in T, M>(
    private val resource: LiveResource<A, T>,
    private val commitState: LiveResource<M, *>,
    private val identifier: String,
    private val modelMapping: (T) -> MarkerState<M>
) : MarkerState<M> {
    /**
     * Seeds from any value already present. A load is started only when the resource is still
     * Initial and has an argument.
     */
    private val stepsLiveData = MutableLiveData<MarkerState<M>>().apply {
        resource.currentResource()?.value?.let { value = modelMapping(it) }
        when (resource.currentResource()) {
            is Resource.Initial -> resource.getArgument()?.let { resource.load(it) }
            else -> {
            }
        }
    }

    private var loaded = false

    /**
     * The first emission, whatever its state, posts via postValue (queued to the main thread).
     * Later successes use setValue, which must run on the main thread.
     */
    private val resourceMediator = resource.map<T, Any?> { resource ->
        when (resource) {
            is Resource.Success -> {
                val steps = resource.value?.let(modelMapping)
                if (loaded) {
                    steps?.let(stepsLiveData::setValue)
                } else {
                    steps?.let(stepsLiveData::postValue)
                }
            }
        }
        if (!loaded) {
            loaded = true
        }
    }

    override val currentStep
        get() = stepsLiveData.currentValue?.currentStep

    /**
     * Throws IllegalStateException when nothing has loaded yet or the wrapped state returns no
     * step for index.
     */
    override fun getStep(index: Int): Question<*> {
        return checkNotNull(stepsLiveData.currentValue?.getStep(index)) {
            "Step index $index should be < numberOfSteps"
        }
    }

    /**
     * This is 0 until the first successful mapping.
     */
    override val stepCount: Int
        get() = stepsLiveData.currentValue?.stepCount ?: 0

    override fun iterator() = WizardStepIterator(this)

    override val callback: LiveResource<M, *> get() = commitState
}
