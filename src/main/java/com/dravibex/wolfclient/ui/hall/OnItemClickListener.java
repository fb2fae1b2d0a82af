package com.dravibex.wolfclient.ui.hall;

import android.view.View;

/** 子项点击监听 */
public interface OnItemClickListener {
  /** 传出点击的子项view */
  public void onItemOnClick(View itemView, int position);
}
