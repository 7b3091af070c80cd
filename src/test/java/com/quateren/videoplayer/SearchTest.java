package com.quateren.videoplayer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.search.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D1: search from the home screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppUi {

    View search(String text) throws Exception {
        View screen = fragment(SearchFragment.class).getView();
        ((TextView) screen.findViewById(id("et_input_text"))).setText(text);
        Launch.settle();
        return screen;
    }

    @Test
    public void search() throws Exception {
        start();
        click(home(), "iv_search");
        View screen = search("alp");
        assertEquals(1, ((RecyclerView) screen.findViewById(id("rl_search"))).getAdapter().getItemCount());
        row(screen, "rl_search", "alpha").performClick();
        Launch.settle();
        assertEquals(ActivityVideoPlayer.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The result's sheet: add it to a new playlist.
        click(row(screen, "rl_search", "alpha"), "ib_item_video_more");
        click(latestDialog().getWindow().getDecorView(), "tv_add_to_playlist");
        click(latestDialog().getWindow().getDecorView(), "tv_create_playlist");
        enter("Found");
        assertEquals("[alpha]", videoNames(playlist("Found")).toString());
    }

    @Test
    public void noMatchShowsTheEmptyMessage() throws Exception {
        start();
        click(home(), "iv_search");
        View screen = search("zzz");
        assertEquals(0, ((RecyclerView) screen.findViewById(id("rl_search"))).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.no_result_search),
                ((TextView) screen.findViewById(id("tv_empty"))).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(id("content_ads")).getVisibility());
    }
}
