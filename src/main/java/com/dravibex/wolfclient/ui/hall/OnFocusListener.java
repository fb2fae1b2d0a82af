package com.dravibex.wolfclient.ui.hall;

/** 子项的焦点监听 */
public interface OnFocusListener {
  /** 传出是否焦点 */
  public void onFocus(boolean isFocus);
}
