/*
 * For each non-null value received, b passes a new ViewBindingObserver sharing the stored binding
 * property to that value's n1().a; null values are ignored.
 */
package app.prompt;

import androidx.lifecycle.B_2;
import androidx.lifecycle.O_2;

public final class NavigatorObserver implements O_2 {

    public final FragmentViewBindingProperty property;

    public NavigatorObserver(FragmentViewBindingProperty fragmentViewBindingProperty) {
        this.property = fragmentViewBindingProperty;
    }

    @Override
    public final void b(Object obj) {
        B_2 owner = (B_2) obj;
        if (owner != null) {
            owner.n1().a(new ViewBindingObserver(this.property));
        }
    }
}
