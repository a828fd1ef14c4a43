// Stand-in for the app's JS request framework: the JS method name a handler method serves.
package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsAsyncRequestMethod {
    String methodName();

    String description() default "";
}
