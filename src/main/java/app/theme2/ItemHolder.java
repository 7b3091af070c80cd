/*
 * Base RecyclerView holder that stores the position it is given, then asks the subclass to bind
 * its data.
 */
package app.theme2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemHolder extends RecyclerView.ViewHolder {

    private int position;

    public void setPosition(int position) {
        this.position = position;
        bindData();
    }

    public ItemHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindData();
}
