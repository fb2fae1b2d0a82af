/*
 * Screen for composing and publishing a mood post made of text, up to nine photos, @-mentions of
 * friends, a visibility choice and an optional city. onCreate injects views, then initData creates
 * the shared lists, the location service and the keyboard listener, then initView wires the editor
 * and photo grid; that order matters because initView fills lists that initData creates.
 * Publishing runs startUploadPhoto, which uploads the photos if there are any and then calls
 * publishWord with their converted names. The @ button and a typed "@" both open
 * SelectFriendActivity, and onActivityResult adds the chosen friends to friendInfos and inserts
 * their names into the text.
 */
package com.dravibex.wolfclient.ui.me;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.entity.word.TopicPicInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.MoodPublishRequester;
import com.dravibex.wolfclient.core.http.upload.MoodPicUploader;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.service.LocationService;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.AddPhotoDialog;
import com.dravibex.wolfclient.ui.topic.MentionEditText;
import com.dravibex.wolfclient.ui.topic.NewPhotoSelectDialog;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.ui.topic.SelectFriendActivity;
import com.dravibex.wolfclient.ui.topic.TopicPhotoAdapter;
import com.dravibex.wolfclient.util.TopicUtils;
import com.dravibex.wolfclient.util.Uri2Path;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.AppAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布心情界面
 */
public class MoodPublishActivity extends BaseActivity {

    public static final String TAG = MoodPublishActivity.class.getSimpleName();
    /**
     * Request code shared by both mention entry points, the @ icon and a typed "@", so
     * onActivityResult handles both the same way.
     */
    public static final int REQUEST_CODE_AT = 0x101;

    @FindViewById(R.id.activity_leave_word_title_tv)
    TextView mTitleTv;

    @FindViewById(R.id.activity_leave_word_text_num_tv)
    TextView mTextNumTv;
    @FindViewById(R.id.activity_leave_word_location_tv)
    TextView mLocationTv;
    @FindViewById(R.id.activity_leave_word_pic_rv)
    RecyclerView mPicRv;
    @FindViewById(R.id.activity_leave_word_permission_all_ll)
    LinearLayout mPermissionAllLl;
    @FindViewById(R.id.activity_leave_word_permission_my_ll)
    LinearLayout mPermissionMyLl;
    @FindViewById(R.id.activity_leave_word_publish_tv)
    TextView mPublishTv;
    @FindViewById(R.id.activity_leave_word_bottom_ll)
    LinearLayout mBottomLl;
    @FindViewById(R.id.activity_leave_word_word_et)
    MentionEditText mWordEt;
    @FindViewById(R.id.activity_leave_word_container_ll)
    LinearLayout mRootContainerLl;

    private ProgressDialog progressDialog;
    /**
     * Visibility sent with the post: 1 when "all" is selected, 0 when "only me" is selected; it
     * defaults to 1 to match initView preselecting the "all" row.
     */
    private int visibleMode = 1;
    private MoodPicUploader photoUploader;
    private TopicPhotoAdapter topicPhotoAdapter;
    private ArrayList<TopicPicInfo> topicPicInfos;
    /**
     * Empty until a location fix arrives; while empty, tapping the location text starts the
     * service again.
     */
    private String city = "";
    private LocationService mLocationService;
    private LocationClientOption mOption;
    //艾特的好友信息
    private List<NewFriendInfo> friendInfos;
    //底部按钮的高度
    private int bottomStatusHeight = 0;
    /**
     * Filled asynchronously by the card request in initData, so it can still be null when read;
     * sendAtFriendsMsg returns early in that case.
     */
    private UserDetailInfo.UserBase mUserBase;
    private int mUserId;

    /**
     * 初始化设置
     */
    private void initStyle() {

        // From Lollipop up the layout extends under a white status bar; on KitKat only a
        // translucent status bar is available, so that flag is added instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // From Marshmallow up the translucent flag is cleared and dark status bar icons are
        // requested; this setSystemUiVisibility call replaces the whole flag value set above, so
        // LAYOUT_STABLE is not kept here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_word);
        // Views must be injected before initData, whose keyboard listener reads mRootContainerLl
        // and mBottomLl.
        ViewInjecter.inject(this);
        initStyle();
        // initData creates topicPicInfos and friendInfos, which initView then fills and hands to
        // the adapter, so the two calls cannot swap.
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the friend picker are handled; a cancelled picker or missing data
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AT) {
            if (data == null) {
                return;
            }
            //已经@的人的信息
            List<NewFriendInfo> friendInfos = (List<NewFriendInfo>) data.getSerializableExtra(SelectFriendActivity.KEY_FRIEND_INFO);
            Logger.log(1, TAG + "选择朋友" + friendInfos.toString());
            // The chosen friends are added to the shared list, which feeds the mention limit in
            // onClick and the text conversion in publishWord.
            this.friendInfos.addAll(friendInfos);
            for (int i = 0; i < friendInfos.size(); i++) {
                // Each name is inserted at the current cursor, which resolveText moves past the
                // insertion, so several friends come out in selection order.
                resolveText(friendInfos.get(i).getNickName());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationService != null) {
            // The listener was registered in initData; removing it stops location callbacks from
            // touching views after the screen is gone.
            mLocationService.unregisterListener(mListener); //注销掉监听
        }
    }

    @OnClick({R.id.activity_leave_word_cancel_tv, R.id.activity_leave_word_permission_all_ll, R.id
            .activity_leave_word_permission_my_ll, R.id.activity_leave_word_publish_tv,
            R.id.activity_leave_word_location_tv, R.id.activity_leave_word_photo_album_iv,
            R.id.activity_leave_word_at_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_leave_word_at_iv:
                Logger.log(1, TAG + "已经@好友人数——>" + friendInfos.size());
                // At most ten mentions: the picker opens only while fewer than ten friends are
                // held, and it receives the current count.
                if(friendInfos.size()<10){
                    Intent intent = new Intent(this, SelectFriendActivity.class);
                    intent.putExtra(SelectFriendActivity.KEY_SELECTED_NUM,friendInfos.size());
                    startActivityForResult(intent, REQUEST_CODE_AT);

                }else {
                    showToast("@人数达到上限");
                }

                break;
            case R.id.activity_leave_word_cancel_tv:
                // Confirmation before leaving: onClickYes finishes the screen without saving
                // anything, and onClickNo keeps the draft.
                AppAlertDialog.getInstance("提示", "放弃你会后悔吗？", "不会", "会", new AppAlertDialog.OnEventListener() {
                    @Override
                    public void onClickYes() {
                        MoodPublishActivity.this.finish();
                    }

                    @Override
                    public void onClickNo() {
                    }
                }).show(getSupportFragmentManager(), "");

                break;
            case R.id.activity_leave_word_permission_all_ll:
                mPermissionAllLl.setSelected(true);
                mPermissionMyLl.setSelected(false);
                visibleMode = 1;
                break;
            case R.id.activity_leave_word_permission_my_ll:
                mPermissionAllLl.setSelected(false);
                mPermissionMyLl.setSelected(true);
                visibleMode = 0;
                break;
            case R.id.activity_leave_word_publish_tv:
                // initView seeds the list with one type-1 entry, so more than one item is taken to
                // mean a photo is present; publishing needs non-blank text or a photo.
                if (mWordEt.getText().toString().trim().length() > 0 || topicPhotoAdapter.getItemCount() > 1) {
                    startUploadPhoto();
                }

                break;
            case R.id.activity_leave_word_location_tv:
                if (TextUtils.isEmpty(city)) {
                    // Location is fetched only on demand; once a city is known, further taps do
                    // nothing.
                    mLocationService.start();
                }
                break;
            case R.id.activity_leave_word_photo_album_iv:
                //选择相册照片
                if (topicPhotoAdapter.getItemCount() > 9) {
                    showToast("最多添加9张图片");
                } else {
                    NewPhotoSelectDialog newPhotoSelectDialog = NewPhotoSelectDialog.getInstance();
                    newPhotoSelectDialog.show(getSupportFragmentManager(), "");
                    newPhotoSelectDialog.setOnGetPhotoListener(onNewGetPhotoListener);
                }

                break;
            default:
                break;
        }
    }

    private void initData() {
        bottomStatusHeight = getSoftButtonsBarHeight();
        listenerKeyborad();
        topicPicInfos = new ArrayList<>();
        friendInfos = new ArrayList<>();
        mOption = new LocationClientOption();
        // mOption is configured here, but the service below is given its own default option
        // instead.
        mOption.setOpenAutoNotifyMode(5, 0, 1);
        mLocationService = new LocationService(AppApplication.getInstance());
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());

        //获取用户信息
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(mUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                //获取到
                mUserBase = userBase;
            }
        });
    }

    private void initView() {
        mTitleTv.setText("发布集册");
        // Mentions are recognised as "@" followed by Chinese characters, word characters or
        // hyphens.
        mWordEt.setPattern("@", "@[\\u4e00-\\u9fa5\\w\\-]+");
        mWordEt.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput(String tag) {
                Logger.log(1, TAG + "->onCreate()->onMentionCharacterInput(),tag:" + tag);
                if (TextUtils.equals("@", tag)) {
                    // A typed "@" opens the picker, and the "@" just before the cursor is removed
                    // because resolveText inserts its own "@" with the name; at position 0 nothing
                    // is removed.
                    startActivityForResult(new Intent(getActivity(), SelectFriendActivity.class), REQUEST_CODE_AT);
                    int sel = mWordEt.getSelectionStart();
                    if (sel > 0) {
                        mWordEt.getText().delete(sel - 1, sel);
                    }
                }
            }
        });

        mPicRv.setLayoutManager(new GridLayoutManager(this, 3));
        mPicRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 10), ScreenUtil.dipTopx(getActivity(), 10)));
        TopicPicInfo topicPicInfo = new TopicPicInfo();
        // Type 1 marks the add-photo tile; it is the first entry, and the upload path drops a
        // trailing type-1 entry before sending.
        topicPicInfo.setType(1);
        topicPicInfos.add(topicPicInfo);

        topicPhotoAdapter = new TopicPhotoAdapter(topicPicInfos);
        mPicRv.setAdapter(topicPhotoAdapter);
        topicPhotoAdapter.setOnItemClickListener(new OnItemClickListener<TopicPicInfo>() {
            @Override
            public void onItemClick(TopicPicInfo data, int position) {
                //加号
                if (data.getType() == 1) {
                    NewPhotoSelectDialog newPhotoSelectDialog = NewPhotoSelectDialog.getInstance();
                    newPhotoSelectDialog.show(getSupportFragmentManager(), "");
                    newPhotoSelectDialog.setOnGetPhotoListener(onNewGetPhotoListener);
                } else {
                    // Only real photos (type 0) are passed to the viewer, which opens at the
                    // clicked adapter position.
                    ArrayList<String> filePaths = new ArrayList<>();
                    for (TopicPicInfo picInfo : topicPhotoAdapter.getPicInfos()) {
                        if (picInfo.getType() == 0) {
                            filePaths.add(picInfo.getFilePath());
                        }
                    }
                    PhotoViewDialog photoViewDialog = PhotoViewDialog.getInstance(filePaths, position);
                    photoViewDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
        topicPhotoAdapter.setOnItemDeleteistener(new OnItemClickListener<TopicPicInfo>() {
            @Override
            public void onItemClick(TopicPicInfo data, int position) {
                //删除照片
                topicPhotoAdapter.delPhoto(position);
                // After deleting, the publish colour is recomputed since the post may now be
                // empty.
                setPublishButton();
            }
        });
        mPermissionAllLl.setSelected(true);
        // One progress dialog is reused: startUploadPhoto shows it, and the upload failure and
        // request result dismiss it.
        progressDialog = createProgressDialog("发布留言中");
        listenInput();
    }

    private void listenInput() {
        mWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length, spaces included, against 500, while the
                // publish check trims blanks.
                mTextNumTv.setText(mWordEt.getText().length() + "/500");
                setPublishButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setPublishButton() {
        // Same rule as the publish click: non-blank text or more than one adapter entry gives the
        // active colour, otherwise the faded one.
        if (mWordEt.getText().toString().trim().length() > 0 || topicPhotoAdapter.getPicInfos().size() > 1) {
            mPublishTv.setTextColor(getResColor(R.color.color_7f48ff));
        } else {
            mPublishTv.setTextColor(getResColor(R.color.color_dcbaff));
        }
    }

    private void startUploadPhoto() {
        // Works on a copy so that removing the add tile does not change the adapter's own list.
        List<TopicPicInfo> topicPicInfos = new ArrayList<>();
        topicPicInfos.addAll(topicPhotoAdapter.getPicInfos());
        Logger.log(1, "WordReplyPicUploader上传图片列表" + topicPhotoAdapter.getPicInfos().toString());
        // Example: [photoA, photoB, add tile] becomes [photoA, photoB]; a list holding only the
        // add tile becomes empty and goes straight to a text-only post.
        if (topicPicInfos.size() > 0 && topicPicInfos.get(topicPicInfos.size() - 1).getType() == 1) {
            topicPicInfos.remove(topicPicInfos.size() - 1);
        }
        progressDialog.show();

        if (topicPicInfos.size() == 0) {
            publishWord("");
        } else {

            // The uploader is created once and reused on later publish taps with the same
            // callback.
            if (photoUploader == null) {
                photoUploader = new MoodPicUploader(new MoodPicUploader.OnUploadPicListener() {
                    @Override
                    public void onFinish(int state, List<String> picUrlList) {
                        // State 0 means success; the returned URLs are turned into one photo-name
                        // string by TopicUtils and sent with the text, and any other state shows a
                        // failure toast and dismisses the dialog.
                        if (state == 0) {
                            Logger.log(2, "WordReplyPicUploader上传图片列表" + picUrlList.toString());
                            if (picUrlList != null && picUrlList.size() > 0) {
                                //上传图片完成
                                publishWord(TopicUtils.convertPhotoName(picUrlList));
                            }
                        } else {
                            showToast(R.string.emotion_me_upload_fail);
                            progressDialog.dismiss();
                        }
                    }
                });
            }
            photoUploader.uploadImages(topicPicInfos);
        }
    }

    private void publishWord(String photoPics) {
        // On result code 0 the screen returns RESULT_OK and closes; any other result, or no
        // result, shows a failure toast and keeps the draft so the user can retry.
        MoodPublishRequester leaveMessagePublishRequester = new MoodPublishRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult data, Void extra) {
                progressDialog.dismiss();
                if (data != null && data.getResult() == 0) {
                    showToast("发布成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("发布失败");
                }
            }
        });

        leaveMessagePublishRequester.visibleMode = visibleMode; /* 可见范围 */
        // moodType is always 1 here and moodLabel always empty; only the visibility, text and
        // photos vary.
        leaveMessagePublishRequester.moodType = 1;
        // The text is converted with the collected friends so that the mention markup built by
        // TopicUtils is sent instead of the plain "@name" text.
        leaveMessagePublishRequester.msgText = TopicUtils.convertLeaveWord(mWordEt.getText().toString(), null, friendInfos);
        leaveMessagePublishRequester.photoNames = photoPics;
        leaveMessagePublishRequester.moodLabel = "";
        leaveMessagePublishRequester.doPost();
    }

    //给艾特的好友发送消息
    private void sendAtFriendsMsg(LeaveMessageInfo infos, List<FriendInfo> friendInfos) {
        // With no friends or no post info there is nothing to send, so it returns before building
        // the message.
        if (friendInfos == null || friendInfos.size() == 0) {
            return;
        }
        if (infos == null) {
            return;
        }
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(infos.getTalkId());
        talkInfo.setLevelId(infos.getLevelId());
        talkInfo.setOrderId(infos.getOrderId());
        talkInfo.setTalkMsgContent(infos.getMsgText());
        talkInfo.setTalkUserId(infos.getToUserId());
        //头像
        if (infos.getPhotoPicS() != null && infos.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(infos.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(infos.getAvatar());
        }
        talkInfo.setTalkUserNick(infos.getUserNickName());
        // Checked after building talkInfo because the sender nickname comes from the card loaded
        // asynchronously in initData.
        if (mUserBase == null) {
            return;
        }
        // One interact message per friend, each carrying the same talkInfo and the text
        // "<nickname>@了你".
        for (FriendInfo info : friendInfos) {
            InteractMessageManager.getInstance().sendAttentionMessage(
                    info.getUserId(),
                    mUserBase.getNickname() + "@了你",
                    talkInfo);
            Logger.log(1, "发送@人消息——>" + info.getUserId() + "\t" + talkInfo.toString());
        }

    }

    /**
     * Adds a single photo path to the grid and refreshes the publish colour.
     */
    AddPhotoDialog.OnGetPhotoListener onGetPhotoListener = new AddPhotoDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String filePath) {
            topicPhotoAdapter.addPhoto(filePath);
            setPublishButton();
        }
    };


    NewPhotoSelectDialog.OnGetPhotoListener onNewGetPhotoListener
            = new NewPhotoSelectDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String filePath) {
            topicPhotoAdapter.addPhoto(filePath);
            setPublishButton();
        }

        @Override
        public void onGetPhotoList(List<Uri> pathList) {
            // Each picked Uri is turned into a file path before it is added, since the adapter
            // stores file paths; the publish colour is refreshed after every photo.
            Logger.log(1, TAG + "->onNewGetPhotoListener(),pathList:" + pathList.toString());
            for (int i = 0; i < pathList.size(); i++) {
                topicPhotoAdapter.addPhoto(Uri2Path.getRealPathFromUri(getActivity(), pathList.get(i)));
                setPublishButton();
                Logger.log(1, TAG + "->onNewGetPhotoListener(),pathList:" + Uri2Path
                        .getRealPathFromUri(getActivity(), pathList.get(i)));
            }

        }
    };

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                // Any non-null fix except a server error is accepted: the city is stored and
                // shown, and the service is stopped so only one fix is taken per tap.
                if (location.getLocType() != BDLocation.TypeServerError) {
                    city = location.getCity();
                    mLocationTv.setText(city);
                    mLocationService.stop();

                }

            }

        }
    };

    // 解析艾特的好友信息
    public void resolveText(String result) {
        // The name is inserted at the cursor, not appended, so a mention typed mid-sentence lands
        // where the "@" was typed.
        int i = mWordEt.getSelectionStart(); // 获取光标所在位置
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mWordEt.getText());
        Spanned html = Html.fromHtml("@" + result + "\t");
        stringBuilder.insert(i, html);
        mWordEt.setText(stringBuilder);
        // The cursor is placed after the inserted text, which is why several friends from one
        // result line up one after another.
        mWordEt.setSelection(i + html.length());
    }

    /**
     * 监听软键盘
     */
    private void listenerKeyborad() {
        // Keeps the bottom toolbar above the soft keyboard by re-placing it on every layout pass.
        mRootContainerLl.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private Rect r = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        // r.bottom is the lowest visible pixel, so rootHeight minus r.bottom is
                        // the covered height: keyboard plus any navigation bar.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int rootHeight = getWindow().getDecorView().getRootView().getHeight();
                        int keyborad = rootHeight - r.bottom;
                        // Example: rootHeight 2000, bottomStatusHeight 100. With r.bottom 1900 the
                        // covered height is 100, not above 2000/4+100=600, so the bar sits at
                        // Y=2000-h-100. With r.bottom 1200 it is 800, so the bar goes to
                        // Y=2000-800-h, right on top of the keyboard.
                        if (keyborad <= rootHeight / 4 + bottomStatusHeight) {
                            mBottomLl.setX(0);
                            mBottomLl.setY(rootHeight - mBottomLl.getHeight() - bottomStatusHeight);
                        } else {
                            mBottomLl.setX(0);
                            mBottomLl.setY(rootHeight - keyborad - mBottomLl.getHeight());
                        }
                    }
                });
    }

    //获取底部按钮高度
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Navigation bar height is real screen height minus usable height: 2340 and 2210 give 130,
        // and equal heights give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
