/*
 * Shows one page-by-page list of hall rooms for a given member count and game-state filter, and
 * walks a tapped room through the steps needed to join it. The swipe refresh and load-more
 * listeners call requestHallRoom, which pages with mLimitBegin and drops late responses by
 * comparing request sequence numbers. A tap checks the version flag and the user's level, then
 * either goes straight to the permission check or first opens RoomPwdDialog, whose message 123
 * brings control back through mHandler. Once RECORD_AUDIO is held, joinRoom asks RoomManager for
 * the room and opens RoomActivity on success.
 */
package com.dravibex.wolfclient.ui.hall;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.hall.HallRoomRequester;
import com.dravibex.wolfclient.core.manager.room.ErrorConstant;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class HallTypeFragment extends BaseFragment {
  
  public static final String TAG = HallTypeFragment.class.getSimpleName();
  private View mContainView;
  
  /**
   * Page size sent as limitNum with every request.
   */
  public static final int LIMIT_NUM = 10;
  public static final String KEY_ROOM_NUM = TAG + "key_room_num";
  /**
   * Offset of the next page on the server side; reset to 0 on refresh and advanced by the count
   * the server returned, not by the count kept after filtering.
   */
  private int mLimitBegin = 0;
  /**
   * Incremented for each request so that a callback can tell whether a newer request has been
   * issued since it was sent.
   */
  private int mRequestSeq = 0;
  /**
   * Sent as maxMember; 9 only until onCreateView reads the arguments, where a bundle without the
   * key gives 0.
   */
  private int mRoomNum = 9;
  private ProgressDialog mProgressDialog;
  private RoomPwdDialog pwdDialog;
  
  @FindViewById(R.id.swipe_target)
  RecyclerView mHallRv;
  @FindViewById(R.id.fragment_hall_stll)
  SwipeToLoadLayout mSwipeToLoadLayout;
  @FindViewById(R.id.layout_hall_empty_tv)
  TextView mEmptyTv;
  private HallRoomAdapter mRoomAdapter;
  /**
   * Filtered rooms in the order they were added to the adapter; click positions are used as
   * indexes into this list.
   */
  private List<HallRoomInfo> mHallRoomInfos = new ArrayList<HallRoomInfo>();
  private int mGameState = -1;// 0未开始 1游戏中 -1 所有
  
  /**
   * The room count goes through the arguments bundle, so it is read again in onCreateView and
   * survives the fragment being recreated by the system.
   */
  public static HallTypeFragment getInstance(int roomNum) {
    HallTypeFragment instance = new HallTypeFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_ROOM_NUM, roomNum);
    instance.setArguments(bundle);
    return instance;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated, injected and wired only once per fragment instance; later calls return
    // the same view, so the handler and listeners are not registered twice.
    if (mContainView == null) {
      mContainView = inflater.inflate(R.layout.fragment_hall_type, container, false);
      ViewInjecter.inject(this, mContainView);
      // 获取传递参数
      Bundle bundle = getArguments();
      if (bundle != null) {
        mRoomNum = bundle.getInt(KEY_ROOM_NUM, 0);
      }
      registerHandler();
      init();
    }
    return mContainView;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // Both dialogs are closed when the fragment pauses so that neither is left on screen over
    // another page.
    dealDialog(pwdDialog);
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  
  /**
   * Dismisses only when the dialog fragment exists and its dialog is showing;
   * dismissAllowingStateLoss keeps this from throwing if the fragment state has already been
   * saved.
   */
  private void dealDialog(DialogFragment dialogFragment) {
    if (dialogFragment != null) {
      if (dialogFragment.getDialog() != null) {
        if (dialogFragment.getDialog().isShowing()) {
          dialogFragment.dismissAllowingStateLoss();
        }
      }
    }
  }
  
  /**
   * requestHallRoom is called only from the two swipe listeners set up here; the adapter is
   * created empty and attached to the RecyclerView only when the first page arrives.
   */
  private void init() {
    mSwipeToLoadLayout.setRefreshing(true);
    listenerSwipeToLoadLayout();
    
    mRoomAdapter = new HallRoomAdapter(getActivity(), null);
    mHallRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    listenerRecycleView();
  }
  
  /**
   * Message 123 is sent by RoomPwdDialog after a correct password and carries the room id in arg1.
   */
  private void registerHandler() {
    mHandler.registMessage(123);
  }
  
  private void requestHallRoom() {
    // Captured per request: if refresh is pulled while an earlier request is still pending, the
    // earlier callback sees seq != mRequestSeq and stops.
    final int seq = ++mRequestSeq;
    HallRoomRequester hallRoomRequester = new HallRoomRequester(new OnResultListener<List<HallRoomInfo>>() {
      
      @Override
      public void onResult(BaseResult result, List<HallRoomInfo> data) {
        // A stale response only clears the load-more spinner; its data is dropped so it cannot mix
        // with the newer list.
        if (seq != mRequestSeq) {
          mSwipeToLoadLayout.setLoadingMore(false);
          return;
        }
        if (result == null) return;
        if (result.getResult() == 0) {
          mEmptyTv.setVisibility(View.INVISIBLE);
          Logger.log(0, "处理前的数据为：" + data.toString());
          // Taken before handleData removes rows, so that the next offset matches the server's
          // count. Example: 10 rows fetched, 2 filtered out, the adapter gets 8 and mLimitBegin
          // becomes 10.
          int fetchedCount = data.size();
          List<HallRoomInfo> realData = handleData(data);
          Logger.log(0, "处理过后的数据为：" + realData.toString());
          mHallRoomInfos.addAll(realData);
          // An offset of 0 means this is a refresh, so the adapter's data is replaced and the
          // refresh spinner is closed; otherwise the rows are appended and load-more is closed.
          if (mLimitBegin == 0) {
            mRoomAdapter.setData(realData);
            mHallRv.setAdapter(mRoomAdapter);
            mLimitBegin = fetchedCount;
            mSwipeToLoadLayout.setRefreshing(false);
          } else {
            mRoomAdapter.addData(realData);
            mLimitBegin = mLimitBegin + fetchedCount;
            mSwipeToLoadLayout.setLoadingMore(false);
          }
        } else if (result.getResult() == -102) {
          if (mLimitBegin == 0) {
            if (mSwipeToLoadLayout.isRefreshing()) {
              mSwipeToLoadLayout.setRefreshing(false);
            }
            if (mSwipeToLoadLayout.isLoadingMore()) {
              mSwipeToLoadLayout.setLoadingMore(false);
            }
            mRoomAdapter.setData(new ArrayList<HallRoomInfo>());
            mEmptyTv.setVisibility(View.VISIBLE);
            if (mGameState == -1) {
              mEmptyTv.setText(R.string.hall_default_no);
            } else if (mGameState == 0) {
              mEmptyTv.setText(R.string.hall_preparing_no);
            } else if (mGameState == 1) {
              mEmptyTv.setText(R.string.hall_gaming_no);
            }
          } else {
            mSwipeToLoadLayout.setLoadingMore(false);
          }
        } else {
          mSwipeToLoadLayout.setRefreshing(false);
          mSwipeToLoadLayout.setLoadingMore(false);
          showToast(R.string.get_data_fail_replay);
        }
      }
    });
    // The filter fields are read at send time, so changes from setRoomNum or setGameState apply
    // from the next request on.
    hallRoomRequester.areaId = 200;
    hallRoomRequester.maxMember = mRoomNum;
    hallRoomRequester.limitBegin = mLimitBegin;
    hallRoomRequester.limitNum = LIMIT_NUM;
    hallRoomRequester.gameState = mGameState;
    hallRoomRequester.doPost();
  }
  
  public void setRoomNum(int roomNum) {
    mRoomNum = roomNum;
  }
  
  public void setGameState(int gameState) {
    mGameState = gameState;
  }
  
  /**
   * The view may not be injected yet, hence the null check; this only puts the layout into the
   * refreshing state.
   */
  public void setRefresh() {
    if (mSwipeToLoadLayout != null) {
      mSwipeToLoadLayout.setRefreshing(true);
    }
  }
  
  /**
   * Removes every room whose type has 4 in its tens digit or its units digit. Example: 41 (41/10 =
   * 4) and 14 (14%10 = 4) are removed, 23 is kept. The list passed in is changed in place and
   * returned.
   */
  private List<HallRoomInfo> handleData(List<HallRoomInfo> data) {
    List<HallRoomInfo> needRemove = new ArrayList<HallRoomInfo>();
    for (int i = 0; i < data.size(); i++) {
      int type = data.get(i).getRoomType();
      if (type / 10 == 4 || type % 10 == 4) {
        needRemove.add(data.get(i));
      }
    }
    if (data.containsAll(needRemove)) {
      data.removeAll(needRemove);
    }
    return data;
  }
  
  private void listenerSwipeToLoadLayout() {
    mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Without a network no request is sent and the spinner is stopped, so the old list stays.
        if (!NetStateReceiver.hasNetConnected(getActivity())) {
          showErrorToast(R.string.error_tip_no_network);
          mSwipeToLoadLayout.setRefreshing(false);
          return;
        }
        // The kept list and the offset are reset before the request so that the first-page branch
        // replaces the adapter data.
        mHallRoomInfos.clear();
        mLimitBegin = 0;
        requestHallRoom();
      }
    });
    
    mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Load-more reuses the current mLimitBegin, so it continues from where the last successful
        // page ended.
        if (!NetStateReceiver.hasNetConnected(getActivity())) {
          showErrorToast(R.string.error_tip_no_network);
          mSwipeToLoadLayout.setLoadingMore(false);
          return;
        }
        requestHallRoom();
      }
    });
  }
  
  private void listenerRecycleView() {
    mRoomAdapter.setItemOnClickListener(new OnItemClickListener() {
      
      @Override
      public void onItemOnClick(View v, int position) {
        // When the stored version flag is set, message 121 is sent and the tap does nothing else.
        if (AppPreference.getBooleanValue("key_version_is_low", false)) {
          Message msg = new Message();
          msg.what = 121;
          MessageSender.sendMessage(msg);
          return;
        }
        
        if (mHallRoomInfos != null && mHallRoomInfos.size() > position) {
          // Rooms with more than 6 members need a user level above 1. Example: level 1 and a
          // 9-member room give the limit toast; level 2 joins.
          if (mHallRoomInfos.get(position).getMaxMember() > 6) {
            if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
              setJoinRoom(position);
            } else { // 用户等级不够 不能加入 提示用户
              ToastUtils.show(
                  getActivity(),
                  getString(R.string.room_join_game_level_limit,
                      AppPreference.getIntValue("key_user_game_level", 0), mHallRoomInfos.get(position).getMaxMember()));
            }
            
          } else {
            setJoinRoom(position);
          }
        }
      }
    });
  }
  
  private static int mRoomId;
  
  /**
   * The room id is kept in mRoomId because the permission result callback gets no room id and
   * joins with this value.
   */
  private void setJoinRoom(int position) {
    mRoomId = mHallRoomInfos.get(position).getRoomId();
    Logger.log(0, "输入密码前的房间ID" + mRoomId);
    if (TextUtils.isEmpty(mHallRoomInfos.get(position).getRoomPwd())) {
      checkPermission(mHallRoomInfos.get(position).getRoomId());
    } else {
      pwdDialog = new RoomPwdDialog();
      Bundle data = new Bundle();
      data.putString(RoomPwdDialog.KEY_ROOM_PWD, mHallRoomInfos.get(position).getRoomPwd());
      data.putInt(RoomPwdDialog.KEY_ROOM_ID, mRoomId);
      pwdDialog.setArguments(data);
      // The dialog compares the password itself and, on a match, sends message 123 back to
      // mHandler.
      pwdDialog.show(getChildFragmentManager(), RoomPwdDialog.TAG);
    }
  }
  
  /**
   * Shows a progress dialog, installs the join listener on RoomManager and only then calls
   * getRoomInfo, so the listener is in place before any result.
   */
  private void joinRoom(int roomId) {
    Logger.log(0, "房间id为：" + roomId);
    mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
    mProgressDialog.show();
    // 监听房间加入
    AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
      @Override
      public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
        mProgressDialog.dismiss();
        startActivity(new Intent(getActivity(), RoomActivity.class));
        showToast(R.string.room_tip_fast_joining);
      }
      
      @Override
      public void onJoinFail(int result) {
        mProgressDialog.dismiss();
        // -1 and a wrong password give the same toast; for any other code not listed here, only
        // the progress dialog is closed.
        if (result == -1) {
          showToast(R.string.room_tip_join_fail);
        } else if (result == ErrorConstant.DEF_SERVER_ROOM_NOT_EXIST) {
          showToast(R.string.room_tip_join_no_room_fail);
          // A room that no longer exists starts a list refresh, so it drops out of the list once
          // reloaded.
          mSwipeToLoadLayout.setRefreshing(true);
        } else if (result == ErrorConstant.DEF_SERVER_ROOM_PWD_ERROR) {
          showToast(R.string.room_tip_join_fail);
        }
      }
    });
    // 加入房间
    AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId, 0);
  }
  
  private void showErrorToast(int tipResId) {
    MyToast.error(getActivity(), tipResId, Toast.LENGTH_SHORT);
  }
  
  /**
   * Runs the permission check with the room id from arg1 once the password dialog has accepted the
   * input.
   */
  MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
    
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 123:
          Logger.log(0, "输入密码后的房间ID" + mRoomId);
          checkPermission(msg.arg1);
          break;
      }
    }
  });
  
  private String[] permissions = { Manifest.permission.RECORD_AUDIO };
  
  /**
   * Before Android M, permissions are granted at install time, so the join starts at once; on M
   * and later a missing RECORD_AUDIO permission leads to a request, and the join waits for
   * onRequestPermissionsResult.
   */
  private void checkPermission(int roomId) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
        startRequestPermission(permissions);// 若存在未允许的权限则申请所有需要权限
      } else {
        joinRoom(roomId);
      }
    } else {
      joinRoom(roomId);
    }
  }
  
  /** 开始提交请求权限 */
  private void startRequestPermission(String[] permissions) {
    // Request code 100 is the code onRequestPermissionsResult checks for.
    requestPermissions(permissions, 100);
  }
  
  /**
   * Only the first result is read, since only RECORD_AUDIO is requested. When the system will no
   * longer show a rationale after a denial, the user is sent to the settings dialog; otherwise a
   * denial toast is shown.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 若请求码和之前的自定义请求码相同(说明是同一种操作)
    if (requestCode == 100) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 若有权限被拒绝(未被允许)
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          // 判断用户是否选中了不再提示
          boolean isTip = shouldShowRequestPermissionRationale(permissions[0]);
          if (!isTip) {// 选中勾选项，且用户拒绝(未同意)后就变为false
            // 提示用户跳转到APP设置页面打开权限
            showDialogTipUserGoToAppSetting();
          } else {
            ToastUtils.show(getActivity(), R.string.permission_denied);
          }
        } else {
          ToastUtils.show(getActivity(), R.string.permission_granted);
          // Joins the room saved by setJoinRoom, because the permission request carried no room
          // id.
          joinRoom(mRoomId);
        }
      }
    }
  }
  
  private android.support.v7.app.AlertDialog permissionDialog;// 提前所需权限的弹窗
  
  /**
   * 提示用户跳转App设置页
   */
  private void showDialogTipUserGoToAppSetting() {
    // Not cancelable, so it closes only through one of its two buttons; the negative button does
    // nothing beyond closing the dialog.
    permissionDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(getString(R.string.permission_record_no_use))
        .setMessage(getString(R.string.permission_record_no_content))
        .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            goToAppSetting();
          }
        }).setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {}
        }).setCancelable(false).show();
  }
  
  /** 跳转到当前APP的系统设置页 */
  private void goToAppSetting() {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
    // Request code 101 is the code onActivityResult checks for.
    startActivityForResult(intent, 101);
  }
  
  /**
   * On return from the settings page the permission is checked again; while it is still denied the
   * dialog is shown again.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 若是从设置页返回
    if (requestCode == 101) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 在设置页授予权限后再回到应用时，判断所需权限是否是全部运行，否的话就继续提示用户跳转页面进行设置开启
        if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
          showDialogTipUserGoToAppSetting();
        } else {
          if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
          }
          // Only a toast is shown here; the user has to tap the room again to join it.
          ToastUtils.show(getActivity(), R.string.permission_granted);
        }
      }
    }
  }
}
