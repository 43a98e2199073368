// Stand-in for the ironSource mediation SDK (not served on Maven Central): the placement a
// rewarded video reports its reward for.
package com.ironsource.mediationsdk.model;

public class Placement {
}
