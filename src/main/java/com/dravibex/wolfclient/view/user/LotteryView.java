/*
 * Draws a 4x4 grid of gift cards over a centred background and gift bag, and animates a selection
 * frame that steps clockwise around the 12 outer cells until it lands on a preset result, for one
 * or more rounds. Each onDraw draws the background, the cards and the frame at the cell for
 * mInvalidateInnerCardCount % 12. loopInnerRoundCardAnimation then schedules the next frame 50 ms
 * later until the round's frame total is reached. ResultTask records the landing cell and either
 * starts the next round or reports every landing cell to the listener. Callers set the cell data
 * with setResId, then call setLotteryCount and setLotteryResult before startAnimation.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;

import java.util.ArrayList;
import java.util.List;

public class LotteryView extends View {

	private Context mContext;
	private Bitmap bgBitmap;// 商品背景
	private Bitmap bgGiftBitmap;// 礼品框
	private Bitmap giftSelectedBitmap;// 闪烁礼品框
	private Bitmap giftBagBitmap;// 礼物包
	private int bgLeft, bgTop;
	private int giftBagLeft, giftBagTop;
	private Paint mInnerPaint;
	private int mInnerCardSpace;
	private Rect mBounds;
	/**
	 * Ring step per round. startAnimation reads index 0 for a single draw and index mCount
	 * otherwise, and the landing cell is the value modulo 12, counted clockwise from the top-left
	 * cell.
	 */
	private List<Integer> mResultList;
	private int mInnerCardTextColor;
	/**
	 * Drawable id per cell, in row-major order; 0 means no picture. onDraw draws nothing until
	 * this list holds at least 16 entries, and mInfoResArray, when set, also needs 16.
	 */
	private List<Integer> mPicResId;
	private List<String> mInfoResArray;
	private float mSmallInfoTextSize;
	/**
	 * Index of the current round into mResultList; ResultTask advances it and stops the draws once
	 * it equals lotteryCount.
	 */
	private int mCount;
	/**
	 * 总共抽奖加动画的次数
	 */
	private int mLotteryInvalidateTimes;
	/**
	 * 当前已经完成抽奖动画的次数
	 */
	private int mInvalidateInnerCardCount;
	private boolean mStartAnimation = false;
	// 本轮动画是否已停止
	private boolean mLastEndSelected = false;
	private OnLotteryFinishListener mOnFinishListener;

	public interface OnLotteryFinishListener {
		/**
		 * @param result
		 *            每次抽中的礼物在 4x4 格子中的 index
		 */
		public void onFinish(List<Integer> result);
	}

	public LotteryView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LotteryView(Context context) {
		this(context, null);
	}

	public LotteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		mBounds = new Rect();

		mInnerPaint = new Paint();
		mInnerPaint.setAntiAlias(true);
		mInnerPaint.setStyle(Paint.Style.FILL);

		bgBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_snatch_gift);
		bgGiftBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_gift_frame);
		giftBagBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_good_luck_gift_bag);
		giftSelectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_gift_selected_frame);
		mInnerCardSpace = (int) context.getResources().getDimension(R.dimen.lottery_view_inner_card_blank);
		mInnerCardTextColor = context.getResources().getColor(R.color.color_3636ff);
		mSmallInfoTextSize = context.getResources().getDimension(R.dimen.font_size_10);
		mGifts = new ArrayList<>();
		mResultList = new ArrayList<>();
	}

	public void setResId(List<Integer> picResId, List<String> infoResArray) {
		mPicResId = picResId;
		mInfoResArray = infoResArray;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mPicResId == null || mPicResId.size() < 16) {
			return;
		} else {
			// The background must be drawn first because it sets bgLeft and bgTop, which
			// drawInnerCards uses to place every cell.
			drawInnerBackground(canvas);
			drawInnerCards(canvas);
			// Runs after drawing, so the frame just shown is the one counted; it only schedules
			// the next redraw.
			loopInnerRoundCardAnimation();
		}
	}

	private void drawInnerBackground(Canvas canvas) {
		bgLeft = (getWidth() - bgBitmap.getWidth()) / 2;
		// The background and the gift bag are both centred and then raised by 45 dp.
		bgTop = (getHeight() - bgBitmap.getHeight()) / 2 - ScreenUtil.dipTopx(getContext(), 45);

		giftBagLeft = (getWidth() - giftBagBitmap.getWidth()) / 2;
		giftBagTop = (getHeight() - giftBagBitmap.getHeight()) / 2 - ScreenUtil.dipTopx(getContext(), 45);
		canvas.drawBitmap(bgBitmap, bgLeft, bgTop, mInnerPaint);

		canvas.drawBitmap(giftBagBitmap, giftBagLeft, giftBagTop, mInnerPaint);
	}

	private void drawInnerCards(Canvas canvas) {
		for (int i = 0; i < 16; i++) {
			// Card frames are offset by one extra spacing per column and row, plus padding, while
			// the selection frame for the same cell sits one spacing up and left and ignores
			// padding. For cell 6 (row 1, column 2) the card left is bgLeft + 2*frameWidth +
			// 3*space + paddingLeft and the selection left is bgLeft + 2*frameWidth + 2*space.
			int giftBgSpaceNum = i % 4 + 1;
			int moveBgSpaceNum = i % 4;
			int giftBgLeft = bgLeft + bgGiftBitmap.getWidth() * (i % 4) + mInnerCardSpace * giftBgSpaceNum
					+ getPaddingLeft();
			int giftBgTop = bgTop + bgGiftBitmap.getHeight() * (i / 4) + mInnerCardSpace * (i / 4 + 1) + getPaddingTop();
			drawInnerRoundCard(canvas, giftBgLeft, giftBgTop, i);

			int moveBgLeft = bgLeft + bgGiftBitmap.getWidth() * (i % 4) + mInnerCardSpace * moveBgSpaceNum;
			int moveBgTop = bgTop + bgGiftBitmap.getHeight() * (i / 4) + mInnerCardSpace * (i / 4);
			drawMoveCard(canvas, moveBgLeft, moveBgTop, i);

		}

	}

	private void drawInnerRoundCard(Canvas canvas, int left, int top, int index) {
		// Cells 5, 6, 9 and 10 form the centre of the grid. A transparent paint colour makes their
		// frame, picture and label draw with zero alpha, which leaves the gift bag visible there.
		if (index == 5 || index == 6 || index == 9 || index == 10) {
			mInnerPaint.setColor(Color.TRANSPARENT);
		} else {
			mInnerPaint.setAlpha(255);
		}
		canvas.drawBitmap(bgGiftBitmap, left, top, mInnerPaint);
		// draw pic
		if (mPicResId != null) {
			if (!(mPicResId.get(index) == 0)) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mPicResId.get(index));
				int picLeft = 0;
				int picTop = 0;
				// A picture at least as wide as the frame is scaled to 80%, and then to 70% more
				// if it is still at least as tall. A tall picture is top-aligned; otherwise it is
				// lowered by a seventh of the frame height. With a 100x100 frame, a 120x90 picture
				// becomes 96x72 and is drawn 14 px below top and 2 px right of left.
				if (bitmap.getWidth() >= bgGiftBitmap.getWidth()) {
					bitmap = small(bitmap, 0.8f);
				}
				if (bitmap.getHeight() >= bgGiftBitmap.getHeight()) {
					bitmap = small(bitmap, 0.7f);
					picTop = top;
				} else {
					picTop = top + bgGiftBitmap.getHeight() / 7;
				}
				picLeft = left + (bgGiftBitmap.getWidth() - bitmap.getWidth()) / 2;
				canvas.drawBitmap(bitmap, picLeft, picTop, mInnerPaint);
			}
		}

		if (mInfoResArray != null && !TextUtils.isEmpty(mInfoResArray.get(index))) {
			// draw text

			if (index == 5 || index == 6 || index == 9 || index == 10) {
				mInnerPaint.setColor(Color.TRANSPARENT);
			} else {
				mInnerPaint.setColor(mInnerCardTextColor);
				mInnerPaint.setTextSize(mSmallInfoTextSize);
			}

			// The label is centred horizontally, and its baseline sits at the frame bottom plus
			// the text height, less 18 dp.
			int textX = left + (bgGiftBitmap.getWidth() - getTextWidth(mInfoResArray.get(index), mInnerPaint)) / 2;
			int textY = top + bgGiftBitmap.getHeight() + getTextHeight(mInfoResArray.get(index), mInnerPaint)
					- ScreenUtil.dipTopx(mContext, 18);
			canvas.drawText(mInfoResArray.get(index), textX, textY, mInnerPaint);
		}
	}

	/**
	 * Returns a new bitmap, scaled by the same factor on both axes with filtering.
	 */
	private Bitmap small(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	private void drawMoveCard(Canvas canvas, int left, int top, int index) {
		// The selection frame is drawn only while an animation runs, and only on the one ring cell
		// that matches the current frame.
		boolean needSelected = switchCardColorIfNeed(index);

		if (mStartAnimation) {

			if (needSelected) {
				canvas.drawBitmap(giftSelectedBitmap, left, top, mInnerPaint);
			}
		}
	}

	private int lotteryCount = 0;

	private void loopInnerRoundCardAnimation() {

		// Each call either ends the round or counts one frame and schedules a redraw in 50 ms, so
		// onDraw and this method form the animation loop. When the count reaches the total,
		// mLastEndSelected stops further counting, one more redraw shows the final cell, and
		// ResultTask runs 300 ms later.
		if (mStartAnimation && !mLastEndSelected) {
			if (mInvalidateInnerCardCount >= mLotteryInvalidateTimes) {
				mLastEndSelected = true;
				postInvalidate();
				postDelayed(new ResultTask(mLotteryInvalidateTimes), 300);

			} else {
				mInvalidateInnerCardCount++;
				postInvalidateDelayed(50);
			}
		}
	}

	/**
	 * 
	 * @param index
	 *            边框下标
	 */
	private boolean switchCardColorIfNeed(int index) {

		// Maps the frame count onto the 12 border cells in the clockwise order 0, 1, 2, 3, 7, 11,
		// 15, 14, 13, 12, 8, 4. Exactly one ring cell matches any count, and the centre cells
		// never match.
		int result = mInvalidateInnerCardCount % 12;

		return (result == 0 && index == 0) || (result == 1 && index == 1) || (result == 2 && index == 2)
				|| (result == 3 && index == 3) || (result == 4 && index == 7) || (result == 5 && index == 11)
				|| (result == 6 && index == 15) || (result == 7 && index == 14) || (result == 8 && index == 13)
				|| (result == 9 && index == 12) || (result == 10 && index == 8) || (result == 11 && index == 4);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Resetting the counter means a later startAnimation begins from the top-left cell.
		mStartAnimation = false;

		mInvalidateInnerCardCount = 0;
	}

	private List<Integer> mGifts;

	private class ResultTask implements Runnable {
		/**
		 * Frame total of the round that just ended; times % 12 is the ring step the frame stopped
		 * on.
		 */
		int times;

		public ResultTask(int times) {
			this.times = times;
		}

		@Override
		public void run() {
			// A single draw restarts the ring at cell 0. With several rounds, the next round
			// continues from the landing step, and because the next total is absolute it still
			// lands on its own result modulo 12. For example, after a round of 17 frames the next
			// starts at 5, and a result of 3 gives a total of 15, so it stops at step 3.
			if (lotteryCount == 1) {
				mCount = 1;
				mInvalidateInnerCardCount = 0;
			} else {
				mCount++;
				mInvalidateInnerCardCount = times % 12;
			}
			mLastEndSelected = false;
			// Translates the ring step into the grid cell using the same order as
			// switchCardColorIfNeed; steps 0 to 3 are cells 0 to 3 and need no change.
			int step = times % 12;
			int giftPosition = step;
			if (step == 4) {
				giftPosition = 7;
			}
			if (step == 5) {
				giftPosition = 11;
			}
			if (step == 6) {
				giftPosition = 15;
			}
			if (step == 7) {
				giftPosition = 14;
			}
			if (step == 8) {
				giftPosition = 13;
			}
			if (step == 9) {
				giftPosition = 12;
			}
			if (step == 10) {
				giftPosition = 8;
			}
			if (step == 11) {
				giftPosition = 4;
			}
			// mGifts gathers one cell per round and is cleared only by setLotteryCount.
			mGifts.add(giftPosition);

			// With mCount starting at 0 and lotteryCount at 3, the rounds use results 0, 1 and 2,
			// and the listener is called after the third. Each following round starts 500 ms after
			// the previous one lands.
			if (mCount != lotteryCount) {
				postDelayed(new Runnable() {

					@Override
					public void run() {
						startAnimation();
					}
				}, 500);
			} else {

				mStartAnimation = false;
				if (mOnFinishListener != null) {
					// The listener receives mGifts itself, so a later setLotteryCount clears the
					// list it was given.
					mOnFinishListener.onFinish(mGifts);
				}
			}
		}
	}

	/**
	 * This setter and setInvalidateInnerCardCount let a caller choose the starting round and ring
	 * step before startAnimation.
	 */
	public void setCount(int count) {
		this.mCount = count;
	}

	public void setInvalidateInnerCardCount(int invalidateInnerCardCount) {
		this.mInvalidateInnerCardCount = invalidateInnerCardCount;
	}

	/**
	 * Sets the number of rounds and discards the landing cells from earlier draws; call it before
	 * startAnimation.
	 */
	public void setLotteryCount(int lotteryCount) {
		mGifts.clear();
		this.lotteryCount = lotteryCount;

	}

	/**
	 * 设置抽奖结果
	 * 
	 */
	public void setLotteryResult(List<Integer> resultList) {
		mResultList.clear();
		mResultList.addAll(resultList);
	}

	public void startAnimation() {
		// Math.random() is in [0, 1), so the cast always yields 1 and lapFrames is always 12, one full
		// lap. The total frame count is therefore 12 plus the ring step taken from the result
		// list. For example, a result of 5 gives 17 frames, which ends on cell 11.
		int lapFrames = 12 * ((int) (Math.random() * 1 + 1));
		if (lotteryCount == 1) {
			mLotteryInvalidateTimes = lapFrames + mResultList.get(0);
		} else {
			// mResultList needs an entry at index mCount here, or at index 0 for a single draw, or
			// get throws.
			mLotteryInvalidateTimes = lapFrames + mResultList.get(mCount);
		}

		Logger.log(0, "抽奖的总次数为：" + mLotteryInvalidateTimes);

		mStartAnimation = true;
		// invalidate starts the onDraw loop; mLastEndSelected is false at this point, because
		// ResultTask clears it between rounds.
		this.invalidate();
	}

	private int getTextWidth(String text, Paint paint) {
		// Both helpers measure into the shared mBounds, so each result must be read before the
		// next measurement.
		paint.getTextBounds(text, 0, text.length(), mBounds);
		return mBounds.width();
	}

	private int getTextHeight(String text, Paint paint) {
		paint.getTextBounds(text, 0, text.length(), mBounds);
		return mBounds.height();
	}

	public void setOnFinishListener(OnLotteryFinishListener onFinishListener) {
		mOnFinishListener = onFinishListener;
	}

	public void cancelOnFinishListener() {
		this.mOnFinishListener = null;
	}

}
