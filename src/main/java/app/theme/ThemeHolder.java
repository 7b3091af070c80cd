/*
 * Base RecyclerView holder that stores the row position it is bound to and calls the subclass hook
 * onPositionChanged whenever setPosition runs.
 */
package app.theme;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeHolder extends RecyclerView.ViewHolder {

    private int position;

    public void setPosition(int position) {
        this.position = position;
        onPositionChanged();
    }

    public ThemeHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onPositionChanged();

}
