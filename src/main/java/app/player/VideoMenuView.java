/*
 * View side of the video menu, able to lock orientation.
 */
package app.player;

import app.theme2.ItemView;

public interface VideoMenuView extends ItemView {
    void setOrientationLocked(boolean lock);
}
