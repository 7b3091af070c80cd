package sdcard;

import android.os.Bundle;

/**
 * Fills one introduction page from the page's arguments.
 */
public interface Presenter<V extends IntroductionView> {

    void onAttach(V view);

    /**
     * Reads the page index stored under "position" and shows that page's picture and text.
     */
    void initData(Bundle arguments);
}
