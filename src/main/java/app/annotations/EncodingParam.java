/*
 * Declares a runtime-visible parameter annotation with two optional strings: a value that may be
 * left out, and an encoding defaulting to "binary".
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
public @interface EncodingParam {
    public String value() default "";

    public String encoding() default "binary";
}
