/*
 * Shows a game room's log as a RecyclerView list, one row per RoomLogInfo, where each log's type
 * is also its view type. onCreateViewHolder inflates one layout per type group, and
 * onBindViewHolder fills the holder from the log at that position. Rows that show a player's
 * avatar or name ask CardManager for the user and apply the answer only if the row still holds the
 * same log. The mIsPlayDice flag is set by addData when a dice log arrives and cleared by the next
 * dice bind, so only that bind plays the dice animation. Red packet rows send clicks to the
 * registered listener, and updateRedPacket redraws one as opened.
 */
package com.dravibex.wolfclient.ui.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.RoomLogInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.room.GameLogVoteView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;

import java.util.ArrayList;
import java.util.List;

public class GameLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every method here. setData stores the caller's list reference, not a copy,
     * so later changes the caller makes to that list reach this adapter without any notification.
     */
    public List<RoomLogInfo> mLogs;
    /**
     * True only from addData receiving a dice log until the next dice row is bound. Whichever dice
     * row binds first in that window, including a recycled older one, gets the animated gifs and
     * the delayed text, and then clears the flag.
     */
    private boolean mIsPlayDice = false;

    /**
     * Replaces the list wholesale and redraws all rows. Passing null makes getItemCount return 0.
     * The dice flag is left untouched.
     */
    public void setData(List<RoomLogInfo> logs) {
        mLogs = logs;
        notifyDataSetChanged();
    }

    /**
     * Creates the list lazily on the first add, so addData works without an earlier setData.
     */
    public void addData(RoomLogInfo log) {
        if (mLogs == null) {
            mLogs = new ArrayList<RoomLogInfo>();
        }
        // The flag is set before the insert notification, so the bind that the insertion triggers
        // already sees it and animates the new dice row.
        if (log.getType()== RoomLogInfo.LOG_TYPE_DICE){
            mIsPlayDice = true;
        }
        mLogs.add(log);
        // The added log is always the last item, so its index is size - 1. For example, a third
        // log notifies an insertion at position 2.
        notifyItemInserted(mLogs.size() - 1);
    }

    /**
     * Does nothing when there is no list. Otherwise it copies every entry, in order, into a new
     * list that replaces mLogs, and then redraws all rows.
     */
    public void cleanData() {
        if (mLogs==null){
            return;
        }
        List<RoomLogInfo> logInfos = new ArrayList<>();
        for (RoomLogInfo logInfo:mLogs){
            logInfo.getType();
            logInfos.add(logInfo);
        }
        mLogs = logInfos;
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into mLogs. Marking the log as looked and notifying that
     * one item makes onBindViewHolder switch the row to the opened background and tip text.
     */
    public void updateRedPacket(int position) {
        mLogs.get(position).setPacketLook(true);
        notifyItemChanged(position);
    }

    /**
     * Gets row clicks. In this adapter only red packet rows set a click handler, so only packet
     * logs reach it.
     */
    private OnItemClickListener<RoomLogInfo> mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * After this, packet clicks are still handled by the row but reach no listener.
     */
    public void cleanOnItemClickListener() {
        this.mItemClickListener = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case RoomLogInfo.LOG_TYPE_NORMAL:
            case RoomLogInfo.LOG_TYPE_JUDGE_HINT:
                return new TextViewHolder(inflater.inflate(R.layout.item_game_log,parent,false));
            case RoomLogInfo.LOG_TYPE_ACTION://玩家行动
                return new ActionViewHolder(inflater.inflate(R.layout.item_game_log_action,parent,false));
            case RoomLogInfo.LOG_TYPE_VOTE_RESULT://投票
                return new VoteViewHolder(inflater.inflate(R.layout.item_game_log_vote,parent,false));
            case RoomLogInfo.LOG_TYPE_POLICE_INFO://警长竞选
            case RoomLogInfo.LOG_TYPE_MOVE_BADGE://移交警徽
            case RoomLogInfo.LOG_TYPE_TEAR_BADGE://撕毁警徽
                return new PoliceViewHolder(inflater.inflate(R.layout.item_game_log_police,parent,false));
            case RoomLogInfo.LOG_TYPE_HUNTER:
            case RoomLogInfo.LOG_TYPE_SELF_KILL:
            case RoomLogInfo.LOG_TYPE_EXILE:
            case RoomLogInfo.LOG_TYPE_KING_KILL:
            case RoomLogInfo.LOG_TYPE_LOVERS_DEAD:
                return new ActionResultViewHolder(inflater.inflate(R.layout.item_game_log_action_result,parent,false));
            case RoomLogInfo.LOG_TYPE_MESSAGE://聊天消息
                return new MessageViewHolder(inflater.inflate(R.layout.item_game_log_message,parent,false));
            case RoomLogInfo.LOG_TYPE_DICE://骰子
                return new DiceViewHolder(inflater.inflate(R.layout.item_game_log_dice,parent,false));
            case RoomLogInfo.LOG_TYPE_PACKET://红包
                return new PacketViewHolder(inflater.inflate(R.layout.item_game_log_packet,parent,false));
                default:
                    throw new RuntimeException("未知类型");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tag holds this exact log object, so the asynchronous card callbacks below can
        // compare by identity and drop a result for a row that has since been rebound.
        final RoomLogInfo logInfo = mLogs.get(position);
        holder.itemView.setTag(logInfo);
        switch (getItemViewType(position)) {
            case RoomLogInfo.LOG_TYPE_NORMAL:
            case RoomLogInfo.LOG_TYPE_JUDGE_HINT:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // The judge hint and normal types share a holder, so the assistant icon is set on
                // every bind. Without the GONE branch, a recycled hint row would keep the icon on
                // a normal log.
                if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_JUDGE_HINT){
                    textViewHolder.assistantIv.setVisibility(View.VISIBLE);

                }else {
                    textViewHolder.assistantIv.setVisibility(View.GONE);
                }
                textViewHolder.contentTv.setText(logInfo.getContent());
                break;
            case RoomLogInfo.LOG_TYPE_ACTION://玩家行动
                ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
                actionViewHolder.setRoleAction(logInfo.getActionFlag());
                break;
            case RoomLogInfo.LOG_TYPE_VOTE_RESULT://投票
                VoteViewHolder voteViewHolder = (VoteViewHolder) holder;
                // Recycled vote rows still hold the bars of their previous log, so they are
                // cleared before any bars are added.
                voteViewHolder.containerLl.removeAllViews();
                // Adds one GameLogVoteView for each entry of getGroup(), passing that entry's key
                // and value together with the log's seat infos.
                for(int i = 0;i<logInfo.getGroup().size();i++){
                    GameLogVoteView voteView = new GameLogVoteView(voteViewHolder.itemView.getContext());
                    voteView.fillVoteData(logInfo.getGroup().keyAt(i),logInfo.getGroup().valueAt(i),logInfo.getSeatInfos());
                    voteViewHolder.containerLl.addView(voteView);
                }
                // An abandon bar is appended after the group bars only when the abandon info has
                // entries, so a vote with no abandons shows group bars only.
                if (logInfo.getAbandonInfo().size()>0){
                    GameLogVoteView voteView = new GameLogVoteView(voteViewHolder.itemView.getContext());
                    voteView.fillAbandonVoteData(logInfo.getAbandonInfo());
                    voteViewHolder.containerLl.addView(voteView);
                }
                break;
            case RoomLogInfo.LOG_TYPE_POLICE_INFO://警长竞选
            case RoomLogInfo.LOG_TYPE_MOVE_BADGE://移交警徽
            case RoomLogInfo.LOG_TYPE_TEAR_BADGE://撕毁警徽
                final PoliceViewHolder policeViewHolder = (PoliceViewHolder) holder;
                // The card lookup answers through a callback, so the row is cleared first and a
                // callback that arrives after the holder has been rebound is ignored.
                policeViewHolder.avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(logInfo.getSelectUserId(), new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        if (userBase==null||holder.itemView.getTag()!=logInfo){
                            return;
                        }
                        if (policeViewHolder.itemView.getContext()!=null){
                            PhotoGlideManager.glideLoader(policeViewHolder.itemView.getContext(),userBase.getAvatar(),R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar,policeViewHolder.avatarIv,0);
                        }
                    }
                });
                // The selected number is one-based, so number 1 maps to index 0. Numbers of 0 or
                // less, or above the array length, skip the call, and the number image keeps
                // whatever a previous bind left in it.
                if (logInfo.getSelectUserNum()-1>=0&&logInfo.getSelectUserNum()-1<AppConstant.GAME_PALYER_NUM.length) {
                    policeViewHolder.mNumIv.setImageResource(AppConstant.GAME_PALYER_NUM[logInfo.getSelectUserNum() - 1]);
                }
                // The type picks the icon and the text. Tearing uses a fixed string, while moving
                // the badge and the election format the selected player number into theirs.
                if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_TEAR_BADGE){//撕毁警徽
                    policeViewHolder.iconIv.setImageResource(R.drawable.ic_game_police_badge_break);
                    policeViewHolder.contentTv.setText(R.string.game_log_police_tear_badge);
                }else if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_MOVE_BADGE){//移交警徽
                    policeViewHolder.iconIv.setImageResource(R.drawable.ic_room_police_badge);
                    policeViewHolder.contentTv.setText(policeViewHolder.itemView.getContext().getString(R.string.game_log_police_move_badge,logInfo.getSelectUserNum()));
                }else if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_POLICE_INFO){//竞选警长
                    policeViewHolder.iconIv.setImageResource(R.drawable.ic_room_police_badge);
                    policeViewHolder.contentTv.setText(policeViewHolder.itemView.getContext().getString(R.string.game_log_police_info,logInfo.getSelectUserNum()));
                }
                break;
            case RoomLogInfo.LOG_TYPE_HUNTER:
            case RoomLogInfo.LOG_TYPE_SELF_KILL:
            case RoomLogInfo.LOG_TYPE_EXILE:
            case RoomLogInfo.LOG_TYPE_KING_KILL:
            case RoomLogInfo.LOG_TYPE_LOVERS_DEAD:
                final ActionResultViewHolder actionResultViewHolder = (ActionResultViewHolder) holder;
                // The avatar is reset first for the same reason as in the police case. The lookup
                // here uses the speaking user id, while the number image and the text use the
                // selected user number.
                actionResultViewHolder.avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(logInfo.getSpeakUserId(), new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        if (userBase==null||holder.itemView.getTag()!=logInfo){
                            return;
                        }
                        if (actionResultViewHolder.itemView.getContext()!=null){
                            PhotoGlideManager.glideLoader(actionResultViewHolder.itemView.getContext(),userBase.getAvatar(),R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar,actionResultViewHolder.avatarIv,0);
                        }
                    }
                });
                if (logInfo.getSelectUserNum()-1>=0&&logInfo.getSelectUserNum()-1<AppConstant.GAME_PALYER_NUM.length){
                    actionResultViewHolder.numIv.setImageResource(AppConstant.GAME_PALYER_NUM[logInfo.getSelectUserNum()-1]);
                }
                // Each of the five death types sets its own state icon and a string formatted with
                // the selected number. Lovers dead uses the same state icon as the king kill case.
                if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_KING_KILL){//狼王击杀
                    actionResultViewHolder.stateIv.setImageResource(R.drawable.ic_room_player_state_king_kill);
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_wolf_king_kill,logInfo.getSelectUserNum()));
                }else if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_HUNTER){//猎人
                    actionResultViewHolder.stateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_hunter_kill,logInfo.getSelectUserNum()));
                }else if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_SELF_KILL){//自爆
                    actionResultViewHolder.stateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_self_skill,logInfo.getSelectUserNum()));
                }else if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_EXILE){//放逐
                    actionResultViewHolder.stateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_exile,logInfo.getSelectUserNum()));
                }else if (getItemViewType(position)== RoomLogInfo.LOG_TYPE_LOVERS_DEAD){//殉情
                    actionResultViewHolder.stateIv.setImageResource(R.drawable.ic_room_player_state_king_kill);
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_lovers_dead,logInfo.getSelectUserNum()));
                }
                break;
            case RoomLogInfo.LOG_TYPE_MESSAGE://聊天消息
                final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                // The name and avatar are cleared before the lookup so a recycled row never shows
                // the previous speaker. If the callback does come back, the remark wins over the
                // nickname whenever it is non-empty.
                messageViewHolder.nameTv.setText(null);
                messageViewHolder.avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(logInfo.getSpeakUserId(), new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        if (userBase==null||holder.itemView.getTag()!=logInfo){
                            return;
                        }
                        if (!TextUtils.isEmpty(userBase.getRemark())){
                            messageViewHolder.nameTv.setText(userBase.getRemark());
                        }else {
                            messageViewHolder.nameTv.setText(userBase.getNickname());
                        }
                        if (messageViewHolder.itemView.getContext()!=null){
                            PhotoGlideManager.glideLoader(messageViewHolder.itemView.getContext(),userBase.getAvatar(),R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar,messageViewHolder.avatarIv,0);
                        }
                    }
                });
                // A speaking number of 0 shows the side look label instead of a seat. For example,
                // 5 formats the player number string with 5.
                if (logInfo.getSpeakUserNum()==0){
                    messageViewHolder.numTv.setText(R.string.game_log_side_look);
                }else {
                    messageViewHolder.numTv.setText(messageViewHolder.itemView.getContext().getString(R.string.game_log_player_num,logInfo.getSpeakUserNum()));
                }
                messageViewHolder.contentTv.setText(logInfo.getContent());
                break;
            case RoomLogInfo.LOG_TYPE_DICE://骰子
                // Dice values must each be in 1 to 6. A pair such as 0 and 3 returns before
                // touching the holder, so the row keeps its earlier content and mIsPlayDice stays
                // set for the next dice bind.
                if (logInfo.getDiceOneNum()<1||logInfo.getDiceTwoNum()<1||logInfo.getDiceOneNum()>6||logInfo.getDiceTwoNum()>6){
                    return;
                }
                final DiceViewHolder diceViewHolder = (DiceViewHolder) holder;
                // INVISIBLE hides the total while the animation runs but keeps its space, so the
                // row does not resize when the text appears.
                diceViewHolder.descTv.setVisibility(mIsPlayDice?View.INVISIBLE:View.VISIBLE);
                // The same flag goes to glideGif for both dice, so both dice images are loaded the
                // same way within one bind.
                PhotoGlideManager.glideGif(diceViewHolder.itemView.getContext(), GameUtils.getDiceGifName(logInfo.getDiceOneNum()),diceViewHolder.diceOneIv,mIsPlayDice);
                PhotoGlideManager.glideGif(diceViewHolder.itemView.getContext(), GameUtils.getDiceGifName(logInfo.getDiceTwoNum()),diceViewHolder.diceTwoIv,mIsPlayDice);
                if (mIsPlayDice) {
                    // 骰子动画播放完后再显示点数
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            diceViewHolder.descTv.setVisibility(View.VISIBLE);
                            diceViewHolder.descTv.setText(diceViewHolder.itemView.getContext().getString(R.string.room_player_dice_num,logInfo.getSelectUserNum(),logInfo.getDiceOneNum()+logInfo.getDiceTwoNum()));
                        }
                    },2000);
                }else {
                    // With no animation, the same text is set right away. It was made visible
                    // above because the flag was false.
                    diceViewHolder.descTv.setText(diceViewHolder.itemView.getContext().getString(R.string.room_player_dice_num,logInfo.getSelectUserNum(),logInfo.getDiceOneNum()+logInfo.getDiceTwoNum()));
                }
                // Cleared after any dice bind that passed the range check, so later rebinds of
                // this row or any other dice row show the static total at once.
                mIsPlayDice = false;
                break;
            case RoomLogInfo.LOG_TYPE_PACKET://红包
                PacketViewHolder packetViewHolder = (PacketViewHolder) holder;
                // Background and tip both follow isPacketLook, which updateRedPacket sets to true.
                packetViewHolder.backgroundFl.setBackgroundResource(logInfo.isPacketLook()?R.drawable.bg_packet_open:R.drawable.bg_packet_not_open);
                packetViewHolder.messageTv.setText(logInfo.getPacketText());
                if (logInfo.isPacketLook()){
                    packetViewHolder.tipTv.setText(R.string.red_packet_opened);
                }else {
                    packetViewHolder.tipTv.setText(R.string.red_packet_click_open);
                }
                // The click handler is set again on each bind. It passes along the log and
                // position of this bind.
                packetViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logInfo.getType()== RoomLogInfo.LOG_TYPE_PACKET){
                            if (mItemClickListener!=null){
                                mItemClickListener.onItemClick(logInfo,position);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mLogs.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so RecyclerView asks for no rows before
        // setData or addData.
        return mLogs==null?0:mLogs.size();
    }

    /**
     * Plain text row for normal logs and judge hints. Like every holder here, its annotated fields
     * are filled by ViewInjecter in the constructor, so they can be used by the time
     * onBindViewHolder runs.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder{

        @FindViewById(R.id.item_game_log_content_tv)
        TextView contentTv;
        @FindViewById(R.id.item_game_log_assistant_iv)
        ImageView assistantIv;

        public TextViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Row that shows which role is taking its turn, with a string and an icon.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.item_game_log_action_content_tv)
        TextView contentTv;
        @FindViewById(R.id.item_game_log_action_role_iv)
        ImageView roleIv;

        public ActionViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
        /**
         * Maps each known action flag to its prompt string and role icon. The default case only
         * clears the icon with a transparent drawable and leaves the text as the last bind set it.
         */
        public void setRoleAction(PlayerActionFlag roleAction){
            switch (roleAction){
                case GUARD:
                    contentTv.setText(R.string.room_wait_option_savior);
                    roleIv.setImageResource(R.drawable.ic_game_log_action_savior);
                    break;
                case CHECK:
                    contentTv.setText(R.string.room_wait_option_seer);
                    roleIv.setImageResource(R.drawable.ic_game_log_action_seer);
                    break;
                case SELECTION:
                    contentTv.setText(R.string.game_log_police_select);
                    roleIv.setImageResource(R.drawable.ic_game_log_action_police);
                    break;
                case KILL:
                    contentTv.setText(R.string.room_wait_option_wolf);
                    roleIv.setImageResource(R.drawable.ic_game_log_action_wolf);
                    break;
                case HUNT:
                    contentTv.setText(R.string.room_wait_option_hunter);
                    roleIv.setImageResource(R.drawable.ic_game_log_action_hunter);
                    break;
                case DRUG:
                    contentTv.setText(R.string.room_wait_option_witch);
                    roleIv.setImageResource(R.drawable.ic_game_log_action_witch);
                    break;
                default:
                    roleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    break;
            }
        }
    }

    /**
     * Row for the badge logs: the player's avatar, the player number image, a badge icon and a
     * line of text.
     */
    public class PoliceViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.item_game_log_police_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_game_log_police_icon_iv)
        ImageView iconIv;
        @FindViewById(R.id.item_game_log_police_content_tv)
        TextView contentTv;
        @FindViewById(R.id.item_game_log_police_num_iv)
        ImageView mNumIv;

        public PoliceViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Row whose container receives vote bars built during each bind.
     */
    public class VoteViewHolder extends RecyclerView.ViewHolder{

        @FindViewById(R.id.item_game_log_vote_bar_container_ll)
        LinearLayout containerLl;

        public VoteViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Row for the death type logs, with avatar, state icon, number image and text.
     */
    public class ActionResultViewHolder extends RecyclerView.ViewHolder{

        @FindViewById(R.id.item_game_log_action_result_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_game_log_action_result_state_iv)
        ImageView stateIv;
        @FindViewById(R.id.item_game_log_action_result_num_iv)
        ImageView numIv;
        @FindViewById(R.id.item_game_log_action_result_badge_iv)
        ImageView badgeIv;
        @FindViewById(R.id.item_game_log_action_result_content_tv)
        TextView contentTv;

        public ActionResultViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Chat message row that shows the speaker's avatar, name, seat label and message.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.item_game_log_message_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_game_log_message_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_game_log_message_content_tv)
        TextView contentTv;
        @FindViewById(R.id.item_game_log_message_num_tv)
        TextView numTv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Dice row with one image per die and a total line that may appear after a delay.
     */
    public class DiceViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.item_game_log_dice_one_iv)
        ImageView diceOneIv;
        @FindViewById(R.id.item_game_log_dice_two_iv)
        ImageView diceTwoIv;
        @FindViewById(R.id.item_game_log_dice_desc_tv)
        TextView descTv;

        public DiceViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Red packet row whose background and tip change once the packet is marked as opened.
     */
    public class PacketViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.item_game_log_packet_background_fl)
        FrameLayout backgroundFl;
        @FindViewById(R.id.item_game_log_packet_message_tv)
        TextView messageTv;
        @FindViewById(R.id.item_game_log_packet_tip_tv)
        TextView tipTv;

        public PacketViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
