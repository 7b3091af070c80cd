/*
 * Shows a paged introduction in a frame added over the current screen. initView inflates the
 * layout, bindViews finds the pager, indicator and two buttons, and initPager links the pager, its
 * fragment adapter and the indicator. A page listener shows done on page 2 and next elsewhere.
 * Next advances one page, and done resets the pager, starts a document-tree picker for a result
 * and removes the view.
 */
package com.quateren.videoplayer.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.quateren.videoplayer.R;

import adapter.IntroductionPagerAdapter;

public class IntroductionView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private IntroductionPagerAdapter pagerAdapter;
    private View rootView;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private View nextButton;
    private View doneButton;

    public IntroductionView(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }


    public interface IntroductionListener {

    }

    private void initPager() {
        // The context must be an AppCompatActivity, or this cast throws.
        pagerAdapter = new IntroductionPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only onPageSelected switches buttons. Index 2 shows the done button and any other
                // index shows next.
                doneButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                if (i == 2) {
                    doneButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindViews() {
        pager = (ViewPager) rootView.findViewById(R.id.vp_introduction);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator_intro);
        nextButton = rootView.findViewById(R.id.btn_next_intro);
        doneButton = rootView.findViewById(R.id.btn_done_intro);
        // Page 0 shows first, so its button state is set here; the page listener only acts on a
        // later selection.
        doneButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        initPager();
    }

    private void showNextPage() {
        // Index 2 is where onPageSelected shows done, so a move from 1 to 2 also swaps the
        // buttons.
        if (pager.getCurrentItem() < 2) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public void initView() {
        // With a null parent the inflated root's layout_ attributes are dropped, and addView then
        // gives it default FrameLayout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_introduction_sdcard, null);
        this.addView(rootView);
        bindViews();
        // These come after bindViews, since the button fields are null until it runs.
        nextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // A click listener makes the frame clickable, so taps on its background stop here; its id
        // matches no case in onClick.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_intro:
                showNextPage();
                break;
            case R.id.btn_done_intro:
                pager.setCurrentItem(0);
                // This needs an Activity context and a ViewGroup parent. Removal comes last
                // because it reads getParent().
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                ((Activity) context).startActivityForResult(i, 1006);
                ((ViewGroup) this.getParent()).removeView(this);
                break;


        }
    }

    public void setIntroductionListener(IntroductionListener introductionListener) {
    }

}
