/*
 * Click callback carrying the clicked view plus its group and child positions.
 */
package com.dravibex.wolfclient.view.emotion;

import android.view.View;

/**
 * 基础的子类接口监听器
 */
public interface OnItemClickListener {

    void onItemOnClick(View view,int groupPosition,int childPosition);
}
