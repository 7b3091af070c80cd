/*
 * Hosts the search screen by inflating one container and adding a SearchFragment to it. The search
 * type comes from the SEARCH_ACT_TYPE intent extra.
 */
package com.quateren.videoplayer.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import app.theme2.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.main_screen)
    View mainScreen;
    @BindView(R.id.fr_content_search)
    FrameLayout frContentSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setUnbinder(ButterKnife.bind(this));

        String type = getIntent().getStringExtra("SEARCH_ACT_TYPE");
        // 4 is the default. Only the folder caller gets 1, so any other value, or a missing extra
        // (getStringExtra gives null, which the constant-first equals accepts), yields 4.
        int inputType = 4;
        if ("FOLDER_FRAGMENT".equals(type)) {
            inputType = 1;
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.fr_content_search, SearchFragment.newInstance(inputType));

        // With the fragment on the back stack, the first back press pops it rather than finishing
        // the activity.
        trans.addToBackStack("SearchFragment");
        trans.commit();
        updateTheme(mainScreen);
    }

}
