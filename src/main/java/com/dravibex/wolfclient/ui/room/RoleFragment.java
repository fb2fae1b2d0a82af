/*
 * Shows game rules and role descriptions fetched once from the server. The first onCreateView
 * inflates and injects the view, then posts a RoleCourseRequester. On a zero result the reply's
 * token is saved and fillData writes the name and description of the first rule set. It then
 * inflates one card per role, showing a numbered name, skills and tasks, and appends each card to
 * a vertical container. Lines inside each description are joined with newlines and carry no
 * trailing newline.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RoleCourseInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.hall.RoleCourseRequester;
import com.dravibex.wolfclient.ui.BaseFragment;

import java.util.List;

public class RoleFragment extends BaseFragment {
    private View mContainerView;
    @FindViewById(R.id.room_role_container_ll)
    LinearLayout mRoleContainerLl;
    @FindViewById(R.id.room_rules_name_tv)
    TextView mRulesNameTv;
    @FindViewById(R.id.room_rules_desc_tv)
    TextView mRulesDescTv;
    /**
     * Sent with the role-course request and replaced by the token from each successful reply;
     * holds "0" until a reply arrives.
     */
    private String token = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request runs only on first inflation, so the role cards are not appended twice when
        // the view is reused.
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_role, container, false);
            ViewInjecter.inject(this, mContainerView);
            requestRoleCourse();
        }
        return mContainerView;
    }

    private void requestRoleCourse() {
        RoleCourseRequester requester = new RoleCourseRequester(new OnResultListener<RoleCourseInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RoleCourseInfo roleCourseInfo) {
                if(baseResult != null) {
                    if(baseResult.getResult() == 0) {
                        Logger.log(0, "请求到的数据为：" + roleCourseInfo.toString());
                        // The saved token only affects requests made after this reply.
                        token = baseResult.getToken();
                        fillData(roleCourseInfo);
                    }
                }
            }
        });
        requester.token = token;
        requester.doPost();
    }

    private void fillData(RoleCourseInfo roleCourseInfo) {
        List<RoleCourseInfo.RulesList> rulesLists = roleCourseInfo.getRulesLists();
        // Only the first rule set is shown. An empty rulesLists throws IndexOutOfBoundsException
        // here.
        RoleCourseInfo.RulesList rulesList = rulesLists.get(0);
        mRulesNameTv.setText(rulesList.getRulesName());
        String[] desc = rulesList.getRulesDesc();
        StringBuilder sb = new StringBuilder();
        // Places "\n" between lines: {"a","b","c"} gives "a\nb\nc", and an empty array gives an
        // empty string.
        for (int i = 0; i < desc.length; i ++) {
            if(i == desc.length - 1) {
                sb.append(desc[i]);
            }else{
                sb.append(desc[i] + "\n");
            }
        }
        mRulesDescTv.setText(sb.toString());

        List<RoleCourseInfo.RoleList> roleLists = roleCourseInfo.getRoleLists();
        for(int i = 0; i < roleLists.size(); i ++) {
            // The card is inflated with no parent, so the layout params on its XML root are
            // ignored and addView gives it the container's defaults.
            View view = LayoutInflater.from(mContainerView.getContext()).inflate(R.layout.layout_role_course_item, null);
            TextView roleNameTv = (TextView) view.findViewById(R.id.room_role_name_tv);
            TextView roleSkillTv = (TextView) view.findViewById(R.id.room_role_skill_tv);
            TextView roleTaskTv = (TextView) view.findViewById(R.id.room_role_task_tv);
            // Roles are numbered from 1, so the third role reads "3." followed by its name.
            roleNameTv.setText((i + 1) + "." + roleLists.get(i).getRoleName());

            StringBuilder roleSkill = new StringBuilder();
            String[] role_skills = roleLists.get(i).getRoleSkill();
            // Skills and tasks use the same newline join as the rule description.
            for(int j = 0; j < role_skills.length; j ++) {
                if(j == role_skills.length - 1){
                    roleSkill.append(role_skills[j]);
                }else{
                    roleSkill.append(role_skills[j] + "\n");
                }
            }
            roleSkillTv.setText(roleSkill.toString());

            StringBuilder roleTask = new StringBuilder();
            String[] roles_task = roleLists.get(i).getRoleTask();
            for(int k = 0; k < roles_task.length; k ++) {
                if(k == roles_task.length -1 ) {
                    roleTask.append(roles_task[k]);
                }else{
                    roleTask.append(roles_task[k] + "\n");
                }
            }
            roleTaskTv.setText(roleTask.toString());

            mRoleContainerLl.addView(view);
        }
    }
}
