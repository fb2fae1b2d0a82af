package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener: the three outcomes of a QQ login, share or
 * user-info call.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
