/*
 * Shows the end-of-game replay for one game. showGameResult posts the game id through
 * ReplayGameRequester, and a reply with result code 0 fills the player grid with the member list
 * and the info panel with the game's events. makeUpData sorts the process entries by stage number
 * into one night list per odd stage from 1 to 19, one day list per even stage from 2 to 20, and a
 * result list for stage 0. It then trims each day list in checkData and hands nights and days to
 * the info panel in stage order. The fields mGameProcessList, mGmlList, mGameMlistMap, overFlag
 * and mGameProcess are state shared by the request callback, makeUpData and checkData, and
 * overFlag carries per-day booleans from the sorting step to the drawing step.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.ReplayGameInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.hall.ReplayGameRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏结束结算页面
 */
public class GameOverView extends LinearLayout {
    /**
     * Set by ViewInjecter.inject in the constructor from the inflated layout. initView gives it
     * the member count and roles, and setSet clears it.
     */
    @FindViewById(R.id.layout_game_over_all_player_view)
    ReplayGamePlayerAllView mPlayerAll;
    /**
     * makeUpData gives it the result title, then each night and day in stage order, and calls
     * setGameOver on it last. setSet clears it.
     */
    @FindViewById(R.id.layout_game_over_info_view)
    ReplayGameInfoView mGameInfo;

    /**
     * Stored by showGameResult before the request and passed with the member list to
     * initMemberRole.
     */
    private int mUserId;
    /**
     * Copied onto the requester's gameId field just before doPost.
     */
    private String mGameId;

    /**
     * Member list from the latest successful reply. makeUpData replaces null with an empty list,
     * so the member count it passes for each night is then 0.
     */
    private List<ReplayGameInfo.GameMlist> mGmlList;


    /**
     * Rebuilt on every makeUpData run from mGmlList, keyed by user id. If two members share an id,
     * the later one in the list wins because put overwrites.
     */
    private Map<Integer, ReplayGameInfo.GameMlist> mGameMlistMap;
    /**
     * Entries are keyed by day stage number and only ever set to true. A missing key is read as
     * false when the days are drawn. showGameResult clears this array before each new request;
     * setSet does not clear it.
     */
    private SparseArray<Boolean> overFlag = new SparseArray<>();

    /**
     * showGameResult sets this before the request returns, so isSetData reports true while the
     * reply is still pending and also when it never succeeds.
     */
    private boolean isSet = false;

    /**
     * Replaced by each successful reply. makeUpData reads the field directly, so it must be
     * assigned before makeUpData runs.
     */
    private List<ReplayGameInfo.GameProcess> mGameProcessList;
    /**
     * Holds the last opt-156 entry that checkData visited. Because it is a field, it carries over
     * from one checkData call to the next and stays null until such an entry is seen.
     */
    private ReplayGameInfo.GameProcess mGameProcess;

    public GameOverView(Context context) {
        this(context, null);
    }

    public GameOverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with a null attribute set and style 0.
     */
    public GameOverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Inflates without attaching (attachToRoot is false), so the inflated tree is added by
        // hand below.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_room_game_over, this, false);
        // Injection must run before any method touches mPlayerAll or mGameInfo, because those
        // fields are filled only here.
        ViewInjecter.inject(GameOverView.this, mView);
        addView(mView);
    }

    /**
     * 游戏结束
     */
    public void showGameResult(int userId, String gameId) {
        // Marks data as set and drops the previous game's day flags before the new request. The
        // child views themselves are not cleared here.
        isSet = true;
        overFlag.clear();
        mUserId = userId;
        mGameId = gameId;
        requestReplayGame();
    }

    /**
     * 是否设置过数据
     */
    public boolean isSetData() {
        return isSet;
    }

    /**
     * Stores the flag as given and clears both child views whatever the value is. The next
     * showGameResult fills them again.
     */
    public void setSet(boolean set) {
        isSet = set;
        mGameInfo.clearData();
        mPlayerAll.clearData();
    }

    /**
     * 请求复盘游戏
     */
    private void requestReplayGame() {
        // The listener runs when the post completes. A null result is ignored, and any non-zero
        // result code leaves the views and stored lists as they were.
        ReplayGameRequester mRequester = new ReplayGameRequester(new OnResultListener<ReplayGameInfo>() {
            @Override
            public void onResult(BaseResult result, ReplayGameInfo replayGameInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Log.i("aaa", "复盘游戏结果为：" + replayGameInfo.toString());
                    // Both lists are stored before initView and makeUpData because those methods
                    // read the fields rather than taking arguments.
                    mGameProcessList = replayGameInfo.getGameProcessList();
                    mGmlList = replayGameInfo.getGmlList();

                    initView();
                    makeUpData();
                }
            }
        });
        // gameId has to be set before doPost sends the request.
        mRequester.gameId = mGameId;
        mRequester.doPost();
    }

    /**
     * 初始化玩家信息
     */
    private void initView() {
        // A null member list skips the player grid entirely. makeUpData later substitutes an empty
        // list for the info panel.
        if (mGmlList != null) {
            mPlayerAll.setMemberNum(mGmlList.size());
            mPlayerAll.initMemberRole(mGmlList, mUserId);
        }
    }

    /**
     * 处理数据
     */
    private void makeUpData() {
        //分类处理，现在有几条数据
        if (mGameProcessList.size() == 0) {
            // An empty process list returns early and leaves the info panel untouched, so
            // setGameOver is not called either.
            return;
        }
        // There is one bucket per stage: odd numbers are nights and even numbers are days, up to
        // stage 20. Stage 0 goes to gameResultList, and any other stage is dropped by the switch
        // default.
        List<ReplayGameInfo.GameProcess> nightList1 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList2 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList3 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList4 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList5 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList6 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList7 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList8 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList9 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList10 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList11 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList12 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList13 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList14 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList15 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList16 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList17 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList18 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightList19 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayList20 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> gameResultList = new ArrayList<>();


        Logger.log(0, "集合长度为：" + mGameProcessList.size());
        // 奇数阶段为夜晚，偶数阶段为白天；夜晚中的警长操作也计入下一个白天
        for (int i = 0; i < mGameProcessList.size(); i++) {
            // Each entry goes into exactly one bucket for its stage. A night entry may also be
            // copied into the following day's bucket.
            ReplayGameInfo.GameProcess gameProcess = mGameProcessList.get(i);
            switch (gameProcess.getGamePro()) {
                // For night 1, opt 103 is always copied into day 2 and opt 105 only when it has a
                // non-zero target user. Every stage-1 entry also stays in night 1, and this stage
                // never sets a flag.
                case 1:
                    if (gameProcess.getOpt() == 103) {
                        dayList2.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList2.add(gameProcess);
                        }
                    }
                    nightList1.add(gameProcess);
                    break;
                // Day stages flag their own day when the entry sits at index size-2, one before
                // the final entry. For example, with 12 entries a stage-2 entry at index 10 gives
                // 10+1 == 11 and sets overFlag(2).
                case 2:
                    dayList2.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(2, true);
                    }
                    break;
                // Nights 3, 5, 7, 9 and 11 share this pattern for stage n. An opt-103 entry is
                // copied to day n+1 and flags that day at index size-2 or size-3. An opt-105 entry
                // with a target is copied and flags day n+1 at index size-2. An opt-105 entry with
                // target 0 is not copied and instead flags the previous day n-1.
                case 3:
                    if (gameProcess.getOpt() == 103) {
                        dayList4.add(gameProcess);
                        // With 8 entries, index 6 passes this test (6+1 == 7) and index 5 passes
                        // the next one (5+1 == 6).
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(4, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 2) {
                            overFlag.append(4, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList4.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(4, true);
                            }
                        } else if (gameProcess.getToUserId() == 0) {
                            // For example, a stage-3 opt-105 entry with toUserId 0 at index size-2
                            // marks day 2 rather than day 4.
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(2, true);
                            }
                        }
                    }
                    // Every stage-3 entry stays in night 3, whatever its opt and whether or not it
                    // was copied.
                    nightList3.add(gameProcess);
                    break;
                case 4:
                    dayList4.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(4, true);
                    }
                    break;
                case 5:
                    if (gameProcess.getOpt() == 103) {
                        dayList6.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(6, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 2) {
                            overFlag.append(6, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList6.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(6, true);
                            }
                        } else if (gameProcess.getToUserId() == 0) {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(4, true);
                            }
                        }
                    }
                    nightList5.add(gameProcess);
                    break;
                case 6:
                    dayList6.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(6, true);
                    }
                    break;
                case 7:
                    if (gameProcess.getOpt() == 103) {
                        dayList8.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(8, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 2) {
                            overFlag.append(8, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList8.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(8, true);
                            }
                        } else if (gameProcess.getToUserId() == 0) {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(6, true);
                            }
                        }
                    }
                    nightList7.add(gameProcess);
                    break;
                case 8:
                    dayList8.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(8, true);
                    }
                    break;
                case 9:
                    if (gameProcess.getOpt() == 103) {
                        dayList10.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(10, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 2) {
                            overFlag.append(10, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList10.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(10, true);
                            }
                        } else if (gameProcess.getToUserId() == 0) {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(8, true);
                            }
                        }
                    }
                    nightList9.add(gameProcess);
                    break;
                case 10:
                    dayList10.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(10, true);
                    }
                    break;
                case 11:

                    if (gameProcess.getOpt() == 103) {
                        dayList12.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(12, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 2) {
                            overFlag.append(12, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList12.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(12, true);
                            }
                        } else if (gameProcess.getToUserId() == 0) {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(10, true);
                            }
                        }
                    }
                    nightList11.add(gameProcess);
                    break;
                case 12:
                    dayList12.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(12, true);
                    }
                    break;
                // Nights 13, 15, 17 and 19 copy entries to the next day the same way as night 1.
                // They flag that next day at index size-2 whatever the opt, and they never flag
                // the previous day.
                case 13:
                    if (gameProcess.getOpt() == 103) {
                        dayList14.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList14.add(gameProcess);
                        }
                    }
                    nightList13.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(14, true);
                    }
                    break;
                case 14:
                    dayList14.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(14, true);
                    }
                    break;
                case 15:
                    if (gameProcess.getOpt() == 103) {
                        dayList16.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList16.add(gameProcess);
                        }
                    }
                    nightList15.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(16, true);
                    }
                    break;
                case 16:
                    dayList16.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(16, true);
                    }
                    break;
                case 17:
                    if (gameProcess.getOpt() == 103) {
                        dayList18.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList18.add(gameProcess);
                        }
                    }
                    nightList17.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(18, true);
                    }
                    break;
                case 18:
                    dayList18.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(18, true);
                    }
                    break;
                case 19:
                    if (gameProcess.getOpt() == 103) {
                        dayList20.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayList20.add(gameProcess);
                        }
                    }
                    nightList19.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(20, true);
                    }
                    break;
                case 20:
                    dayList20.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(20, true);
                    }
                    break;
                // Stage 0 entries are collected only for the title. Only the first one is read
                // later.
                case 0:
                    gameResultList.add(gameProcess);
                    break;
                // Any stage outside 0 to 20 is dropped and never shown.
                default:
                    break;
            }
        }
        // The map is built fresh on each run. The map and the list are both passed to the info
        // panel for every night drawn.
        mGameMlistMap = new HashMap<>();
        if (mGmlList == null) {
            mGmlList = new ArrayList<>();
        }
        for (int i = 0; i < mGmlList.size(); i++) {
            ReplayGameInfo.GameMlist gameMlist = mGmlList.get(i);
            mGameMlistMap.put(gameMlist.getUserId(), gameMlist);
        }

        // checkData changes each day list in place and returns the same list, so dayListN and dayN
        // are one object. The calls run in day order, which matters because mGameProcess carries
        // over between them.
        List<ReplayGameInfo.GameProcess> day2 = checkData(dayList2);
        List<ReplayGameInfo.GameProcess> day4 = checkData(dayList4);
        List<ReplayGameInfo.GameProcess> day6 = checkData(dayList6);
        List<ReplayGameInfo.GameProcess> day8 = checkData(dayList8);
        List<ReplayGameInfo.GameProcess> day10 = checkData(dayList10);
        List<ReplayGameInfo.GameProcess> day12 = checkData(dayList12);
        List<ReplayGameInfo.GameProcess> day14 = checkData(dayList14);
        List<ReplayGameInfo.GameProcess> day16 = checkData(dayList16);
        List<ReplayGameInfo.GameProcess> day18 = checkData(dayList18);
        List<ReplayGameInfo.GameProcess> day20 = checkData(dayList20);

        //游戏结束了，显示内容
        //游戏结果
        if (gameResultList.size() > 0) {
            // Only the first stage-0 entry sets the title; any later ones are ignored.
            mGameInfo.setResultTitle(gameResultList.get(0).getResult());
        }

        //夜1
        mGameInfo.setNightInfo(mGmlList.size(), 1, nightList1, mGameMlistMap, mGmlList);
        //白天1
        if (overFlag.get(2) != null) {
            // overFlag.get returns null for a day that was never flagged, hence the false
            // fallback. Night 1 and day 2 are drawn even when their lists are empty.
            mGameInfo.setDayInfo(2, day2, mGameMlistMap, overFlag.get(2));
        } else {
            mGameInfo.setDayInfo(2, day2, mGameMlistMap, false);
        }
        //夜2
        if (day4.size() > 0) {
            // Later nights are drawn only when the day after them has entries left after
            // checkData; night 3's own list is not checked. For example, if night 3 holds only
            // entries with opts other than 103 and 105 and there is no stage-4 entry, day4 is
            // empty and night 3 is not drawn.
            mGameInfo.setNightInfo(mGmlList.size(), 3, nightList3, mGameMlistMap, mGmlList);
        }
        //白天2
        if (day4.size() > 0) {
            // Uses the same null-to-false fallback as day 2.
            if (overFlag.get(4) != null) {
                mGameInfo.setDayInfo(4, day4, mGameMlistMap, overFlag.get(4));
            } else {
                mGameInfo.setDayInfo(4, day4, mGameMlistMap, false);
            }
        }

        //夜3
        if (day6.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 5, nightList5, mGameMlistMap, mGmlList);
        }
        //白天3
        if (day6.size() > 0) {
            if (overFlag.get(6) != null) {
                mGameInfo.setDayInfo(6, day6, mGameMlistMap, overFlag.get(6));
            } else {
                mGameInfo.setDayInfo(6, day6, mGameMlistMap, false);
            }
        }
        //夜4
        if (day8.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 7, nightList7, mGameMlistMap, mGmlList);
        }
        //白天4
        if (day8.size() > 0) {
            if (overFlag.get(8) != null) {
                mGameInfo.setDayInfo(8, day8, mGameMlistMap, overFlag.get(8));
            } else {
                mGameInfo.setDayInfo(8, day8, mGameMlistMap, false);
            }
        }
        //夜5
        if (day10.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 9, nightList9, mGameMlistMap, mGmlList);
        }
        //白天5
        if (day10.size() > 0) {
            if (overFlag.get(10) != null) {
                mGameInfo.setDayInfo(10, day10, mGameMlistMap, overFlag.get(10));
            } else {
                mGameInfo.setDayInfo(10, day10, mGameMlistMap, false);
            }
        }

        //夜6
        if (day12.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 11, nightList11, mGameMlistMap, mGmlList);
        }
        //白天6
        if (day12.size() > 0) {
            if (overFlag.get(12) != null) {
                mGameInfo.setDayInfo(12, day12, mGameMlistMap, overFlag.get(12));
            } else {
                mGameInfo.setDayInfo(12, day12, mGameMlistMap, false);
            }
        }
        //夜7
        if (day14.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 13, nightList13, mGameMlistMap, mGmlList);
        }
        //白天7
        if (day14.size() > 0) {
            if (overFlag.get(14) != null) {
                mGameInfo.setDayInfo(14, day14, mGameMlistMap, overFlag.get(14));
            } else {
                mGameInfo.setDayInfo(14, day14, mGameMlistMap, false);
            }
        }
        //夜8
        if (day16.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 15, nightList15, mGameMlistMap, mGmlList);
        }
        //白天8
        if (day16.size() > 0) {
            if (overFlag.get(16) != null) {
                mGameInfo.setDayInfo(16, day16, mGameMlistMap, overFlag.get(16));
            } else {
                mGameInfo.setDayInfo(16, day16, mGameMlistMap, false);
            }
        }
        //夜9
        if (day18.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 17, nightList17, mGameMlistMap, mGmlList);
        }
        //白天9
        if (day18.size() > 0) {
            if (overFlag.get(18) != null) {
                mGameInfo.setDayInfo(18, day18, mGameMlistMap, overFlag.get(18));
            } else {
                mGameInfo.setDayInfo(18, day18, mGameMlistMap, false);
            }
        }
        //夜10
        if (day20.size() > 0) {
            // Night 19 is the last night drawn; higher stages were already dropped during sorting.
            mGameInfo.setNightInfo(mGmlList.size(), 19, nightList19, mGameMlistMap, mGmlList);
        }
        //白天10
        if (day20.size() > 0) {
            if (overFlag.get(20) != null) {
                mGameInfo.setDayInfo(20, day20, mGameMlistMap, overFlag.get(20));
            } else {
                mGameInfo.setDayInfo(20, day20, mGameMlistMap, false);
            }
        }
        //刷新最后
        mGameInfo.setGameOver();
    }

    /**
     * Walks the list and removes each opt-156 entry whose next entry is not opt 207, but remembers
     * every opt-156 entry it visits in mGameProcess, even a removed one. After the walk, a list
     * whose last entry is opt 273 gets mGameProcess appended. Example: [156, 207, 273] keeps all
     * three entries and becomes [156, 207, 273, 156] with the first entry added again; [156, 100]
     * becomes [100].
     */
    private List<ReplayGameInfo.GameProcess> checkData(List<ReplayGameInfo.GameProcess> gameProcesses) {
        // An empty list is returned unchanged, and mGameProcess is left as it was.
        if (gameProcesses.size() > 0) {
            for (int j = 0; j < gameProcesses.size(); j++) {
                // The last entry is never tested because it has no next entry to compare. The size
                // is read again on each pass, so each removal shortens the walk.
                if (j+1 != gameProcesses.size()){
                    if (gameProcesses.get(j).getOpt() == 156) {
                        mGameProcess = gameProcesses.get(j);
                        if (gameProcesses.get(j + 1).getOpt() != 207) {
                            // After a removal, the following entry moves into index j and the loop
                            // continues from j+1, so that moved entry is not itself tested.
                            gameProcesses.remove(j);
                        }
                    }
                }
            }
            if (gameProcesses.get(gameProcesses.size() - 1).getOpt() == 273) {
                gameProcesses.add(mGameProcess);
            }
        }
        // Returns the same list object that was passed in, now modified.
        return gameProcesses;
    }

    @OnClick(R.id.layout_game_over_close_iv)
    public void onClick(View view) {
        // Only the close icon's id hides the panel. The loaded replay and isSet stay as they were,
        // so making the view visible again shows the same result.
        if (view.getId() == R.id.layout_game_over_close_iv) {
            setVisibility(View.GONE);
        }
    }
}
