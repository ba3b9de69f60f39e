package app.measurement.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resource.observeUntilLoaded
import androidx.lifecycle.MutableLiveData
import app.resource.LiveResource
import app.resource.Resource
import app.resource.currentValue
import app.resource.map

class WizardStepsResource<A, in T, M>(
    private val resource: LiveResource<A, T>,
    override val commitState: LiveResource<M, *>,
    internal val identifier: String,
    internal val modelMapping: (T) -> MarkerState<M>
) : MarkerState<M> {
    /**
     * Seeds from any value already present. A load is started only when the resource is still
     * Initial and has an argument.
     */
    internal val stepsLiveData = MutableLiveData<MarkerState<M>>().apply {
        resource.value?.value?.let { value = modelMapping(it) }
        when (resource.value) {
            is Resource.Initial -> resource.argument?.let { resource.load(it, false) }
            else -> {
            }
        }
    }

    internal var loaded = false


    /**
     * The first emission, whatever its state, posts via postValue (queued to the main thread).
     * Later successes use setValue, which must run on the main thread.
     */
    private val resourceMediator = resource.map { resource: Resource<T> ->
        when (resource) {
            is Resource.Success<T> -> {
                val steps = resource.data?.let(modelMapping)
                if (loaded) {
                    steps?.let(stepsLiveData::setValue)
                } else {
                    steps?.let(stepsLiveData::postValue)
                }
            }
            else -> {
            }
        }
        if (!loaded) {
            loaded = true
        }
        // Passed on, so observers of the mediator see the state of the load.
        resource
    }

    /**
     * The states of the load of the steps; observing it also keeps the steps up to date.
     */
    internal val loadState: LiveData<out Resource<*>> get() = resourceMediator

    /**
     * Loads the steps again with the last argument, then tells [completion] how it went, with an
     * app.core2.Result, once [owner] is started.
     */
    fun start(owner: LifecycleOwner, completion: (app.core2.Result<*>) -> Any?) {
        resource.argument?.let { resource.load(it, false) }
        resource.observeUntilLoaded(owner) { _, state ->
            when (state) {
                is Resource.Success -> completion(app.core2.Result.Success(state.data))
                is Resource.Failure -> completion(app.core2.Result.failure(state.error))
                else -> Unit
            }
        }
    }

    override val currentStep
        get() = stepsLiveData.currentValue()?.currentStep

    /**
     * Throws IllegalStateException when nothing has loaded yet or the wrapped state returns no
     * step for index.
     */
    override fun getStep(index: Int): Question<*> {
        return checkNotNull(stepsLiveData.currentValue()?.getStep(index)) {
            "Step index $index should be < numberOfSteps"
        }
    }

    /**
     * This is 0 until the first successful mapping.
     */
    override val stepCount: Int
        get() = stepsLiveData.currentValue()?.stepCount ?: 0

    override fun iterator() = WizardStepIterator(this)


}
