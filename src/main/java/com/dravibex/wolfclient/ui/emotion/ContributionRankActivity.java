/*
 * Shows the contribution ranking screen for a room master: a header with the master's dressed
 * avatar, nickname and rank, above day and week tabs backed by ContributeRankPageAdapter. Intent
 * extras are read first and then used to build the pager. A posted runnable finds both page
 * fragments by the default FragmentPagerAdapter tag and installs listeners that store the owner
 * rank each page reports. Selecting a tab redraws the header rank from the stored value for that
 * tab.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.AvatarDressView;

/**
 * 魅力榜
 */

public class ContributionRankActivity extends BaseActivity {
    public static final String TAG = "ContributionRankActivity";
    /**
     * These keys name the intent extras read in initData; missing int extras default to 0.
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";//房主房间ID
    public static final String KEY_ROOM_MASTER_AVATAR = TAG + "_key_room_master_avatar";//房主头像
    public static final String KEY_ROOM_MASTER_USER_ID = TAG + "_key_room_master_user_id";//房主用户ID
    public static final String KEY_ROOM_MASTER_NICKNAME = TAG + "_key_room_master_nickname";//房主昵称
    public static final String KEY_ROOM_MASTER_DECORATE = TAG + "_key_room_master_decorate";//房主装饰

    @FindViewById(R.id.activity_contribution_rank_tb)
    TabLayout mTabLayout;
    @FindViewById(R.id.activity_contribution_rank_vp)
    ViewPager mViewPager;
    @FindViewById(R.id.activity_contribution_rank_avatar_adv)
    AvatarDressView mAvatarAdv;
    @FindViewById(R.id.activity_contribution_rank_nickname_tv)
    TextView mNickNameTv;
    @FindViewById(R.id.activity_contribution_rank_num_tv)
    TextView mRankNumTv;
    @FindViewById(R.id.activity_contribution_rank_num_desc_tv)
    TextView mRankNumDescTv;

    private int mRoomId;
    private String mAvatarUrl;
    private String mNickname;
    private int mUserId;
    /**
     * Last owner rank reported by each tab, 0 until reported; 0 displays the no-rank state.
     */
    private int mDayRankValue;
    private int mWeekRankValue;
    private DecorateInfo mDecorateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution_rank);
        ViewInjecter.inject(this);

        // initData must run before initView, because initTab passes the room id, user id and
        // nickname into the pager adapter.
        initData();

        initView();
    }

    @OnClick(R.id.activity_common_back_btn)
    public void onClick(View view) {
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
            mAvatarUrl = intent.getStringExtra(KEY_ROOM_MASTER_AVATAR);
            mNickname = intent.getStringExtra(KEY_ROOM_MASTER_NICKNAME);
            mUserId = intent.getIntExtra(KEY_ROOM_MASTER_USER_ID, 0);
            mDecorateInfo = (DecorateInfo) intent.getSerializableExtra(KEY_ROOM_MASTER_DECORATE);
        }
    }

    private void initTab() {
        ContributeRankPageAdapter adapter = new ContributeRankPageAdapter(getSupportFragmentManager()
                , this, mRoomId, mUserId, mNickname);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates the two tabs from the adapter count, so getTabAt(0) and
        // getTabAt(1) exist here; their empty titles are replaced with the day and week labels.
        mTabLayout.getTabAt(0).setText(getString(R.string.emotion_rank_day));
        mTabLayout.getTabAt(1).setText(getString(R.string.emotion_rank_week));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Uses the selected position rather than the tab object, mapping position 0 to the
                // day value and 1 to the week value.
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    setOwnerRank(mDayRankValue);
                } else if (mTabLayout.getSelectedTabPosition() == 1) {
                    setOwnerRank(mWeekRankValue);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The lookup is posted so it runs after the current call returns, giving the pager time to
        // add its fragments. The tag format "android:switcher:<pager id>:<position>" is how
        // FragmentPagerAdapter names its fragments. A fragment not found at that point gets no
        // listener.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                ContributeRankFragment dayFragment = (ContributeRankFragment) fragmentManager
                        .findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + 0);
                ContributeRankFragment weekFragment = (ContributeRankFragment) fragmentManager
                        .findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + 1);
                if (dayFragment != null) {
                    dayFragment.setOnGetDataListener(new ContributeRankFragment.OnGetDataListener() {
                        @Override
                        public void onGetOwnerRank(int rankValue) {
                            mDayRankValue = rankValue;
                            // The day value redraws the header immediately because the day tab is
                            // selected at start; the week value is only stored and is shown when
                            // the week tab is selected.
                            setOwnerRank(mDayRankValue);
                        }
                    });
                }
                if (weekFragment != null) {
                    weekFragment.setOnGetDataListener(new ContributeRankFragment.OnGetDataListener() {
                        @Override
                        public void onGetOwnerRank(int rankValue) {
                            mWeekRankValue = rankValue;
                        }
                    });
                }
            }
        });

    }

    private void initView() {
        initTab();

        Logger.log(0, TAG + "->initView(),decorateInfo:" + mDecorateInfo);
        mAvatarAdv.setAvatarDress(this, mDecorateInfo);
        mNickNameTv.setText(mNickname);
    }

    private void setOwnerRank(int rankValue) {
        // Uses the same 1 to 50 range as the fragment's self row. For example, 8 shows "8", while
        // 0 or 60 hides the number and shows the no-rank text.
        if (rankValue > 0 && rankValue <= ContributeRankFragment.LIMIT_NUM * 5) {
            mRankNumTv.setVisibility(View.VISIBLE);
            // Concatenating with an empty string passes text; setText with a bare int would be
            // read as a resource id.
            mRankNumTv.setText("" + rankValue);
            mRankNumDescTv.setText(R.string.contribution_rank_num);
        } else {
            mRankNumTv.setVisibility(View.GONE);
            mRankNumDescTv.setText(R.string.contribution_no_rank_num);
        }
    }
}
