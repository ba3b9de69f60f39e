package app.ui.binding;

import android.view.View;

public abstract class ColoredBinding extends d0.d_2 {
  /**
   * May be null; ProgressCardBinding then colours its card with 0.
   */
  public Integer backgroundColor;

  public ColoredBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
