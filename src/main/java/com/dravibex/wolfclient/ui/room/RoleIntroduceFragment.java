/*
 * Full-screen dialog showing one role's target, ability and skill text. getInstance stores the
 * role name in the arguments. On first view creation the fragment builds a map from role name to
 * description using four string-array resources. It then looks up the stored name and fills the
 * title and the three texts. The close button dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

import java.util.HashMap;
import java.util.Map;

public class RoleIntroduceFragment extends DialogFragment {
    @FindViewById(R.id.role_intro_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.role_intro_target_tv)
    TextView mTargetTv;
    @FindViewById(R.id.role_intro_ability_tv)
    TextView mAbilityTv;
    @FindViewById(R.id.role_intro_skill_tv)
    TextView mSkillTv;
    private String roleName;
    private View mContainerView;
    private Map<String, Map<String, String>> roleMap;

    /**
     * Use this factory rather than the constructor. The name travels in the arguments Bundle,
     * which the system restores if it recreates the fragment.
     */
    public static RoleIntroduceFragment getInstance(String roleName) {
        RoleIntroduceFragment roleIntroFragment = new RoleIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roleName", roleName);
        roleIntroFragment.setArguments(bundle);
        return roleIntroFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme lets the dialog cover the whole screen; its window
        // background is set later in onCreateView.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal and the background are applied on every onCreateView, even when the cached
        // view is reused. Color.parseColor throws if the resource string is not a valid colour.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_role_introduce, container, false);
            ViewInjecter.inject(this, mContainerView);
            roleName = getArguments().getString("roleName");
            init();
            fillData();
        }
        return mContainerView;
    }

    private void init() {
        roleMap = new HashMap<>();
        // The role arrays are parallel: entry i of each belongs to the same role
        String[] roleNames = getResources().getStringArray(R.array.role_name);
        String[] roleTarget = getResources().getStringArray(R.array.role_target);
        String[] roleAbility = getResources().getStringArray(R.array.role_ability);
        String[] roleSkill = getResources().getStringArray(R.array.role_skill);
        // Each array must be at least as long as role_name, or this throws
        // ArrayIndexOutOfBoundsException. A repeated name keeps only its last entry.
        for(int i = 0; i < roleNames.length; i ++) {
            Map<String, String> roleDescMap = new HashMap<>();
            roleDescMap.put("target", roleTarget[i]);
            roleDescMap.put("ability", roleAbility[i]);
            roleDescMap.put("skill", roleSkill[i]);
            roleMap.put(roleNames[i], roleDescMap);
        }
        Logger.log(0, "角色介绍为：" + roleMap.toString());
    }

    private void fillData() {
        // A name that is not in role_name gives a null map, and the reads that follow throw
        // NullPointerException.
        Map<String, String> map = roleMap.get(roleName);
        mTitleTv.setText(roleName);
        mTargetTv.setText(map.get("target"));
        mAbilityTv.setText(map.get("ability"));
        mSkillTv.setText(map.get("skill"));
    }

    /**
     * Only the close button is bound to this handler, so the default branch is not reached through
     * this binding.
     */
    @OnClick(R.id.role_intro_close_btn)
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.role_intro_close_btn:
                dismiss();
                break;

            default:
                break;
        }
    }
}
