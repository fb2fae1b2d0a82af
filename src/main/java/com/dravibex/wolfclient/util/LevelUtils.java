/*
 * Maps a user's wealth, charm and society grade numbers to drawable resources, either by setting
 * one on an ImageView or by decoding one into a Bitmap. Wealth and charm grades come as a pair
 * (level 1 to 7, sub-level 1 to 9), and each pair picks one drawable through a nested switch; a
 * pair outside that grid picks nothing. The ImageView setters clear the view first, so an
 * unmatched pair leaves it blank instead of showing the previous grade, while the Bitmap getters
 * return null for such pairs. setCacheCharmWealthLevel reads a stored GradeInfo for a user through
 * UserGradeManager and passes its fields to the icon setters. The class keeps no state apart from
 * the log tag, so its methods can be called in any order.
 */
package com.dravibex.wolfclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;

/**
 * Static helper that takes the target view or context as an argument on every call. The two
 * ImageView families differ only in their drawable set: setMeWealthLevel and setMeCharmLevel use
 * the wealth_grade_ and charm_grade_ sets, while setWealthLevel, setCharmLevel and both Bitmap
 * getters use the ic_-prefixed sets. Anyone adding a level or sub-level has to extend the matching
 * switch in each method that should show it, because the methods share no lookup table.
 */
public class LevelUtils {
    /**
     * Prefix for the log lines the wealth setters write. It is public, so other code can log under
     * the same tag.
     */
    public static final String TAG = "LevelUtils";

    /**
     * Shows the wealth grade image from the wealth_grade_ set for a (level, sub-level) pair. An
     * image appears only when the level is 1 to 7 and the sub-level is 1 to 9; for example, (3, 7)
     * shows wealth_grade_3_7. Any other pair, such as (0, 5), (8, 1) or (2, 10), leaves the view
     * empty, because the clear at the start is never overwritten. iv must not be null, since it is
     * used before any check.
     */
    public static void setMeWealthLevel(ImageView iv, int wealth_level, int wealth_level_ex) {
        // Logs both inputs before the view is touched, so an empty badge can be traced back to the
        // pair that caused it.
        Logger.log(1, TAG + "->setWealthLevel()," + "wealth_level:" + wealth_level + "\twealth_level_ex:" + wealth_level_ex);
        // Resource id 0 names no drawable, so this call removes whatever image the view held. That
        // is what makes an out-of-range pair show nothing rather than the grade the view showed
        // before.
        iv.setImageResource(0);
        iv.setImageResource(0);
        // The outer switch picks the row by level. It has no default, so a level outside 1 to 7
        // skips the whole switch and the method returns with the view cleared.
        switch (wealth_level) {
            // Level 1 row: (1, 1) shows wealth_grade_1_1 and (1, 9) shows wealth_grade_1_9.
            case 1:
                // The inner switch picks the column by sub-level. It also has no default, so a
                // sub-level of 0, a negative value or 10 and above sets no image.
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_1_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_1_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_1_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_1_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_1_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_1_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_1_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_1_8);
                        break;
                    // Nine is the top sub-level in every row, so (1, 10) matches nothing here and
                    // the view stays empty.
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_1_9);
                        break;
                }
                // This break is needed. Without it, control would fall into case 2 and run that
                // row's inner switch with the same sub-level, replacing the level-1 image with the
                // level-2 one.
                break;
            // Level 2 row: for example, (2, 4) shows wealth_grade_2_4.
            case 2:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_2_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_2_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_2_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_2_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_2_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_2_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_2_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_2_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_2_9);
                        break;
                }
                break;
            // Level 3 row: (3, 7) resolves to wealth_grade_3_7, while (3, 0) matches no inner case
            // and leaves the view cleared.
            case 3:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_3_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_3_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_3_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_3_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_3_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_3_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_3_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_3_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_3_9);
                        break;
                }
                break;
            // Level 4 row: (4, 6) shows wealth_grade_4_6.
            case 4:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_4_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_4_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_4_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_4_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_4_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_4_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_4_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_4_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_4_9);
                        break;
                }
                break;
            // Level 5 row: (5, 2) shows wealth_grade_5_2.
            case 5:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_5_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_5_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_5_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_5_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_5_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_5_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_5_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_5_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_5_9);
                        break;
                }
                break;
            // Level 6 row: (6, 9) shows wealth_grade_6_9, the last column of this row.
            case 6:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_6_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_6_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_6_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_6_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_6_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_6_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_6_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_6_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_6_9);
                        break;
                }
                break;
            // Level 7 is the highest row; a level of 8 or more matches no outer case.
            case 7:
                // Same nine columns as the lower rows, so (7, 5) shows wealth_grade_7_5.
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.wealth_grade_7_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.wealth_grade_7_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.wealth_grade_7_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.wealth_grade_7_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.wealth_grade_7_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.wealth_grade_7_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.wealth_grade_7_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.wealth_grade_7_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.wealth_grade_7_9);
                        break;
                }
                // After this break the method returns with either the image the inner switch set
                // or the cleared view.
                break;
        }
    }

    /**
     * Charm version of setMeWealthLevel, drawing from the charm_grade_ set on the same 7 by 9
     * grid. For example, (5, 2) shows charm_grade_5_2, and anything outside levels 1 to 7 or
     * sub-levels 1 to 9 leaves the view empty. Unlike the wealth setters, it writes no log line.
     */
    public static void setMeCharmLevel(ImageView iv, int charm_level, int charm_level_ex) {
        // A single clear before the switch gives unmatched pairs their blank result.
        iv.setImageResource(0);
        // No default on the level switch, so a charm level of 0 or of 8 and above only clears the
        // view.
        switch (charm_level) {
            // Level 1 row: (1, 3) shows charm_grade_1_3.
            case 1:
                // Sub-levels 1 to 9 each select one image; any other value falls out of this
                // switch with nothing set.
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_1_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_1_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_1_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_1_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_1_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_1_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_1_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_1_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_1_9);
                        break;
                }
                // Without this break, a level-1 pair would also run the level-2 inner switch and
                // end up showing the charm_grade_2_ image.
                break;
            // Level 2 row: (2, 8) shows charm_grade_2_8.
            case 2:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_2_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_2_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_2_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_2_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_2_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_2_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_2_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_2_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_2_9);
                        break;
                }
                break;
            // Level 3 row: (3, 1) shows charm_grade_3_1.
            case 3:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_3_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_3_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_3_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_3_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_3_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_3_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_3_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_3_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_3_9);
                        break;
                }
                break;
            // Level 4 row: (4, 9) shows charm_grade_4_9, and (4, 10) shows nothing.
            case 4:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_4_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_4_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_4_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_4_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_4_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_4_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_4_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_4_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_4_9);
                        break;
                }
                break;
            // Level 5 row: (5, 5) shows charm_grade_5_5.
            case 5:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_5_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_5_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_5_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_5_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_5_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_5_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_5_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_5_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_5_9);
                        break;
                }
                break;
            // Level 6 row: (6, 4) shows charm_grade_6_4.
            case 6:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_6_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_6_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_6_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_6_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_6_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_6_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_6_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_6_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_6_9);
                        break;
                }
                break;
            // Level 7 is the top charm row; (7, 7) shows charm_grade_7_7 and (8, 7) matches no
            // row.
            case 7:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.charm_grade_7_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.charm_grade_7_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.charm_grade_7_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.charm_grade_7_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.charm_grade_7_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.charm_grade_7_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.charm_grade_7_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.charm_grade_7_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.charm_grade_7_9);
                        break;
                }
                // With this last break the method returns; the view holds either the chosen image
                // or nothing.
                break;
        }
    }

    /**
     * Fills a charm icon view and a wealth icon view from the grade record that UserGradeManager
     * reads from its database for userId. This method sets nothing itself: the images change only
     * inside onGetUserGrade, when the manager calls the listener. The views are captured by the
     * anonymous listener, which is why the parameters are final. Both use the ic_ drawable sets,
     * not the charm_grade_ and wealth_grade_ sets used by the setMe methods.
     */
    public static void setCacheCharmWealthLevel(final ImageView charm_level_iv, final ImageView wealth_level_iv, int userId) {
        // Passes the user id and a listener whose single method receives the record that was
        // looked up, or null.
        UserGradeManager.getInstance().getUserGradeInfoListFromDb(userId, new UserGradeManager.OnUserGradeListener() {
            @Override
            public void onGetUserGrade(GradeInfo gradeInfo) {
                // A null record returns without touching either view, so both keep what they
                // showed before. An out-of-range grade in a non-null record clears the view
                // instead.
                if (null == gradeInfo) {
                    return;
                }
                // Charm is set first through setCharmLevel, which clears its own view. A record
                // with charm (0, 0) therefore blanks the charm view, and the wealth view is still
                // updated on the next line.
                setCharmLevel(charm_level_iv, gradeInfo.getCharm_level(), gradeInfo.getCharm_level_ex());
                // Wealth is set second and on its own; a bad charm pair does not stop this line
                // from running. setWealthLevel logs the pair as it runs.
                setWealthLevel(wealth_level_iv, gradeInfo.getWealth_level(), gradeInfo.getWealth_level_ex());
            }
        });
    }

    /**
     * Same grid and blank fallback as setMeWealthLevel, but drawing from the ic_wealth_grade_ set.
     * getWealthBitmap decodes this same set, so a view set here shows the same image that
     * getWealthBitmap returns for that pair. Example: (6, 3) shows ic_wealth_grade_6_3, and (6, 0)
     * shows nothing.
     */
    public static void setWealthLevel(ImageView iv, int wealth_level, int wealth_level_ex) {
        // Logs the pair on entry, before the clear and the lookup.
        Logger.log(1, TAG + "->setWealthLevel()," + "wealth_level:" + wealth_level + "\twealth_level_ex:" + wealth_level_ex);
        // Clearing first means a pair such as (0, 0), which a fresh or missing record may hold,
        // leaves the view empty rather than showing an older badge.
        iv.setImageResource(0);
        iv.setImageResource(0);
        // Levels 1 to 7 are the only rows; there is no default branch.
        switch (wealth_level) {
            // Level 1 row: (1, 2) shows ic_wealth_grade_1_2.
            case 1:
                // Only sub-levels 1 to 9 match; 10 and above or 0 and below leave the cleared view
                // as it is.
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_1_9);
                        break;
                }
                // Stops control falling into the level-2 row, which would overwrite the level-1
                // icon.
                break;
            // Level 2 row: (2, 9) shows ic_wealth_grade_2_9.
            case 2:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_2_9);
                        break;
                }
                break;
            // Level 3 row: (3, 5) shows ic_wealth_grade_3_5.
            case 3:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_3_9);
                        break;
                }
                break;
            // Level 4 row: (4, 1) shows ic_wealth_grade_4_1.
            case 4:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_4_9);
                        break;
                }
                break;
            // Level 5 row: (5, 8) shows ic_wealth_grade_5_8.
            case 5:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_5_9);
                        break;
                }
                break;
            // Level 6 row: (6, 3) shows ic_wealth_grade_6_3.
            case 6:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_6_9);
                        break;
                }
                break;
            // Level 7 row, the highest: (7, 9) shows ic_wealth_grade_7_9, the last image in the
            // set.
            case 7:
                switch (wealth_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_wealth_grade_7_9);
                        break;
                }
                break;
        }
    }

    /**
     * Charm icon setter that uses the ic_charm_grade_ set, which getCharmBitmap also decodes;
     * setCacheCharmWealthLevel calls it for stored records. It follows the 7 by 9 grid: (2, 6)
     * shows ic_charm_grade_2_6, and (0, 6) or (2, 12) leaves the view empty. It writes no log
     * line.
     */
    public static void setCharmLevel(ImageView iv, int charm_level, int charm_level_ex) {
        // Clears the view so the no-match path ends blank.
        iv.setImageResource(0);
        // A level outside 1 to 7 matches no case, and the method returns right after the clear.
        switch (charm_level) {
            // Level 1 row: (1, 4) shows ic_charm_grade_1_4.
            case 1:
                // Nine columns per row; a sub-level with no case leaves the view empty.
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_1_9);
                        break;
                }
                // Without this break, a level-1 pair would go on into the level-2 row and show its
                // icon.
                break;
            // Level 2 row: (2, 6) shows ic_charm_grade_2_6.
            case 2:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_2_9);
                        break;
                }
                break;
            // Level 3 row: (3, 9) shows ic_charm_grade_3_9.
            case 3:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_3_9);
                        break;
                }
                break;
            // Level 4 row: (4, 3) shows ic_charm_grade_4_3.
            case 4:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_4_9);
                        break;
                }
                break;
            // Level 5 row: (5, 1) shows ic_charm_grade_5_1.
            case 5:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_5_9);
                        break;
                }
                break;
            // Level 6 row: (6, 7) shows ic_charm_grade_6_7.
            case 6:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_6_9);
                        break;
                }
                break;
            // Level 7 is the top row; (7, 2) shows ic_charm_grade_7_2.
            case 7:
                switch (charm_level_ex) {
                    case 1:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_8);
                        break;
                    case 9:
                        iv.setImageResource(R.drawable.ic_charm_grade_7_9);
                        break;
                }
                break;
        }
    }

    /**
     * Shows one of eleven society badges. Levels 1 to 10 map to ic_sociaty_level_1 through
     * ic_sociaty_level_10. The default branch maps every other value, including 0, negatives and
     * 11 or more, to ic_sociaty_level_0, so once the switch runs the view is never left empty,
     * unlike the wealth and charm setters.
     */
    public static void setSocietyLevel(ImageView iv, int society_level) {
        // The clear is always replaced by one of the branches below, because the default covers
        // every value that is not listed.
        iv.setImageResource(0);
        // A single switch is enough here because a society grade is one number, with no sub-level.
        switch (society_level) {
            // Level 1 shows ic_sociaty_level_1; each case up to 10 uses the drawable with its own
            // number.
            case 1:
                iv.setImageResource(R.drawable.ic_sociaty_level_1);
                break;
            case 2:
                iv.setImageResource(R.drawable.ic_sociaty_level_2);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_sociaty_level_3);
                break;
            case 4:
                iv.setImageResource(R.drawable.ic_sociaty_level_4);
                break;
            case 5:
                iv.setImageResource(R.drawable.ic_sociaty_level_5);
                break;
            case 6:
                iv.setImageResource(R.drawable.ic_sociaty_level_6);
                break;
            case 7:
                iv.setImageResource(R.drawable.ic_sociaty_level_7);
                break;
            case 8:
                iv.setImageResource(R.drawable.ic_sociaty_level_8);
                break;
            case 9:
                iv.setImageResource(R.drawable.ic_sociaty_level_9);
                break;
            // Ten is the highest listed level; 11 goes to the default branch.
            case 10:
                iv.setImageResource(R.drawable.ic_sociaty_level_10);
                break;
            // Catches 0, negatives and values above 10, so setSocietyLevel(iv, 15) shows
            // ic_sociaty_level_0.
            default:
                iv.setImageResource(R.drawable.ic_sociaty_level_0);
                break;
        }
    }

    /**
     * 获取用户的财富等级背景
     *
     * @param wealth_level    财富等级
     * @param wealth_level_ex 财富等级扩展
     * @param mContext        上下文
     * @return 财富等级背景
     */
    public static Bitmap getWealthBitmap(int wealth_level, int wealth_level_ex, Context mContext) {
        // Starts as null and stays null unless both switches match, so callers must handle a null
        // return for pairs such as (0, 0) or (7, 10).
        Bitmap bitmap = null;
        // mContext is only used inside a matched inner case, so an unmatched pair returns null
        // without touching the context.
        switch (wealth_level) {
            // Level 1 row: (1, 1) decodes ic_wealth_grade_1_1.
            case 1:
                // Sub-levels 1 to 9 each decode one drawable; other values leave bitmap null.
                switch (wealth_level_ex) {
                    case 1:
                        // decodeResource builds a new Bitmap on each call, so two calls with the
                        // same pair give two separate objects. It returns null if the resource
                        // cannot be decoded, so even a matched pair can produce null.
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_1_9);
                        break;
                }
                // Stops a level-1 result being replaced by a decode from the level-2 row, which
                // would also mean decoding an image only to throw it away.
                break;
            // Level 2 row: (2, 3) decodes ic_wealth_grade_2_3.
            case 2:
                switch (wealth_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_2_9);
                        break;
                }
                break;
            // Level 3 row: (3, 6) decodes ic_wealth_grade_3_6.
            case 3:
                switch (wealth_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_3_9);
                        break;
                }
                break;
            // Level 4 row: (4, 8) decodes ic_wealth_grade_4_8.
            case 4:
                switch (wealth_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_4_9);
                        break;
                }
                break;
            // Level 5 row: (5, 4) decodes ic_wealth_grade_5_4.
            case 5:
                switch (wealth_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_5_9);
                        break;
                }
                break;
            // Level 6 row: (6, 2) decodes ic_wealth_grade_6_2.
            case 6:
                switch (wealth_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_6_9);
                        break;
                }
                break;
            // Level 7 row, the highest: (7, 1) decodes ic_wealth_grade_7_1, and a level of 8
            // leaves bitmap null.
            case 7:
                switch (wealth_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wealth_grade_7_9);
                        break;
                }
                break;
        }

        // Returns the decoded bitmap or null. The method keeps no reference to it, so the caller
        // owns the result.
        return bitmap;
    }

    /**
     * 获取用户的魅力等级背景
     *
     * @param charm_level    魅力等级
     * @param charm_level_ex 魅力等级扩充
     * @param mContext       上下文
     * @return 魅力等级背景
     */
    public static Bitmap getCharmBitmap(int charm_level, int charm_level_ex, Context mContext) {
        // Stays null for any pair outside levels 1 to 7 and sub-levels 1 to 9, and also when
        // decoding fails.
        Bitmap bitmap = null;

        // Same row and column structure as getWealthBitmap, decoding from the ic_charm_grade_ set
        // that setCharmLevel shows.
        switch (charm_level) {
            // Level 1 row: (1, 7) decodes ic_charm_grade_1_7.
            case 1:
                switch (charm_level_ex) {
                    case 1:
                        // Each matched case decodes once and then breaks, so exactly one resource
                        // is read per call when the pair is in range.
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_1_9);
                        break;
                }
                // Without this break, the level-2 row would run as well and its decode would
                // replace the level-1 bitmap.
                break;
            // Level 2 row: (2, 5) decodes ic_charm_grade_2_5.
            case 2:
                switch (charm_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_2_9);
                        break;
                }
                break;
            // Level 3 row: (3, 2) decodes ic_charm_grade_3_2.
            case 3:
                switch (charm_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_3_9);
                        break;
                }
                break;
            // Level 4 row: (4, 7) decodes ic_charm_grade_4_7.
            case 4:
                switch (charm_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_4_9);
                        break;
                }
                break;
            // Level 5 row: (5, 9) decodes ic_charm_grade_5_9.
            case 5:
                switch (charm_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_5_9);
                        break;
                }
                break;
            // Level 6 row: (6, 1) decodes ic_charm_grade_6_1.
            case 6:
                switch (charm_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_6_9);
                        break;
                }
                break;
            // Level 7 row, the highest: (7, 8) decodes ic_charm_grade_7_8, and (7, 0) returns
            // null.
            case 7:
                switch (charm_level_ex) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_1);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_2);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_3);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_4);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_5);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_6);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_7);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_8);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_charm_grade_7_9);
                        break;
                }
                break;
        }
        // Returns a new bitmap for an in-range pair, or null otherwise; the caller owns the
        // result.
        return bitmap;
    }
}
