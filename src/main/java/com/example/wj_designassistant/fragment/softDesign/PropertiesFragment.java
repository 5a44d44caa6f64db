/*
 * Hosts three material-property calculation screens (water, flue gas, air) as tabs over a
 * ViewPager. onCreateView inflates and binds the views, and onActivityCreated fills the titles,
 * attaches the adapter and links the tab strip. The page count comes from tabTitles, so the titles
 * and the getItem switch must stay in step.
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
import com.example.wj_designassistant.fragment.materialProperty.PropertiesAirFragment;
import com.example.wj_designassistant.fragment.materialProperty.PropertiesGasFragment;
import com.example.wj_designassistant.fragment.materialProperty.propertiesH2oFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PropertiesFragment extends Fragment {
    /**
     * Cleared and refilled in onActivityCreated; getCount and getPageTitle read it live.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View view;
    public PropertiesFragment(){

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.slidingpane_properties_layout,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabTitles.clear();
        tabTitles.add("水物质性质计算");
        tabTitles.add("烟气性质计算");
        tabTitles.add("空气热力性质计算");
        // The adapter uses the child fragment manager so the pages are owned by, and removed with,
        // this fragment.
        viewPager.setAdapter(new PropertiesFragment.MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // With three titles the limit is 3, which keeps all pages alive and preserves their inputs
        // across tab switches.
        viewPager.setOffscreenPageLimit(tabTitles.size());

    }

    class MyAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
        }

        /**
         * Only positions below getCount, here 0 to 2, are requested by the pager.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment frag=null;

            switch(position){
                case 0:
                    frag=new propertiesH2oFragment();
                    break;
                case 1:
                    frag=new PropertiesGasFragment();
                    break;
                case 2:
                    frag=new PropertiesAirFragment();
                    break;
                case 3:
                    frag = new propertiesH2oFragment();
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
        tabLayout = view.findViewById(R.id.properties_tl);
        viewPager =view.findViewById(R.id.properties_vp);
    }
}
