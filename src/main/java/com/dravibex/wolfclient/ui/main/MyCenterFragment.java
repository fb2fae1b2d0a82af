/*
 * Shows the signed-in user's own profile page and acts as a hub that opens related screens. The
 * root view is inflated once and kept, so view injection and the first data request happen only
 * once per fragment instance. reqUserData posts the current user id and, on success, fills the
 * header views through fillData. It then caches what the server sent: decoration, text-background
 * ids, union id and charm/wealth grades. The data is requested again on every onResume and after
 * an OK result from the edit, hobby or CP screens. mUserId and mUserDataInfo are shared by the
 * click handler, so some buttons do nothing until they are set.
 */
package com.dravibex.wolfclient.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.common.AppUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.SettingActivity;
import com.dravibex.wolfclient.ui.editme.EditMeActivity;
import com.dravibex.wolfclient.ui.editme.RecyclerViewActivity;
import com.dravibex.wolfclient.ui.emotion.WalletActivity;
import com.dravibex.wolfclient.ui.me.BindActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.SuggestionActivity;
import com.dravibex.wolfclient.ui.personal.InviteSystemActivity;
import com.dravibex.wolfclient.ui.play.TaskActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.ui.sociaty.SociatyListActivity;
import com.dravibex.wolfclient.ui.sociaty.SociatyMeActivity;
import com.dravibex.wolfclient.util.Util;
import com.dravibex.wolfclient.view.AvatarDressView;

/**
 * 我的主界面
 */
public class MyCenterFragment extends BaseFragment {
    /**
     * onActivityResult only checks EDIT_DATA, HOBBY_SELECT and CP_DATA, and each of them triggers
     * a data reload. It ignores results for any other request code.
     */
    public static final int REQUEST_CODE_EDIT_DATA = 100; //编辑资料
    public static final int REQUEST_CODE_MOOD_PUNCH = 101; //心情打卡
    public static final int REQUEST_CODE_HOBBY_SELECT = 102; //兴趣选择
    public static final int REQUEST_CODE_CP_DATA = 103;

    /**
     * These view fields are filled by ViewInjecter.inject from the container view, so they stay
     * null until the first onCreateView call.
     */
    @FindViewById(R.id.fragment_my_center_avatar)
    AvatarDressView mAvatarSelfAdv;
    @FindViewById(R.id.fragment_my_center_nickname_tv)
    TextView mNickNameTv;
    @FindViewById(R.id.fragment_my_center_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.fragment_my_center_account_tv)
    TextView mAccountTv;

    @FindViewById(R.id.fragment_my_center_visitor_num_tv)
    TextView mVisitorNumTv;
    @FindViewById(R.id.fragment_my_center_fans_num_tv)
    TextView mFansNumTv;
    @FindViewById(R.id.fragment_my_center_atten_num_tv)
    TextView mAttenNumTv;

    /**
     * Holds the last successful server response and stays null until the first one arrives. The
     * society button returns early while it is null.
     */
    private UserDataInfo mUserDataInfo;
    /**
     * A value of 0 means the user id is not yet known: the avatar click returns early and
     * getUserId reads the id again.
     */
    private int mUserId;
    /**
     * The cached root view is returned on later onCreateView calls, which skips re-inflating,
     * re-injecting and re-requesting.
     */
    private View mContainerView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result refreshes the page, so a cancelled edit leaves the shown data as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_DATA:
                case REQUEST_CODE_HOBBY_SELECT:
                case REQUEST_CODE_CP_DATA:
                    reqUserData();
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when no view is cached keeps the injected fields and the loaded data
        // across view recreation.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.ft_my_center, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        // onResume repeats both of these steps, so on first display the data is requested here and
        // again from onResume.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        reqUserData();
    }

    @OnClick({R.id.fragment_my_center_edit_iv, R.id.fragment_my_center_backpack_ll, R.id.fragment_my_center_invite_ll,
            R.id.fragment_my_center_account_ll, R.id.fragment_my_center_meili_level_ll, R.id.fragment_my_center_gift_ll,
            R.id.fragment_my_center_task_ll, R.id.fragment_my_center_lingli_level_ll, R.id.fragment_my_center_suggestion_ll,
            R.id.fragment_my_center_person_tv, R.id.fragment_my_society_ll, R.id.fragment_my_center_wenming_ll,
            R.id.fragment_my_center_avatar, R.id.fragment_my_center_fans_ll, R.id.fragment_my_center_atten_ll,
            R.id.fragment_my_center_visitor_ll, R.id.fragment_my_center_more_setting, R.id.fragment_my_center_setting_service_ll,
            R.id.fragment_my_center_setting_policy_ll, R.id.tv_fragment_my_setting_about, R.id.tv_fragment_my_wallet_ll})
    public void onClick(View view) {
        // Dispatches on the clicked view id. Every id in the @OnClick list maps to one case below.
        switch (view.getId()) {
            case R.id.fragment_my_center_person_tv:
            case R.id.fragment_my_center_avatar:
                // The profile screen needs a real user id, so the click does nothing while the id
                // is still 0.
                if (mUserId == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, mUserId);
                startActivity(intent);
                break;
            case R.id.tv_fragment_my_wallet_ll:
                startActivity(WalletActivity.class);
                break;
            case R.id.fragment_my_center_edit_iv:
                startActivityForResult(new Intent(getActivity(), EditMeActivity.class), REQUEST_CODE_EDIT_DATA);
                break;
            // The fans, attention, visitor and gift entries all open RecyclerViewActivity with the
            // same user id. Only KEY_FROM_TYPE differs: fans 2, attention 1, gifts 3 and visitors
            // 4.
            case R.id.fragment_my_center_fans_ll:
                Intent fansIntent = new Intent(getContext(), RecyclerViewActivity.class);
                fansIntent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                fansIntent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 2);
                startActivity(fansIntent);
                break;
            case R.id.fragment_my_center_atten_ll:
                Intent attenIntent = new Intent(getContext(), RecyclerViewActivity.class);
                attenIntent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                attenIntent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 1);
                startActivity(attenIntent);
                break;
            case R.id.fragment_my_center_visitor_ll:
                Intent visitorIntent = new Intent(getContext(), RecyclerViewActivity.class);
                visitorIntent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                visitorIntent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 4);
                startActivity(visitorIntent);
                break;
            case R.id.fragment_my_center_gift_ll:
                Intent giftIntent = new Intent(getContext(), RecyclerViewActivity.class);
                giftIntent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                giftIntent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 3);
                startActivity(giftIntent);
                break;
            case R.id.fragment_my_center_account_ll:
                startActivity(BindActivity.class);
                break;
            case R.id.tv_fragment_my_setting_about:
                // The URL is the help base URL plus the page name, with the app version name as
                // the ver query value.
                String url = AppConfig.getHelpApiUrl() + "thanks.php?ver=" + AppUtil.getApplicationVersionName(getActivity());
                Intent i = new Intent(getActivity(), BrowserActivity.class);
                i.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                startActivity(i);
                break;
            case R.id.fragment_my_center_meili_level_ll:
                // Uses getUserId rather than the field, so if the id is still 0 it is read again
                // before the uid query is built. The wealth entry below works the same way.
                String charmlevel_url = AppConfig.getHelpApiUrl() + "rank-charm-3.1.1.php?uid=" + getUserId();
                Intent grade_intent = new Intent(getActivity(), BrowserActivity.class);
                grade_intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, charmlevel_url);
                startActivity(grade_intent);
                break;
            case R.id.fragment_my_center_lingli_level_ll:
                String weilthlevel_url = AppConfig.getHelpApiUrl() + "rank-wealth-3.1.1.php?uid=" + getUserId();
                Intent wealthlevel_intent = new Intent(getActivity(), BrowserActivity.class);
                wealthlevel_intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, weilthlevel_url);
                startActivity(wealthlevel_intent);
                break;
            case R.id.fragment_my_center_suggestion_ll:
                startActivity(SuggestionActivity.class);
                break;
            case R.id.fragment_my_center_backpack_ll:
                startActivity(NewBackpackActivity.class);
                break;
            case R.id.fragment_my_center_task_ll:
                startActivity(TaskActivity.class);
                break;
            case R.id.fragment_my_society_ll:
                // Ignored until user data has loaded. With no union info it opens the union list;
                // otherwise it opens the user's own union page, passing its id.
                if (mUserDataInfo == null) {
                    return;
                }
                if (mUserDataInfo.getUnionInfo() == null) {
                    startActivity(SociatyListActivity.class);
                } else {
                    Intent sintent = new Intent(getBaseActivity(), SociatyMeActivity.class);
                    sintent.putExtra(SociatyMeActivity.KEY_UNION_ID, mUserDataInfo.getUnionInfo().getUnion_id());
                    startActivity(sintent);
                }
                break;
            case R.id.fragment_my_center_more_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.fragment_my_center_invite_ll:
                Intent i2 = new Intent(getActivity(), InviteSystemActivity.class);
                // Opened with from-way 0 and an empty skip type.
                i2.putExtra(InviteSystemActivity.KEY_FROM_WAY, 0);
                i2.putExtra(InviteSystemActivity.KEY_SKIP_TYPE, "");
                startActivity(i2);
                break;
            case R.id.fragment_my_center_wenming_ll:
                // Built like the about URL: the help base plus the page name, with the app version
                // in the ver query.
                String guildUrl = AppConfig.getHelpApiUrl() + "pactly.php?ver=" +
                        AppUtil.getApplicationVersionName(getActivity());
                Intent intent3 = new Intent(getActivity(), BrowserActivity.class);
                intent3.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, guildUrl);
                startActivity(intent3);
                break;
            case R.id.fragment_my_center_setting_service_ll:
                // The service and privacy pages are fixed HTML files under the help base URL and
                // carry no query parameters.
                String serviceUrl = AppConfig.getHelpApiUrl() + "service.html";
                Intent serviceIntent = new Intent(getActivity(), BrowserActivity.class);
                serviceIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, serviceUrl);
                startActivity(serviceIntent);
                break;
            case R.id.fragment_my_center_setting_policy_ll:
                String policyUrl = AppConfig.getHelpApiUrl() + "privacy.html";
                Intent policyIntent = new Intent(getActivity(), BrowserActivity.class);
                policyIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, policyUrl);
                startActivity(policyIntent);
                break;
        }
    }

    /**
     * Reads the id lazily. If it is still 0, it asks UserInfoManager again and stores the answer
     * in mUserId for later clicks.
     */
    private int getUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Builds a request for mUserId and posts it. All handling of the answer happens in the
     * listener.
     */
    private void reqUserData() {
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo obj) {
                // The response can arrive after the fragment is detached. With no activity it
                // returns before touching views or resources.
                if (getActivity() == null) {
                    return;
                }
                // A result code of 0 means success. A null result or any other code leaves the
                // screen and the caches unchanged.
                if (result != null && result.getResult() == 0) {
                    // fillData runs before the decorate check, so the header still updates when no
                    // decoration is sent. In that case the early return also skips storing the
                    // union id and the grades.
                    fillData(obj);
                    if (obj.getDecorate() == null) {
                        return;
                    }
                    // Stores the decoration, then gives ChatRoomManager and EmotionManager the
                    // same text-background item and color ids.
                    DecorateManager.getInstance().saveDecorateToDb(obj.getDecorateInfo());
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setItemId(obj.getDecorate().getTextBg().getItemId());
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setColorId(obj.getDecorate().getTextBg().getColorId());
                    AppApplication.getInstance().getManager(EmotionManager.class).setItemId(obj.getDecorate().getTextBg().getItemId());
                    AppApplication.getInstance().getManager(EmotionManager.class).setColorId(obj.getDecorate().getTextBg().getColorId());
                    // The union id is stored under a key ending in the user id. For example, user
                    // 42 in union 7 stores "key_self_society_id42" = 7, while no union or union id
                    // 0 stores 0.
                    if (obj.getUnionInfo() != null && obj.getUnionInfo().getUnion_id() != 0) {
                        AppPreference.setIntValue("key_self_society_id" + mUserId, obj.getUnionInfo().getUnion_id());
                    } else {
                        AppPreference.setIntValue("key_self_society_id" + mUserId, 0);
                    }

                    if (obj != null) {
                        // Copies the charm and wealth level, label and ex fields into a GradeInfo
                        // and saves it through UserGradeManager.
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(obj.getUserId());
                        gradeInfo.setCharm_level(obj.getCharm_level());
                        gradeInfo.setCharm_level_str(obj.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(obj.getCharm_level_ex());
                        gradeInfo.setWealth_level(obj.getWealth_level());
                        gradeInfo.setWealth_level_str(obj.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(obj.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        // The target user id has to be set on the requester before doPost sends it.
        requester.formUserId = mUserId;
        requester.doPost();
    }

    private void fillData(UserDataInfo userDataInfo) {
        // Null data is ignored, so the views and mUserDataInfo keep their previous values.
        if (userDataInfo == null) {
            return;
        }

        mUserDataInfo = userDataInfo;
        // Publishes the user's hobby on the application object so other screens can read it.
        AppApplication.getInstance().setHobby(mUserDataInfo.getHobby());
        mAvatarSelfAdv.setAvatarDress(getActivity(), userDataInfo.getDecorateInfo());
        // An empty or null nickname falls back to the me_no_name string.
        mNickNameTv.setText(TextUtils.isEmpty(userDataInfo.getNickname()) ? getString(R.string.me_no_name) : userDataInfo.getNickname());
        // Gender 1 shows the man icon; any other value shows the woman icon.
        mGenderIv.setImageResource(userDataInfo.getGender() == 1 ? R.drawable.ic_gender_man : R.drawable.ic_gender_woman);

        // Concatenating with "" turns whatever Util.showNumText returns into a String before
        // setText.
        mFansNumTv.setText("" + Util.showNumText(userDataInfo.getFollowerCount()));
        mAttenNumTv.setText("" + Util.showNumText(userDataInfo.getAttentionCount()));
        mVisitorNumTv.setText("" + Util.showNumText(userDataInfo.getVisitorCount()));
        // The account line is formatted from a string resource with the user id as its argument.
        mAccountTv.setText(getString(R.string.me_account_num_what, userDataInfo.getUserId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is read again on every resume so that the request uses the user who is current at
        // that time.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        reqUserData();
    }
}
