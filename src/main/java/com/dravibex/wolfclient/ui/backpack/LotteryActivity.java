/*
 * Runs the prize-draw screen in two server round trips: LotteryRequester loads the prize pool and
 * the user's counters to lay out the board, then LotteryResultRequester performs a single or
 * five-times draw. Prize pictures and labels live in two 16-entry lists indexed by board cell,
 * with the pool's first 12 prizes on the ring cells. A draw turns each won prize's slot id into a
 * ring step and hands the steps to LotteryView to animate. When the view reports the cells it
 * finished on, their pictures and labels go to LotteryResultDialog.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.LotteryInfo;
import com.dravibex.wolfclient.core.entity.LotteryResultInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.LotteryRequester;
import com.dravibex.wolfclient.core.http.requester.user.LotteryResultRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.view.user.LotteryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖
 * The prize draw: the prize pool around a 4x4 board (the 12 border cells, in pool order), the
 * free draws and luck value, and a single or a five-times draw. The board runs to each prize won,
 * then the result dialog lists them.
 */
public class LotteryActivity extends BaseActivity {

    private static final String TAG = LotteryActivity.class.getSimpleName();

    /**
     * Sent as fliterType with both the pool request and the draw request.
     */
    public static final int FILTER_TYPE = 1;
    /**
     * Sent as drawType with the draw request.
     */
    public static final int DRAW_TYPE_ONE = 1;
    public static final int DRAW_TYPE_FIVE = 2;

    /** Board cells of the 12 ring steps, clockwise from the top-left (as LotteryView runs). */
    private static final int[] RING_CELLS = {0, 1, 2, 3, 7, 11, 15, 14, 13, 12, 8, 4};

    @FindViewById(R.id.activity_lottery_lv)
    LotteryView mLotteryView;
    @FindViewById(R.id.activity_lottery_free_tv)
    TextView mFreeTv;
    @FindViewById(R.id.activity_lottery_lucky_tv)
    TextView mLuckyTv;
    @FindViewById(R.id.activity_lottery_one_tv)
    TextView mOneTv;
    @FindViewById(R.id.activity_lottery_five_tv)
    TextView mFiveTv;

    private LotteryInfo mLotteryInfo;
    /**
     * Picture resource per board cell 0 to 15; cells that are not on the ring keep 0.
     */
    private final List<Integer> mCellPics = new ArrayList<>();
    /**
     * Label per board cell 0 to 15; cells that are not on the ring keep an empty label.
     */
    private final List<String> mCellNames = new ArrayList<>();
    /**
     * Set when a draw request goes out, and cleared when that request fails or when the animation
     * finishes.
     */
    private boolean mDrawing;
    /**
     * Chooses the luck title or the normal title of the result dialog. It keeps the last
     * successful draw's value when a later result has no udata.
     */
    private boolean mLuckyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        ViewInjecter.inject(this);
        // Set before the first request, so every animation started later reports back here.
        mLotteryView.setOnFinishListener(new LotteryView.OnLotteryFinishListener() {
            @Override
            public void onFinish(List<Integer> cells) {
                mDrawing = false;
                showResult(cells);
            }
        });
        requestLotteryInfo();
    }

    @Override
    protected void onDestroy() {
        // Detaches the finish listener registered in onCreate before the activity goes away.
        mLotteryView.cancelOnFinishListener();
        super.onDestroy();
    }

    private void requestLotteryInfo() {
        LotteryRequester requester = new LotteryRequester(new OnResultListener<LotteryInfo>() {
            @Override
            public void onResult(BaseResult result, LotteryInfo info) {
                // On any failure mLotteryInfo stays null, so draw taps do nothing on this screen
                // until it is opened again.
                if (result == null || result.getResult() != 0 || info == null) {
                    showToast(R.string.get_data_fail_replay);
                    return;
                }
                mLotteryInfo = info;
                fillBoard(info.getItems());
                // Without udata the counters and button labels keep their layout text.
                if (info.getUdata() != null) {
                    fillUserData(info.getUdata().getFreeNum(), info.getUdata().getLuckyVal());
                    mOneTv.setText("抽一次 " + info.getUdata().getDrawOneVal());
                    mFiveTv.setText("抽五次 " + info.getUdata().getDrawFiveVal());
                }
            }
        });
        requester.fliterType = FILTER_TYPE;
        requester.doPost();
    }

    private void fillBoard(List<LotteryInfo.Item> items) {
        mCellPics.clear();
        mCellNames.clear();
        // All 16 cells are reset first, so a shorter pool leaves no prize behind from an earlier
        // fill. The inner cells 5, 6, 9 and 10 never appear in RING_CELLS, so they stay blank.
        for (int i = 0; i < 16; i++) {
            mCellPics.add(0);
            mCellNames.add("");
        }
        if (items != null) {
            // Pool index i becomes ring step i; for example, the fifth prize (index 4) goes to
            // RING_CELLS[4], which is cell 7. Prizes after the twelfth are dropped.
            for (int step = 0; step < items.size() && step < RING_CELLS.length; step++) {
                LotteryInfo.Item item = items.get(step);
                mCellPics.set(RING_CELLS[step], prizePic(item.getItemMode(), item.getItemId()));
                // The label is the prize name, then x, then the count; a count of 20 gives the
                // name followed by x20.
                mCellNames.set(RING_CELLS[step], item.getItemName() + "x" + item.getItemNum());
            }
        }
        mLotteryView.setResId(mCellPics, mCellNames);
    }

    private void fillUserData(int freeNum, int luckyVal) {
        mFreeTv.setText("免费次数：" + freeNum);
        mLuckyTv.setText("幸运值：" + luckyVal);
    }

    /** Picture of a prize: 1 diamonds, 2 fragments or props, 3 gold coins. */
    private static int prizePic(int itemMode, int itemId) {
        // Mode 2 picks one of two chip pictures for two specific item ids and the gift bag for
        // every other id; unknown modes also get the gift bag.
        switch (itemMode) {
            case 1:
                return R.drawable.ic_sign_in_diamond;
            case 2:
                if (itemId == 30001) {
                    return R.drawable.ic_new_sign_avatar_chip;
                } else if (itemId == 30002) {
                    return R.drawable.ic_new_sign_figure_chip;
                }
                return R.drawable.ic_good_luck_gift_bag;
            case 3:
                return R.drawable.ic_new_sign_in_coin;
            default:
                return R.drawable.ic_good_luck_gift_bag;
        }
    }

    @OnClick({R.id.activity_lottery_back_iv, R.id.activity_lottery_one_tv, R.id.activity_lottery_five_tv,
            R.id.activity_lottery_rule_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_lottery_back_iv:
                finish();
                break;
            case R.id.activity_lottery_one_tv:
                draw(DRAW_TYPE_ONE);
                break;
            case R.id.activity_lottery_five_tv:
                draw(DRAW_TYPE_FIVE);
                break;
            case R.id.activity_lottery_rule_tv:
                // The rules page opens only after the pool has loaded with a non-empty description
                // address.
                if (mLotteryInfo != null && mLotteryInfo.getUdata() != null
                        && !TextUtils.isEmpty(mLotteryInfo.getUdata().getDrawDescUrl())) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, mLotteryInfo.getUdata().getDrawDescUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    private void draw(int drawType) {
        // Ignores taps while a draw is running or before the pool has loaded, since stepOf reads
        // mLotteryInfo.
        if (mDrawing || mLotteryInfo == null) {
            return;
        }
        mDrawing = true;
        LotteryResultRequester requester = new LotteryResultRequester(new OnResultListener<LotteryResultInfo>() {
            @Override
            public void onResult(BaseResult result, LotteryResultInfo info) {
                if (result == null || result.getResult() != 0 || info == null || info.getDrawResult() == null
                        || info.getDrawResult().isEmpty()) {
                    mDrawing = false;
                    // A non-zero server result gets the insufficient-diamonds-or-failed message. A
                    // missing result, missing info or empty draw list gets the plain failure
                    // message.
                    showToast(result != null && result.getResult() != 0 ? "钻石不足或抽奖失败" : "抽奖失败");
                    return;
                }
                if (info.getUdata() != null) {
                    fillUserData(info.getUdata().getFreeNum(), info.getUdata().getLuckyVal());
                    mLuckyItem = info.getUdata().getIsLuckyItem() == 1;
                }
                // One ring step per won prize, in the server's order, so a five-times draw gives
                // five steps.
                List<Integer> steps = new ArrayList<>();
                for (LotteryResultInfo.Result r : info.getDrawResult()) {
                    steps.add(stepOf(r.getiGameId()));
                }
                // The view gets the number of stops, a reset counter and the target steps, all
                // before startAnimation runs.
                mLotteryView.setLotteryCount(steps.size());
                mLotteryView.setCount(0);
                mLotteryView.setLotteryResult(steps);
                mLotteryView.startAnimation();
            }
        });
        requester.fliterType = FILTER_TYPE;
        requester.drawType = drawType;
        requester.doPost();
    }

    /** Ring step of the prize with this slot id (its place in the pool). */
    private int stepOf(int gameId) {
        // Linear search over at most the first 12 pool items by iGameId. An id that is not found
        // maps to step 0, so the board stops on the first prize.
        List<LotteryInfo.Item> items = mLotteryInfo.getItems();
        for (int i = 0; items != null && i < items.size() && i < RING_CELLS.length; i++) {
            if (items.get(i).getiGameId() == gameId) {
                return i;
            }
        }
        return 0;
    }

    private void showResult(List<Integer> cells) {
        ArrayList<Integer> pics = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // The cells LotteryView reports index the 16-entry board lists, so they must be cell
        // numbers 0 to 15, not ring steps.
        for (Integer cell : cells) {
            pics.add(mCellPics.get(cell));
            names.add(mCellNames.get(cell));
        }
        LotteryResultDialog dialog = new LotteryResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LotteryResultDialog.KEY_PIC_RES_ID, pics);
        bundle.putSerializable(LotteryResultDialog.KEY_PIC_NAME, names);
        // The luck title is used only when the last successful draw reported a lucky item.
        bundle.putInt(LotteryResultDialog.KEY_RESULT_TITLE, mLuckyItem
                ? LotteryResultDialog.KEY_LUCK_TITLE : LotteryResultDialog.KEY_LOTTERY_TITLE);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }
}
