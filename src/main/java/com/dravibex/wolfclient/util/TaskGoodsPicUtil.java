/*
 * Looks up the drawable for a task-goods id and sets it on the given ImageView; the whole mapping
 * is this one switch.
 */
package com.dravibex.wolfclient.util;

import android.widget.ImageView;

import com.dravibex.wolfclient.R;

public class TaskGoodsPicUtil
{
    /**
     * 设置相应的图片
     * @param taskGoodsId
     * @param iv
     */
    public static void setPic(int taskGoodsId, ImageView iv)
    {
        // Each listed id sets its own drawable. There is no default case, so an unlisted id leaves
        // the ImageView showing whatever image it already had, and a reused view can keep an
        // earlier picture. The ImageView is only touched when an id matches.
        switch (taskGoodsId)
        {
            case 20005:
                iv.setImageResource(R.drawable.ic_sign_in_bomb);
                break;

            case 20006:
                iv.setImageResource(R.drawable.ic_sign_in_missile);
                break;

            case 20011:
                iv.setImageResource(R.drawable.ic_sign_in_brick);
                break;

            case 20001:
                iv.setImageResource(R.drawable.ic_sign_in_flower);
                break;

            case 20003:
                iv.setImageResource(R.drawable.ic_sign_in_egg);
                break;

            case 20007:
                iv.setImageResource(R.drawable.ic_sign_in_praise);
                break;

            case 20008:
                iv.setImageResource(R.drawable.ic_sign_in_belitte);
                break;

            case 20009:
                iv.setImageResource(R.drawable.ic_sign_in_lips);

                break;
            case 20010:
                iv.setImageResource(R.drawable.ic_sign_in_love);
                break;

            case 20012:
                iv.setImageResource(R.drawable.ic_sign_in_cool);
                break;

            case 10015:
                iv.setImageResource(R.drawable.ic_sign_in_id_card);
                break;
        }
    }
}
