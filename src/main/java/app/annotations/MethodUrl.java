/*
 * Declares a runtime-visible method annotation with one optional string value that reflection can
 * read at runtime.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.METHOD)
@Documented
public @interface MethodUrl {
    public String value() default "";
}
