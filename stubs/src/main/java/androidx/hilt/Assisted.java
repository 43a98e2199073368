// Stand-in for androidx.hilt.Assisted (hilt-lifecycle-viewmodel alphas, not served): marks the
// constructor parameter (the SavedStateHandle) that is handed in at creation, not injected.
package androidx.hilt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.CLASS)
public @interface Assisted {
}
