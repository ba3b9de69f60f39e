/*
 * Declares a runtime-visible method annotation naming a required method string, an optional path,
 * and a hasBody flag that defaults to false.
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
public @interface HttpRequest {
    public String method();

    public String path() default "";

    public boolean hasBody() default false;
}
