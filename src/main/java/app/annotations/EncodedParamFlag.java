/*
 * Declares a parameter annotation retained at runtime whose only element is an encoded boolean,
 * false when the annotation omits it.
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
public @interface EncodedParamFlag {
    public boolean encoded() default false;
}
