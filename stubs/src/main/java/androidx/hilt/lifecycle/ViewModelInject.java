// Stand-in for androidx.hilt.lifecycle.ViewModelInject (hilt-lifecycle-viewmodel alphas, not
// served): marks a view model's injected constructor. Nothing processes it here; the hand-written
// component builds the view models.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
