// Stand-in for TradPlus's TPError (TradPlus's SDK is not served): an error with a string code and message.
package com.tradplus.ads.base.common;

public class TPError {
    private final String errorCode;
    private final String errorMsg;

    public TPError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public TPError(String errorMsg) {
        this(null, errorMsg);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
