/*
 * Compound view that inflates the mini-game panel and turns each of its five game buttons into a
 * click that passes one FROM_* code to a single listener. The constructor inflates and injects the
 * buttons before init wires their click handlers, and init needs that order because it
 * dereferences the injected fields.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class ChatMiniGameView extends LinearLayout{

    /**
     * Codes passed to the listener's onClick, one per button; they are plain ints, so receivers
     * must compare against these constants.
     */
    public static final int FROM_GOBANG = 1;
    public static final int FROM_LINK_GAME = 2;
    public static final int FROM_EAT_CHICKEN = 3;
    public static final int FROM_ANIMAL_CHESS = 4;
    public static final int FROM_WUKONG = 5;

    //五子棋
    @FindViewById(R.id.layout_chat_mini_game_gobang_btn)
    private Button gobangBtn;
    //连连看
    @FindViewById(R.id.layout_chat_mini_game_link_game_btn)
    private Button linkGameBtn;
    //吃鸡
    @FindViewById(R.id.layout_chat_mini_game_eat_chicken_btn)
    private Button eatChinkenBtn;
    //斗兽棋
    @FindViewById(R.id.layout_chat_mini_game_animal_chess_btn)
    private Button animalChessBtn;
    //齐天大圣
    @FindViewById(R.id.layout_chat_mini_game_wukong_btn)
    private Button wukongBtn;

    /**
     * Optional; while it is null, button clicks do nothing. Its onClick receives the int code of
     * the pressed game.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    private View baseView;

    public ChatMiniGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findView();
        init();
    }

    private void findView() {
        // Inflating with a root and no attach flag attaches the layout to this view and returns
        // this view, which ViewInjecter then searches for the buttons.
        baseView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_mini_game,this);
        ViewInjecter.inject(this,baseView);
    }

    /**
     * Each handler reads the listener at click time, so setOnHeadIconClickListener may be called
     * before or after construction and can replace or clear it later.
     */
    private void init(){
        //斗兽棋
        animalChessBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onHeadIconClickListener != null){
                    onHeadIconClickListener.onClick(FROM_ANIMAL_CHESS);
                }
            }
        });
        //吃鸡
        eatChinkenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onHeadIconClickListener != null){
                    onHeadIconClickListener.onClick(FROM_EAT_CHICKEN);
                }
            }
        });
        //连连看
        linkGameBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onHeadIconClickListener != null){
                    onHeadIconClickListener.onClick(FROM_LINK_GAME);
                }
            }
        });
        //五子棋
        gobangBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onHeadIconClickListener != null){
                    onHeadIconClickListener.onClick(FROM_GOBANG);
                }
            }
        });
        //齐天大圣
        wukongBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onHeadIconClickListener != null){
                    onHeadIconClickListener.onClick(FROM_WUKONG);
                }
            }
        });
    }

    /**
     * Passing null silences all five buttons without removing their click handlers.
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener listener){
        this.onHeadIconClickListener = listener;
    }

}
