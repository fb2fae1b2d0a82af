/*
 * Shows a fixed rules text in a frameless dialog that closes on a touch outside it. The text is
 * set in code rather than read from resources.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * PK规则说明 of the older voice rooms, which open it on the framework fragment manager; it shows
 * the same rules in the same layout as the newer rooms' PkRulerDialog.
 */
public class PKPlayRulerDialog extends DialogFragment {

    @FindViewById(R.id.dialog_pk_ruler_content_tv)
    TextView mContentTv;

    /**
     * Returns a new instance on every call, not a shared one, and passes no arguments.
     */
    public static PKPlayRulerDialog getInstance() {
        return new PKPlayRulerDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme, while STYLE_NO_FRAME drops the frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pk_ruler, container, false);
        ViewInjecter.inject(this, view);
        // The support values listed here set how a gift converts; by the 10-coins rule, a 100-coin
        // gift counts as 10.
        mContentTv.setText("华山论剑的游戏规则\n" +
                "1. 华山论剑是一种PK玩法，每场PK限定时长10分钟\n" +
                "2. PK开始后，进入房间的用户都可获得一张免费的应援票\n" +
                "3. 房间的用户可将获得的应援票送给心选的PKer，也可以通过赠送礼物给心选的PKer应援\n" +
                "4. 赠送礼物的应援值算法如下：\n" +
                "● 1张票=1应援值\n" +
                "● 10金币=1应援值\n" +
                "● 1钻石=10应援值\n");
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }
}
