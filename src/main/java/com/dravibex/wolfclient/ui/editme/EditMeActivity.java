/*
 * Profile editing screen. On creation it reads the current user id, requests that user's detail
 * record, fills every row from it, caches the record and saves it to the card store. Each row tap
 * opens a dialog or picker, and confirming calls requestChangeInfo with an update type and a text
 * value. A successful reply updates the matching row and the cached record, and for avatar and
 * nickname it also broadcasts a change message. Images are uploaded first and the returned token
 * or name is then submitted the same way. The location row either clears the city or, once coarse
 * location permission is held, starts a location fix and submits the resulting city.
 */
package com.dravibex.wolfclient.ui.editme;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailSingleRequester;
import com.dravibex.wolfclient.core.http.upload.EmotionAvatarUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionCoverPicUpload;
import com.dravibex.wolfclient.core.http.upload.UploaderListener;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.service.LocationService;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料
 */

public class EditMeActivity extends BaseActivity {
    private static String TAG = "EditMeActivity";

    @FindViewById(R.id.activity_edit_me_avatar_iv)
    ImageView mAvatarIv;                    //头像
    @FindViewById(R.id.activity_edit_me_nickname_tv)
    TextView mNickNameTv;                      // 昵称
    @FindViewById(R.id.activity_edit_me_gender_tv)
    TextView mGenderTv;                     //性别
    @FindViewById(R.id.activity_edit_me_birth_dt_tv)
    TextView mBirthDtTv;                 //生日
    @FindViewById(R.id.activity_edit_me_constellation_tv)
    TextView mConstellationTv;                 //星座
    @FindViewById(R.id.activity_edit_me_address_tv)
    TextView mAddressTv;              // 所在地
    @FindViewById(R.id.activity_edit_me_sex_tv)
    TextView mSexTv;                       // 性取向
    @FindViewById(R.id.activity_edit_me_sign_tv)
    TextView mSignTv;                       //个性签名

    /**
     * Reloaded each time the picker opens. The position in this list is the 0-based picker index,
     * which is sent to the server as index + 1.
     */
    private List<String> constellationList = new ArrayList<>();
    private int mUserId;
    /**
     * Created in initView and shared by every update request and upload; onDestroy dismisses it if
     * it is still showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until the detail request succeeds. After that, requestChangeInfo keeps it in step
     * with each successful update.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;

    /**
     * Set by the row tap before the photo dialog opens and read when a photo comes back. Because
     * there is a single field, the row tapped most recently decides whether the picture becomes
     * the avatar or the cover.
     */
    private int photoType = 1; // 1：头像  2：背景
    /**
     * Created anew by each doLocation call and stopped by mListener once it accepts a result.
     */
    private LocationService       mLocationService;

    /**
     * Holds a single permission. checkpermissions reads index 0, and the request code 100 it uses
     * is the one onRequestPermissionsResult checks.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_me);
        // Injection must come before initView because fillData, reached from it, writes to the
        // injected views.
        ViewInjecter.inject(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    @OnClick({R.id.activity_edit_me_avatar_ll,R.id.activity_edit_me_nickname_ll,R.id.activity_edit_me_gender_ll,R.id.activity_edit_me_constellation_ll,R.id.activity_edit_me_address_ll,R.id.activity_edit_me_sex_ll,R.id.activity_edit_me_sign_ll,R.id.activity_edit_me_birth_dt_ll
    ,R.id.activity_edit_me_setting_bg_ll})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.activity_edit_me_setting_bg_ll:
                photoType = 2;
                showPhoto();
                break;
            case R.id.activity_edit_me_avatar_ll:   // 头像
                photoType = 1;
                showPhoto();
                break;

            case R.id.activity_edit_me_nickname_ll:
                // mEmotionUserDetailInfo is only set once requestUserDetailInfo succeeds. Before
                // then the dialog opens empty. The sign row below does the same.
                showChangeNickName(1,mEmotionUserDetailInfo == null ? "" : mEmotionUserDetailInfo.getNickname());// 昵称
                break;

            case R.id.activity_edit_me_gender_ll:   // 性别设置
                showGenderChooseDialog();
                break;

            case R.id.activity_edit_me_birth_dt_ll: // 生日
                showBirthChoose();
                break;

            case R.id.activity_edit_me_constellation_ll:    // 星座
                showConstellationPicker();
                break;

            case R.id.activity_edit_me_address_ll:  // 位置
                showAddress();
                break;

            case R.id.activity_edit_me_sex_ll:      // 性取向
                showSexChoose();
                break;

            case R.id.activity_edit_me_sign_ll:     // 签名
                showChangeNickName(2,mEmotionUserDetailInfo == null ? "" : mEmotionUserDetailInfo.getSign());
                break;
        }
    }

    private void initView() {
        // Created before any request so that every later update and upload can show it.
        mProgressDialog = createProgressDialog("正在提交申请...");
        // This id is the target of the detail request.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        requestUserDetailInfo();
    }

    private void requestUserDetailInfo() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo emotionUserDetailInfo) {
                // Only result code 0 counts as success. A null or failed reply leaves the rows as
                // the layout shows them and the cache null.
                if (result != null && result.getResult() == 0) {
                    Logger.log(2, TAG + "->requestUserDetailInfo(),emotionUserDetailInfo:" + emotionUserDetailInfo.toString());
                    mEmotionUserDetailInfo = emotionUserDetailInfo;
                    fillData(emotionUserDetailInfo);
                    // The same loaded record is also written to the card store for other screens
                    // to read.
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(emotionUserDetailInfo);
                }
            }
        });
        requester.formUserId = mUserId;
        requester.room_id = 0;
        requester.doPost();
    }

    private void fillData(EmotionUserDetailInfo emotionUserDetailInfo) {
        if (emotionUserDetailInfo == null) return;
        if (!TextUtils.isEmpty(emotionUserDetailInfo.getAvatar())) {
            // Loads the avatar URL with the default avatar as both placeholder and error image. An
            // empty URL sets the default image directly.
            PhotoGlideManager.glideLoader(getActivity(),emotionUserDetailInfo.getAvatar(), R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar, mAvatarIv,0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        mNickNameTv.setText(emotionUserDetailInfo.getNickname());

        // Any gender other than the two known constants blanks the row.
        if (emotionUserDetailInfo.getGender() == AppConstant.Gender.GENDER_MALE) {
            mGenderTv.setText("男");
        } else if (emotionUserDetailInfo.getGender() == AppConstant.Gender.GENDER_FEMALE) {
            mGenderTv.setText("女");
        } else {
            mGenderTv.setText("");
        }
        if (emotionUserDetailInfo.getBirthDt() != null) {
            mBirthDtTv.setText(emotionUserDetailInfo.getBirthDt());
        } else {
            mBirthDtTv.setText("");
        }

        // The stored constellation is a number code; EmotionUtils turns it into display text.
        mConstellationTv.setText(EmotionUtils.getConstellationDesc(this, emotionUserDetailInfo.getConstellation()));
        mAddressTv.setText(emotionUserDetailInfo.getCity());

        // Sex ids 1, 2 and 3 map to the three labels, and any other value, including 0, blanks the
        // row. Case 8 of requestChangeInfo uses the same mapping.
        if (emotionUserDetailInfo.getSexId() == 1) {
            mSexTv.setText("异性恋");
        } else if (emotionUserDetailInfo.getSexId() == 2) {
            mSexTv.setText("同性恋");
        } else if (emotionUserDetailInfo.getSexId() == 3) {
            mSexTv.setText("双性恋");
        } else {
            mSexTv.setText("");
        }
        mSignTv.setText(emotionUserDetailInfo.getSign());
    }

    private void showPhoto() {
        // A new dialog is made for each tap. The listener is attached right after show, before the
        // dialog can return a photo.
        NewPhotoDialog dialog = new NewPhotoDialog();
        dialog.show(getSupportFragmentManager(),"");
        dialog.setOnGetPhotoListener(onGetPhotoListener);
    }

    NewPhotoDialog.OnGetPhotoListener onGetPhotoListener = new NewPhotoDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String path) {
            Logger.log(1,TAG + "->onGetPhotoListener(),photoType:" + photoType + "\tpath："+path);
            // photoType 1 uploads the picture as the avatar; any other value uploads it as the
            // cover picture.
            if (photoType == 1) {
                startUploadAvatar(path);
            } else {
                startUpLoadPhoto(path);
            }
        }
    };

    private void showChangeNickName(int type,String content) {
        Logger.log(1,TAG + "->showChangeNickName(),type:" + type + "content:" + content);
        // type 1 edits the nickname and type 2 edits the signature. On save, these are sent as
        // update types 2 and 6, using the dialog's current text.
        final ChangeNicknameDialog dialog = ChangeNicknameDialog.getInstance(type, content);
        dialog.setContextMaxLength(50);
        dialog.setOnEventListener(new ChangeNicknameDialog.OnEventListener() {
            @Override
            public void onSave() {
                if (type == 1) {
                    requestChangeInfo(2, dialog.getContextString());
                } else if (type == 2) {
                    requestChangeInfo(6, dialog.getContextString());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showGenderDialog() {
        // Opens a GenderDialog whose confirm button leads to the gender chooser.
        final GenderDialog instance = GenderDialog.getInstance();
        instance.setOnEventListener(new GenderDialog.OnEventListener() {
            @Override
            public void onOkSure() {
                showGenderChooseDialog();
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * 性别选择 男:1;女：2
     */
    private void showGenderChooseDialog() {
        final ChooseGenderDialog dialog = ChooseGenderDialog.getInstance();
        dialog.setOnEventListener(new ChooseGenderDialog.OnEventListener() {
            @Override
            public void onOk() {
                // The chosen gender number is sent as text, for example 2 becomes "2", and case 3
                // parses it back to set the row.
                requestChangeInfo(3,String.valueOf(dialog.getGender()));
            }
        });
        dialog.show(getSupportFragmentManager(),"");
    }

    private void showBirthChoose() {
        // 弹出生日选择
        final DateDialog dialog = DateDialog.getInstance();
        dialog.setOnEventListener(new DateDialog.OnEventListener() {
            @Override
            public void onSave() {
                // Builds the date as year-month-day with no zero padding. If the getters return
                // 2000, 3 and 5, the text is "2000-3-5", and on success the birth row shows
                // exactly that string.
                requestChangeInfo(7,dialog.getYear() + "-" + dialog.getMonth() + "-" + dialog.getDayOfMonth());
            }
        });
        dialog.show(getSupportFragmentManager(),"");
    }

    // 星座
    private void showConstellationPicker() {
        constellationList = EmotionUtils.getAllConstellationDesc(EditMeActivity.this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(EditMeActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The row is set at once, before the server replies. On success, case 4 sets it
                // again from the submitted code.
                mConstellationTv.setText(constellationList.get(options1));
                // The picker index is 0-based and the submitted value is 1-based, so picking the
                // first entry (options1 0) sends "1".
                requestChangeInfo(4,String.valueOf(options1 + 1));
            }
        }).setTitleText("选择星座").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
        pvOptions.setPicker(constellationList);
        pvOptions.show();
    }

    /**
     * 所在地
     */
    private void showAddress() {
        // 二次选择提示
        final DoubleDialog instance = DoubleDialog.getInstance();
        // The first option relocates and the second clears the location.
        instance.setTextContext("重新定位","清除位置");
        instance.setOnEventListener(new DoubleDialog.OnEventListener() {
            @Override
            public void onFirstContext() {
                // Goes through the permission check; location starts only once the permission is
                // held.
                checkpermissions();
            }

            @Override
            public void onSecondContext() {
                // Clearing sends an empty city under update type 5, and on success the address row
                // is emptied.
                requestChangeInfo(5,"");    // 清除位置
            }
        });
        instance.show(getSupportFragmentManager(),"");
    }

    /**
     * 定位结果回调
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results and results of location type 167 return early without stopping the
            // service, so a later callback can still deliver a city.
            if (bdLocation == null || bdLocation.getLocType() == 167)return;
            String city = bdLocation.getCity();
            Logger.log(0,TAG+"->BDAbstractLocationListener(),定位结果为："+city );

            // Stopped once a result is accepted, so a single fix is taken for each relocation
            // request.
            mLocationService.stop();

            if (bdLocation.getCity() != null) {
                requestChangeInfo(5,bdLocation.getCity());
            }else {
                showToast("位置获取失败！");
            }
        }
    };
    private void doLocation(){
        // A new service is built on each call. The listener is registered before start so that the
        // first callback reaches mListener.
        mLocationService = new LocationService(AppApplication.getInstance());
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    private void showSexChoose() {
        final ChooseSexDialog dialog = ChooseSexDialog.getInstance();
        // Preselects 1 on every open, whatever value is saved; the chosen value is sent as update
        // type 8.
        dialog.setSexual(1);
        dialog.setOnEventListener(new ChooseSexDialog.OnEventListener() {
            @Override
            public void onOk() {
                requestChangeInfo(8,String.valueOf(dialog.getSexual()));
            }
        });
        dialog.show(getSupportFragmentManager(),"");
    }

    private void requestChangeInfo(final int updateType,final String updateText) {
        Logger.log(1,TAG + "->requestChangeInfo(),updateType:" + updateType + "\tupdateText:" + updateText);
        // A type of zero or less returns at once, with no request and no progress dialog.
        if (updateType <= 0)return;
        mProgressDialog.show();
        EmotionUserDetailSingleRequester requester = new EmotionUserDetailSingleRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object o) {
                // The progress dialog is dismissed before the result is checked, so a failed reply
                // also hides it. Failures give no other feedback.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                if (result != null && result.getResult() == 0) {
                    // Every successful update marks the activity's result as RESULT_OK, so the
                    // caller can tell that the profile changed.
                    setResult(RESULT_OK);
                    switch (updateType) {
                        case 1:// 更新头像
                            // The avatar row was already set from the local file in
                            // startUploadAvatar, so this case only broadcasts the change.
                            Message update = new Message();
                            update.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                            MessageSender.sendMessage(update);
                            break;
                        case 2: // 更新昵称
                            mNickNameTv.setText(""+updateText);
                            // mEmotionUserDetailInfo is only updated if it was loaded. Cases 3 to 7
                            // do the same.
                            if (mEmotionUserDetailInfo != null) mEmotionUserDetailInfo.setNickname(updateText);
                            Message update2 = new Message();
                            update2.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                            MessageSender.sendMessage(update2);
                            break;
                        case 3: // 更新性别
                            // updateText came from String.valueOf of an int, so parsing it back
                            // gives the chosen gender number.
                            if (Integer.valueOf(updateText) == 1) { // 男
                                mGenderTv.setText("男");
                            } else if (Integer.valueOf(updateText) == 2) {
                                mGenderTv.setText("女");
                            } else {
                                mGenderTv.setText("");
                            }
                            if (mEmotionUserDetailInfo != null) mEmotionUserDetailInfo.setGender(Integer.valueOf(updateText));
                            break;
                        case 4: // 更新星座
                            if (mEmotionUserDetailInfo != null) mEmotionUserDetailInfo.setConstellation(Integer.valueOf(updateText));
                            // The row text is rebuilt from the numeric code, which replaces
                            // whatever the picker wrote earlier.
                            mConstellationTv.setText(EmotionUtils.getConstellationDesc(getActivity(),Integer.valueOf(updateText)));
                            break;
                        case 5: // 更新所在地
                            if (mEmotionUserDetailInfo != null) mEmotionUserDetailInfo.setCity(updateText);
                            mAddressTv.setText(""+updateText);
                            break;
                        case 6: // 更新个性签名
                            if (mEmotionUserDetailInfo != null) mEmotionUserDetailInfo.setSign(updateText);
                            mSignTv.setText(""+updateText);
                            break;
                        case 7: // 更新生日
                            if (updateText != null) {
                                if (mEmotionUserDetailInfo != null) mEmotionUserDetailInfo.setBirthDt(updateText);
                                mBirthDtTv.setText(updateText);
                            }
                            break;
                        case 8: // 更新性取向
                            if (Integer.valueOf(updateText) == 1) {
                                mSexTv.setText("异性恋");
                            } else if (Integer.valueOf(updateText) == 2) {
                                mSexTv.setText("同性恋");
                            } else if (Integer.valueOf(updateText) == 3) {
                                mSexTv.setText("双性恋");
                            } else {
                                mSexTv.setText("");
                            }
                            break;
                        // The cover picture has no row on this screen, so a toast is the only sign
                        // of success.
                        case 10:
                            showToast("修改成功～");
                            break;
                    }
                }
            }
        });
        requester.updateType = updateType;
        requester.updateText = updateText;
        requester.doPost();
    }

    private void startUploadAvatar(final String photoPath) {
        Logger.log(2, TAG + "->startUploadAvatar(),photoPath:" + photoPath);
        mProgressDialog.show();
        EmotionAvatarUploader avatarUploader = new EmotionAvatarUploader(new UploaderListener() {
            @Override
            public void uploadResult(int result, String avatarToken) {
                // Result 0 means the upload succeeded. The token is submitted as update type 1,
                // and the local file is shown straight away without waiting for that reply.
                if (result == 0) {
                    Logger.log(2, TAG + "->startUploadAvatar(),avatarToken:" + avatarToken);
                    requestChangeInfo(1, avatarToken);
                    PhotoGlideManager.glideLoader(getActivity(), photoPath, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                            mAvatarIv,0);
                } else {
                    showToast(R.string.emotion_me_upload_fail);
                }
                mProgressDialog.dismiss();
            }
        });

        avatarUploader.uploadImage(photoPath);
    }
    private void startUpLoadPhoto(String picPath) {
        // A null path means no picture was chosen, so nothing is uploaded.
        if (picPath == null)return;
        mProgressDialog.show();
        EmotionCoverPicUpload coverPicUpload = new EmotionCoverPicUpload(new EmotionCoverPicUpload.OnUploadPicListener() {
            @Override
            public void onFinish(int resultCode, final String picName) {
                // Dismissed first; requestChangeInfo then shows it again for the follow-up update
                // request.
                mProgressDialog.dismiss();
                if (resultCode == 0) {
                    Logger.log(2, TAG + "->startUpLoadPhoto(),picName：" + picName);
                    requestChangeInfo(10,picName);
                } else {
                    showToast(R.string.emotion_me_upload_fail);
                }
            }
        });
        coverPicUpload.uploadImages(picPath);
    }

    private void checkpermissions() {
        // Below API 23 the permission is granted at install time, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // 没有授权，申请权限
                requestPermissions(permissions, 100);
            } else {
                doLocation();
            }


        } else {
            doLocation();
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // The map starts with the permission marked granted, and the returned arrays overwrite
            // it. With empty arrays the default stands and location starts.
            Map<String, Integer> perms = new HashMap<>();
            // 初始化
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                doLocation();
            } else {
                // 未授予权限，并不再提醒
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    showToast("未获取位置权限");
                } else {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), "禁用位置权限将导致定位功能无法使用");
                    }
                }
            }
        }
    }
}
