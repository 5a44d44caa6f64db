/*
 * Shows the help screen from slidingpane_help_layout and lets a caller read or replace the layout
 * params of its root view, which is kept in currentView.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.R;

public class HelpFragment extends Fragment implements View.OnClickListener {
    private View currentView;

    public HelpFragment() {
        // Required empty public constructor
    }

    //    设置导航菜单的层级变化
    public void setCurrentViewParams(FrameLayout.LayoutParams params) {
        // Needs onCreateView to have run first; until then currentView is null.
        currentView.setLayoutParams(params);
    }

    public FrameLayout.LayoutParams getCurrentViewParams() {
        // The cast requires the root's params to be FrameLayout.LayoutParams.
        return (FrameLayout.LayoutParams) currentView.getLayoutParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        currentView =  inflater.inflate(R.layout.slidingpane_help_layout, container, false);

        return currentView;
    }

    @Override
    public void onClick(View v) {
        // Only the default branch exists, so clicks do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
