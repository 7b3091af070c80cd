package sdcard;

import android.os.Bundle;

import com.quateren.videoplayer.R;

import app.data.facade.DataAccess;
import app.theme2.BasePresenter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The three pages of the SD-card access introduction: open the storage menu, pick the SD card,
 * then allow access. The icon points at the button to press and belongs to the last page only.
 */
public class IntroductionPresenter<V extends IntroductionView> extends BasePresenter<V> implements Presenter<V> {

    private static final int[] IMAGES = {
            R.drawable.img_intro_sdcard_1,
            R.drawable.img_intro_sdcard_2,
            R.drawable.img_intro_sdcard_3
    };

    private static final int[] DESCRIPTIONS = {
            R.string.intro_sdcard_step_1,
            R.string.intro_sdcard_step_2,
            R.string.intro_sdcard_step_3
    };

    public IntroductionPresenter(DataAccess model, CompositeDisposable disposables) {
        super(model, disposables);
    }

    @Override
    public void onAttach(V view) {
        attachView(view);
    }

    @Override
    public void initData(Bundle arguments) {
        if (getView() == null) return;
        int position = arguments != null ? arguments.getInt("position") : 0;
        if (position < 0 || position >= IMAGES.length) {
            position = 0;
        }
        getView().setIntroductionImage(IMAGES[position]);
        getView().setDescription(DESCRIPTIONS[position]);
        // The view hides the icon on true, so only the last page keeps it.
        getView().setIconVisible(position != IMAGES.length - 1);
    }
}
