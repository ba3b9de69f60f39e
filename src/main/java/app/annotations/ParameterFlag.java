/*
 * Declares an element-free parameter marker annotation kept at runtime, so reflection can see
 * whether it is present.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.PARAMETER)
@Documented
public @interface ParameterFlag {
}
