// Stand-in for Realm's io.realm.RealmObject (see Realm): the base of the classes a Realm keeps.
package io.realm;

/**
 * Empty, unlike Realm's, which adds methods such as isValid.
 */
public abstract class RealmObject {
}
