package app.measurement.viewmodel

import Qa.x_2
import androidx.lifecycle.Y
import app.device.MeasurementKit

/**
 * Hands measurementKit to BaseRepository, with the same type argument T.
 */
internal abstract class MeasurementKitViewModel<T>(state: Y, measurementKit: x_2<MeasurementKit>) :
    BaseRepository<T>(measurementKit)
