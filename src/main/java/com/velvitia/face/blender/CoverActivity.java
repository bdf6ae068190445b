/*
 * Intro walkthrough that shows four fragment pages in a ViewPager, with a row of four dot
 * indicators and a next button. Every page change, by swipe or by button, reaches updateIndicators
 * through the pager listener, which lights one dot. Each tap on the button moves forward one page,
 * and the label turns to OK when moving onto the last page. A tap on the last page either just
 * closes, when opened with EXTRA_FROM_INFOR set, or records view_intro in preferences and opens
 * MainActivity.
 */
package com.velvitia.face.blender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvitia.face.blender.util.PreferenceStore;

public class CoverActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * When this boolean extra is true, the last-page tap only finishes, skipping the preference
     * write and the MainActivity launch.
     */
    public static final String EXTRA_FROM_INFOR = "from_infor";

    /**
     * Must match the four indicator views in updateIndicators.
     */
    private static final int PAGE_COUNT = 4;
    private ViewPager viewPager=null;
    private PagerAdapter pagerAdapter=null;
    boolean fromInfor=false;

    /**
     * Builds a fresh CoverFragment for each requested position and gives it that index; the state
     * adapter may destroy and rebuild off-screen pages, so a page's content rests on that index
     * alone.
     */
    private class CoverPagerAdapter extends FragmentStatePagerAdapter {

        public CoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            CoverFragment frag=new CoverFragment();
            frag.setCoverIndex(position);
            return frag;
        }
    }

    private void initViews() {
        findViewById(R.id.cover_tv_next).setOnClickListener(this);

        viewPager = findViewById(R.id.cover_pager);
        pagerAdapter = new CoverPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageSelected(CoverActivity.this,position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Static forwarder that lets the anonymous page listener reach the activity instance.
     */
    static void notifyPageSelected(CoverActivity obj,int position) {
        obj.updateIndicators(position);
    }

    /**
     * Returns the 1-based page number, which is also the 0-based index of the following page;
     * onClick passes it straight to setCurrentItem to step forward.
     */
    private int getCurrentPage() {
        return viewPager.getCurrentItem()+1;
    }

    /**
     * Resets all four dots to the unselected shape, then marks one; position 0 and any value
     * outside 1 to 3 fall to the default branch and light the first dot.
     */
    private void updateIndicators(int position) {
        findViewById(R.id.cover_iv_pg1).setBackgroundResource(R.drawable.shape_circle_cover_d);
        findViewById(R.id.cover_iv_pg2).setBackgroundResource(R.drawable.shape_circle_cover_d);
        findViewById(R.id.cover_iv_pg3).setBackgroundResource(R.drawable.shape_circle_cover_d);
        findViewById(R.id.cover_iv_pg4).setBackgroundResource(R.drawable.shape_circle_cover_d);
        switch(position) {
        default:
            findViewById(R.id.cover_iv_pg1).setBackgroundResource(R.drawable.shape_circle_cover_s);
            break;
        case 1:
            findViewById(R.id.cover_iv_pg2).setBackgroundResource(R.drawable.shape_circle_cover_s);
            break;
        case 2:
            findViewById(R.id.cover_iv_pg3).setBackgroundResource(R.drawable.shape_circle_cover_s);
            break;
        case 3:
            findViewById(R.id.cover_iv_pg4).setBackgroundResource(R.drawable.shape_circle_cover_s);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cover_tv_next:
            // Example with four pages: on index 2 the page number is 3, so the pager moves to
            // index 3 and, since 3 equals PAGE_COUNT - 1, the label turns to OK; the next tap
            // reads 4 and takes the closing branch.
            int currentPg=getCurrentPage();
            if (currentPg < PAGE_COUNT) {
                viewPager.setCurrentItem(currentPg,true);
                if (currentPg==PAGE_COUNT - 1) {
                    TextView tv=findViewById(R.id.cover_tv_next);
                    tv.setText(android.R.string.ok);
                }
            }
            else if (currentPg >= PAGE_COUNT ) {
                if (fromInfor) {
                    finish();
                }
                else {
                    // Stores view_intro as true before opening MainActivity; finish then takes the
                    // intro off the back stack.
                    new PreferenceStore(getApplicationContext()).putBoolean("view_intro", true);
                    startActivity(new Intent(CoverActivity.this, MainActivity.class));
                    finish();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cover);
        fromInfor=getIntent().getBooleanExtra(EXTRA_FROM_INFOR,false);
        initViews();
    }


}
