/*
 * Lets the user pick tags in three categories (personality, interest, voice control), each on its
 * own ViewPager page, and saves the result to the server. onCreate reads the tags the user already
 * has, builds one InterestTagFragment per category, and wires tab taps and page swipes to the same
 * tab-switching method. Each fragment reports every real select or deselect back here, and a
 * shared counter of selected tags shows or hides the confirm button. On confirm, the selected tags
 * from all three pages are joined into one comma-separated string and posted; only a successful
 * response closes the screen.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailSingleRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.hall.HallPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:兴趣页面
 */
public class InterestActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "InterestActivity";
    // 当前拥有的标签
    public static final String KEY_HAVE_TAG = TAG + "_key_have_tag";

    // 性格
    @FindViewById(R.id.activity_interest_personality_tv)
    TextView mPersonalityTv;
    // 兴趣
    @FindViewById(R.id.activity_interest_interest_tv)
    TextView mInterestTv;
    // 声控
    @FindViewById(R.id.activity_interest_voice_control_tv)
    TextView mVoiceControlTv;
    // 标签切换列表
    @FindViewById(R.id.activity_interest_tag_tab_vp)
    ViewPager mTagVp;
    // 确定按钮
    @FindViewById(R.id.activity_interest_confirm_iv)
    ImageView mConfirmIv;

    /**
     * Pages in tab order: 0 personality, 1 interest, 2 voice control. This order must match the
     * indexes used in onClick and switchPage and the position suffixes looked up in getSelectTag.
     */
    private List<Fragment> mFragmentList;
    /**
     * Index of the tab currently styled as selected. It starts at 0, the first page the ViewPager
     * shows.
     */
    private int mOldPosition = 0;
    // 当前选则的数量
    private int mSelectNum;
    /**
     * Comma-separated tags passed in by the caller, possibly null. It is handed unchanged to every
     * fragment so each one can preselect its matches.
     */
    private String mHaveTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        // Injection must happen before initView and listenTagVp, because both use the injected
        // ViewPager.
        ViewInjecter.inject(this);
        initData();
        initView();
        listenTagVp();
    }

    @OnClick({R.id.activity_interest_back_iv, R.id.activity_interest_confirm_iv, R.id.activity_interest_personality_tv, R.id.activity_interest_voice_control_tv, R.id.activity_interest_interest_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_interest_back_iv:
                finish();
                break;
            case R.id.activity_interest_confirm_iv:
                getSelectTag();
                break;
            case R.id.activity_interest_personality_tv:
                switchPage(0);
                break;
            case R.id.activity_interest_interest_tv:
                switchPage(1);
                break;
            case R.id.activity_interest_voice_control_tv:
                switchPage(2);
                break;
        }
    }

    /**
     * 获取传过来的数量数据
     */
    private void initData() {
        mHaveTag = getIntent().getStringExtra(KEY_HAVE_TAG);
        if (!TextUtils.isEmpty(mHaveTag)) {
            // Example: "a,b,c" gives 3. A trailing comma adds nothing because split drops trailing
            // empty strings. A null or empty extra leaves the count at 0.
            mSelectNum = mHaveTag.split(",").length;
        }

    }


    /**
     * 加载fragment
     */
    private void initView() {
        mFragmentList = new ArrayList<>();
        // All three listeners feed the same counter, so the confirm button reflects selections
        // across every page, not just the visible one.
        InterestTagFragment personalityFragment = InterestTagFragment.getInstance(InterestTagFragment.TAG_TYPE_PERSONALITY, mHaveTag);
        personalityFragment.setOnSelectTagListener(new InterestTagFragment.OnSelectTagListener() {
            @Override
            public void onSelectTag(boolean isSelect) {
                judgeConfirmButtonShow(isSelect);
            }
        });
        mFragmentList.add(personalityFragment);

        InterestTagFragment interestFragment = InterestTagFragment.getInstance(InterestTagFragment.TAG_TYPE_INTEREST, mHaveTag);
        interestFragment.setOnSelectTagListener(new InterestTagFragment.OnSelectTagListener() {
            @Override
            public void onSelectTag(boolean isSelect) {
                judgeConfirmButtonShow(isSelect);
            }
        });
        mFragmentList.add(interestFragment);
        InterestTagFragment voiceControlFragment = InterestTagFragment.getInstance(InterestTagFragment.TAG_TYPE_VOICE_CONTROL, mHaveTag);
        voiceControlFragment.setOnSelectTagListener(new InterestTagFragment.OnSelectTagListener() {
            @Override
            public void onSelectTag(boolean isSelect) {
                judgeConfirmButtonShow(isSelect);
            }
        });
        mFragmentList.add(voiceControlFragment);
        // A limit of 2 keeps all three pages alive, so their fragments keep their selections while
        // swiping and getSelectTag can still find each one.
        mTagVp.setOffscreenPageLimit(mFragmentList.size() - 1);
        mTagVp.setAdapter(new HallPageAdapter(getSupportFragmentManager(), this, mFragmentList));
    }

    /**
     * 判断是否显示确认按钮
     */
    private void judgeConfirmButtonShow(boolean isAdd) {
        // Example: the screen opens with "a,b" (count 2); the user deselects both and the count
        // reaches 0, which hides the button. A further select brings it back.
        if (isAdd) {
            mSelectNum++;
        } else {
            mSelectNum--;
        }
        mConfirmIv.setVisibility(mSelectNum > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * 切换tab
     *
     * @param position 切换到的下标位
     */
    private void switchPage(int position) {
        // Only the three tabs exist; any other index is ignored.
        if (position < 0 || position > 2) {
            return;
        }
        // 判断是不是原来的
        if (position == mOldPosition) {
            // A repeat tap on the shown tab, or onPageSelected for the page already shown, changes
            // nothing.
            return;
        }
        TextView oldTv;
        if (mOldPosition == 0) {
            oldTv = mPersonalityTv;
        } else if (mOldPosition == 1) {
            oldTv = mInterestTv;
        } else {
            oldTv = mVoiceControlTv;
        }

        TextView newTv;
        if (position == 0) {
            newTv = mPersonalityTv;
        } else if (position == 1) {
            newTv = mInterestTv;
        } else {
            newTv = mVoiceControlTv;
        }
        // The new tab is enlarged to 19 with a pointer drawable under it, and the old tab goes
        // back to 13 with no drawable.
        newTv.setTextSize(19);
        newTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
        oldTv.setTextSize(13);
        oldTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTagVp.setCurrentItem(position);
        mOldPosition = position;
    }

    /**
     * 监听滑动分页
     */
    private void listenTagVp() {
        mTagVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping routes through the same method as tapping, so the tab styling follows
                // the visible page.
                switchPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 获取选择的标签
     */
    private void getSelectTag() {

        // Pages are looked up under tags of the form "android:switcher:<pager id>:<position>". A
        // page that is not found adds nothing to the result.
        InterestTagFragment personalityFragment = (InterestTagFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_interest_tag_tab_vp + ":0");
        InterestTagFragment interestFragment = (InterestTagFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_interest_tag_tab_vp + ":1");
        InterestTagFragment voiceControlFragment = (InterestTagFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_interest_tag_tab_vp + ":2");
        StringBuffer sb = new StringBuffer();
        if (personalityFragment != null) {
            sb.append(personalityFragment.getTagStr());
        }
        if (interestFragment != null) {
            sb.append(interestFragment.getTagStr());
        }
        if (voiceControlFragment != null) {
            sb.append(voiceControlFragment.getTagStr());
        }
        // Each page's string ends with a comma, so the last one is removed. Example: "a,b," + "" +
        // "c," becomes "a,b,c," and then "a,b,c". With nothing selected, an empty string is sent.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Logger.log(1, TAG + "->getSelectTag(),sb:" + sb.toString());
        // 发送请求
        reqSetHobby(sb.toString());
    }

    /**
     * 设置兴趣标签
     */
    private void reqSetHobby(String updateText) {
        EmotionUserDetailSingleRequester requester = new EmotionUserDetailSingleRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object object) {
                // A result code of 0 counts as success; a null result or any other code only shows
                // the failure toast and keeps the screen open.
                if (result != null && result.getResult() == 0) {
                    showToast("标签设置成功");
                    // RESULT_OK tells the calling screen the tags changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("标签设置失败");
                }
            }
        });
        // The update type is sent as 9 together with the joined tag string.
        requester.updateType = 9;
        requester.updateText = updateText;
        requester.doPost();
    }
}
