/*
 * Builds a swipeable deck of role cards, one page per role that can be at the table, and opens it
 * on the player's own role. onCreate reads the role number, player count and room type. Then, once
 * per fragment instance, onCreateView trims the parallel picture, name and skill arrays with
 * handleData, builds one page per remaining entry in initView and gives them to a ViewPager in
 * initViewPage. The shared count len drives the adapter size, the arrow visibility in the page
 * listener and the arrow click bounds.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoleIntroDialog extends DialogFragment {

    /**
     * Argument keys; each value is read with getInt and falls back to 0.
     */
    public static final String KEY_ROLE_BOARD_TYPE = RoleIntroDialog.class.getSimpleName() + "_key_role_board_type";
    public static final String KEY_GAME_MEMBER_NUM = RoleIntroDialog.class.getSimpleName() + "_key_game_member_num";
    public static final String KEY_ROOM_TYPE = RoleIntroDialog.class.getSimpleName() + "_key_room_type";



    @FindViewById(R.id.layout_role_intro_vp)
    ViewPager mRoleIntroVp;

    @FindViewById(R.id.layout_role_intro_left_arrows_btn)
    ImageButton mLeftArrowsBtn;

    @FindViewById(R.id.layout_role_intro_right_arrows_btn)
    ImageButton mRightArrowBtn;

    /**
     * Cached so that inflation, trimming and page building happen only once per instance.
     */
    private View mContainerView;
    private int mBoardType;
    private int mMemberNum;
    private int mRoomType;
    /**
     * Page count, equal to rolePic.length after trimming.
     */
    private int len;
    /**
     * Page views in trimmed order; page i shows entry i of the trimmed arrays.
     */
    private List<View> roleList;
    private Animation shakeRight, shakeLeft;



    /**
     * rolePic, roleName and roleSkill share one order: villager, wolf, seer, hunter, witch, idiot,
     * savior, mixed, king, wild, cupid. handleData removes the same indexes from all three, so
     * they stay aligned. This order differs from the role numbers in the switch below, where
     * hunter is 5 but index 3.
     */
    private Integer[] rolePic = {R.drawable.ic_room_board_villager, R.drawable.ic_room_board_wolf,
            R.drawable.ic_room_board_seer, R.drawable.ic_room_board_hunter,
            R.drawable.ic_room_board_witch, R.drawable.ic_room_board_idiot,
            R.drawable.ic_room_board_savior, R.drawable.ic_room_board_mixed,
            R.drawable.ic_room_board_king, R.drawable.ic_room_board_wild, R.drawable.ic_room_board_cupid};

    private Integer[] roleName = {R.string.role_board_name_villager, R.string.role_board_name_wolf,
            R.string.role_board_name_seer, R.string.role_board_name_hunter,
            R.string.role_board_name_witch, R.string.role_board_name_idiot,
            R.string.role_board_name_savior, R.string.role_board_name_mixed,
            R.string.role_board_name_king, R.string.role_board_name_wild, R.string.role_board_name_cupid};

    /**
     * Never trimmed. Entries are picked by fixed index: 0 wolf goal, 1 person goal, 2 mixed, 3
     * wild, 4 cupid.
     */
    private int[] roleGoal = {R.string.role_board_goal_wolf, R.string.role_board_goal_person,
            R.string.role_board_goal_mixed, R.string.role_board_goal_wild, R.string.role_board_goal_cupid};

    private Integer[] roleSkill = {R.string.role_board_skill_villager, R.string.role_board_skill_wolf,
            R.string.role_board_skill_seer, R.string.role_board_skill_hunter,
            R.string.role_board_skill_witch, R.string.role_board_skill_idiot,
            R.string.role_board_skill_savior, R.string.role_board_skill_mixed,
            R.string.role_board_skill_king, R.string.role_board_skill_wild, R.string.role_board_skill_cupid};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without arguments all three stay 0, which gives the default branches: all eleven roles
        // and the first page.
        if (bundle != null) {
            mBoardType = bundle.getInt(KEY_ROLE_BOARD_TYPE, 0);
            mMemberNum = bundle.getInt(KEY_GAME_MEMBER_NUM, 0);
            mRoomType = bundle.getInt(KEY_ROOM_TYPE, 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // handleData shrinks the arrays in place, so a second run of initView would cut the
        // already trimmed arrays again; the cache prevents that.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_role_intro_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
            initViewPage();
        }

        return mContainerView;
    }

    private void initView(LayoutInflater inflater) {
        roleList = new ArrayList<>();
        // 按人数和房间类型去掉本局没有的角色
        switch (mMemberNum) {
            // Indexes are passed from high to low, so each removal leaves the lower ones in place.
            // With four players, removing 10 down to 3 leaves villager, wolf and seer, so len is
            // 3.
            case 4:
                handleData(10, 9, 8, 7, 6, 5, 4, 3);
                len = rolePic.length;
                break;

            case 6:
                // Room type 3 removes everything but wolf and hunter. For six or nine players with
                // a room type not listed here, nothing is removed and all eleven pages show.
                if (mRoomType == 1) {
                    handleData(10, 9, 8, 7, 6, 5, 4);
                } else if (mRoomType == 2) {
                    handleData(10, 9, 8, 7, 6, 5, 4, 3);
                } else if (mRoomType == 3) {
                    handleData(10, 9, 8, 7, 6, 5, 4, 2, 0);
                }
                len = rolePic.length;
                break;
            case 9:
                if (mRoomType == 1 || mRoomType == 0) {
                    handleData(10, 9, 8, 7, 6, 5);
                } else if (mRoomType == 6) {
                    handleData(10, 9, 8, 7, 6, 3);
                } else if (mRoomType == 5) {
                    handleData(10, 9, 8, 7, 5, 3);
                }
                len = rolePic.length;
                break;
            case 10:
                // Each ten-player room keeps six roles with a different last page at index 5:
                // mixed for room 10, wild for 11, cupid for 12. The goal logic below relies on
                // that index.
                if (mRoomType == 10) {
                    handleData(10, 9, 8, 6, 5);
                } else if (mRoomType == 11) {
                    handleData(10, 8, 7, 6, 5);
                } else if (mRoomType == 12) {
                    handleData(9, 8, 7, 6, 5);
                }
                len = rolePic.length;
                break;
            case 12:
                if (mRoomType == 7) {
                    handleData(10, 9, 8, 7, 3);
                } else if (mRoomType == 8) {
                    handleData(10, 9, 7, 5);
                } else {
                    handleData(10, 9, 8, 7, 5);
                }
                len = rolePic.length;
                break;
            default:
                len = rolePic.length;
                break;
        }


        for (int i = 0; i < len; i++) {
            View view = inflater.inflate(R.layout.layout_role_intro_item, null, false);
            TextView nameTv = (TextView) view.findViewById(R.id.layout_role_intro_name_tv);
            ImageView pictureIv = (ImageView) view.findViewById(R.id.layout_role_intro_picture_iv);
            TextView goalTv = (TextView) view.findViewById(R.id.layout_role_intro_goal_tv);
            TextView skillTv = (TextView) view.findViewById(R.id.layout_role_intro_skill_tv);
            nameTv.setText(roleName[i]);
            pictureIv.setImageResource(rolePic[i]);
            // In room type 3 the deck is wolf then hunter, so page 1 (the hunter) gets the person
            // goal and page 0 (the wolf) gets the wolf goal.
            if (mRoomType == 3) {
                if (i == 1) {
                    goalTv.setText(roleGoal[1]);
                } else {
                    goalTv.setText(roleGoal[0]);
                }
            } else {
                if (i == 1) {
                    goalTv.setText(roleGoal[0]);
                } else {
                    goalTv.setText(roleGoal[1]);
                    // After trimming, page 5 is mixed, wild or cupid in rooms 10, 11 and 12, so
                    // each gets its own goal. In room 8, page 6 is the king, which gets the wolf
                    // goal.
                    if (mRoomType == 10) {
                        if (i == 5) {
                            goalTv.setText(roleGoal[2]);
                        }
                    } else if (mRoomType == 8) {
                        if (i == 6) {
                            goalTv.setText(roleGoal[0]);
                        }
                    } else if (mRoomType == 11) {
                        if (i == 5) {
                            goalTv.setText(roleGoal[3]);
                        }
                    } else if (mRoomType == 12) {
                        if (i == 5) {
                            goalTv.setText(roleGoal[4]);
                        }
                    }
                }
            }
            skillTv.setText(roleSkill[i]);
            roleList.add(view);
        }

        shakeLeft = AnimationUtils.loadAnimation(getContext(), R.anim.shake_left);
        shakeLeft.setRepeatMode(Animation.REVERSE);
        shakeLeft.setRepeatCount(Animation.INFINITE);
        mLeftArrowsBtn.startAnimation(shakeLeft);

        shakeRight = AnimationUtils.loadAnimation(getContext(), R.anim.shake_right);
        shakeRight.setRepeatMode(Animation.REVERSE);
        shakeRight.setRepeatCount(Animation.INFINITE);
        mRightArrowBtn.startAnimation(shakeRight);

    }

    /**
     * The loop variable is an int, so List.remove(int) removes by index, not by value. Indexes
     * must be in descending order and below the current size. The fields are then replaced with
     * the shortened arrays. Example: (10, 9, 8, 7, 6, 5) on eleven entries leaves indexes 0 to 4.
     */
    private void handleData(int... integers) {
        List<Integer> pic = new ArrayList<>(Arrays.asList(rolePic));
        List<Integer> name = new ArrayList<>(Arrays.asList(roleName));
        List<Integer> skill = new ArrayList<>(Arrays.asList(roleSkill));
        for (int i : integers) {
            pic.remove(i);
            name.remove(i);
            skill.remove(i);
        }

        rolePic = pic.toArray(new Integer[pic.size()]);
        roleName = name.toArray(new Integer[name.size()]);
        roleSkill = skill.toArray(new Integer[skill.size()]);
    }

    /**
     * Finds a role's page in the trimmed deck by its picture id, comparing boxed Integers with
     * equals, and returns fallback when the role was removed. Example: nine players in room 6
     * leaves villager, wolf, seer, witch, idiot, so the witch is page 3.
     */
    private int pageOf(int pic, int fallback) {
        int page = Arrays.asList(rolePic).indexOf(pic);
        return page < 0 ? fallback : page;
    }

    private void initViewPage() {
        RoleAdapter adapter = new RoleAdapter();
        mRoleIntroVp.setAdapter(adapter);
        // Registered before the setCurrentItem calls below, so an opening page other than 0
        // updates the arrows.
        mRoleIntroVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the right arrow shows on the first page and only the left on the last;
                // between them both show and shake.
                if (position == 0) {
                    mRightArrowBtn.setVisibility(View.VISIBLE);
                    mRightArrowBtn.startAnimation(shakeRight);
                    mLeftArrowsBtn.clearAnimation();
                    mLeftArrowsBtn.setVisibility(View.GONE);
                } else if (position == len - 1) {
                    mLeftArrowsBtn.setVisibility(View.VISIBLE);
                    mLeftArrowsBtn.startAnimation(shakeLeft);
                    mRightArrowBtn.clearAnimation();
                    mRightArrowBtn.setVisibility(View.GONE);
                } else {
                    mLeftArrowsBtn.setVisibility(View.VISIBLE);
                    mRightArrowBtn.setVisibility(View.VISIBLE);
                    mLeftArrowsBtn.startAnimation(shakeLeft);
                    mRightArrowBtn.startAnimation(shakeRight);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Most selected pages are fixed positions in the trimmed list. After removals, some of
        // them, such as page 6 or 7, may be past len - 1 for smaller tables.
        switch (mBoardType) {
            case 1:                                              // 村民
                // ViewPager does not report a selection when the item is already 0, so the
                // listener cannot hide the left arrow and it is hidden directly.
                mRoleIntroVp.setCurrentItem(0);
                mLeftArrowsBtn.setVisibility(View.GONE);
                break;
            case 2:                                              // 狼人
                // In room type 3 the wolf is page 0, because that deck is wolf then hunter.
                if (mRoomType == 3) {
                    mRoleIntroVp.setCurrentItem(0);
                    mLeftArrowsBtn.setVisibility(View.GONE);
                } else {
                    mRoleIntroVp.setCurrentItem(1);
                }

                break;
            case 3:                                              // 预言家
                mRoleIntroVp.setCurrentItem(2);
                break;
            case 4:                                              // 女巫
                // The witch's page shifts with trimming, so it is looked up; 4 is its place in the
                // full deck.
                mRoleIntroVp.setCurrentItem(pageOf(R.drawable.ic_room_board_witch, 4));
                break;
            case 5:                                              // 猎人
                mRoleIntroVp.setCurrentItem(3);
                break;
            case 6:                                              // 白痴
                mRoleIntroVp.setCurrentItem(pageOf(R.drawable.ic_room_board_idiot, 5));
                break;
            case 7:                                              // 守卫
                mRoleIntroVp.setCurrentItem(pageOf(R.drawable.ic_room_board_savior, 6));
                break;
            case 9:                                              // 混子
                mRoleIntroVp.setCurrentItem(6);
                break;
            case 10:                                             // 丘比特
                mRoleIntroVp.setCurrentItem(6);
                break;
            case 11:                                             // 狼王
                mRoleIntroVp.setCurrentItem(7);
                break;
            case 12:                                             // 野孩子
                mRoleIntroVp.setCurrentItem(6);
                break;
            default:
                mRoleIntroVp.setCurrentItem(0);
                mLeftArrowsBtn.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.layout_role_intro_confirm_btn, R.id.layout_role_intro_left_arrows_btn, R.id.layout_role_intro_right_arrows_btn})
    public void onClick(View view) {
        // Read before the switch. The arrows move one page and do nothing at the ends, the same
        // ends where onPageSelected hides them.
        int index = mRoleIntroVp.getCurrentItem();
        switch (view.getId()) {
            case R.id.layout_role_intro_confirm_btn:
                dismiss();
                break;
            case R.id.layout_role_intro_left_arrows_btn:
                if (index != 0) {
                    mRoleIntroVp.setCurrentItem(index - 1);
                }
                break;
            case R.id.layout_role_intro_right_arrows_btn:
                if (index != len -1) {
                    mRoleIntroVp.setCurrentItem(index + 1);
                }
                break;
        }
    }

    /**
     * Serves the prebuilt views from roleList instead of creating pages. Each view is its own key,
     * so isViewFromObject checks identity, and getCount reads len, so the deck size is fixed once
     * initView has run.
     */
    class RoleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return len;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(roleList.get(position % len), 0);
            return roleList.get(position % len);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(roleList.get(position % len));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
