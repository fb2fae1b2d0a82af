/*
 * Shows bullet comments that fly horizontally across the screen, one row view per comment.
 * createDanmuView builds a row from a nickname and text, gives it a random top margin, adds it as
 * a child and stores it in mChildList at the caller's index; onLayout parks new children just off
 * screen. start(index) fades the whole view in and posts a delayed message carrying that index,
 * and mHandler animates the matching child across and removes it from the layout when done. hide
 * fades out, stop hides at once and drops pending messages, and mDirection decides which way every
 * row travels.
 */
package com.dravibex.wolfclient.view.room;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.wolfclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DanmaKuView extends RelativeLayout
{
    public enum XCAction
    {
        SHOW,
        HIDE,
    }

    public enum XCDirection
    {
        FROM_RIGHT_TO_LEFT, // 从右往左飘
        FORM_LEFT_TO_RIGHT, // 从左往右飘
    }

    private Context mContext;

    /**
     * 是否正在飘动
     */
    private boolean mIsWorking = false;

    /**
     * 最大展示数
     */
    private int mMaxShowNum = 15;

    /**
     * 行数
     */
    private int mRowNum = 4;

    /**
     * 每条弹幕飘动速度
     */
    private int[] mSpeeds = new int[]{(int) (4.0 * 1000), (int) (5.0 * 1000),
            (int) (6.0 * 1000), (int) (7.0 * 1000)};

    /**
     * 延迟消息
     */
    private int mDelayDuration = 500;

    /**
     * 每行Y轴位置
     */
    private int[] mRowPos = new int[]{150, 140, 160, 150};

    /**
     * 飘动的方向，默认从右往左
     */
    private XCDirection mDirection = XCDirection.FROM_RIGHT_TO_LEFT;

    /**
     * 子View集合
     */
    private List<View> mChildList;

    /**
     * 任务飘动的内容
     */
    private String[] mStrContents;

    /**
     * Each message's what value is an index into mChildList. The handler flies that child across
     * and removes it from the layout at the end, while its list entry stays. An index outside the
     * list throws.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            final int pos = msg.what;
            final View flyingView = mChildList.get(pos);

            ViewPropertyAnimator animator;

            // The travel distance is the child's width plus the screen width, which carries it
            // from just past one edge, where onLayout parks it, to just past the other. For a 300
            // px row on a 1080 px screen, right-to-left moves it by -1380 px, from x 1080 to x
            // -300.
            if (mDirection == XCDirection.FROM_RIGHT_TO_LEFT)
            {
                //从右向左移动平移动画效果
                animator = mChildList
                        .get(msg.what)
                        .animate()
                        .translationXBy(
                                -(mChildList.get(msg.what).getWidth()
                                        + mScreenWidth));
            }
            else
            {
                animator = mChildList
                        .get(msg.what)
                        .animate()
                        .translationXBy(
                                mChildList.get(msg.what).getWidth()
                                        + mScreenWidth);
            }

            // 设置每条动画快慢不一样
            int index = (new Random(System.currentTimeMillis())).nextInt(100)
                    % mSpeeds.length;
            animator.setDuration(mSpeeds[index]);

            animator.setInterpolator(new LinearInterpolator());
            animator.setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    removeView(flyingView);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });

            animator.start();
        }
    };

    private Random mRandom;
    private int mScreenWidth;
    private int mWidth;

    public DanmaKuView(Context context)
    {
        this(context, null);
    }

    public DanmaKuView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DanmaKuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public boolean isWorking()
    {
        return mIsWorking;
    }

    private void init()
    {
        // Screen width is read only once, here, so later changes such as rotation don't reach the
        // flight distance or the parking position.
        mScreenWidth = getScreenWidth();
        mChildList = new ArrayList<>();
        mRandom = new Random();
    }

    /**
     * 设置飘动的方向
     *
     * @param pDirection
     */
    public void setDirection(XCDirection pDirection)
    {
        mDirection = pDirection;
    }

    /**
     * 初始化弹幕的内容
     *
     * @param pStrContents
     */
    public void initDanmuItemViews(String[] pStrContents)
    {

        mStrContents = pStrContents;

    }


    /**
     * 创建一个弹幕
     *
     * @param index
     * @param content
     */
    public void createDanmuView(int index, String nickname, String content, boolean isChange)
    {

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.bg_room_danmu);

        TextView usernameTv = new TextView(mContext);
        usernameTv.setTextColor(mContext.getResources().getColor(R.color.color_ff7f00));
        usernameTv.setText(nickname + ":");

        TextView contentTv = new TextView(mContext);
        contentTv.setTextColor(Color.WHITE);
        contentTv.setText(content);


        // 计算弹幕的位置
        // 获取行数,随机
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // nextInt(100) % 4 gives a row from 0 to 3. Because lastRow starts at 0, the first row is
        // never 0, and each later row differs from the one before. With mRowNum at 1, this loop
        // would never end.
        int row = mRandom.nextInt(100) % mRowNum;

        // 如果 row == last row  再次取随机行数
        while (row == lastRow)
        {
            row = mRandom.nextInt(100) % mRowNum;
        }

        // Row and spacing are picked independently. topMargin is one mRowPos value (140, 150 or
        // 160) times the row, so row 0 sits at the top, and row 2 with index 1 lands at 140 * 2 =
        // 280 px.
        int topMarginIndex = mRandom.nextInt(100) % mRowNum;

        // row 为控制行 即第几行 topMarginIndex 为每条对应的topMargin
        lp.topMargin = mRowPos[topMarginIndex] * row;
        lastRow = row;


        linearLayout.addView(usernameTv);
        linearLayout.addView(contentTv);
        linearLayout.setLayoutParams(lp);

        addView(linearLayout);
        // With isChange, the entry at index is replaced, so it must already exist. Otherwise the
        // view is inserted there and later entries shift up by one, so index may be at most the
        // list size.
        if (isChange)
        {
            mChildList.set(index, linearLayout);
        }
        else
        {
            mChildList.add(index, linearLayout);
        }

        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping a row shows only its content text, without the nickname, in a short
                // toast near the top of the screen.
                Toast toast = Toast.makeText(mContext, contentTv.getText(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 50);
                toast.show();
            }
        });
    }

    /**
     * 开始飘动
     */
    public void start(int num)
    {
        // The fly message is posted 500 ms after the fade-in starts, and its what value is num,
        // the mChildList index of the row to fly.
        switchAnimation(XCAction.SHOW);
        mHandler.sendEmptyMessageDelayed(num, mDelayDuration);
        mIsWorking = true;
    }

    public void hide()
    {
        switchAnimation(XCAction.HIDE);
        mIsWorking = false;
    }

    /**
     * 停止动画并隐藏View
     */
    public void stop()
    {
        setVisibility(View.GONE);
        // Messages are posted with their list index as what, so clearing 0 to size-1 drops every
        // pending flight for rows still in the list.
        for (int i = 0; i < mChildList.size(); i++)
        {
            mChildList.get(i).clearAnimation();
            mHandler.removeMessages(i);
        }
        mIsWorking = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View subViews = getChildAt(i);
            RelativeLayout.LayoutParams lp = (LayoutParams) subViews
                    .getLayoutParams();

            // New children carry no left margin, so after the normal RelativeLayout pass each is
            // placed just outside the side it starts from, at its topMargin height: left of 0 for
            // left-to-right, at mScreenWidth for right-to-left.
            if (lp.leftMargin <= 0)
            {
                if (mDirection == XCDirection.FORM_LEFT_TO_RIGHT)
                {
                    subViews.layout(-subViews.getMeasuredWidth(), lp.topMargin,
                            0, lp.topMargin + subViews.getMeasuredHeight());
                }
                else
                {
                    subViews.layout(mScreenWidth, lp.topMargin, mScreenWidth
                                    + subViews.getMeasuredWidth(), lp.topMargin
                                    + subViews.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * 动画
     *
     * @param action
     */
    private void switchAnimation(final XCAction action)
    {

        AlphaAnimation animation;

        // Hiding fades out over 400 ms and showing fades in over 1000 ms; showing makes the view
        // visible first so the fade can run, and hiding sets GONE only when the fade ends.
        if (action == XCAction.HIDE)
        {
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(400);
        }
        else
        {
            animation = new AlphaAnimation(0, 1);
            animation.setDuration(1000);
            setVisibility(View.VISIBLE);
        }

        startAnimation(animation);
        // The listener is attached after startAnimation, which only schedules the animation for
        // the next draw, so onAnimationEnd still fires.
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (action == XCAction.HIDE)
                {
                    DanmaKuView.this.setVisibility(View.GONE);
                }
                else
                {
                    DanmaKuView.this.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    private int getScreenWidth()
    {
        WindowManager mWm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Row used by the previous createDanmuView call, kept so that the next row differs from it.
     */
    int lastRow = 0;
    boolean isFirst = true;


}
