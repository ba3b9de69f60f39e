package survey

import app.measurement.viewmodel.Question
import app.measurement.viewmodel.findByType
import app.profile.ProfileSection
import com.taldatix.measurementkit.model.user.QualificationType

/** A profile question with its answer of type [T]; same as [Question]. */
typealias Qualification<T> = Question<T>

/** The question of this section that asks for [type], or null when the section has none. */
fun ProfileSection.findQualification(type: QualificationType): Question<*>? = findByType(type)
