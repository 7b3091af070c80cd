package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quateren.videoplayer.ui.sd_card.IntroductionSDCardFragment;

/**
 * The three pages of the SD-card access introduction, one IntroductionSDCardFragment each.
 * IntroductionView treats index 2 as the last page.
 */
public class IntroductionPagerAdapter extends FragmentStatePagerAdapter {

    private static final int PAGE_COUNT = 3;

    public IntroductionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return IntroductionSDCardFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
