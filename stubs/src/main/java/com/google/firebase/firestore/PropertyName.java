// Stand-in for Cloud Firestore's com.google.firebase.firestore.PropertyName (Firestore is not
// served on Maven Central). Renames the document key of a field or a getter/setter.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PropertyName {
    String value();
}
