/*
 * Shows and edits the signed-in user's profile. On each resume a user-detail request is sent, and
 * a zero result fills the header, the stat list and the role grid by calling initGameStateData and
 * then fillData, in that order, because fillData builds adapters over the lists the first call
 * fills. The avatar button opens a bottom dialog whose buttons, wired by dialogOnclick, start the
 * camera or a gallery pick or just close it. The picked image returns in onActivityResult, becomes
 * a local file path and is sent by uploadPicFile, whose success triggers a fresh detail request.
 * The dialog field is shared between onClick and the button listeners that dismiss it.
 */
package com.dravibex.wolfclient.ui.personal;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.http.upload.AvatarFileUploader;
import com.dravibex.wolfclient.core.http.upload.UploaderListener;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.CancelStateListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.login.LoginWayActivity;
import com.dravibex.wolfclient.ui.personal.detail.UpdateNicknameDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.ExperienceView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeDetailActivity extends BaseActivity {

    @FindViewById(R.id.me_next_experience_ev)
    ExperienceView mExperience;
    @FindViewById(R.id.me_game_state_lv)
    ListView mGameState;
    @FindViewById(R.id.me_game_role_result)
    GridView mGameRoleResult;
    @FindViewById(R.id.me_game_total_tv)
    TextView mGameTotal;
    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    @FindViewById(R.id.me_next_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.me_next_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.me_next_level_tv)
    TextView mLevelTv;
    @FindViewById(R.id.me_next_image_iv)
    ImageView mImageIv;
    @FindViewById(R.id.me_detail_rl)
    RelativeLayout mDetailRl;

    /**
     * Text lines for the stats ListView, rebuilt as a new list on each initGameStateData call.
     */
    private List<String> stateList;
    /**
     * Rows for the role grid; each map holds the keys image, winNum and failNum, which the
     * SimpleAdapter in fillData binds to the image and two text views of the role layout.
     */
    private List<Map<String, Object>> roleResult = new ArrayList<>();
    private UserDetailInfo mUserDetailInfo;
    /**
     * Set to a new dialog on each avatar-button tap; the listeners added by dialogOnclick dismiss
     * whatever dialog this field holds when they run.
     */
    private Dialog dialog;
    /**
     * Maps role ids to drawables for ids 1 to 5 and 7; for any other id, get returns null, so that
     * row's image entry is null.
     */
    private Map<Integer,Integer> imgIdMap;
    private String[] sWin;
    private String[] sFail;

    /**
     * Passed to startActivityForResult and matched in onActivityResult to tell a gallery pick
     * (200) from a camera shot (201).
     */
    private final int REQUEST_CODE_PHOTO=200;
    private final int REQUEST_CODE_CAMERA=201;

    private CancelStateListener cancelStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_detail);
        ViewInjecter.inject(this);
        AppManager.getAppManager().addActivity(this);
        cancelStateListener = new LoginWayActivity.CancelStateImpl();
        AppApplication.getInstance().getManager(UserInfoManager.class).setCancelStateListener(cancelStateListener);
    }

    /**
     * Posts a detail request for the current user's id. Only a non-null result whose code is 0
     * updates the screen; any other outcome leaves the views unchanged. It runs on every resume
     * and again after each successful avatar upload.
     */
    private void requestUserDetail() {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "request:" + userDetailInfo.toString());
                    mUserDetailInfo = userDetailInfo;
                    mTitleTv.setText(getResources().getText(R.string.me_detail));
                    // The label text and the total are joined with no separator added here, so a
                    // total of 42 appears as the label followed directly by 42.
                    mGameTotal.setText(""+getResources().getText(R.string.me_game_totalNum)+ mUserDetailInfo.getGameStat().getTotalNum());
                    initGameStateData(mUserDetailInfo);
                    fillData(MeDetailActivity.this,mUserDetailInfo);
                }
            }
        });
        // Set on the requester before doPost, so this id goes out with the request.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * Builds five stat lines (wins, losses, win rate, rich value, charm value) and one grid row
     * per role result; fillData reads what this leaves in stateList and roleResult.
     */
    public void initGameStateData(UserDetailInfo userDetailInfo){
        stateList=new ArrayList<>();
        stateList.add(""+getResources().getText(R.string.me_game_winNum)+ userDetailInfo.getGameStat().getWinNum());
        stateList.add(""+getResources().getText(R.string.me_game_failNum)+ userDetailInfo.getGameStat().getFailNum());
        // Adds a percent sign after the raw value, so a win chance of 55 shows as the label
        // followed by 55%.
        stateList.add(""+getResources().getText(R.string.me_game_winChance)+ userDetailInfo.getGameStat().getWinChance()+"%");
        stateList.add(""+getResources().getText(R.string.me_game_richVal)+ userDetailInfo.getUserLevel().getRichVal());
        stateList.add(""+getResources().getText(R.string.me_game_charmVal)+ userDetailInfo.getUserLevel().getCharmVal());

        List<UserDetailInfo.RoleResult> roleResults = userDetailInfo.getRoleResults();
        imgIdMap = new HashMap<>();
        sWin=new String[roleResults.size()];
        sFail=new String[roleResults.size()];
        imgIdMap.put(1, R.drawable.ic_room_role_villager);
        imgIdMap.put(2, R.drawable.ic_room_role_wolf);
        imgIdMap.put(3, R.drawable.ic_room_role_seer);
        imgIdMap.put(4, R.drawable.ic_room_role_witch);
        imgIdMap.put(5, R.drawable.ic_room_role_hunter);
        imgIdMap.put(7, R.drawable.ic_room_role_savior);
        // Cleared before refilling, so a repeated detail response, such as the one after an avatar
        // upload, replaces the rows instead of appending a second copy.
        roleResult.clear();
        for (int i=0;i<roleResults.size();i++){
            sWin[i]=""+getResources().getText(R.string.me_game_role_winNum)+ roleResults.get(i).getWinNum();
            // Losses per role are not sent directly and are computed as total minus wins; for
            // example, 12 games with 7 wins shows 5.
            sFail[i]=""+getResources().getText(R.string.me_game_role_failNum)+ (roleResults.get(i).getTotalNum()  - roleResults.get(i).getWinNum());
            Map<String,Object> map=new HashMap<>();
            map.put("image",imgIdMap.get(roleResults.get(i).getRoleId()));
            map.put("winNum",sWin[i]);
            map.put("failNum",sFail[i]);
            roleResult.add(map);
        }
    }

    /**
     * Shows the avatar, nickname, level and experience, then sets new adapters on both list views
     * over stateList and roleResult, which must already be filled.
     */
    public void fillData(Context context,UserDetailInfo userDetailInfo){
        // Only an avatar equal to "" shows the default drawable directly; any other value goes to
        // PhotoGlideManager with the default drawable passed in.
        if(!"".equals(userDetailInfo.getUserBase().getAvatar())){
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getUserBase().getAvatar(),R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv,0);
        }else{
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        mNicknameTv.setText(userDetailInfo.getUserBase().getNickname());
        // me_level is a format string that takes the game level as its argument.
        mLevelTv.setText(getResources().getString(R.string.me_level, userDetailInfo.getUserLevel().getGameLevel()));
        mExperience.setExperience(userDetailInfo.getUserLevel().getNextLevelVal(),userDetailInfo.getUserLevel().getGameVal());
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(context, R.layout.layout_me_game_state, stateList);
        mGameState.setAdapter(stateAdapter);
        SimpleAdapter roleAdapter=new SimpleAdapter(context,roleResult, R.layout.layout_me_game_role_result,
                new String[]{"image","winNum","failNum"},
                new int[]{R.id.me_game_role_image_iv,R.id.me_game_role_win_tv,R.id.me_game_role_fail_tv});
        mGameRoleResult.setAdapter(roleAdapter);
    }


    /**
     * One handler serves the four buttons listed in the annotation, and the branch is chosen by
     * the clicked view's id.
     */
    @OnClick({R.id.me_next_update_avatar_btn,R.id.me_next_header_close,R.id.me_next_update_nickname_btn,R.id.me_next_detail_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_next_update_avatar_btn:
                // A new dialog is made on each tap and stored in the field before the listeners
                // below are attached, so they dismiss this instance.
                dialog =new Dialog(this,R.style.FullHeightDialog);
                LinearLayout mContainerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_me_update_avatar, null);
                Button mCameraBtn=(Button)mContainerView.findViewById(R.id.me_update_avatar_camera_btn);
                Button mPhotoBtn=(Button)mContainerView.findViewById(R.id.me_update_avatar_photo_btn);
                Button mCancelBtn=(Button)mContainerView.findViewById(R.id.me_update_avatar_cancel_btn);
                dialog.setContentView(mContainerView);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The window spans the full width, sits at the bottom, and is 120 dp tall after
                // conversion to pixels.
                lp.height = dipToPx(this, 120.0F);
                dialogWindow.setAttributes(lp);
                // Back press and outside touches don't close it, so the dialog closes only through
                // the three button listeners.
                dialog.setCancelable(false);
                dialog.show();
                // The index picks the action: 0 is the camera, 1 the gallery, 2 cancel.
                dialogOnclick(mCameraBtn,0);
                dialogOnclick(mPhotoBtn,1);
                dialogOnclick(mCancelBtn,2);
                break;
            case R.id.me_next_header_close:
                finish();
                break;
            case R.id.me_next_update_nickname_btn:
                new UpdateNicknameDialog(mDetailRl, new UpdateNicknameDialog.Callback() {
                    @Override
                    public void send(String nickname) {
                        // A null nickname is treated as failure. Any other value updates the
                        // label, shows a toast and sends a message with the nickname-update code
                        // through MessageSender.
                        if(nickname!=null){
                            mNicknameTv.setText(nickname);
                            Toast.makeText(getActivity(),"昵称修改成功，当前昵称为："+nickname,Toast.LENGTH_SHORT).show();
                            Message msg=new Message();
                            msg.what=AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME;
                            MessageSender.sendMessage(msg);
                        }else{
                            Toast.makeText(getActivity(),"昵称修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).showUpdateNickname(getActivity());
                break;
            case R.id.me_next_detail_exit:
                // Logging out runs in this order: cancelUserInfo, then WcpManager.dicConnectSvr,
                // then starting LoginWayActivity, and finally finishAllActivity on AppManager.
                AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
                AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginWayActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
                break;
        }
    }

    /**
     * 不保存实例状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Attaches the action for one dialog button by index; each branch closes the dialog after
     * acting, and an index other than 0, 1 or 2 attaches nothing.
     */
    public void dialogOnclick(Button button,int num){
        switch (num){
            case 0:
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用系统摄像头拍摄照片
                        //判断sd卡是否存在
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            Intent intent=new Intent();
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent,REQUEST_CODE_CAMERA);
                        }else{
                            showToast("请检查内存卡");
                        }
                        dialog.dismiss();
                    }
                });
                break;
            case 1:
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentPhoto=new Intent(Intent.ACTION_GET_CONTENT);
                        intentPhoto.setType("image/*");
                        startActivityForResult(intentPhoto,REQUEST_CODE_PHOTO);
                        dialog.dismiss();
                    }
                });
                break;
            case 2:
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Only RESULT_OK is handled here; a cancelled or failed result goes to the superclass. Both
     * handled branches end in uploadPicFile with a local file path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0,"->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        if(resultCode==this.RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    Uri uri = data.getData();
                    // If the Uri can't be turned into a path (null or empty), the upload is
                    // skipped and no message is shown.
                    String photoPath = getAbsolutePath(getActivity(),uri);
                    if (!TextUtils.isEmpty(photoPath)){
                        Logger.log(0,"onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The extension is the text after the last dot; with no dot, lastIndexOf
                        // gives -1 and substring(0) returns the whole path, which then matches
                        // none of the patterns.
                        String fileExtName=photoPath.substring(photoPath.lastIndexOf(".")+1);
                        Logger.log(0,"->startUpload()->文件后缀名:" + fileExtName);
                        //png/jpeg/jpg-->jpg
                        if((fileExtName.matches("[pP][nN][gG]")||fileExtName.matches("[jJ][pP][eE][gG]")||fileExtName.matches("[jJ][pP][gG]"))){
                            // The converted copy is written to the temp directory under a new
                            // name, so the source file is left untouched.
                            File jpegDirFile = new File(SdManager.getInstance().getTempPath());
                            if (!jpegDirFile.exists()) {
                                jpegDirFile.mkdirs();
                            }
                            // Only png, jpeg or jpg in any letter case reach this point; other
                            // extensions are uploaded as picked. The copy is named avatar_ plus
                            // the current time in milliseconds.
                            String JPEGPhotoPath=new File(jpegDirFile, "avatar_" + System.currentTimeMillis() + ".jpg").getPath();
                            // Called for JPEG sources as well as PNG; from here on, the upload
                            // uses the new copy's path.
                            BitmapUtil.savePNG2JPEG(photoPath,JPEGPhotoPath);
                            photoPath=JPEGPhotoPath;
                        }
                        uploadPicFile(photoPath);
                    }
                    break;
                case REQUEST_CODE_CAMERA:

                    //系统相机返回的照片在data的extras中
                    Bitmap photo=(Bitmap) data.getExtras().get("data");
                    FileOutputStream fos = null;
                    try {
                        //保存到临时目录
                        String photoSavePath = SdManager.getInstance().getTempPath();
                        File saveDirFile = new File(photoSavePath);
                        if (!saveDirFile.exists()) {
                            saveDirFile.mkdirs();
                        }
                        // The name is the date followed by two-digit seconds and three-digit
                        // milliseconds; the pattern has no hour or minute field.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddssSSS");
                        String fileName = simpleDateFormat.format(new Date()) +".jpg";
                        File saveFile = new File(photoSavePath, fileName);
                        fos = new FileOutputStream(saveFile);
                        //将拍摄的照片以JPEG写入文件
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        photoPath=saveFile.getPath();
                        // Any exception from making the directory, writing or uploading is
                        // printed, and the upload is skipped; the finally block closes the stream
                        // in every case.
                        uploadPicFile(photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the image file. On result 0 it requests the detail again so the new avatar is loaded,
     * shows a toast and broadcasts the avatar-update message code; any other result shows nothing.
     */
    private void uploadPicFile(String photoPath){
        Logger.log(0,"图片路径为：" + photoPath);
        AvatarFileUploader fileUploader = new AvatarFileUploader(new UploaderListener() {
            @Override
            public void uploadResult(int result, String uploadPhotos) {
                if (result == 0) {
                    requestUserDetail();
                    showToast("修改头像成功");
                    //发消息通知头像更新成功
                    Message message=new Message();
                    message.what=AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR;
                    MessageSender.sendMessage(message);
                }
            }
        });
        fileUploader.uploadImage(photoPath);
    }

    /**
     * 获取文件路径
     */
    private String getAbsolutePath (Context context, Uri uri) {
        // Turns the Uri into a file path: no scheme or the file scheme uses the Uri path as is,
        // the content scheme reads the MediaStore DATA column, and a null Uri or any other scheme
        // gives null.
        Logger.log(0, "->getAbsolutePath()->uri:" + uri);
        String  imagePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                imagePath = uri.getPath();
            } //file
            else if(ContentResolver.SCHEME_FILE.equals(scheme)) {
                imagePath = uri.getPath();
            } //content
            else if(ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the column is missing, and an empty
                        // cursor skips this block; either way the path stays null, and the cursor
                        // is still closed.
                        if (index > -1) {
                            imagePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return imagePath;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is refreshed from the server on every resume, including after returning from
        // the camera, the gallery or the nickname dialog.
        requestUserDetail();
    }
}
