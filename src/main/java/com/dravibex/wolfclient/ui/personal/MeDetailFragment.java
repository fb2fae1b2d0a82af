/*
 * Shows a user's profile and game statistics in a full-screen dialog, built from a UserDetailInfo
 * that getInstance passes in as a serializable argument. The view is inflated and bound only once.
 * initGameStateData turns the statistics into label strings and per-role maps, then fillData puts
 * those lists into a ListView and a GridView and fills in the avatar, nickname, level and
 * experience widgets. Clicks close the dialog, open the nickname or avatar editors, or log the
 * user out. Images the user picks or takes come back through onActivityResult, where png, jpeg and
 * jpg files become JPEG files before AvatarFileUploader sends them.
 */
package com.dravibex.wolfclient.ui.personal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.upload.AvatarFileUploader;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.http.upload.UploaderListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.login.LoginWayActivity;
import com.dravibex.wolfclient.ui.personal.detail.UpdateAvatarDialog;
import com.dravibex.wolfclient.ui.personal.detail.UpdateNicknameDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.ExperienceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeDetailFragment extends DialogFragment {

    private View mContainerView;

    @FindViewById(R.id.me_detail_rl)
    RelativeLayout mDetailRl;
    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    @FindViewById(R.id.me_next_image_iv)
    ImageView mImageIv;
    @FindViewById(R.id.me_next_detail_exit)
    ImageButton mExitBtn;

    @FindViewById(R.id.me_next_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.me_next_level_tv)
    TextView mLevelTv;
    @FindViewById(R.id.me_next_vip_level_tv)
    TextView mVIPLevelTv;
    @FindViewById(R.id.me_next_experience_ev)
    ExperienceView mExperience;
    @FindViewById(R.id.me_next_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.me_next_update_nickname_btn)
    ImageButton mUpdateNickname;
    @FindViewById(R.id.me_next_update_avatar_btn)
    ImageButton mUpdateAvatar;
    @FindViewById(R.id.me_game_total_tv)
    TextView mGameTotal;
    @FindViewById(R.id.me_game_state_lv)
    ListView mGameState;
    @FindViewById(R.id.me_game_role_result)
    GridView mGameRoleResult;
    @FindViewById(R.id.me_detail_parent_rl)
    RelativeLayout mParentRl;

    private UserDetailInfo mUserDetailInfo;

    private List<String> stateList;
    /**
     * Role icons in display order. Index i is paired with roleResults.get(i), so the role list
     * must use the same order and hold at least six entries.
     */
    private int[] imgIds = {R.drawable.ic_room_role_seer,
            R.drawable.ic_room_role_witch,
            R.drawable.ic_room_role_hunter,
            R.drawable.ic_room_role_villager,
            R.drawable.ic_room_role_wolf,
            R.drawable.ic_room_role_savior
    };

    /**
     * Per-role label strings, sized to match imgIds and filled by initGameStateData.
     */
    private String[] sWin = new String[imgIds.length];
    private String[] sFail = new String[imgIds.length];
    /**
     * Rows for the role grid's SimpleAdapter, one map per role, keyed "image", "winNum" and
     * "failNum" to match the from-array in fillData. initGameStateData appends entries and never
     * clears the list, so every extra call adds duplicate rows.
     */
    private List<Map<String, Object>> roleResult = new ArrayList<>();


    /**
     * The info is stored under the "userDetailInfo" key, which onCreateView reads back. Arguments
     * are kept by the framework, so they survive when the fragment is recreated.
     */
    public static MeDetailFragment getInstance(UserDetailInfo mUserDetailInfo) {
        MeDetailFragment fragment = new MeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userDetailInfo", mUserDetailInfo);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme with no action bar, so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is set up before the cached-view check, so it happens even when the view is
        // reused.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color.parseColor reads the background from a string resource, so that resource must hold
        // a valid colour string such as #RRGGBB or #AARRGGBB.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        // Caching the view in mContainerView means inflation, injection and data binding run only
        // once per fragment instance. This also keeps roleResult from being filled twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_detail, container, false);
            // Injection has to happen first, because the @FindViewById fields stay null until
            // then.
            ViewInjecter.inject(this, mContainerView);
            mUserDetailInfo = (UserDetailInfo) getArguments().getSerializable("userDetailInfo");
            mTitleTv.setText(getActivity().getResources().getText(R.string.me_detail));
            // Joining the count to "" turns it into a String. Without that, setText(int) would
            // treat the count as a resource ID.
            mGameTotal.setText(getActivity().getResources().getText(R.string.me_game_totalNum) + "" + mUserDetailInfo.getGameStat().getTotalNum());
            // initGameStateData must run before fillData, because fillData builds its adapters
            // over stateList and roleResult.
            initGameStateData(getActivity(), mUserDetailInfo);
            fillData(getActivity(), mUserDetailInfo);
        }

        return mContainerView;
    }

    /**
     * Builds five text rows for the statistics list: wins, losses, win rate with a "%" added, rich
     * value and charm value. It also builds one map per role for the grid. A role's losses are its
     * total minus its wins, so a total of 10 with 6 wins gives a fail label ending in 4.
     */
    public void initGameStateData(Context context, UserDetailInfo userDetailInfo) {
        stateList = new ArrayList<>();
        stateList.add(getResources().getText(R.string.me_game_winNum) + "" + userDetailInfo.getGameStat().getWinNum());
        stateList.add(getResources().getText(R.string.me_game_failNum) + "" + userDetailInfo.getGameStat().getFailNum());
        stateList.add(getResources().getText(R.string.me_game_winChance) + "" + userDetailInfo.getGameStat().getWinChance() + "%");
        stateList.add(getResources().getText(R.string.me_game_richVal) + "" + userDetailInfo.getUserLevel().getRichVal());
        stateList.add(getResources().getText(R.string.me_game_charmVal) + "" + userDetailInfo.getUserLevel().getCharmVal());

        List<UserDetailInfo.RoleResult> roleResults = userDetailInfo.getRoleResults();
        // The loop runs to imgIds.length (6), not roleResults.size(), so a role list with fewer
        // than six entries throws IndexOutOfBoundsException.
        for (int i = 0; i < imgIds.length; i++) {
            sWin[i] = getResources().getText(R.string.me_game_role_winNum) + "" + roleResults.get(i).getWinNum();
            sFail[i] = getResources().getText(R.string.me_game_role_failNum) + "" + (roleResults.get(i).getTotalNum() - roleResults.get(i).getWinNum());
            Map<String, Object> map = new HashMap<>();
            map.put("image", imgIds[i]);
            map.put("winNum", sWin[i]);
            map.put("failNum", sFail[i]);
            roleResult.add(map);
        }
    }

    public void fillData(Context context, UserDetailInfo userDetailInfo) {
        // Only the exact empty string sets the default drawable directly. Any other value, null
        // included, goes to PhotoGlideManager, with the default avatar passed for both drawable
        // arguments.
        if (!"".equals(userDetailInfo.getUserBase().getAvatar())) {
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getUserBase().getAvatar(), R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        mNicknameTv.setText(userDetailInfo.getUserBase().getNickname());
        mLevelTv.setText(getResources().getString(R.string.me_level, userDetailInfo.getUserLevel().getGameLevel()));
        // The "" prefix makes a String, so the VIP level is not taken as a resource ID.
        mVIPLevelTv.setText("" + userDetailInfo.getUserLevel().getVipLevel());
        // The next-level threshold comes first and the current game value second.
        mExperience.setExperience(userDetailInfo.getUserLevel().getNextLevelVal(), userDetailInfo.getUserLevel().getGameVal());

        // Each string in stateList becomes one row of layout_me_game_state. Because this
        // ArrayAdapter constructor takes no TextView id, the layout's root must itself be a
        // TextView.
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(context, R.layout.layout_me_game_state, stateList);
        mGameState.setAdapter(stateAdapter);

        // SimpleAdapter maps each key to the view at the same index. "image" goes to the icon
        // ImageView, where its int drawable id is set as the image resource, and "winNum" and
        // "failNum" go to the two TextViews.
        SimpleAdapter roleAdapter = new SimpleAdapter(context, roleResult, R.layout.layout_me_game_role_result,
                new String[]{"image", "winNum", "failNum"}, new int[]{R.id.me_game_role_image_iv, R.id.me_game_role_win_tv, R.id.me_game_role_fail_tv});
        mGameRoleResult.setAdapter(roleAdapter);

    }


    /**
     * ----------------------------------------------事件监听-----------------------------------------------
     */

    @OnClick({R.id.me_next_header_close, R.id.me_next_update_avatar_btn, R.id.me_next_update_nickname_btn, R.id.me_next_detail_exit})
    public void onClick(View v) {
        // One handler serves all four ids bound by @OnClick and tells them apart by view id.
        switch (v.getId()) {
            case R.id.me_next_header_close:
                dismiss();
                break;

            case R.id.me_next_update_avatar_btn:
                // The avatar dialog's callback stores the path it reports in mPhotoFileName. The
                // REQUEST_CODE_CAMERA branch of onActivityResult reads the path from that field,
                // not from the returned Intent. An empty path is ignored, so any earlier value
                // stays.
                UpdateAvatarDialog avatarDialog = new UpdateAvatarDialog(mParentRl, this, new UpdateAvatarDialog.Callback() {
                    @Override
                    public void send(String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            mPhotoFileName = filePath;
                            Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        }
                    }
                });
                avatarDialog.showUpdateAvatar(getActivity());
                break;

            case R.id.me_next_update_nickname_btn:
                UpdateNicknameDialog nicknameDialog = new UpdateNicknameDialog(mDetailRl, new UpdateNicknameDialog.Callback() {
                    @Override
                    public void send(String newNickname) {
                        // A null nickname means the change failed. On success only this screen's
                        // label is updated here.
                        if (newNickname != null) {
                            mNicknameTv.setText(newNickname);
                            Toast.makeText(getActivity(), "昵称修改成功，当前昵称为：" + newNickname, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "昵称修改失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                nicknameDialog.showUpdateNickname(getActivity());
                break;
            case R.id.me_next_detail_exit:
                //注销用户
                AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginWayActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * ----------------------------------------处理选择头像的返回结果----------------------------------------
     */

    private final int REQUEST_CODE_PHOTO = 200;
    /**
     * These are the request codes onActivityResult switches on. They must match the codes used
     * when the camera or gallery was launched.
     */
    private final int REQUEST_CODE_CAMERA = 201;
    // 图片路径
    private String mPhotoFileName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        Activity activity = getActivity();
        // Only OK results are handled here; any other result code goes to super. An OK result with
        // an unknown request code matches no case and is ignored.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // 通过拍照获取图片
                    String photoPath = mPhotoFileName;
                    if (!TextUtils.isEmpty(photoPath)) {
                        // The extension is everything after the last dot. With no dot, lastIndexOf
                        // returns -1, so the whole path counts as the extension. It then fails the
                        // match and the file is uploaded unchanged.
                        String extraName = photoPath.substring(photoPath.lastIndexOf(".") + 1);//文件后缀名
                        Logger.log(0, "->startUpload()->文件后缀名:" + extraName);
                        // The match ignores case, so "JPG", "Png" and "jpeg" all count as images.
                        if (extraName.matches("[pP][nN][gG]") || extraName.matches("[jJ][pP][eE][gG]") || extraName.matches("[jJ][pP][gG]")) {
                            // The copy goes to the temp folder so the original file is kept.
                            String filePath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            // Every png, jpeg or jpg file is written as a JPEG copy before
                            // upload. Other extensions are uploaded unchanged.
                            BitmapUtil.savePNG2JPEG(photoPath, filePath);//转换文件格式
                            // Both values are updated, so the converted copy is the file uploaded
                            // and the one mPhotoFileName points to from then on.
                            photoPath = filePath;//修改图片路径
                            mPhotoFileName = filePath;
                        }
                        uploadPicFile(photoPath);
                    }
                    break;

                case REQUEST_CODE_PHOTO:
                    // 通过相册选择图片
                    Uri selImgUri = data.getData();
                    String selImgPath = getAbsolutePath(getActivity(), selImgUri);
                    // A Uri that can't be turned into a path gives null, and then nothing is
                    // uploaded.
                    if (!TextUtils.isEmpty(selImgPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + selImgPath);
                        String extraName = selImgPath.substring(selImgPath.lastIndexOf(".") + 1);//文件后缀名
                        Logger.log(0, "->startUpload()->文件后缀名:" + extraName);
                        if (extraName.matches("[pP][nN][gG]") || extraName.matches("[jJ][pP][eE][gG]") || extraName.matches("[jJ][pP][gG]")) {
                            // The JPEG is written beside the source file by swapping the extension
                            // text, so "/sdcard/a.PNG" becomes "/sdcard/a.jpg".
                            String filePath = selImgPath.replace(extraName, "jpg");//修改文件后缀名为jpg
                            BitmapUtil.savePNG2JPEG(selImgPath, filePath);//转换文件格式
                            selImgPath = filePath;//修改图片路径
                        }
                        uploadPicFile(selImgPath);
                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 上传文件
    private void uploadPicFile(String selImgPath) {
        Logger.log(0, "图片路径为：" + selImgPath);
        AvatarFileUploader uploader = new AvatarFileUploader(new UploaderListener() {

            @Override
            public void uploadResult(int responseCode, String uploadPhotos) {
            }
        });
        // The upload is started with the final path: the converted copy for image extensions, the
        // source path otherwise.
        uploader.uploadImage(selImgPath);
    }

    /**
     * 根据Uri获取图片文件的绝对路径
     */
    private String getAbsolutePath(final Context context, final Uri uri) {
        Logger.log(0, "->getAbsolutePath()->uri:" + uri);
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }
}
