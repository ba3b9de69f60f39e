/*
 * Produces on invoke a line reporting a feature's new enabled flag, e.g. feature X with false
 * gives "Updating feature X to enabled: false".
 */
package app.callbacks4;

import lanvibex.cache.Feature;

import kotlin.jvm.functions.Function0;

public final class FeatureToggleMessage implements Function0 {
   public final Feature feature;
   public final boolean enabled;
   
   public FeatureToggleMessage(Feature feature, boolean enabled) {
      super();
      this.feature = feature;
      this.enabled = enabled;
   }
   
   @Override
   public final Object invoke() {
      return "Updating feature " + this.feature + " to enabled: " + this.enabled;
   }
}
