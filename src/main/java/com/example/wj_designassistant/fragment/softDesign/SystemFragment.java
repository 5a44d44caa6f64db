/*
 * Hosts four system-level calculation screens (two waste-heat boiler tabs and two turbine tabs) as
 * tabs over a ViewPager. onCreateView inflates and binds the views, and onActivityCreated fills
 * the titles, attaches the adapter and links the tab strip. The page count is the size of
 * tabTitles, so the titles and the getItem switch must stay in the same order.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.fragment.systemDesign.BackPressureTurbineFragment;
import com.example.wj_designassistant.fragment.systemDesign.GasSteamFragment;
import com.example.wj_designassistant.fragment.systemDesign.TurbineFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends Fragment {
    /**
     * Cleared and refilled in onActivityCreated so a recreated view does not stack extra titles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View view;
    public SystemFragment(){

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.slidingpane_systems_layout,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabTitles.clear();
        tabTitles.add("余热锅炉参数计算1");
        tabTitles.add("余热锅炉参数计算2");
        tabTitles.add("凝汽式汽轮机参数计算");
        tabTitles.add("抽背式汽轮机参数计算");
        // The child fragment manager ties the pages' lifetime to this fragment.
        viewPager.setAdapter(new SystemFragment.MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 4 for four pages keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(tabTitles.size());

    }

    class MyAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag=null;

            // Positions 0 and 1 each create a GasSteamFragment with no arguments, so both boiler
            // tabs start from the same kind of screen.
            switch(position){
                case 0:
                    frag=new GasSteamFragment();
                    break;
                case 1:
                    frag=new GasSteamFragment();
                    break;
                case 2:
                    frag=new TurbineFragment();
                    break;
                case 3:
                    frag = new BackPressureTurbineFragment();
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.system_tl);
        viewPager =view.findViewById(R.id.system_vp);
    }
}
