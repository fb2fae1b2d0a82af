/*
 * Builds a scrolling, section-by-section replay of a werewolf-style game. Callers add one night or
 * one day per call: each call inflates a section layout, fills its rows from an ordered list of
 * recorded operations, and appends the section to mGameInfoLl. Each operation's user ids are
 * resolved to members through the map the caller passes in, and setContent turns a member's seat
 * and role id into localized text taken from roleName. An arrow image follows whether the scroll
 * view is at the bottom and scrolls 20dp per tap. clearData empties the log and setGameOver
 * appends a closing image.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.ReplayGameInfo;
import com.dravibex.wolfclient.view.ScrollViewX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：回放详情界面
 **/
public class ReplayGameInfoView extends LinearLayout {

    /**
     * Container that every night, day and game-over section is appended to, in call order. Like
     * the other injected fields, it is set by ViewInjecter in the constructor and stays null
     * before that.
     */
    @FindViewById(R.id.layout_replay_game_info_ll)
    LinearLayout mGameInfoLl;
    /**
     * Scroll view around the log; its isAtBottom result alone decides whether the arrow is shown
     * or hidden.
     */
    @FindViewById(R.id.layout_replay_game_info_sv)
    ScrollViewX mGameInfoSv;
    @FindViewById(R.id.layout_replay_game_info_title_iv)
    ImageView mTitleIv;
    /**
     * Arrow that tells the user more content lies below; tapping it scrolls down one step.
     */
    @FindViewById(R.id.layout_replay_game_info_arrows_iv)
    ImageView mArrowsIv;
    /**
     * Loaded once from R.array.replay_role_name and read only through setContent's role-id
     * mapping, which reaches index 10, so the array needs at least 11 entries.
     */
    private String[] roleName;//角色名字
    public ReplayGameInfoView(Context context) {
        this(context,null);
    }

    public ReplayGameInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors end here. The layout is inflated without attaching it, so ViewInjecter can
     * bind fields from the inflated tree before the tree is added to this view. setScroll must
     * come after injection because it sets listeners on the injected scroll view and arrow.
     */
    public ReplayGameInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate=LayoutInflater.from(context).inflate(R.layout.layout_replay_game_info,this,false);
        ViewInjecter.inject(this, inflate);
        this.addView(inflate);
        roleName = getResources().getStringArray(R.array.replay_role_name);
        setScroll();
    }

    /**
     * 清空所有信息
     */
    public void clearData(){
        // Removes only the appended sections; the title image and the arrow's visibility keep
        // their current state.
        mGameInfoLl.removeAllViews();
    }

    /**
     * 游戏结果
     */
    public void setResultTitle(int winType){
        // Only win types 1, 2 and 3 change the title drawable; any other value leaves the previous
        // image or the layout default in place.
        if(winType==1){
            this.mTitleIv.setImageResource(R.drawable.ic_replay_game_win_wolf_title);
        }else if(winType==2){
            this.mTitleIv.setImageResource(R.drawable.ic_replay_game_win_person_title);
        }else if(winType==3){
            this.mTitleIv.setImageResource(R.drawable.ic_replay_game_win_third_title);
        }
    }

    /**
     * Called once from the constructor. Calling it again replaces both listeners rather than
     * adding new ones.
     */
    public void setScroll(){
        mGameInfoSv.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            // The arrow is hidden only when scrolling stops at the bottom and shown again while
            // scrolling away from it, so between events it keeps its last state.
            @Override
            public void onScrollStopped() {
                if(mGameInfoSv.isAtBottom()){
                    mArrowsIv.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onScrolling() {
                if(!mGameInfoSv.isAtBottom()){
                    mArrowsIv.setVisibility(VISIBLE);
                }
            }
        });

        // Scrolls 20dp, converted to pixels, when not already at the bottom. It then checks
        // isAtBottom a second time so the arrow disappears on the very tap that reaches the end.
        mArrowsIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mGameInfoSv.isAtBottom()){
                    mGameInfoSv.scrollBy(0, ScreenUtil.dipTopx(getContext(),20));
                }
                if(mGameInfoSv.isAtBottom()){
                    mArrowsIv.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * 设置黑夜信息
     * @param roleCountInfo 角色人数
     * @param curTurn 当前轮数
     * @param infoList 信息列表
     */
    public void setNightInfo(int roleCountInfo, int curTurn, List<ReplayGameInfo.GameProcess> infoList, Map<Integer, ReplayGameInfo.GameMlist> toMlistMap, List<ReplayGameInfo.GameMlist> gameMlistList){
        // Collects witch lines; a save and a poison in the same night are both appended, in list
        // order.
        StringBuilder witchPoisonStr=new StringBuilder();
        StringBuilder cupidLovePotsStr=new StringBuilder();

        // Built detached and added to mGameInfoLl only at the end, after every row has its text
        // and visibility.
        View inflate=LayoutInflater.from(getContext()).inflate(R.layout.layout_replay_game_night,this,false);
        TextView nightTitleTv=inflate.findViewById(R.id.layout_replay_game_night_title_tv);
        TextView nightSeerTv=inflate.findViewById(R.id.layout_replay_game_night_seer_tv);
        TextView nightSeer2Tv=inflate.findViewById(R.id.layout_replay_game_night_seer2_tv);
        TextView nightMixedTv=inflate.findViewById(R.id.layout_replay_game_night_mixed_tv);
        TextView nightWildTv=inflate.findViewById(R.id.layout_replay_game_night_wild_tv);
        TextView nightCupidTv=inflate.findViewById(R.id.layout_replay_game_night_cupid_tv);
        TextView nightSaviorTv=inflate.findViewById(R.id.layout_replay_game_night_savior_tv);
        TextView nightWolfTv=inflate.findViewById(R.id.layout_replay_game_night_wolf_tv);
        TextView mNightWitchTv=inflate.findViewById(R.id.layout_replay_game_night_witch_tv);

        // Sets defaults by player count. At 6 or fewer, the savior and witch rows are hidden; 12
        // shows the savior row and 9 hides it. Other counts keep the layout's defaults. The role
        // scan below can still show the savior row when a role-7 member is present.
        if(roleCountInfo<=6){
            nightSaviorTv.setVisibility(GONE);
            mNightWitchTv.setVisibility(GONE);
        }else if(roleCountInfo==12){
            //12人局显示守卫
            nightSaviorTv.setVisibility(VISIBLE);
        }else if(roleCountInfo==9){
            nightSaviorTv.setVisibility(GONE);
        }

        //遍历出哪些角色，有就显示没有就不显示
        int mSeerPos=0;//预言家号码 没有操作
        // Seats of the first and second role-3 members. They stay 0 when there are fewer such
        // members, and they feed the no-action text near the end.
        int mSeer2Pos=0;//查验号码 没有操作
        int mNum = 0;
        // Shows rows by which roles are present. The first role-3 member sets mSeerPos and the
        // second sets mSeer2Pos and reveals the second seer row; any further role-3 member is
        // counted but ignored. Roles 9, 12 and 10 get their rows only on turn 1.
        for (int i = 0; i < gameMlistList.size(); i++) {
            if (gameMlistList.get(i).getRoleId() == 3) {
                mNum++;
                if (mNum == 1) {//只有一个预言家
                    nightSeerTv.setVisibility(VISIBLE);
                    mSeerPos=gameMlistList.get(i).getMemberPos();
                }else if (mNum == 2) {//有两个就显示
                    nightSeerTv.setVisibility(VISIBLE);
                    nightSeer2Tv.setVisibility(VISIBLE);
                    mSeer2Pos=gameMlistList.get(i).getMemberPos();
                }
            } else if (gameMlistList.get(i).getRoleId() == 7) {
                nightSaviorTv.setVisibility(VISIBLE);
            }else if (gameMlistList.get(i).getRoleId() == 9) {
                if(curTurn==1){
                    nightMixedTv.setVisibility(VISIBLE);
                }else {
                    nightMixedTv.setVisibility(GONE);
                }

            } else if (gameMlistList.get(i).getRoleId() == 12) {
                if(curTurn==1){
                    nightWildTv.setVisibility(VISIBLE);
                }else {
                    nightWildTv.setVisibility(GONE);
                }
            } else if (gameMlistList.get(i).getRoleId() == 10) {
                if(curTurn==1){
                    nightCupidTv.setVisibility(VISIBLE);
                }else {
                    nightCupidTv.setVisibility(GONE);
                }
            }
        }

        // Odd turns 1 to 19 map to the first through tenth night titles. Any other turn leaves the
        // layout's default title.
        switch (curTurn){
            case 1:
                nightTitleTv.setText(R.string.replay_game_first_even);
                break;
            case 3:
                nightTitleTv.setText(R.string.replay_game_second_even);
                break;
            case 5:
                nightTitleTv.setText(R.string.replay_game_three_even);
                break;
            case 7:
                nightTitleTv.setText(R.string.replay_game_four_even);
                break;
            case 9:
                nightTitleTv.setText(R.string.replay_game_five_even);
                break;
            case 11:
                nightTitleTv.setText(R.string.replay_game_six_even);
                break;
            case 13:
                nightTitleTv.setText(R.string.replay_game_seven_even);
                break;
            case 15:
                nightTitleTv.setText(R.string.replay_game_eight_even);
                break;
            case 17:
                nightTitleTv.setText(R.string.replay_game_nine_even);
                break;
            case 19:
                nightTitleTv.setText(R.string.replay_game_ten_even);
                break;
        }

        //操作判断，判断该角色是否进行了操作
        boolean seerOpt=false;//预言家1
        boolean seer2Opt=false;//预言家2
        boolean mixedOpt=false;//混血圣女
        boolean wolfOpt=false;//狼人
        boolean witchOpt=false;//女巫
        boolean saviorOpt=false;//守卫
        // Operations are read in list order; several cases look at entry i+1, so the caller's
        // ordering decides which row a line lands in.
        for (int i = 0; i < infoList.size(); i++) {
            //（101=对身份，103=杀人,104=救人,105=毒死人,152=暗杀,102=守,310=混血，311=狼孩, 312=爱神）
            int opt=infoList.get(i).getOpt();
            //被操作者信息，到谁去
            ReplayGameInfo.GameMlist toMember=toMlistMap.get(infoList.get(i).getToUserId());
            //操作者信息，谁到谁去
            ReplayGameInfo.GameMlist fMember=toMlistMap.get(infoList.get(i).getUserId());
            // Either member is null when its id is missing from the map. Each case checks the
            // members it uses before formatting.
            switch (opt){
                case 101://预言家
                    if(fMember!=null&&toMember!=null){
                        //有两个预言家，如果i+1的下标不等于集合长度，并且下一条也是预言家验人信息，作为我是第二个预言家
                        if(i+1!=infoList.size()&&infoList.get(i+1).getOpt()==101){
                            nightSeer2Tv.setText(setContent(new StringBuilder(),R.string.replay_game_seer2_check,fMember,toMember).toString());
                            seer2Opt=true;
                        }else {
                            // When a lone check comes from the seat stored as the second seer, the
                            // two seats are swapped so the idle seer's no-action line names the
                            // other seat. Example: mSeerPos=3, mSeer2Pos=8 and seat 8 checks
                            // alone; the swap gives mSeer2Pos=3, and the second row reads
                            // no-action for seat 3.
                            if(!seer2Opt){
                                //如果这个操作者的位置刚好和新获取的位置一样，把其交换
                                if(fMember.getMemberPos()==mSeer2Pos){
                                    int temp=mSeerPos;
                                    mSeerPos=mSeer2Pos;
                                    mSeer2Pos=temp;
                                }
                            }
                            // Both seer rows are formatted with the same seer2_check string; only
                            // the row differs.
                            nightSeerTv.setText(setContent(new StringBuilder(),R.string.replay_game_seer2_check,fMember,toMember).toString());
                            seerOpt=true;
                        }
                    }
                    break;
                case 102://守护者
                    if(toMember!=null){
                        saviorOpt=true;
                        nightSaviorTv.setText(setContent(new StringBuilder(),R.string.replay_game_savior_save,toMember));
                    }
                    break;
                case 103://狼人杀谁
                    //成员少于9人时才显示狼人杀人
                    if(toMlistMap.size()<9&&toMember!=null){
                        wolfOpt=true;
                        nightWolfTv.setText(setContent(new StringBuilder(),R.string.replay_game_wolf_kill,toMember));
                    }
                    break;
                case 152://狼人杀谁
                    if(toMember!=null){
                        wolfOpt=true;
                        nightWolfTv.setText(setContent(new StringBuilder(),R.string.replay_game_wolf_kill,toMember));
                    }
                    break;
                case 104://女巫救谁
                    // Both witch cases require both members to resolve, but only the target is
                    // formatted; fMember serves purely as a presence check.
                    if(toMember!=null&&fMember!=null){
                        witchOpt=true;
                        witchPoisonStr.append(setContent(new StringBuilder(),R.string.replay_game_witch_help,toMember));
                    }
                    break;
                case 105://女巫毒谁
                    if(toMember!=null&&fMember!=null){
                        witchOpt=true;
                        witchPoisonStr.append(setContent(new StringBuilder(),R.string.replay_game_witch_bane,toMember));
                    }
                    break;
                case 310://混血圣女选谁
                    // 310, 311 and 312 apply the same turn-1-only visibility rule again, in case
                    // the role scan did not see the acting role.
                    if(curTurn==1){
                        nightMixedTv.setVisibility(VISIBLE);
                    }else {
                        nightMixedTv.setVisibility(GONE);
                    }
                    if(toMember!=null){
                        mixedOpt=true;
                        nightMixedTv.setText(setContent(new StringBuilder(),R.string.replay_game_mixed_select,toMember));
                    }
                    break;
                case 311://狼孩选谁
                    if(curTurn==1){
                        nightWildTv.setVisibility(VISIBLE);
                    }else {
                        nightWildTv.setVisibility(GONE);
                    }
                    if(toMember!=null){
                        // The mixed, wild and cupid cases all set the single mixedOpt flag, and
                        // the wild-child line is formatted with the mixed_select string.
                        mixedOpt=true;
                        nightWildTv.setText(setContent(new StringBuilder(),R.string.replay_game_mixed_select,toMember));
                    }
                    break;
                case 312://爱神连情侣
                    if(curTurn==1){
                        nightCupidTv.setVisibility(VISIBLE);
                    }else {
                        nightCupidTv.setVisibility(GONE);
                    }
                    if(toMember!=null){
                        mixedOpt=true;
                        //下一条也是爱神连情侣时为第一位，否则为第二位
                        if(i+1!=infoList.size()&&infoList.get(i+1).getOpt()==312){
                            cupidLovePotsStr.append(setContent(new StringBuilder(),R.string.replay_game_cupid_select1,toMember));
                        }else {
                            cupidLovePotsStr.append(setContent(new StringBuilder(),R.string.replay_game_cupid_select2,toMember));
                        }
                    }
                    break;
            }
        }

        // Falls back to the seat found in the role scan, or 0 if the scan found no such member.
        if(!seerOpt){
            nightSeerTv.setText(getContext().getString(R.string.replay_game_no_opt2,mSeerPos));
        }
        if(!seer2Opt){
            nightSeer2Tv.setText(getContext().getString(R.string.replay_game_no_opt2,mSeer2Pos));
        }
        // When none of 310, 311 or 312 produced text, all three rows get their no-action strings.
        // When any did, the cupid row takes the accumulated cupid text, which is empty if no 312
        // occurred, and the other two keep whatever the loop set.
        if(!mixedOpt){
            nightMixedTv.setText(R.string.replay_game_mixed_no_opt);
            nightWildTv.setText(R.string.replay_game_wild_no_opt);
            nightCupidTv.setText(R.string.replay_game_cupid_no_opt);
        }else {
            nightCupidTv.setText(cupidLovePotsStr.toString());
        }
        if(!saviorOpt){
            nightSaviorTv.setText(getContext().getString(R.string.replay_game_no_opt));
        }
        if(!wolfOpt){
            nightWolfTv.setText(getContext().getString(R.string.replay_game_no_opt));
        }
        // The witch row shows every appended save or poison line, or the shared no-action text.
        if(!witchOpt){
            mNightWitchTv.setText(getContext().getString(R.string.replay_game_no_opt));
        }else {
            mNightWitchTv.setText(witchPoisonStr.toString());
        }
        // Appending last keeps sections in the order the caller supplies nights and days.
        mGameInfoLl.addView(inflate);
    }

    /**
     * 设置白天信息
     * @param curTurn 当前轮数
     * @param infoList 信息列表
     */
    public void setDayInfo(int curTurn, List<ReplayGameInfo.GameProcess> infoList, Map<Integer, ReplayGameInfo.GameMlist> toMlistMap, boolean isOver){
        // Logs the whole operation list at info level on every call.
        Log.i("aaa","信息为："+infoList.toString());
        // upInfo accumulates sheriff-campaign lines across operations, while nightDeadInfo is one
        // buffer reused and cleared for each death line.
        StringBuilder upInfo=new StringBuilder();
        StringBuilder nightDeadInfo=new StringBuilder();

        View inflate=LayoutInflater.from(getContext()).inflate(R.layout.layout_replay_game_day,this,false);
        TextView titleTV=inflate.findViewById(R.id.layout_replay_game_day_title_tv);
        TextView mNightDay2InfoTv=inflate.findViewById(R.id.layout_replay_game_day_chief_info_tv);
        TextView mNightDay2Result2Tv=inflate.findViewById(R.id.layout_replay_game_day_chief_result_tv);
        LinearLayout mNightDay2Ll=inflate.findViewById(R.id.layout_replay_game_day_chief_ll);
        TextView mNightDeadTv=inflate.findViewById(R.id.layout_replay_game_night_dead_tv);
        TextView mNightDead2Tv=inflate.findViewById(R.id.layout_replay_game_night_dead2_tv);
        LinearLayout mNightDay4Result2Ll=inflate.findViewById(R.id.layout_replay_game_day_exile_ll);
        TextView mNightDay4ResultTv=inflate.findViewById(R.id.layout_replay_game_day_exile_tv);
        TextView nightHunterOpetTv=inflate.findViewById(R.id.layout_replay_game_night_hunter_opt_tv);
        TextView dayHunterOpetTv=inflate.findViewById(R.id.layout_replay_game_day_hunter_opt_tv);
        TextView day2HunterOpetTv=inflate.findViewById(R.id.layout_replay_game_day_hunter2_opt_tv);

        TextView nightChiefOpetTv=inflate.findViewById(R.id.layout_replay_game_night_chief_opt_tv);
        TextView dayChiefOpetTv=inflate.findViewById(R.id.layout_replay_game_day_chief_opt_tv);

        TextView dayWolfOpetTv=inflate.findViewById(R.id.layout_replay_game_day_wolf_opt_tv);
        TextView dayWolfKingOpetTv=inflate.findViewById(R.id.layout_replay_game_day_wolf_king_opt_tv);
        TextView dayWolfKingKillTv=inflate.findViewById(R.id.layout_replay_game_day_wolf_king_kill_tv);

        ImageView mGameOverIv=inflate.findViewById(R.id.layout_replay_game_day_over_iv);
        // When isOver is true the over image is made INVISIBLE, which keeps its space in the
        // layout.
        if(isOver){
            mGameOverIv.setVisibility(INVISIBLE);
        }

        //多字段封装（被投票者，投票者集合）
        SparseArray<ArrayList<Integer>> chiefVoteMap = new SparseArray<>();//警长投票集合
        SparseArray<ArrayList<Integer>> voteMap = new SparseArray<>();//投票

        // Even turns 2 to 20 map to the first through tenth day titles; other turns keep the
        // layout's default.
        switch (curTurn){
            case 2:
                titleTV.setText(R.string.replay_game_first_day);
                break;
            case 4:
                titleTV.setText(R.string.replay_game_second_day);
                break;
            case 6:
                titleTV.setText(R.string.replay_game_three_day);
                break;
            case 8:
                titleTV.setText(R.string.replay_game_four_day);
                break;
            case 10:
                titleTV.setText(R.string.replay_game_five_day);
                break;
            case 12:
                titleTV.setText(R.string.replay_game_six_day);
                break;
            case 14:
                titleTV.setText(R.string.replay_game_seven_day);
                break;
            case 16:
                titleTV.setText(R.string.replay_game_eight_day);
                break;
            case 18:
                titleTV.setText(R.string.replay_game_nine_day);
                break;
            case 20:
                titleTV.setText(R.string.replay_game_ten_day);
                break;
        }

        // The campaign text is shown only if at least one 201 was seen, even when 203 lines were
        // appended.
        boolean chiefUpOpt=false;//保存是否有上警说话操作

        for (int i = 0; i < infoList.size(); i++) {
            //201 = 上警说话//上警说话 toUserId == 0,表示放弃上警 ,205= 警长被杀、投票移交,
            int opt=infoList.get(i).getOpt();
            //被操作者信息，到谁去
            ReplayGameInfo.GameMlist toMember=toMlistMap.get(infoList.get(i).getToUserId());
            //操作者信息，谁到谁去
            ReplayGameInfo.GameMlist fMember=toMlistMap.get(infoList.get(i).getUserId());
            switch (opt){
                // Per the code comment, a toUserId of 0 means the player gave up running. When it
                // is 0 and neither member resolves, the "no up" text is appended instead of a
                // formatted line.
                case 201://201 = 上警说话
                    chiefUpOpt=true;
                    if(toMember!=null){
                        upInfo=setContent(upInfo,R.string.replay_game_up_info,toMember);
                    }
                    //谁也没到，但有操作
                    if(infoList.get(i).getToUserId()==0&&toMember==null&&fMember==null){
                        upInfo.append(getContext().getString(R.string.replay_game_no_up));
                    }
                    break;
                case 204://玩家投票
                    // Reveals the sheriff-vote block and groups each voter under its target,
                    // creating the list on a target's first vote. Both branches end the same way,
                    // adding the voter to an existing or newly created list.
                    mNightDay2Ll.setVisibility(VISIBLE);
                    if (chiefVoteMap.size() > 0) {
                        //判断该map是否已经包含这个数据，有则放入数据，没有则新建
                        if (chiefVoteMap.indexOfKey(infoList.get(i).getToUserId()) >= 0) {
                            chiefVoteMap.get(infoList.get(i).getToUserId()).add(infoList.get(i).getUserId());
                        } else {
                            chiefVoteMap.append(infoList.get(i).getToUserId(), new ArrayList<Integer>());
                            chiefVoteMap.get(infoList.get(i).getToUserId()).add(infoList.get(i).getUserId());
                        }
                    } else {
                        chiefVoteMap.append(infoList.get(i).getToUserId(), new ArrayList<Integer>());
                        chiefVoteMap.get(infoList.get(i).getToUserId()).add(infoList.get(i).getUserId());
                    }
                    break;
                case 203://玩家退警
                    if(toMember!=null){
                        //下一条为投票时不换行
                        if(i+1!=infoList.size()&&infoList.get(i+1).getOpt()==204){
                            upInfo=setContent(upInfo,R.string.replay_game_up_quit_info_no_line,toMember);
                            if (chiefVoteMap.indexOfKey(toMember.getUserId()) >= 0) {
                                chiefVoteMap.remove(toMember.getUserId());
                            }
                        }else {
                            upInfo=setContent(upInfo,R.string.replay_game_up_quit_info,toMember);
                            if (chiefVoteMap.indexOfKey(toMember.getUserId()) >= 0) {
                                chiefVoteMap.remove(toMember.getUserId());
                            }
                        }
                    }
                    break;
                case 153://警长投票强制解散
                    mNightDay2Result2Tv.setVisibility(VISIBLE);
                    // Per the code comment, state 13 rolls back to the sheriff vote, so earlier
                    // votes are cleared and only later 204 entries are shown. State 16 shows the
                    // "no person" result only when it is the last operation.
                    if(infoList.get(i).getCurState()==13){//状态为13，回退到警长投票
                        chiefVoteMap.clear();
                    }else if(infoList.get(i).getCurState()==16&&i+1==infoList.size()){
                        mNightDay2Result2Tv.setText(getContext().getString(R.string.replay_game_up_no_person));
                    }
                    break;
                case 154://警长投票结果
                    mNightDay2Result2Tv.setVisibility(VISIBLE);
                    StringBuilder chiefVoteResultSb = new StringBuilder();
                    // A null target followed by 273, 209 or 207 shows the "no person" result. A
                    // null target at the end of the list or before any other opcode leaves the
                    // result text unchanged, and a resolved target shows the elected member.
                    if (toMember == null&&i+1!=infoList.size()&&infoList.get(i+1).getOpt()==273) {
                        mNightDay2Result2Tv.setText(getContext().getString(R.string.replay_game_up_no_person));
                    }else if(toMember == null&&i+1!=infoList.size()&&infoList.get(i+1).getOpt()==209){
                        mNightDay2Result2Tv.setText(getContext().getString(R.string.replay_game_up_no_person));
                    }else if(toMember == null&&i+1!=infoList.size()&&infoList.get(i+1).getOpt()==207){
                        mNightDay2Result2Tv.setText(getContext().getString(R.string.replay_game_up_no_person));
                    }else if (toMember != null){
                        mNightDay2Result2Tv.setText(setContent(chiefVoteResultSb,R.string.replay_game_up_result,toMember).toString());
                    }
                    break;
                case 155://放逐投票强制解散
                    // Per the code comment, state 22 clears exile votes collected so far. State 25
                    // shows "no exile" only as the last operation.
                    if(infoList.get(i).getCurState()==22){//状态为22，清空放逐投票
                        voteMap.clear();
                    }else if(infoList.get(i).getCurState()==25&&i+1==infoList.size()){
                        mNightDay4ResultTv.setText(getContext().getString(R.string.replay_game_no_person_exile));
                    }
                    break;
                case 156://报警放逐结果
                    // An unresolved target, including id 0, is shown as no one exiled.
                    if(toMember!=null){
                        mNightDay4ResultTv.setText(setContent(new StringBuilder(),R.string.replay_game_mark_referendum_result,toMember));
                    }else {
                        mNightDay4ResultTv.setText(getContext().getString(R.string.replay_game_no_person_exile));
                    }
                    break;
                case 273://放逐投票
                    //放逐最终投票信息
                    mNightDay4Result2Ll.setVisibility(VISIBLE);
                    if (voteMap.size() > 0) {
                        if (voteMap.indexOfKey(infoList.get(i).getToUserId()) >= 0) {
                            voteMap.get(infoList.get(i).getToUserId()).add(infoList.get(i).getUserId());
                        } else {
                            voteMap.append(infoList.get(i).getToUserId(), new ArrayList<Integer>());
                            voteMap.get(infoList.get(i).getToUserId()).add(infoList.get(i).getUserId());
                        }
                    } else {
                        voteMap.append(infoList.get(i).getToUserId(), new ArrayList<Integer>());
                        voteMap.get(infoList.get(i).getToUserId()).add(infoList.get(i).getUserId());
                    }
                    break;
                case 209://狼人暴露
                    // Only role 2 fills the wolf-exposes row and role 11 the wolf-king row; any
                    // other role shows nothing. The inner breaks leave the switch.
                    if(toMember!=null){
                        if(toMember.getRoleId()==2){
                            dayWolfOpetTv.setVisibility(VISIBLE);
                            dayWolfOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_wolf_exposes,toMember).toString());
                            break;
                        }else if(toMember.getRoleId()==11){
                            dayWolfKingOpetTv.setVisibility(VISIBLE);
                            dayWolfKingOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_wolf_king_exposes,toMember).toString());
                            break;
                        }
                    }
                    break;
                case 210://狼王放死谁
                    // Unlike the other rows, this one names the acting member's seat as well as
                    // the target's seat and role.
                    if(toMember!=null&&fMember!=null){
                        dayWolfKingKillTv.setVisibility(VISIBLE);
                        dayWolfKingKillTv.setText(setContent(new StringBuilder(),R.string.replay_game_wolf_king_kill,fMember,toMember).toString());
                    }
                    break;
                // Clears the shared buffer before refilling, because setContent appends to it.
                // Each death row therefore shows only the last matching operation.
                case 103://狼人杀谁
                    if(toMember!=null){
                        mNightDeadTv.setVisibility(VISIBLE);
                        nightDeadInfo.delete(0,nightDeadInfo.length());
                        nightDeadInfo=setContent(nightDeadInfo,R.string.replay_game_night_dead_result,toMember);
                        mNightDeadTv.setText(nightDeadInfo.toString());
                    }
                    break;
                case 105://死亡玩家
                    if(toMember!=null){
                        mNightDead2Tv.setVisibility(VISIBLE);
                        nightDeadInfo.delete(0,nightDeadInfo.length());
                        nightDeadInfo=setContent(nightDeadInfo,R.string.replay_game_night_dead_result,toMember);
                        mNightDead2Tv.setText(nightDeadInfo.toString());
                    }
                    break;

                case 205://移交警徽
                    if(toMember!=null){
                        // The message carries the giver's seat first and the receiver's seat
                        // second; only the receiver is checked for null here.
                        nightChiefOpetTv.setVisibility(VISIBLE);
                        nightChiefOpetTv.setText(getContext().getString(R.string.replay_game_sheriff_dead_turn_over,fMember.getMemberPos(),toMember.getMemberPos()));
                    }
                    break;
                case 206://撕警徽
                    // Only the tearing member's seat is shown; no role text is formatted for this
                    // row.
                    if(toMember!=null){
                        dayChiefOpetTv.setVisibility(VISIBLE);
                        dayChiefOpetTv.setText(getContext().getString(R.string.replay_game_sheriff_dead_tear_off,toMember.getMemberPos()));
                    }
                    break;
                // The hunter's shot is placed by state and lookahead. States 21, 17 and 22 go to
                // the night row. State 18 goes to the night row if the next entry is also 207,
                // otherwise to day2. States 27 and 10 go to the day row if the next is 207,
                // otherwise to day2. Any other state shows nothing.
                case 207://猎人开枪，按当前状态显示在不同位置
                    if(fMember!=null&&toMember!=null){
                        if(infoList.get(i).getCurState()==21){
                            nightHunterOpetTv.setVisibility(VISIBLE);
                            nightHunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                        }else if(infoList.get(i).getCurState()==17){
                            nightHunterOpetTv.setVisibility(VISIBLE);
                            nightHunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                        }else if(infoList.get(i).getCurState()==18&&i+1!=infoList.size()&&(infoList.get(i+1).getOpt()==207)){
                            nightHunterOpetTv.setVisibility(VISIBLE);
                            nightHunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                        }else if(infoList.get(i).getCurState()==18){
                            day2HunterOpetTv.setVisibility(VISIBLE);
                            day2HunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                        }else if(infoList.get(i).getCurState()==22){
                            nightHunterOpetTv.setVisibility(VISIBLE);
                            nightHunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                        }else if(infoList.get(i).getCurState()==27){
                            // Example: two consecutive 207 entries in state 27 put the first shot
                            // in the day row and the second in the day2 row.
                            if (i+1!=infoList.size()&&infoList.get(i+1).getOpt()==207){
                                dayHunterOpetTv.setVisibility(VISIBLE);
                                dayHunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                            }else {
                                day2HunterOpetTv.setVisibility(VISIBLE);
                                day2HunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                            }
                        } else if(infoList.get(i).getCurState()==10){
                            if (i+1!=infoList.size()&&infoList.get(i+1).getOpt()==207){
                                dayHunterOpetTv.setVisibility(VISIBLE);
                                dayHunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                            }else {
                                day2HunterOpetTv.setVisibility(VISIBLE);
                                day2HunterOpetTv.setText(setContent(new StringBuilder(),R.string.replay_game_hunter2_dead,fMember,toMember).toString());
                            }
                        }
                    }
                    break;
            }

        }


        //显示上警说话
        if(chiefUpOpt){
            mNightDay2InfoTv.setVisibility(VISIBLE);
            mNightDay2InfoTv.setText(upInfo.toString());
        }

        // Vote rows are built after the loop, so clears from 153 and 155 and removals from 203 are
        // already applied. Each map fills its own block.
        fillVoteData(chiefVoteMap,mNightDay2Ll,toMlistMap);
        fillVoteData(voteMap,mNightDay4Result2Ll,toMlistMap);

        // Day sections are appended in call order, like night sections.
        mGameInfoLl.addView(inflate);
    }

    /**
     * 游戏结束
     */
    public void setGameOver(){
        // Appends a full-width closing image, stretched with FIT_XY, with 5dp of padding above and
        // 8dp below.
        ImageView view=new ImageView(getContext());
        view.setImageResource(R.drawable.ic_replay_game_over);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(0,ScreenUtil.dipTopx(getContext(),5),0,ScreenUtil.dipTopx(getContext(),8));
        mGameInfoLl.addView(view);
        // Hides the arrow if the scroll view already reports being at the bottom when the image is
        // added.
        if(mGameInfoSv.isAtBottom()){
            mArrowsIv.setVisibility(INVISIBLE);
        }

    }

    /**
     * 填充投票集合数据
     * @param fVoteArrayList 最终投票集合
     * @param mNightDay4Result2Ll 布局
     */
    private void fillVoteData(SparseArray<ArrayList<Integer>> fVoteArrayList, LinearLayout mNightDay4Result2Ll, Map<Integer, ReplayGameInfo.GameMlist> toMlistMap){
        // Adds one row per voted-for target, in the SparseArray's ascending key order, into the
        // given block.
        for (int i = 0; i < fVoteArrayList.size(); i++) {
            View view=LayoutInflater.from(getContext()).inflate(R.layout.layout_replay_game_vote_info,this,false);
            TextView electedTv=view.findViewById(R.id.layout_replay_game_elected_tv);//被投票的人
            TextView candidateTv=view.findViewById(R.id.layout_replay_game_candidate_tv);//参与投票的人

            int toId = fVoteArrayList.keyAt(i);//成员id
            ArrayList<Integer> arrayList = fVoteArrayList.valueAt(i);//成员集合
            // Logs the whole vote map, the member map and this target's voters once per row.
            Logger.log(1,"总的投票成员集合为："+fVoteArrayList.toString());
            Logger.log(1,"成员集合为："+toMlistMap.toString());
            Logger.log(1,"参与投票的成员集合为："+arrayList.toString());
            // Target id 0 shows the quit text. A non-zero id whose member is missing leaves the
            // elected view with its layout default.
            if(toId!=0){
                //参与投票被投进的玩家（警号）
                if(toMlistMap.get(toId)!=null){
                    electedTv.setText(getContext().getString(R.string.replay_game_end_mark,toMlistMap.get(toId).getMemberPos()));
                }
            }else {//参与投票被投进的玩家（被投进的玩家为空）
                electedTv.setText(getContext().getString(R.string.replay_game_quit));
            }
            StringBuilder sb=new StringBuilder();//拼接集合字符串
            // Joins voter seats, using replay_game_mark for every entry but the last and
            // replay_game_end_mark for the last. Voters missing from the map are skipped, so if
            // the last voter is missing, no end mark is written. Example: voters at seats 2 and 4
            // give mark(2) followed by end_mark(4).
            for (int j = 0; j < arrayList.size(); j++) {
                //有可能为空
                if(toMlistMap.get(arrayList.get(j))!=null){
                    if(j!=arrayList.size()-1){
                        sb.append(getContext().getString(R.string.replay_game_mark,toMlistMap.get(arrayList.get(j)).getMemberPos()));
                    }else {
                        sb.append(getContext().getString(R.string.replay_game_end_mark,toMlistMap.get(arrayList.get(j)).getMemberPos()));
                    }
                }
            }
            candidateTv.setText(sb.toString());
            mNightDay4Result2Ll.addView(view);
        }
    }

    /**
     * 拼接角色id
     * @param sb 字符串
     * @param strId 字符串id
     * @param member 成员信息
     * @return 拼接信息
     */
    private StringBuilder setContent(StringBuilder sb,int strId,ReplayGameInfo.GameMlist member){
        // Role ids 1 to 7 map to roleName[0] to [6], 9 to [7], 11 to [8], 12 to [9] and 10 to
        // [10]. Any other id, such as 8 or 0, appends nothing. The format always receives the seat
        // first and the role name second. Example: seat 5 with role 11 formats strId with (5,
        // roleName[8]).
        switch (member.getRoleId()){
            case 1:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[0]));
                break;
            case 2:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[1]));
                break;
            case 3:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[2]));
                break;
            case 4:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[3]));
                break;
            case 5:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[4]));
                break;
            case 6:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[5]));
                break;
            case 7:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[6]));
                break;
            case 9:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[7]));
                break;
            case 10:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[10]));
                break;
            case 11:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[8]));
                break;
            case 12:
                sb.append(getContext().getString(strId,member.getMemberPos(),roleName[9]));
                break;
            default:
                break;
        }
        // Returns the same builder it was given, so callers may either reuse the argument or take
        // the return value.
        return sb;
    }

    /**
     * 拼接带使用人id的角色id
     * @param sb 字符串
     * @param strId 字符串id
     * @param fMember 使用人
     * @param toMember 到某人信息，不能为空
     * @return 拼接信息
     */
    private StringBuilder setContent(StringBuilder sb,int strId,ReplayGameInfo.GameMlist fMember,ReplayGameInfo.GameMlist toMember){
        // Uses the same role mapping as the single-member overload but keyed on the target's role.
        // The format arguments are the actor's seat, the target's seat and the target's role name,
        // so callers resolve both members before calling.
        switch (toMember.getRoleId()){
            case 1:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[0]));
                break;
            case 2:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[1]));
                break;
            case 3:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[2]));
                break;
            case 4:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[3]));
                break;
            case 5:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[4]));
                break;
            case 6:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[5]));
                break;
            case 7:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[6]));
                break;
            case 9:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[7]));
                break;
            case 10:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[10]));
                break;
            case 11:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[8]));
                break;
            case 12:
                sb.append(getContext().getString(strId,fMember.getMemberPos(),toMember.getMemberPos(),roleName[9]));
                break;
            default:
                break;
        }
        return sb;
    }
}
