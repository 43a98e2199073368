// Stand-in for Realm's io.realm.RealmList (see Realm): a list field of a RealmObject.
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList, unlike Realm's managed list.
 */
public class RealmList<E> extends ArrayList<E> {
}
