// Stand-in for Google Play services' ConnectionResult (renamed): the outcome code of a connection.
package base;

public final class ConnectionOutcome {
    public final int errorCode;

    public ConnectionOutcome(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    // This stand-in carries no resolution (no Play services activity can resolve a failure here).
    public boolean hasResolution() {
        return false;
    }

    @Override
    public String toString() {
        return "ConnectionOutcome{errorCode=" + errorCode + "}";
    }
}
