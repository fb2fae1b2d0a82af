/*
 * Shows one row per GiftNumInfo: the sender's avatar and nickname, a hint naming the receiver, the
 * gift image and the count. Empty avatar or nickname values fall back to defaults. The receiver
 * hint comes from an asynchronous CardManager lookup. That lookup checks a tag stored on the item
 * view first, so each bind must set the tag before starting it. Every bind also plays a short
 * shrink-and-grow pulse on the count. addData and removeData edit the same list that
 * getGiftNumInfos exposes and notify only the affected index.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * Description: 礼物的数量增加
 */
public class GiftNumAdapter extends RecyclerView.Adapter<GiftNumAdapter.ViewHolder> {
    private Context mContext;
    private List<GiftNumInfo> mGiftNumInfos;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public GiftNumAdapter(Context mContext, List<GiftNumInfo> mGiftNumInfos) {
        this.mContext = mContext;
        this.mGiftNumInfos = mGiftNumInfos;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contextView = mInflater.inflate(R.layout.layout_gift_num_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(contextView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final GiftNumInfo giftNumInfo = mGiftNumInfos.get(position);
        // Tags the row with its current item under the hint view's id. The lookup callback
        // compares against this object by reference, so the tag must be set before the lookup
        // starts.
        viewHolder.itemView.setTag(R.id.layout_gift_num_item_send_hint_tv, giftNumInfo);
        if (!TextUtils.isEmpty(giftNumInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), giftNumInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, viewHolder.mGiftAvatarIv, 0);
        } else {
            viewHolder.mGiftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if (!TextUtils.isEmpty(giftNumInfo.getNickname())) {
            viewHolder.mGiftNicknameTv.setText(giftNumInfo.getNickname());
        } else {
            viewHolder.mGiftNicknameTv.setText(R.string.user_nickname_default);
        }
        // The receiver hint is filled in asynchronously; a callback that arrives after the holder
        // was bound to another row is ignored.
        AppApplication.getInstance().getManager(CardManager.class).
                getEmotionCardInfoFromDB(giftNumInfo.getReceiverId(),
                        new CardManager.OnGetEmotionCardListener() {
                            @Override
                            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserInfo) {
                                if (viewHolder.itemView.getTag(R.id.layout_gift_num_item_send_hint_tv) == giftNumInfo) {
                                    // Formats the hint with the receiver's nickname taken from the
                                    // card info.
                                    viewHolder.mSendHintTv.setText(mContext.getString(R.string.emotion_room_chat_send_gift_who,
                                            emotionUserInfo.getNickname()));
                                }
                            }
                        });

        // A non-zero resource from GamePicUtil means the gift image is bundled. Otherwise it is
        // loaded from a built URL, with the flower drawable as placeholder and error image.
        if (GamePicUtil.getGiftRes(giftNumInfo.getGiftId()) != 0) {
            GamePicUtil.setGiftPic(giftNumInfo.getGiftId() + "", viewHolder.mGiftPicIv);
        } else {
            PhotoGlideManager.glideLoader(mContext, AvatarSaveUtil.buildGiftUrl(100014,
                    giftNumInfo.getGiftId() + "", "0"), R.drawable.ic_gift_table_flower,
                    R.drawable.ic_gift_table_flower, viewHolder.mGiftPicIv);
        }
        // Concatenating with "" passes text to setText, so the count is shown as text and not used
        // as a string resource id.
        viewHolder.mGiftNumTv.setText(giftNumInfo.getGiftNum() + "");

        // Scales the count block from 1.0 to 0.3 and back to 1.0 on both axes over 500 ms. This
        // runs on every bind, including when a recycled holder is rebound while scrolling.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewHolder.mGiftNumLl, "scaleX", 1.0f, 0.3f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewHolder.mGiftNumLl, "scaleY", 1.0f, 0.3f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mGiftNumInfos == null ? 0 : mGiftNumInfos.size();
    }

    public List<GiftNumInfo> getGiftNumInfos() {
        return mGiftNumInfos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_gift_num_item_avatar_iv)
        ImageView mGiftAvatarIv;
        @FindViewById(R.id.layout_gift_num_item_nickname_tv)
        TextView mGiftNicknameTv;
        @FindViewById(R.id.layout_gift_num_item_send_hint_tv)
        TextView mSendHintTv;
        @FindViewById(R.id.layout_gift_num_item_gift_iv)
        ImageView mGiftPicIv;
        @FindViewById(R.id.layout_gift_num_item_num_ll)
        LinearLayout mGiftNumLl;
        @FindViewById(R.id.layout_gift_num_item_num_tv)
        StrokeTextView mGiftNumTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Appends and notifies only the new last index: after adding to two items, the size is 3 and
     * index 2 is inserted.
     */
    public void addData(GiftNumInfo chatRoomInfo) {
        mGiftNumInfos.add(chatRoomInfo);
        notifyItemInserted(mGiftNumInfos.size() - 1);
    }

    /**
     * Out-of-range positions are ignored. For example, removeData(5) on three items changes
     * nothing and sends no notification.
     */
    public void removeData(int position) {
        if (position >= 0 && position < mGiftNumInfos.size()) {
            mGiftNumInfos.remove(position);
            notifyItemRemoved(position);
        }
    }
}
