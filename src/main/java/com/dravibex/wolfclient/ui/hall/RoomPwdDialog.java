/*
 * Full-screen dialog that asks for a room password and checks it against the password passed in
 * its arguments. A match is reported by MessageSender: message 123 with the room id for a hall
 * join, or 144/145 when opened in locate mode. Wrong input clears the field and shows a hint.
 * While the soft keyboard is open, a global layout listener moves the input area so it sits just
 * above the keyboard, using the coordinates recorded in initView and the navigation bar height
 * measured when the view is created.
 */
package com.dravibex.wolfclient.ui.hall;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.user.PayPsdInputView;

public class RoomPwdDialog extends DialogFragment {
  public static final String TAG = RoomPwdDialog.class.getSimpleName();
  
  private View mContainerView;
  
  @FindViewById(R.id.layout_room_pwd_piv)
  PayPsdInputView mPwdIv;
  @FindViewById(R.id.layout_room_pwd_hint_tv)
  TextView mHintTv;
  /**
   * Argument keys; the password and room id are required for a hall join, and the two locate flags
   * choose which message a match sends.
   */
  public static final String KEY_ROOM_PWD = TAG + "key_room_pwd";
  public static final String KEY_ROOM_ID = TAG + "key_room_id";
  public static final String KEY_LOCATE_FRIEND = TAG + "key_locate_friend";
  public static final String KEY_DETAIL_LOCATE_FRIEND = TAG + "key_detail_locate_friend";
  private String mRoomPwd;
  private int mRoomId;
  
  public int bottomStatusHeight = 0;// 底部虚拟按键栏高度
  
  private boolean isLocate = false;
  private boolean isDetailLocate = false;
  
  /**
   * Arguments are read here, before onCreateView, so judgePwd can use them; if the password key is
   * missing the expected password is the empty string.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mRoomPwd = bundle.getString(KEY_ROOM_PWD, "");
      mRoomId = bundle.getInt(KEY_ROOM_ID, 0);
      isLocate = bundle.getBoolean(KEY_LOCATE_FRIEND, false);
      isDetailLocate = bundle.getBoolean(KEY_DETAIL_LOCATE_FRIEND, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is built only once per instance; the navigation bar height is measured here because
    // listenerInput compares against it.
    if (mContainerView == null) {
      mContainerView = inflater.inflate(R.layout.layout_room_pwd_dialog, container, false);
      ViewInjecter.inject(this, mContainerView);
      bottomStatusHeight = getSoftButtonsBarHeight();
      if(getActivity() != null) {
        KeyBoardUtils.updateUI(getActivity(), mContainerView, mPwdIv);
      }
    }
    return mContainerView;
  }
  
  /**
   * Cancel only closes the dialog, so no message is sent and the caller does not join.
   */
  @OnClick({ R.id.layout_room_pwd_cancel_ib, R.id.layout_room_pwd_confirm_ib })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_room_pwd_cancel_ib:
        dismiss();
        break;
      case R.id.layout_room_pwd_confirm_ib:
        judgePwd();
        break;
    }
  }
  
  @FindViewById(R.id.layout_room_pwd_root_container_fl)
  FrameLayout mRootContainerFl;
  @FindViewById(R.id.layout_room_pwd_container_fl)
  FrameLayout mInputContainerFl;
  
  private static int mInputContainerLlX, mInputContainerLlY;// 输入区域的原始坐标
  
  /**
   * Has to run after layout so getLocationOnScreen returns the placed position; these coordinates
   * are where the input area goes back to when the keyboard closes.
   */
  private void initView() {
    int[] location = new int[2];
    mInputContainerFl.getLocationOnScreen(location);
    mInputContainerLlX = location[0];
    mInputContainerLlY = location[1];
    Logger.log(0, "原始坐标为：x=" + mInputContainerLlX + "，y=" + mInputContainerLlY);
    
    listenerInput();
  }
  
  private OnFocusListener mOnFocusListener = new OnFocusListener() {
    
    @Override
    public void onFocus(boolean isFocus) {
      initView();
    }
  };

  /**
   * The keyboard is hidden when the dialog pauses so that it does not stay open over the page
   * beneath.
   */
  @Override
  public void onPause() {
    super.onPause();
    if(getActivity() != null) {
      KeyBoardUtils.hideKeyBoard(getActivity(), mPwdIv);
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  
  /**
   * The input is trimmed before it is compared, so leading and trailing spaces are not part of the
   * password.
   */
  private void judgePwd() {
    String pwd = mPwdIv.getText().toString().trim();
    if (mRoomPwd.equals(pwd)) {
      // In locate mode the detail flag chooses message 145 over 144, and no room id is attached.
      if (isLocate) {
        Message msg = new Message();
        if (isDetailLocate) {
          msg.what = 145;
        } else {
          msg.what = 144;
        }
        MessageSender.sendMessage(msg);
      } else {
        Message msg = new Message();
        // HallTypeFragment's handler takes arg1 as the room id for its permission check.
        msg.what = 123;
        msg.arg1 = mRoomId;
        MessageSender.sendMessage(msg);                         
      }
      dismiss();
    } else {
      // The field is cleared so the next attempt starts empty.
      mHintTv.setText(R.string.hall_room_pwd_hint_fail);
      mPwdIv.setText("");
    }
  }
  
  private void listenerInput() {
    // Runs on every layout pass of the root container, so the input area follows the keyboard as
    // it opens and closes.
    mRootContainerFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      private Rect visibleRect = new Rect();
      
      @Override
      public void onGlobalLayout() {
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        Logger.log(0, "屏幕高度为：" + screenHeight);
        Logger.log(0, "=====原始坐标为：x=" + mInputContainerLlX + "，y=" + mInputContainerLlY);
        
        // The height hidden below the visible frame; when it equals the navigation bar height,
        // only the bar is taking space and the keyboard is treated as closed.
        int heightDiff = screenHeight - visibleRect.bottom;
        if (heightDiff == bottomStatusHeight) {// 软键盘未弹出
          mInputContainerFl.setX(mInputContainerLlX);
          mInputContainerFl.setY(mInputContainerLlY);
        } else {
          mInputContainerFl.setX(mInputContainerLlX);
          // The result is visibleRect.bottom minus the container height, so the container's bottom
          // lines up with the keyboard's top. Example: screen 1920, visible bottom 1100,
          // heightDiff 820, container 300, y = 800.
          mInputContainerFl.setY(screenHeight - heightDiff - mInputContainerFl.getHeight());
        }
      }
    });
  }
  
  /**
   * 底部虚拟按键栏的高度
   */
  @TargetApi(17)
  private int getSoftButtonsBarHeight() {
    // getMetrics gives the usable height without the navigation bar and getRealMetrics (API 17)
    // gives the full display height; their difference is the bar height.
    DisplayMetrics metrics = new DisplayMetrics();
    // 这个方法获取可能不是真实屏幕的高度
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int usableHeight = metrics.heightPixels;
    // 获取当前屏幕的真实高度
    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
    int realHeight = metrics.heightPixels;
    // Example: real 1920 and usable 1800 give 120; when the heights are equal there is no bar and
    // 0 is returned.
    if (realHeight > usableHeight) {
      return realHeight - usableHeight;
    } else {
      return 0;
    }
  }
}
