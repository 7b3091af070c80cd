package sdcard;

import app.theme2.ItemView;

/**
 * One page of the SD-card access introduction, as its presenter fills it.
 */
public interface IntroductionView extends ItemView {

    void setIntroductionImage(int imageResId);

    void setDescription(int desResId);

    /**
     * The page hides its icon when this is true.
     */
    void setIconVisible(boolean isVisible);
}
