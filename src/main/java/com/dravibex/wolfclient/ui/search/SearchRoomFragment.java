/*
 * Shows a room search screen with three parts: a text box whose search button opens
 * SearchResultActivity, a two-column grid of hot-search labels loaded from the server, and a
 * rotating pager of four rank boards. The boards come from a chain of four requests, charm then
 * rich then PK then smashed. Each success callback passes the lists gathered so far to the next
 * request, and the last one hands all four to initRankVp. initView runs once per cached view and
 * sets the grid adapter before firing requests, so the hot-search callback has an adapter to fill.
 * Tapping a hot label runs a label search that only reports failures by toast, and it also opens
 * the result screen.
 */
package com.dravibex.wolfclient.ui.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.CharmRankInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.entity.emotion.PkRankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankRichInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankSimpleInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.entity.emotion.SmashedRankInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.CharmRankRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigListRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RankPkRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RankRichRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RankSmashRequester;
import com.dravibex.wolfclient.core.http.requester.search.RoomLabelSearchRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.home.RankShowAdapter;
import com.dravibex.wolfclient.view.AdViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间查找
 *
 */
public class SearchRoomFragment extends BaseFragment {

    public static final String TAG = "SearchRoomFragment";
    @FindViewById(R.id.fragment_search_room_clear_iv)
    ImageView mClearIv;

    @FindViewById(R.id.fragment_search_room_list_rank_avp)
    AdViewPager mRankVp;
    @FindViewById(R.id.fragment_search_room_hot_search_rv)
    RecyclerView mHotSearchRv;

    @FindViewById(R.id.fragment_search_room_search_room_et)
    EditText mSearchRoomEt;

    /**
     * Inflated layout kept across onCreateView calls, so injection, listeners and every network
     * request in initView run only once per fragment instance.
     */
    private View mContainerView;
    /**
     * Latest hot-search labels from the server; it starts empty and is replaced, not merged, when
     * a non-null list arrives.
     */
    private List<EmotionConfigInfo> emotionConfigInfoList = new ArrayList<>();
    private int mUserId;
    private int mRoomId;
    private int mRoomUserId;
    private String mRoomName;
    //房间类型
    private int mRoomClass;
    //房间密码
    private String mRoomPwd;
    private ProgressDialog mProgressDialog;

    /**
     * Created in initView with an empty list before any request is sent, so the hot-search
     * callback can always pass its data to an existing adapter.
     */
    private HotSearchAdapter mHotSearchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and initializes; later calls return the same view object
        // without running initView again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_search_room, container, false);

            // Injection must come before initView, which reads the annotated views such as
            // mHotSearchRv and mSearchRoomEt.
            ViewInjecter.inject(this, mContainerView);

            initView();
        }

        return mContainerView;
    }

    @OnClick({R.id.fragment_search_room_clear_iv, R.id.fragment_search_room_search_tv})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fragment_search_room_clear_iv:
                // Setting empty text fires the TextWatcher from initListener, which hides the
                // clear icon again.
                mSearchRoomEt.setText("");
                break;

            case R.id.fragment_search_room_search_tv:
                // Because the text is trimmed first, input of only spaces counts as empty and
                // shows the prompt; the trimmed text is what gets sent to the result screen.
                if (mSearchRoomEt.getText().toString().trim().isEmpty()) {
                    showToast("请输入查找内容！");
                } else {
                    Intent intent = new Intent(getContext(), SearchResultActivity.class);
                    // Search type 1 is the same value the hot-label tap sends, so both paths open
                    // the result screen the same way.
                    intent.putExtra(SearchResultActivity.KEY_SEARCH_TYPE, 1);
                    intent.putExtra(SearchResultActivity.KEY_SEARCH_TEXT, mSearchRoomEt.getText().toString().trim());
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    private void initView() {
        // Reads the current user's id from the app-wide user manager; this chain assumes a current
        // user exists when the view is built.
        mUserId = AppApplication.getInstance()
                .getManager(UserInfoManager.class)
                .getCurrentUserInfo()
                .getUserId();

        // Two columns put hot labels in pairs; for example, five labels give three rows with the
        // last row half filled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mHotSearchRv.setLayoutManager(gridLayoutManager);
        mHotSearchAdapter = new HotSearchAdapter(getContext(), new ArrayList<>());
        mHotSearchRv.setAdapter(mHotSearchAdapter);
        // The rank chain and the hot-search load start here and run independently, so the pager
        // and the grid fill in whatever order their responses arrive.
        requestCharmRank();

        requesterHotSearch();

        initListener();

        listenerAdapter();
    }

    private void listenerAdapter() {
        mHotSearchAdapter.setItemClickListener(new OnItemClickListener<EmotionConfigInfo>() {
            @Override
            public void onItemClick(EmotionConfigInfo o, int position) {
                // The label search and the activity launch start together; the label search only
                // raises a toast on an empty or failed result and does not hold back the launch.
                requesterRoomLabel(o.getItemValue());

                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                intent.putExtra(SearchResultActivity.KEY_SEARCH_TYPE, 1);
                intent.putExtra(SearchResultActivity.KEY_SEARCH_TEXT, o.getItemValue());
                startActivity(intent);
            }
        });

    }

    private void initListener() {
        mSearchRoomEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checking on every change keeps the clear icon shown exactly while the box holds
                // any character, including spaces.
                if (charSequence.toString().isEmpty()) {
                    mClearIv.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 排行榜数据初始化
     *
     */
    private void initRankVp(List<CharmRankInfo.RankInfo> charmRankInfos, List<RankRichInfo.RankInfo> rankInfos, List<PkRankInfo.RankInfo> pkRankInfos, List<SmashedRankInfo.RankInfo> smashedRankInfos) {
        // Each board is wrapped in its own RankSimpleInfo through a board-specific build method; a
        // list that came back null upstream is passed straight in.
        RankSimpleInfo charmRankSimpleInfo = new RankSimpleInfo();
        charmRankSimpleInfo.buildForCharmRank(charmRankInfos);

        RankSimpleInfo richRankSimpleInfo = new RankSimpleInfo();
        richRankSimpleInfo.buildForRichRank(rankInfos);

        RankSimpleInfo PkRankSimpleInfo = new RankSimpleInfo();
        PkRankSimpleInfo.buildForPkRank(pkRankInfos);

        RankSimpleInfo smashedRankSimpleInfo = new RankSimpleInfo();
        smashedRankSimpleInfo.buildForSmashedRank(smashedRankInfos);

        // The order of these adds (charm, rich, PK, smashed) sets the page order in the pager.
        List<RankSimpleInfo> rankSimpleInfos = new ArrayList<>();
        rankSimpleInfos.add(charmRankSimpleInfo);
        rankSimpleInfos.add(richRankSimpleInfo);
        rankSimpleInfos.add(PkRankSimpleInfo);
        rankSimpleInfos.add(smashedRankSimpleInfo);

        // Called with the board count, 4 here; it returns early if the fragment is no longer
        // attached to an activity.
        addIndex(rankSimpleInfos.size());

        RankShowAdapter rankShowAdapter = new RankShowAdapter(getContext(), getFragmentManager());
        rankShowAdapter.setData(rankSimpleInfos);
        mRankVp.setAdapter(rankShowAdapter);

        // Starts on the charm board, the first entry added above.
        mRankVp.setCurrentItem(0);

        //启动轮播
        if (rankSimpleInfos.size() > 1) {
            // With more than one board the pager may scroll and rotates, passing 3000 to play as
            // its interval; a single board would stay still with rotation stopped.
            mRankVp.setScanScroll(true);
            mRankVp.play(3000);
        } else {
            mRankVp.setScanScroll(false);
            mRankVp.stop();
        }
    }

    private void addIndex(int len) {
        if (getActivity() == null) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getActivity());

        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(getActivity());

            // 12 pixels of right padding spaces the index dots apart.
            imageView.setPadding(0, 0, 12, 0);

            // The first dot gets the checked drawable, matching the pager's start at item 0; every
            // other dot uses the normal one.
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_banner_index_check);
            } else {
                imageView.setImageResource(R.drawable.ic_banner_index_normal);
            }

            linearLayout.addView(imageView);
        }


        //定义底部标签图片大小和位置
        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fillParent.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        fillParent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    }

    private void requestCharmRank() {
        CharmRankRequester charmRankRequester = new CharmRankRequester(new OnResultListener<CharmRankInfo>() {

            @Override
            public void onResult(BaseResult baseResult, final CharmRankInfo charmRankInfo) {
                // Only a zero result code continues the chain; a null result or any non-zero code
                // stops here, so none of the later rank requests run and the pager is never set
                // up.
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "人气榜" + (charmRankInfo != null ? charmRankInfo.getMemberInfoList() : null));

                    // A null body still continues the chain by forwarding null, so the remaining
                    // boards still load.
                    if (charmRankInfo != null)
                        requestRichRank(charmRankInfo.getMemberInfoList());
                    else
                        requestRichRank(null);
                }
            }
        });

        // Asks for the first three entries (offset 0, count 3); all four boards use the same
        // paging.
        charmRankRequester.getType = 0;
        charmRankRequester.limitBegin = 0;
        charmRankRequester.limitNum = 3;
        charmRankRequester.doPost();
    }

    private void requestRichRank(final List<CharmRankInfo.RankInfo> charmRankInfos) {
        RankRichRequester rankRichRequester = new RankRichRequester(new OnResultListener<RankRichInfo>() {

            @Override
            public void onResult(BaseResult baseResult, RankRichInfo richRankInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "富豪榜" + (richRankInfo != null ? richRankInfo.getMemberInfoList() : null));

                    // Forwards the charm list received as a parameter together with this board's
                    // list; these final parameters carry earlier results down the chain.
                    if (richRankInfo != null)
                        requesterRankPk(charmRankInfos, richRankInfo.getMemberInfoList());
                    else
                        requesterRankPk(charmRankInfos, null);
                }


            }
        });

        rankRichRequester.getType = 0;
        rankRichRequester.limitBegin = 0;
        rankRichRequester.limitNum = 3;
        rankRichRequester.doPost();
    }

    private void requesterRankPk(final List<CharmRankInfo.RankInfo> charmRankInfos, final List<RankRichInfo.RankInfo> richRankInfos) {
        RankPkRequester rankPkRequester = new RankPkRequester(new OnResultListener<PkRankInfo>() {

            @Override
            public void onResult(BaseResult baseResult, final PkRankInfo pkRankInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "PK榜" + (pkRankInfo != null ? pkRankInfo.getMemberInfoList() : null));

                    // Passes the charm and rich lists along with this board's list, or null for it
                    // when the body is missing.
                    if (pkRankInfo != null)
                        requesterRankSmashed(charmRankInfos, richRankInfos, pkRankInfo.getMemberInfoList());
                    else
                        requesterRankSmashed(charmRankInfos, richRankInfos, null);
                }
            }
        });
        rankPkRequester.getType = 0;
        rankPkRequester.limitBegin = 0;
        rankPkRequester.limitNum = 3;
        rankPkRequester.doPost();
    }

    /**
     * Last link of the chain. By the time this runs, charmRankInfos, richRankInfos and pkRankInfos
     * each hold a list or null.
     */
    private void requesterRankSmashed(final List<CharmRankInfo.RankInfo> charmRankInfos, final List<RankRichInfo.RankInfo> richRankInfos, final List<PkRankInfo.RankInfo> pkRankInfos) {
        RankSmashRequester rankSmashRequester = new RankSmashRequester(new OnResultListener<SmashedRankInfo>() {

            @Override
            public void onResult(BaseResult baseResult, final SmashedRankInfo smashedRankInfo) {
                // A zero result here is the only path to initRankVp, so the pager appears only
                // after all four requests have succeeded in turn.
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "砸金蛋榜" + (smashedRankInfo != null ? smashedRankInfo.getMemberInfoList() : null));

                    if (smashedRankInfo != null)
                        initRankVp(charmRankInfos, richRankInfos, pkRankInfos, smashedRankInfo.getMemberInfoList());
                    else
                        initRankVp(charmRankInfos, richRankInfos, pkRankInfos, null);
                }

            }
        });

        rankSmashRequester.getType = 0;
        rankSmashRequester.limitBegin = 0;
        rankSmashRequester.limitNum = 3;
        rankSmashRequester.doPost();
    }



    private void requesterHotSearch() {
        EmotionConfigListRequester emotionConfigListRequester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<EmotionConfigInfo> o) {
                // Only a zero result with a non-null list updates the grid; otherwise the grid
                // keeps its previous contents, which on first load is the empty list.
                if (baseResult != null && baseResult.getResult() == 0) {
                    if (o != null) {
                        emotionConfigInfoList = o;

                        mHotSearchAdapter.setData(emotionConfigInfoList);

                    }
                }
            }
        });
        // Sent as the item type of the configuration list; the returned entries' item values
        // become the search texts used when a label is tapped.
        emotionConfigListRequester.itemType = 1000;
        emotionConfigListRequester.doPost();
    }

    /**
     * 查找房间
     *
     */
    private void requesterRoomLabel(String roomLable) {

        RoomLabelSearchRequester roomLabelSearchRequester = new RoomLabelSearchRequester(new OnResultListener<List<RoomListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<RoomListInfo> o) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "查找的房间信息" + o);
                    // A success code with a null or empty list is treated as no room found.
                    if ((o==null)||(o.size()<=0)){
                        showToast(R.string.room_search_fail_hint);
                    }

                }else if (baseResult != null && (baseResult.getResult() == -102||baseResult.getResult() == -1)){
                    // The codes -102 and -1 also show the not-found toast; any other failure code,
                    // or a null result, shows nothing.
                    showToast(R.string.room_search_fail_hint);
                }
            }
        });
        roomLabelSearchRequester.roomLabel=roomLable;
        // Requests at most ten rooms from offset 0; here the returned rooms are only logged and
        // checked for emptiness.
        roomLabelSearchRequester.limitBegin=0;
        roomLabelSearchRequester.limitNum=10;
        roomLabelSearchRequester.doPost();
    }
}
