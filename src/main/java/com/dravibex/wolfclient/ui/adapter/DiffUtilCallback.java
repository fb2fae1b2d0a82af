/*
 * Abstract per-item comparison hooks for diff-based list refresh; subclasses decide identity and
 * content equality.
 */
package com.dravibex.wolfclient.ui.adapter;

/**
 * 处理差异化刷新接口
 */

public abstract class DiffUtilCallback<T> {
    /**两个对象是否相同*/
      public abstract boolean areItemsTheSame(T oldItem, T newItem);
      /**内容是否相同*/
      public abstract boolean areContentsTheSame(T oldItem, T newItem);

    /**差异化刷新变化回调*/
      public Object getChangePayload(T oldItem, T newItem) {
        // No payload by default.
        return null;
    }
}
