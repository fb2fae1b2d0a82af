/*
 * Shows a replay of a game in a full-screen dialog. It reads a game id and user id from its
 * arguments and posts one replay request when its view is first built. On success the player list
 * goes to mPlayerAll. makeUpData then sorts each process entry by stage number into night lists
 * (odd stages) and day lists (even stages), flags days near the end of the list in overFlag, and
 * passes each pair to mGameInfo in stage order before setGameOver. An empty process list or result
 * code -102 shows mNoReportTv instead, and the close icon dismisses the dialog.
 */
package com.dravibex.wolfclient.view.room;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * 复盘游戏弹窗
 */
public class ReplayGameDialog extends DialogFragment {
    /**
     * TAG also prefixes both argument keys below, so the bundle has to be built with these
     * constants for onCreate to find the values.
     */
    public static final String TAG = "ReplayGameDialog";
    /**
     * Argument key for the game id string; onCreate reads it and requestReplayGame sends it as the
     * request's gameId.
     */
    public static final String KEY_GAME_ID = TAG + "_key_game_id";
    /**
     * Argument key for the int user id; onCreate reads it, and it is passed only to
     * mPlayerAll.initMemberRole, never to the request.
     */
    public static final String KEY_USER_ID = TAG + "_key_user_id";

    /**
     * Cached root view; once it is set, onCreateView returns it again without re-inflating or
     * sending another request.
     */
    private View mContainerView;

    /**
     * These three views are null until ViewInjecter.inject runs in onCreateView, and the request
     * callback writes to them.
     */
    @FindViewById(R.id.layout_replay_game_game_info_view)
    ReplayGameInfoView mGameInfo;
    @FindViewById(R.id.layout_replay_game_all_player_view)
    ReplayGamePlayerAllView mPlayerAll;
    @FindViewById(R.id.layout_replay_game_no_report_tv)
    TextView mNoReportTv;

    /**
     * Keyed by even (day) stage number; an entry is true when makeUpData found that day at the end
     * of the process list. An unset key reads back as null, which makeUpData passes on as false.
     * Because the cached view limits each instance to one request, the map is filled only once.
     */
    private SparseArray<Boolean> overFlag = new SparseArray<>();

    private String mGameId;
    private int mUserId;
    /**
     * Raw per-stage entries from the reply, grouped into nights and days by makeUpData.
     */
    private List<ReplayGameInfo.GameProcess> mGameProcessList;
    /**
     * Player entries from the reply; makeUpData replaces a null value with an empty list so the
     * later size() calls give 0.
     */
    private List<ReplayGameInfo.GameMlist> mGmlList;
    /**
     * Built in makeUpData from mGmlList and keyed by user id; when a user id repeats, the later
     * entry replaces the earlier one.
     */
    private Map<Integer, ReplayGameInfo.GameMlist> mGameMlistMap;
    /**
     * Read and written only by checkData, which stores the latest opt 156 entry here.
     */
    private ReplayGameInfo.GameProcess mGameProcess;

    /**
     * Uses a translucent, full-screen, title-less style and reads the arguments. Without a bundle,
     * mGameId stays null and mUserId stays 0; getInt also returns 0 when the key is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mGameId = bundle.getString(KEY_GAME_ID);
            this.mUserId = bundle.getInt(KEY_USER_ID);
        }
    }

    /**
     * Inflates, injects and requests only on the first call. Injection has to come before the
     * request because the callback uses the injected views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_replay_game_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            requestReplayGame();
        }
        return mContainerView;
    }

    /**
     * Marks the dialog not cancelable and stops an outside touch from closing it, so the close
     * icon handled in onClick is the intended way out.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 请求复盘游戏数据
     */
    private void requestReplayGame() {
        // Only mGameId is sent. The listener acts on two codes: 0 stores both lists, runs initView
        // and then makeUpData; -102 shows the no-report text. A null result or any other code
        // leaves the views unchanged, so the dialog stays empty.
        ReplayGameRequester gameRequester = new ReplayGameRequester(new OnResultListener<ReplayGameInfo>() {
            @Override
            public void onResult(BaseResult result, ReplayGameInfo replayGameInfo) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    Log.i("aaa", "复盘游戏结果为：" + replayGameInfo.toString());
                    mGameProcessList = replayGameInfo.getGameProcessList();
                    mGmlList = replayGameInfo.getGmlList();
                    initView();
                    makeUpData();

                } else if (result.getResult() == -102) {
                    mNoReportTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set before doPost so the request carries this dialog's game id.
        gameRequester.gameId = mGameId;
        gameRequester.doPost();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // mGmlList may be null here; makeUpData then uses an empty list instead.
        if (mGmlList != null) {
            mPlayerAll.setMemberNum(mGmlList.size());
            mPlayerAll.initMemberRole(mGmlList, mUserId);
        }

    }

    /**
     * 整理数据：按游戏阶段分组，奇数阶段为夜晚，偶数阶段为白天
     */
    private void makeUpData() {
        // An empty list shows the no-report text and returns early, so no result title, no night
        // or day section and no setGameOver call is made.
        if (mGameProcessList.size() == 0) {
            mNoReportTv.setVisibility(View.VISIBLE);
            return;
        }

        // One list per stage from 1 to 20: odd stages are nights and even stages are days. An
        // entry whose stage falls outside 0..20 matches no case in the switch and is dropped.
        List<ReplayGameInfo.GameProcess> nightProcess1 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess2 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess3 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess4 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess5 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess6 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess7 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess8 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess9 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess10 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess11 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess12 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess13 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess14 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess15 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess16 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess17 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess18 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> nightProcess19 = new ArrayList<>();
        List<ReplayGameInfo.GameProcess> dayProcess20 = new ArrayList<>();
        // Collects stage-0 entries; only the first one's result is used, for the title.
        List<ReplayGameInfo.GameProcess> resultList = new ArrayList<>();

        Logger.log(0, "集合长度为：" + mGameProcessList.size());
        // Entries are handled in list order, and the end-of-list checks below depend on the index
        // i, not on the stage number.
        for (int i = 0; i < mGameProcessList.size(); i++) {

            ReplayGameInfo.GameProcess gameProcess = mGameProcessList.get(i);
            // Each odd (night) case also copies an entry into the next day's list when its opt is
            // 103, or when its opt is 105 with a non-zero toUserId. The test i + 1 == size - 1
            // matches only the second-to-last entry (i == size - 2). For example, with 12 entries,
            // a stage-4 entry at index 10 sets overFlag[4]. The last entry never sets a flag.
            switch (gameProcess.getGamePro()) {
                case 0:
                    resultList.add(gameProcess);
                    break;

                case 1:
                    // Stage 1 sets no day flag in any branch, unlike stages 3 to 11.
                    if (gameProcess.getOpt() == 103) {
                        dayProcess2.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess2.add(gameProcess);
                        }
                    }
                    // Every stage-1 entry goes into nightProcess1, including those also copied
                    // into dayProcess2.
                    nightProcess1.add(gameProcess);
                    break;

                case 2:
                    dayProcess2.add(gameProcess);
                    // True only at index size - 2; with 5 entries that is index 3.
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(2, true);
                    }
                    break;

                case 3:
                    // For opt 103, day 4's flag is set when this entry is second-to-last or
                    // third-to-last (i == size - 3). With 10 entries, index 7 or 8 sets it.
                    if (gameProcess.getOpt() == 103) {
                        dayProcess4.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(4, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 1 - 1) {
                            overFlag.append(4, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        // An opt 105 entry with toUserId 0 stays only in night 3. If it is
                        // second-to-last, the flag goes to the previous day, 2, instead of 4.
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess4.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(4, true);
                            }
                        } else {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(2, true);
                            }
                        }
                    }
                    nightProcess3.add(gameProcess);
                    break;

                case 4:
                    dayProcess4.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(4, true);
                    }
                    break;

                // Same pattern as stage 3, shifted by two: opt 103 or a targeted opt 105 goes to
                // day 6, while an untargeted 105 in second-to-last place flags day 4. Stages 7, 9
                // and 11 repeat this with their own day numbers.
                case 5:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess6.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(6, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 1 - 1) {
                            overFlag.append(6, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess6.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(6, true);
                            }
                        } else {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(4, true);
                            }
                        }
                    }
                    nightProcess5.add(gameProcess);
                    break;

                case 6:
                    dayProcess6.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(6, true);
                    }
                    break;

                case 7:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess8.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(8, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 1 - 1) {
                            overFlag.append(8, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess8.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(8, true);
                            }
                        } else {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(6, true);
                            }
                        }
                    }
                    nightProcess7.add(gameProcess);
                    break;

                case 8:
                    dayProcess8.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(8, true);
                    }
                    break;

                case 9:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess10.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(10, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 1 - 1) {
                            overFlag.append(10, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess10.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(10, true);
                            }
                        } else {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(8, true);
                            }
                        }
                    }
                    nightProcess9.add(gameProcess);
                    break;

                case 10:
                    dayProcess10.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(10, true);
                    }
                    break;

                case 11:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess12.add(gameProcess);
                        if (i + 1 == mGameProcessList.size() - 1) {
                            overFlag.append(12, true);
                        }
                        if (i + 1 == mGameProcessList.size() - 1 - 1) {
                            overFlag.append(12, true);
                        }
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess12.add(gameProcess);
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(12, true);
                            }
                        } else {
                            if (i + 1 == mGameProcessList.size() - 1) {
                                overFlag.append(10, true);
                            }
                        }
                    }
                    nightProcess11.add(gameProcess);
                    break;

                case 12:
                    dayProcess12.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(12, true);
                    }
                    break;

                // From stage 13 onward, the odd cases set the next day's flag whenever the entry
                // is second-to-last, whatever its opt, and never check index size - 3.
                case 13:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess14.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess14.add(gameProcess);
                        }
                    }
                    nightProcess13.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(14, true);
                    }
                    break;

                case 14:
                    dayProcess14.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(14, true);
                    }
                    break;

                case 15:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess16.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess16.add(gameProcess);
                        }
                    }
                    nightProcess15.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(16, true);
                    }
                    break;
                case 16:
                    dayProcess16.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(16, true);
                    }
                    break;

                case 17:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess18.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess18.add(gameProcess);
                        }
                    }
                    nightProcess17.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(18, true);
                    }
                    break;

                case 18:
                    dayProcess18.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(18, true);
                    }
                    break;

                case 19:
                    if (gameProcess.getOpt() == 103) {
                        dayProcess20.add(gameProcess);
                    } else if (gameProcess.getOpt() == 105) {
                        if (gameProcess.getToUserId() != 0) {
                            dayProcess20.add(gameProcess);
                        }
                    }
                    nightProcess19.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(20, true);
                    }
                    break;

                case 20:
                    dayProcess20.add(gameProcess);
                    if (i + 1 == mGameProcessList.size() - 1) {
                        overFlag.append(20, true);
                    }
                    break;
            }

        }

        mGameMlistMap = new HashMap<>();
        // A null player list becomes empty here, so the sizes passed below are 0 and the map stays
        // empty.
        if (mGmlList == null) {
            mGmlList = new ArrayList<>();
        }
        for (int i = 0; i < mGmlList.size(); i++) {
            ReplayGameInfo.GameMlist gameMlist = mGmlList.get(i);

            mGameMlistMap.put(gameMlist.getUserId(), gameMlist);
        }

        // The title comes from the first stage-0 entry only; with no such entry, setResultTitle is
        // not called.
        if (resultList.size() > 0) {
            int result = resultList.get(0).getResult();
            mGameInfo.setResultTitle(result);
        }
        // Night 1 and day 2 are always passed on, even when their lists are empty. The player
        // count comes from mGmlList, which can no longer be null at this point.
        mGameInfo.setNightInfo(mGmlList.size(), 1, nightProcess1, mGameMlistMap, mGmlList);
        // A day missing from overFlag reads back null and is passed as false.
        if (overFlag.get(2) != null) {
            mGameInfo.setDayInfo(2, dayProcess2, mGameMlistMap, overFlag.get(2));
        } else {
            mGameInfo.setDayInfo(2, dayProcess2, mGameMlistMap, false);
        }
        // From night 3 on, a night is shown only when the following day's list has entries. For
        // example, a lone stage-3 entry with opt 105 and toUserId 0 goes into nightProcess3 but
        // not dayProcess4, so night 3 is not shown at all.
        if (dayProcess4.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 3, nightProcess3, mGameMlistMap, mGmlList);
        }
        if (dayProcess4.size() > 0) {
            if (overFlag.get(4) != null) {
                mGameInfo.setDayInfo(4, dayProcess4, mGameMlistMap, overFlag.get(4));
            } else {
                mGameInfo.setDayInfo(4, dayProcess4, mGameMlistMap, false);
            }
        }

        // The same paired check repeats for every later night and day, up to night 19 and day 20.
        if (dayProcess6.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 5, nightProcess5, mGameMlistMap, mGmlList);
        }
        if (dayProcess6.size() > 0) {
            if (overFlag.get(6) != null) {
                mGameInfo.setDayInfo(6, dayProcess6, mGameMlistMap, overFlag.get(6));
            } else {
                mGameInfo.setDayInfo(6, dayProcess6, mGameMlistMap, false);
            }
        }

        if (dayProcess8.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 7, nightProcess7, mGameMlistMap, mGmlList);
        }
        if (dayProcess8.size() > 0) {
            if (overFlag.get(8) != null) {
                mGameInfo.setDayInfo(8, dayProcess8, mGameMlistMap, overFlag.get(8));
            } else {
                mGameInfo.setDayInfo(8, dayProcess8, mGameMlistMap, false);
            }
        }

        if (dayProcess10.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 9, nightProcess9, mGameMlistMap, mGmlList);
        }
        if (dayProcess10.size() > 0) {
            if (overFlag.get(10) != null) {
                mGameInfo.setDayInfo(10, dayProcess10, mGameMlistMap, overFlag.get(10));
            } else {
                mGameInfo.setDayInfo(10, dayProcess10, mGameMlistMap, false);
            }
        }

        if (dayProcess12.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 11, nightProcess11, mGameMlistMap, mGmlList);
        }
        if (dayProcess12.size() > 0) {
            if (overFlag.get(12) != null) {
                mGameInfo.setDayInfo(12, dayProcess12, mGameMlistMap, overFlag.get(12));
            } else {
                mGameInfo.setDayInfo(12, dayProcess12, mGameMlistMap, false);
            }
        }

        if (dayProcess14.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 13, nightProcess13, mGameMlistMap, mGmlList);
        }
        if (dayProcess14.size() > 0) {
            if (overFlag.get(14) != null) {
                mGameInfo.setDayInfo(14, dayProcess14, mGameMlistMap, overFlag.get(14));
            } else {
                mGameInfo.setDayInfo(14, dayProcess14, mGameMlistMap, false);
            }
        }

        if (dayProcess16.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 15, nightProcess15, mGameMlistMap, mGmlList);
        }
        if (dayProcess16.size() > 0) {
            if (overFlag.get(16) != null) {
                mGameInfo.setDayInfo(16, dayProcess16, mGameMlistMap, overFlag.get(16));
            } else {
                mGameInfo.setDayInfo(16, dayProcess16, mGameMlistMap, false);
            }
        }

        if (dayProcess18.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 17, nightProcess17, mGameMlistMap, mGmlList);
        }
        if (dayProcess18.size() > 0) {
            if (overFlag.get(18) != null) {
                mGameInfo.setDayInfo(18, dayProcess18, mGameMlistMap, overFlag.get(18));
            } else {
                mGameInfo.setDayInfo(18, dayProcess18, mGameMlistMap, false);
            }
        }

        if (dayProcess20.size() > 0) {
            mGameInfo.setNightInfo(mGmlList.size(), 19, nightProcess19, mGameMlistMap, mGmlList);
        }
        if (dayProcess20.size() > 0) {
            if (overFlag.get(20) != null) {
                mGameInfo.setDayInfo(20, dayProcess20, mGameMlistMap, overFlag.get(20));
            } else {
                mGameInfo.setDayInfo(20, dayProcess20, mGameMlistMap, false);
            }
        }
        // Called after the sections, however many night and day pairs were passed on.
        mGameInfo.setGameOver();


    }

    /**
     * 核对数据
     */
    private List<ReplayGameInfo.GameProcess> checkData(List<ReplayGameInfo.GameProcess> proList) {
        // For each opt 156 entry except the last, stores it in mGameProcess and removes it when
        // the next entry's opt is not 207. If the final entry then has opt 273, the stored entry
        // is appended. The list is changed in place and also returned; an empty list comes back
        // unchanged.
        if (proList.size() > 0) {
            for (int i = 0; i < proList.size(); i++) {
                if (i + 1 != proList.size()) {
                    ReplayGameInfo.GameProcess gameProcess = proList.get(i);
                    if (gameProcess.getOpt() == 156) {
                        mGameProcess = gameProcess;
                        ReplayGameInfo.GameProcess nextProcess = proList.get(i + 1);
                        if (nextProcess.getOpt() != 207) {
                            proList.remove(i);
                        }
                    }
                }
            }

            ReplayGameInfo.GameProcess gameProcess = proList.get(proList.size() - 1);
            if (gameProcess.getOpt() == 273) {
                proList.add(mGameProcess);
            }
        }


        return proList;
    }


    /**
     * Bound to the close icon through the view injector. dismissAllowingStateLoss closes the
     * dialog even after the fragment state has been saved, instead of throwing.
     */
    @OnClick({R.id.layout_replay_game_close_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_replay_game_close_iv:
                dismissAllowingStateLoss();
                break;
        }
    }
}
