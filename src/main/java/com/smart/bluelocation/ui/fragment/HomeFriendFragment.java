/*
 * Puts FriendFragment and MessageFragment on two pages of a ViewPager linked to a TabLayout. Both
 * child fragments are created when this fragment is constructed, added to tabFragmentList in
 * initView in tab order, and handed out by the pager adapter by index. selectFriendFragment and
 * selectMessageFragment switch pages by the fixed indices 0 and 1, which depend on that insertion
 * order. The view-model hooks and data loading are empty; each child loads its own data.
 */
package com.smart.bluelocation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseFragment;
import com.smart.bluelocation.ui.viewmodel.FriendViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFriendFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tl_home_friend)
    TabLayout mTab;
    @BindView(R.id.vp_home_friend)
    ViewPager mVp;

    private FragmentManager fm;
    /**
     * Read by getPageTitle at the same index as tabFragmentList, so the two must stay in the same
     * order and length.
     */
    private String[] tabTitles = new String[]{"好友列表", "好友消息"};
    private List<BaseFragment> tabFragmentList;

    /**
     * Built once per HomeFriendFragment with empty arguments and returned as is by getItem, so the
     * pager shows these exact instances.
     */
    final FriendFragment friendFragment = FriendFragment.newInstance("", "");

    final MessageFragment messageFragment = MessageFragment.newInstance("", "");

    /**
     * The list is made in the constructor so it exists before initView fills it.
     */
    public HomeFriendFragment() {
        tabFragmentList = new ArrayList<>();
    }

    public static HomeFriendFragment newInstance(String param1, String param2) {
        HomeFriendFragment fragment = new HomeFriendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        fm = getChildFragmentManager();
        mTab.addTab(mTab.newTab().setText("好友列表"));
        tabFragmentList.add(friendFragment);

        mTab.addTab(mTab.newTab().setText("好友消息"));
        tabFragmentList.add(messageFragment);

        mVp.setAdapter(new FragmentPagerAdapter(fm,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the child manager has no fragment
                // stored for that position, and otherwise reuses the stored one.
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, replacing the two
        // tabs added above; false turns off auto-refresh, so later adapter changes do not update
        // the tabs.
        mTab.setupWithViewPager(mVp, false);
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    public void selectFriendFragment() {
        // The null check makes the call do nothing before the pager is bound or after the binding
        // is cleared.
        if (mVp != null) {
            mVp.setCurrentItem(0);
        }
    }

    public void selectMessageFragment() {
        if (mVp != null) {
            // Index 1 is messageFragment, the second entry added in initView.
            mVp.setCurrentItem(1);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_friend_home;
    }
}
