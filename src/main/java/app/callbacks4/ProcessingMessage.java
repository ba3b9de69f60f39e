/*
 * Picks a result by the kind given at construction when invoked. Kinds 0, 2, 4 and 6 return
 * literal status text, kinds 1, 3, 5 and 7 return static processingMessage results, and any other
 * kind returns Unit.
 */
package app.callbacks4;

import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.model.store.StoreError;
import org.lanvibex.module.core.message.EntityWriteMessage;

public final class ProcessingMessage implements Function0 {
   public final int kind;
   
   public ProcessingMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      // Kind 8 or a negative kind returns Unit.INSTANCE rather than a string, so callers cannot
      // assume the result is text.
      switch (this.kind) {
         case 0:
            return "Waking up from background, allowing for 15 seconds of processing time";
         case 1:
            return MeasurementPausedReason.processingMessage();
         case 2:
            return "Deep link found";
         case 3:
            return StoreError.processingMessage();
         case 4:
            return "Stopping app tracking";
         case 5:
            return PersistentStorageProvider.processingMessage();
         case 6:
            return "Synchronizing server scores if needed";
         case 7:
            return EntityWriteMessage.processingMessage();
         default:
            return Unit.INSTANCE;
      }
   }
}
