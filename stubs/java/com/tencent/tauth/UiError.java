package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error report passed to {@link IUiListener#onError}.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError{code=" + errorCode + ", msg=" + errorMessage + ", detail=" + errorDetail + "}";
    }
}
