package app.measurement.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit

/**
 * Hands measurementKit to MeasurementViewModel; T is the type of the model the subclass shows.
 */
abstract class MeasurementKitViewModel<T>(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>) :
    MeasurementViewModel(measurementKit)
