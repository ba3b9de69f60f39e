/*
 * Sizes a RenderNode to width by height, anchored at the origin.
 */
package app.callbacks4;

import android.graphics.RenderNode;

public final class RenderNodeHelper {
   public static void setSize(RenderNode node, int width, int height) {
      node.setPosition(0, 0, width, height);
   }
}
