/*
 * Draws a room tile: a background drawable that reflects the ready or ongoing state, with role
 * icons painted on top in a fixed two-row, three-column grid. setRoomRoleByMember builds a role
 * list from the member count and hands it to setRoomRole. setRoomRole stores the list and
 * invalidates the view, so onDraw paints an icon for each role the list contains. The six bitmaps
 * are decoded once in the constructor and reused on every draw.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间视图，用来显示房间信息
 *
 */
public class RoomView extends AppCompatImageView {

    /**
     * One anti-aliased paint is shared by every icon drawn in onDraw.
     */
    Paint normalPaint;

    Bitmap wolfBitmap;
    Bitmap villagerBitmap;
    Bitmap seerBitmap;
    Bitmap hunterBitmap;
    Bitmap witchBitmap;
    Bitmap saviorBitmap;

    /**
     * Null until setRoomRoleByMember runs, and onDraw draws no icons while it is null.
     */
    List<Integer> roles;

    public RoomView(Context context) {
        this(context, null);
    }

    public RoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A new tile starts with the ready background until setRoomState changes it.
        setBackgroundResource(R.drawable.bg_hall_room_ready);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Decoding here rather than in onDraw keeps bitmap decoding out of every redraw.
        wolfBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_hall_role_wolf);
        villagerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_hall_role_villager);
        seerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_hall_role_seer);
        hunterBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_hall_role_hunter);
        witchBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_hall_role_witch);
        saviorBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_hall_role_savior);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icons are drawn after the superclass content, so they sit on top of the image.
        super.onDraw(canvas);
        // 在图片上绘制房间开局角色
        if (roles != null){
            if (roles.contains(AppConstant.RoomRole.ROLE_WOLF)){
                canvas.drawBitmap(wolfBitmap, ScreenUtil.dipTopx(getContext(), 24), ScreenUtil.dipTopx(getContext(), 14), normalPaint);
            }
            if (roles.contains(AppConstant.RoomRole.ROLE_VILLAGER)){
                canvas.drawBitmap(villagerBitmap, ScreenUtil.dipTopx(getContext(), 54), ScreenUtil.dipTopx(getContext(), 14), normalPaint);
            }
            if (roles.contains(AppConstant.RoomRole.ROLE_SEER)){
                canvas.drawBitmap(seerBitmap, ScreenUtil.dipTopx(getContext(), 85), ScreenUtil.dipTopx(getContext(), 14), normalPaint);
            }
            if (roles.contains(AppConstant.RoomRole.ROLE_HUNTER)){
                canvas.drawBitmap(hunterBitmap, ScreenUtil.dipTopx(getContext(), 24), ScreenUtil.dipTopx(getContext(), 55), normalPaint);
            }
            if (roles.contains(AppConstant.RoomRole.ROLE_WITCH)){
                canvas.drawBitmap(witchBitmap, ScreenUtil.dipTopx(getContext(), 54), ScreenUtil.dipTopx(getContext(), 55), normalPaint);
            }
            if (roles.contains(AppConstant.RoomRole.ROLE_SAVIOR)){
                canvas.drawBitmap(saviorBitmap, ScreenUtil.dipTopx(getContext(), 85), ScreenUtil.dipTopx(getContext(), 55), normalPaint);
            }
        }
    }

    /**
     * 设置房间状态
     *
     * @param stateType 0:准备  1:进行
     */
    public void setRoomState(int stateType) {
        // Any value other than these two states throws, so callers must pass only these constants.
        if (stateType == AppConstant.RoomState.STATE_READY) {
            setBackgroundResource(R.drawable.bg_hall_room_ready);
        } else if (stateType == AppConstant.RoomState.STATE_ONGOING) {
            setBackgroundResource(R.drawable.bg_hall_room_ongoing);
        } else {
            throw new RuntimeException("房间状态错误");
        }
    }

    /**
     * 设置房间角色
     * @param roles  房间配置，1:村民  2:狼人   3:预言家   4:女巫   5:猎人  7:守卫
     */
    private void setRoomRole(List<Integer> roles) {
        // The list is kept as passed; invalidate schedules onDraw so the icons change on the next
        // frame.
        this.roles = roles;
        invalidate();
    }

    /**
     * 通过房间总人数设置房间角色
     *
     * @param memberCount 房间人数
     */
    public void setRoomRoleByMember(int memberCount) {
        List<Integer> roles = new ArrayList<>();
        // 十二人及以下房间：狼人、村民、预言家、猎人、女巫
        if (memberCount <= 12) {
            roles.add(AppConstant.RoomRole.ROLE_WOLF);
            roles.add(AppConstant.RoomRole.ROLE_VILLAGER);
            roles.add(AppConstant.RoomRole.ROLE_SEER);
            roles.add(AppConstant.RoomRole.ROLE_HUNTER);
            roles.add(AppConstant.RoomRole.ROLE_WITCH);
        }
        // 十二人房间增加守卫
        if (memberCount == 12) {
            roles.add(AppConstant.RoomRole.ROLE_SAVIOR);
        }
        setRoomRole(roles);
    }
}
