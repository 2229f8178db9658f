package com.raltatia.sdk.framework;

class TUTelephonyManagerException extends TUException {

    public TUTelephonyManagerException(String msg) {
        super(msg);
    }
}
