// Stand-in for the ironSource mediation SDK (not served on Maven Central): the error handed to the
// listeners, made from a code and a message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public IronSourceError(int errorCode, String errorMessage) {
    }
}
