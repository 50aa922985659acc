// Stand-in for afinal's ViewInject (not served): marks a field that FinalActivity.initInjectedView binds to a view.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks afinal's longClick and itemClick members.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    /** Name of a public method(View) on the holder to call on click; "" sets no listener. */
    String click() default "";
}
