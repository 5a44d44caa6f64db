/*
 * Home screen built on a two-pane sliding layout. On first creation it puts the menu fragment in
 * one pane and the properties calculation fragment in the other. It also exposes the layout object
 * to other code.
 */
package com.example.wj_designassistant.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.fragment.softDesign.MenuFragment;
import com.example.wj_designassistant.fragment.softDesign.PropertiesFragment;

// 主页：左侧菜单，右侧计算页面
public class HomePageActivity extends AppCompatActivity {
    private SlidingPaneLayout slidingPaneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        slidingPaneLayout = findViewById(R.id.slidingpane_layout);
        // Fragments are added only on first creation. After a recreation the fragment manager
        // restores them, and replacing them again would discard the restored instances.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.slidingpane_menu, new MenuFragment())
                    .replace(R.id.slidingpane_content, new PropertiesFragment())
                    .commit();
        }
    }

    public SlidingPaneLayout getSlidingPaneLayout() {
        return slidingPaneLayout;
    }
}
