/*
 * Shows a bottom sheet for creating a room. getInstance stores the room type in the arguments and
 * attaches the success listener. onCreateView injects views, styles the window and sends two
 * config requests that fill the room-name suggestion grid and the tag grid. Tapping a name copies
 * it into the edit field, and tapping a tag updates tagId, which defaults to the first tag. The
 * enter button runs checkInput, which settles on a name and calls reqCreateRoom; that method posts
 * the name and tagId, shows a toast for each result code, and on success notifies the listener and
 * closes the dialog.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigListRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

/**
 * <p/>
 * 创建房间
 */
public class CreateRoomDialog extends DialogFragment {

    public static final String TAG = "CreateRoomDialog";
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    @FindViewById(R.id.layout_emotion_create_room_name_rv)
    RecyclerView nameRv;
    @FindViewById(R.id.layout_emotion_create_room_tag_rv)
    RecyclerView tagRv;
    @FindViewById(R.id.layout_emotion_create_room_name_et)
    EditText nameEt;
    @FindViewById(R.id.layout_emotion_create_room_name_index_ll)
    LinearLayout nameIndexLl;
    private int roomType;

    /**
     * The listener lives only in this field, not in the arguments. If the system recreates the
     * fragment, the new instance has no listener, and a successful creation then only shows the
     * toast.
     */
    private OnCreateRoomListener onCreateRoomListener;

    /**
     * The room type goes into the arguments, so initData can read it in onCreate. It is handed
     * back unchanged to onCreateSuccess.
     */
    public static CreateRoomDialog getInstance(int roomType, OnCreateRoomListener onCreateRoomListener) {
        CreateRoomDialog createRoomDialog = new CreateRoomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ROOM_TYPE, roomType);
        createRoomDialog.setArguments(bundle);
        createRoomDialog.setOnCreateRoomListener(onCreateRoomListener);
        return createRoomDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_emotion_create_room, container, false);
        ViewInjecter.inject(this, view);
        // The window is transparent and anchored to the bottom with the BottomDialog animation, so
        // the layout's own background forms the sheet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the resize is
        // skipped in that case. Otherwise the window spans the full display width in pixels and
        // wraps its content's height.
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.layout_emotion_create_room_close_iv, R.id.layout_emotion_create_room_enter_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_emotion_create_room_close_iv:
                // dismissAllowingStateLoss still closes the dialog if the host activity has
                // already saved its state.
                this.dismissAllowingStateLoss();
                break;
            case R.id.layout_emotion_create_room_enter_btn:
                checkInput();
                break;
        }
    }

    private void initData() {
        if (getArguments() != null) {
            roomType = getArguments().getInt(KEY_ROOM_TYPE);
        }
    }

    private void initView() {
        // Name suggestions are laid out in two rows that scroll sideways. Tags use a three-column
        // grid.
        nameRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        tagRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        reqNameList();
        reqTagList();
    }


    private void reqNameList() {
        EmotionConfigListRequester requester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult result, List<EmotionConfigInfo> object) {
                // A result code of 0 means success. A null result or any other code leaves the
                // grid empty and shows a toast.
                if (result != null && result.getResult() == 0) {

                    final RoomNameAdapter nameAdapter = new RoomNameAdapter(getActivity(), object);
                    nameRv.setAdapter(nameAdapter);
                    nameAdapter.setOnItemClickListener(new OnItemClickListener<EmotionConfigInfo>() {
                        @Override
                        public void onItemClick(EmotionConfigInfo data, int position) {
                            // Selecting a suggestion overwrites whatever the user typed. The user
                            // can still edit the field before pressing enter.
                            nameAdapter.setSelectItem(position);
                            nameEt.setText(data.getItemValue());
                        }
                    });

                } else {
                    ToastUtils.show(getActivity(), "获取房间标题失败");
                }
            }
        });
        // Both lists come from the same requester type. itemType 2000 selects the name list here,
        // and reqTagList uses 1000 for tags.
        requester.itemType = 2000;
        requester.doPost();
    }

    /**
     * tagId stays 0 until the tag list arrives, then tracks the highlighted tag. It is sent as
     * roomLabel.
     */
    private int tagId;

    private void reqTagList() {
        EmotionConfigListRequester requester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult result, List<EmotionConfigInfo> object) {
                if (result != null && result.getResult() == 0) {

                    final RoomTagAdapter tagAdapter = new RoomTagAdapter(getActivity(), object);
                    tagRv.setAdapter(tagAdapter);
                    // The first tag is preselected so that a room created without a tap still
                    // carries a label. An empty list leaves tagId unchanged.
                    if (object != null && object.size() > 0) {
                        tagAdapter.setSelectItem(0);
                        tagId = object.get(0).getItemId();
                    }
                    tagAdapter.setOnItemClickListener(new OnItemClickListener<EmotionConfigInfo>() {
                        @Override
                        public void onItemClick(EmotionConfigInfo data, int position) {
                            tagAdapter.setSelectItem(position);
                            tagId = data.getItemId();
                        }
                    });

                } else {
                    ToastUtils.show(getActivity(), "获取房间标签失败");
                }
            }
        });
        requester.itemType = 1000;
        requester.doPost();
    }


    private void checkInput() {
        // Only whitespace counts as empty, because the text is trimmed. The name is then built
        // from the current user's cached card, for example nickname "Ann" gives "Ann的房间". If no
        // card is found, nothing is sent.
        if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            // 未填写名称时用昵称生成房间名
            // 当前用户标识
            int userId = AppApplication.getInstance().getManager(UserInfoManager.class)
                    .getCurrentUserInfo().getUserId();
            AppApplication.getInstance().getManager(CardManager.class)
                    .getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
                        @Override
                        public void onGetEmotionCard(EmotionUserDetailInfo info) {
                            if (info != null) {
                                reqCreateRoom(info.getNickname() + "的房间");
                            }
                        }
                    });
        } else {
            reqCreateRoom(nameEt.getText().toString().trim());
        }
    }


    private void reqCreateRoom(String roomName) {
        RoomCreateRequester requester = new RoomCreateRequester(new OnResultListener<RoomCreateInfo>() {
            @Override
            public void onResult(BaseResult result, RoomCreateInfo object) {
                // Codes 0, -2 to -9 and -102 each map to a toast. Any other code shows nothing and
                // keeps the dialog open. Only code 0 closes the dialog.
                if (result.getResult() == 0) {
                    // 创建房间成功。
                    showToast(R.string.emotion_room_create_succeed);
                    // The listener is told the created room's id and name along with the room type
                    // from the arguments, before the dialog dismisses itself.
                    if (onCreateRoomListener != null && object != null) {
                        onCreateRoomListener.onCreateSuccess(object.getRoomId(),
                                object.getRoomName(), roomType);
                    }
                    dismissAllowingStateLoss();
                } else if (result.getResult() == -2) {
                    // 等级不足
                    showToast(R.string.emotion_room_create_fail_level);
                } else if (result.getResult() == -3) {
                    // 钻余额不足
                    showToast(R.string.emotion_room_create_fail_diamond);
                } else if (result.getResult() == -4) {
                    // VIP等级不足
                    showToast(R.string.emotion_room_create_fail_vip);
                } else if (result.getResult() == -5) {
                    showToast(R.string.emotion_room_create_fail_had);
                } else if (result.getResult() == -6) {
                    showToast(R.string.emotion_room_create_fail_no);
                } else if (result.getResult() == -7) {
                    // 房间名称不合法
                    showToast(R.string.emotion_room_create_fail_name);
                } else if (result.getResult() == -8) {
                    // 金余额不足
                    showToast(R.string.emotion_room_create_fail_gold);
                } else if (result.getResult() == -9) {
                    showToast(R.string.emotion_room_create_fail_had_other);
                } else if (result.getResult() == -102) {
                    // 创建房间失败
                    showToast(R.string.emotion_room_create_fail);
                }
            }
        });
        requester.roomId = 0;
        requester.roomName = roomName;
        requester.roomLabel = tagId;
        requester.doPost();
    }

    private void showToast(@StringRes int str) {
        ToastUtils.show(getActivity(), str);
    }

    public void setOnCreateRoomListener(OnCreateRoomListener onCreateRoomListener) {
        this.onCreateRoomListener = onCreateRoomListener;
    }

    /**
     * Implemented by the caller that opens the dialog. It is invoked at most once per successful
     * create request, on the request's result callback.
     */
    public interface OnCreateRoomListener {
        /**
         * 创建房间成功
         */
        void onCreateSuccess(int roomId, String roomName, int roomType);
    }
}
