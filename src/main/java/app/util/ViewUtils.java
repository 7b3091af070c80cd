/*
 * Fragment and RecyclerView helpers: clearing a FragmentManager's back stack, replacing the
 * fragment in a container, a grid span count by orientation, standard RecyclerView setup and dp to
 * pixel conversion. addFragment calls popAllBackStack when the new fragment is not added to the
 * back stack.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewUtils {
    public static void popAllBackStack(FragmentManager fragmentManager) {
        // The count shrinks while i grows. With 4 entries, two pops run and then the loop stops at
        // i = 2, count 2. The inclusive pop below then schedules the rest asynchronously.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStackImmediate();
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Portrait gives 2 columns; landscape and an undefined orientation give 3.
     */
    public static int getSpanCount(Context context) {
        Logger.log("ViewUtils Orientation : " + context.getResources().getConfiguration().orientation);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 2;
        }
        return 3;
    }

    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null)
            return;
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes never resize it, which skips relayout
        // of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static int dpToPx(final float dp) {
        // Uses the system display density, not a context's. At density 1.5, 10 dp gives 15 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag, FragmentManager fragmentManager, int containerId) {
        // After state is saved, commit() would throw, so the request is silently dropped.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, tag);
        // Without a back-stack entry, popAllBackStack runs on the manager while this transaction
        // is still open, before commit() is called.
        if (addToBackStack)
            fragmentTransaction.addToBackStack(tag);
        else
            ViewUtils.popAllBackStack(fragmentManager);
        fragmentTransaction.commit();
    }
}
