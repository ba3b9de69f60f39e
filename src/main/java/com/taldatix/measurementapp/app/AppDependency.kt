/*
 * Declares qualified dependency keys that pair NotificationChannelHelper with distinct string
 * qualifiers. A container can then hold three separate helpers of the same type, and callers ask
 * for one by naming its object. Because the class is sealed, no other keys can be added outside
 * this file.
 */
package com.taldatix.measurementapp.app

import app.koin.bridge.Qualified
import app.koin.bridge.QualifiedDefinition
import app.koin.bridge.QualifierSupport

import app.logging.NotificationChannelHelper

sealed class AppDependency<T : Any>(qualified: Qualified<T>) :
  QualifiedDefinition<T>(qualified) {

  object MeasurementNotificationChannel :
    AppDependency<NotificationChannelHelper>(
      QualifierSupport.qualifierOf(NotificationChannelHelper::class, "measurement")
    )

  object ImportantNotificationChannel :
    AppDependency<NotificationChannelHelper>(
      QualifierSupport.qualifierOf(NotificationChannelHelper::class, "measurement_important")
    )

  object GenericNotificationChannel :
    AppDependency<NotificationChannelHelper>(
      QualifierSupport.qualifierOf(NotificationChannelHelper::class, "generic")
    )
}
