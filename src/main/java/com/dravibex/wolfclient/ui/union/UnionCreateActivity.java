/*
 * Drives the screen for creating a union: the user picks a flag in UnionFlagActivity, types a
 * name, then taps create, which posts a UnionCreateRequester. On success it submits a
 * room-creation JSON request through WcpManager, and the reply comes back asynchronously through
 * mHandler into onRecvData. That in turn fetches the user's details, stores grade and union info,
 * and opens UnionDetailActivity before finishing. The create button's enabled state is shared by
 * the text watcher, the flag result, the request callbacks and a 10-second re-enable timer.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.core.entity.union.UnionFlagInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionCreateRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建帮会
 */
public class UnionCreateActivity extends BaseActivity {
    /**
     * Extra keys are TAG plus a suffix, e.g. "UnionCreateActivitykey_union_flag_info"; the flag
     * key is read from the picker's result Intent, the diamond key from the launching Intent.
     */
    public static final String TAG = "UnionCreateActivity";
    public static final String KEY_UNION_FLAG_INFO = TAG + "key_union_flag_info";
    public static final String KEY_CREATE_UNION_DIAMOND = TAG + "key_create_union_diamond";

    @FindViewById(R.id.layout_create_union_flag_iv)
    ImageView mFlagIv;
    @FindViewById(R.id.layout_create_union_diamond_iv)
    ImageView mCreateBgIv;
    @FindViewById(R.id.layout_create_union_input_et)
    EditText mUnionNameEt;
    @FindViewById(R.id.layout_app_bar_title_iv)
    ImageView mTitleIv;
    @FindViewById(R.id.layout_create_union_state_tv)
    TextView mFlagStateTv;
    @FindViewById(R.id.layout_create_union_diamond_tv)
    TextView mCreateDiamondTv;

    /**
     * Set in beforeTextChanged to the text as it was before the edit, then read in
     * afterTextChanged.
     */
    private CharSequence temp;//监听前的文本
    /**
     * Only triggers a toast; nothing in this class cuts the text to this length.
     */
    private final int charMaxNum = 6;//最大文字输入

    /**
     * Becomes true only on a successful flag result with request code 100; any other activity
     * result resets it to false.
     */
    private boolean isSelectedFlag = false;//当前是否选择旗帜
    private String mUnionName = null;//帮会名称
    private int mCreateDiamond = 0;//创建所需要的钻石
    /**
     * These four room settings are sent unchanged in sendCreateRoomReq as rt, max_mem and rl (the
     * role list string is passed as-is).
     */
    private int mRoomType = 9;
    private int mFlagId = 0;
    private int maxMemberNum = 12;
    private String mRoleList = "2,2,2,2,3,4,5,7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_create);
        // Must run before initView, which dereferences the injected views.
        ViewInjecter.inject(this);
        Intent intent = getIntent();
        if (null != intent) {
            // Defaults to 0 when the extra is missing; the value is only displayed, not checked.
            mCreateDiamond = intent.getIntExtra(KEY_CREATE_UNION_DIAMOND, 0);
        }
        initView();
    }

    /**
     * 注册handler
     */
    private void registerHandler() {
        // Without this registration mHandler never gets room-creation replies, so onRecvData and
        // the jump to the detail screen would not happen.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE_ROOM);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        registerHandler();
        mTitleIv.setImageResource(R.drawable.ic_union_create_title);
        mTitleIv.setVisibility(View.VISIBLE);
        mFlagStateTv.setText(R.string.union_create_select_flag);
        // The button starts disabled and is enabled only by updateCreateBtnState once both a flag
        // and a name exist.
        setIsCreateClick(false);
        mCreateDiamondTv.setText(getString(R.string.backpack_diamond_x, mCreateDiamond));
        mUnionNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp is the pre-edit text, so the check sees the previous length: typing a 7th
                // character (temp has 6) shows nothing, and the next edit (temp has 7) shows the
                // toast.
                if (temp.length() > charMaxNum) {
                    showToast(R.string.union_create_input_name_limit);
                }
                // Runs on every edit, so a missing flag or name produces a toast while typing.
                updateCreateBtnState();
            }
        });
    }

    /**
     * 设置创建按钮的状态
     *
     * @param isCreateClick 是否可点击
     */
    public void setIsCreateClick(boolean isCreateClick) {
        mCreateBgIv.setSelected(isCreateClick);
        mCreateBgIv.setClickable(isCreateClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used when launching UnionFlagActivity in onClick; a
        // cancelled pick also clears any earlier selection.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //获得数据
            UnionFlagInfo unionFlagInfo = (UnionFlagInfo) data.getSerializableExtra(KEY_UNION_FLAG_INFO);
            Logger.log(0, "选择的旗帜为：" + unionFlagInfo.toString());
            //加载网络图片
            mFlagId = unionFlagInfo.getFlagId();
            if (!TextUtils.isEmpty(unionFlagInfo.getFlagBigUrl())) {
                // The default flag drawable serves as both placeholder and error image.
                PhotoGlideManager.glideLoader(this, unionFlagInfo.getFlagBigUrl(), R.drawable.ic_union_flag_default,
                        R.drawable.ic_union_flag_default, mFlagIv);
            } else {
                mFlagIv.setImageResource(R.drawable.ic_union_flag_default);
            }
            mFlagStateTv.setText(R.string.union_create_select_flag_already);
            isSelectedFlag = true;
            // The flag alone is not enough; a non-empty name is still required to enable the
            // button.
            updateCreateBtnState();
        } else {
            isSelectedFlag = false;
        }
    }

    /**
     * 更新前创建按钮是否可点击
     */
    public void updateCreateBtnState() {
        // The flag is checked first, so when both are missing only the flag toast appears; either
        // early return leaves the button state as it was.
        if (!isSelectedFlag) {
            showToast(R.string.union_create_flag);
            return;
        }
        // Trimming makes a whitespace-only name count as empty.
        if (TextUtils.isEmpty(mUnionNameEt.getText().toString().trim())) {
            showToast(R.string.union_create_name);
            return;
        }
        setIsCreateClick(true);
    }


    /**
     * 发送创建帮会的请求
     */
    private void requestCreate() {
        UnionCreateRequester requester = new UnionCreateRequester(new OnResultListener<UnionDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UnionDetailInfo orgObject) {
                // No result re-enables the button for a retry without any toast.
                if (result == null) {
                    setIsCreateClick(true);
                    return;
                }
                // Any non-zero code re-enables the button; codes -1, -2, -3, -7 and -9 then get
                // their own toasts, and other non-zero codes get none.
                if (result.getResult() != 0) {
                    setIsCreateClick(true);
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_create_succeed);
                    // On success the button stays disabled; only the 10-second timer from onClick
                    // re-enables it. The room name and union id come from the returned orgObject.
                    sendCreateRoomReq(orgObject);
                    // A separate Message is built for each of the two change codes broadcast
                    // through MessageSender.
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                    MessageSender.sendMessage(message);
                    Message messageA = new Message();
                    messageA.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                    MessageSender.sendMessage(messageA);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_create_fail);
                } else if (result.getResult() == -2) {  //等级不够
                    showToast(R.string.union_create_fail_level);
                } else if (result.getResult() == -3) {       //没有钻石
                    showToast(R.string.union_create_fail_not_diamond);
                } else if (result.getResult() == -7) {  //已有帮会
                    showToast(R.string.union_create_fail_have);
                } else if (result.getResult() == -9) {    //帮会名称占用
                    showToast(R.string.union_create_fail_name_have);
                }
            }
        });
        // Sent trimmed, the same form that updateCreateBtnState checked.
        requester.societyName = mUnionNameEt.getText().toString().trim();
        requester.bannerId = mFlagId;
        requester.beautifulId = 0;
        requester.doPost();
    }

    private void requestUserDetail() {
        // Called only from onRecvData once the room reply arrives.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo orgObject) {
                // A null result ends silently, so the screen stays open.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    //更新个人信息
                    if (orgObject != null && orgObject.getUserBase() != null) {
                        // Copies the charm and wealth level fields from userBase into a GradeInfo
                        // saved by UserGradeManager.
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(orgObject.getUserBase().getUserId());
                        gradeInfo.setCharm_level(orgObject.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(orgObject.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(orgObject.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(orgObject.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(orgObject.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(orgObject.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                    // Broadcast on any zero result, even when orgObject is null.
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE;
                    MessageSender.sendMessage(message);
                    /**
                     * 跳转到帮会详情
                     * */
                    if (orgObject != null && orgObject.getUserLevel() != null) {
                        // The union id and role id are stored under these preference keys and
                        // passed again as extras to UnionDetailActivity.
                        AppPreference.setIntValue("key_self_union_id", orgObject.getUserLevel().getUnionId());
                        AppPreference.setIntValue("key_self_union_role_id", orgObject.getUserLevel().getRoleId());
                        Intent intent = new Intent(getActivity(), UnionDetailActivity.class);
                        intent.putExtra(UnionDetailActivity.KEY_UNION_ID, orgObject.getUserLevel().getUnionId());
                        intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, orgObject.getUserLevel().getRoleId());
                        startActivity(intent);
                        // Finishing removes the create form from the back stack after the jump.
                        finish();
                    }
                }
            }
        });
        // Requests details for the currently signed-in user.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }


    /**
     * Builds an outer object with id and uid plus a nested "d" object holding the room settings;
     * the numeric literals are sent exactly as written.
     */
    private void sendCreateRoomReq(UnionDetailInfo orgObject) {
        //创建一个JSONObject给其赋值
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 501);
            jsonObject.put("uid", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
            JSONObject data = new JSONObject();
            data.put("aid", 200);
            // The room takes the union's name, and societyid links it to the new union.
            data.put("rn", orgObject.getUnionName());
            data.put("rt", mRoomType);
            data.put("rpwd", "");
            data.put("max_mem", maxMemberNum);
            data.put("spt", 60);
            data.put("gm", 1);
            data.put("rl", mRoleList);
            data.put("societyid", orgObject.getUnionId());
            jsonObject.put("d", data);
            //wcp submit
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(jsonObject);
            Logger.log(0, "创建房间啦........" + data.toString());
        } catch (JSONException e) {
            // If building the JSON fails, nothing is submitted and no reply will come.
            e.printStackTrace();
        }
    }

    /**
     * 接收房间返回的消息
     */
    private void onRecvData(String info) {
        //服务器返回信息
        try {
            JSONObject jsonObject = new JSONObject(info);
            int result = jsonObject.getInt("result");

            if (result == 0) {
                Logger.log(0, "帮会房间创建成功");
                requestUserDetail();
            } else {
                requestUserDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.layout_go_back_iv, R.id.layout_create_union_flag_fl, R.id.layout_create_union_diamond_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_go_back_iv:
                finish();
                break;
            case R.id.layout_create_union_flag_fl://选择旗帜
                Intent intent = new Intent(this, UnionFlagActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.layout_create_union_diamond_iv://创建
                // Disabling at once blocks repeated taps; the delayed task turns the button back
                // on after 10 * 1000 ms = 10 s, whatever the request outcome.
                setIsCreateClick(false);
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setIsCreateClick(true);
                    }
                }, 10 * 1000);

                requestCreate();
                break;
        }
    }

    /**
     * As a field initializer it exists before onCreate calls registerHandler.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE_ROOM://接收wcp创建房间返回信息
                    Bundle data = msg.getData();
                    if (data != null) {
                        // The reply text is read from the "recvData" key of the message's Bundle.
                        String recvData = data.getString("recvData");
                        onRecvData(recvData);
                    }
                    break;
            }
        }
    });
}
