/*
 * Shows one of three themed popup menus next to an anchor view: a per-item menu, a playlist-row
 * menu and a toolbar menu. Each show method dismisses the previous popup and inflates its layout.
 * It paints the root with the theme color and places the popup through showPopup, above or below
 * the anchor. It then tags every item with tag_pos and wires it to close the popup and forward the
 * click. The caller sets clickListener, and optionally inPlaylist, on this helper. The listener
 * receives the clicked item view and can tell items apart by view id and rows by tag.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.videoplayer.R;

import app.theme.AppTheme;
import app.theme.ThemeManager;

public class PopupMenuHelper {

    /**
     * Must be an Activity, because showPopup casts it to read the display metrics.
     */
    private final Context context;
    /**
     * Holds only the most recent popup. Item listeners dismiss through this field, so they act on
     * whichever popup is current when the click arrives.
     */
    private PopupWindow popupWindow;

    /**
     * Read when an item is clicked, not when the menu is built. When null, items only close the
     * popup.
     */
    private View.OnClickListener clickListener;
    /**
     * Only showMenu reads this, to choose the delete item's label.
     */
    private boolean inPlaylist = false;

    public PopupMenuHelper(Context context) {
        this.context = context;
    }

    /**
     * The popup opens below the anchor when there is less than nine items' height plus the anchor
     * height above it. Otherwise it is placed from the bottom edge. Example: a 48 px item
     * gives 432 px, so with a 60 px anchor, any anchor whose top is above 492 px opens below.
     */
    private void showPopup(View anchor, View popupView) {
        // Wrap-content size. The focusable flag lets the window take touch focus, so touches
        // outside it can dismiss it.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Removes default background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Screen coordinates, matching the screen-relative offsets that showAtLocation gets below.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        // The display height feeds the bottom-anchored placement. The cast throws
        // ClassCastException unless context is an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getDimension returns pixels as a float, truncated before the multiply, so 48.7 px
        // becomes 48 and the threshold becomes 432 px.
        int popupHeight = ((int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item)) * 9;
        int popupArrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        if (anchorRect.top < (popupHeight + anchor.getHeight())) {
            // With END|TOP gravity, x is half the anchor width measured from the screen's end
            // edge. y places the popup top popupArrow above the anchor bottom, so the popup
            // overlaps the anchor slightly.
            popupWindow.showAtLocation(anchor, Gravity.END | Gravity.TOP, anchor.getWidth() / 2, anchorRect.bottom - popupArrow);
        } else {
            // With BOTTOM gravity, y is the gap to the screen bottom. For a height of 1920, an
            // anchor top of 1000 and an arrow of 10, y is 910, so the popup's bottom edge sits at
            // 1010, just below the anchor top.
            popupWindow.showAtLocation(anchor, Gravity.END | Gravity.BOTTOM, anchor.getWidth() / 2, metrics.heightPixels - anchorRect.top - popupArrow);
        }
    }

    /**
     * Per-item menu for the row identified by tag_pos. The clicked item view, with its id and that
     * tag, is what clickListener receives.
     */
    public void showMenu(View anchor, Object tag_pos) {

        // Closes any earlier popup before showPopup overwrites the field, so this helper leaves at
        // most one popup open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_more, null);
        final AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        // The default theme gets the popup menu color; any other theme's accentColor is used as a
        // background resource id.
        popupView.findViewById(R.id.rootView).setBackgroundResource(ThemeManager.getInstance().isDefaultTheme(theme) ? R.color.color_popup_menu : theme.accentColor);

        showPopup(anchor, popupView);

        LinearLayout llPlay = popupView.findViewById(R.id.pw_play);
        // Every item carries the same tag_pos, so the listener tells items apart by view id and
        // rows by tag.
        llPlay.setTag(tag_pos);
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item closes the popup first, then forwards the click only if a listener is
                // set.
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llPlayAudio = popupView.findViewById(R.id.pw_play_audio);
        llPlayAudio.setTag(tag_pos);
        llPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout rename = popupView.findViewById(R.id.pw_rename);
        rename.setTag(tag_pos);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llShare = popupView.findViewById(R.id.pw_share);
        llShare.setTag(tag_pos);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llAdd_playlist = popupView.findViewById(R.id.pw_add_playlist);
        llAdd_playlist.setTag(tag_pos);
        llAdd_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        // The label follows inPlaylist as it stands at this call, so a later setInPlaylist affects
        // only menus opened afterwards.
        TextView tvDelete = popupView.findViewById(R.id.tv_delete);
        if (inPlaylist)
            tvDelete.setText(R.string.remove_from_playlist);
        else
            tvDelete.setText(R.string.lbl_delete);

        LinearLayout llDelete = popupView.findViewById(R.id.pw_delete);
        llDelete.setTag(tag_pos);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llproperties = popupView.findViewById(R.id.pw_properties);
        llproperties.setTag(tag_pos);
        llproperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
    }


    /**
     * Playlist-row variant. When isPlayList is true, the duplicate item is hidden and gets no tag
     * or listener.
     */
    public void showPlaylistMenu(View anchor, Object tag_pos, boolean isPlayList) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_more_playlist, null);
        final AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        popupView.findViewById(R.id.rootView).setBackgroundResource(ThemeManager.getInstance().isDefaultTheme(theme) ? R.color.color_popup_menu : theme.accentColor);

        showPopup(anchor, popupView);

        LinearLayout llPlay = popupView.findViewById(R.id.pw_play_all);
        llPlay.setTag(tag_pos);
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);

            }
        });
        // When hidden, the duplicate item keeps whatever tag and listener the inflated layout gave
        // it, which here is none.
        LinearLayout llDuplicate = popupView.findViewById(R.id.pw_duplicate);
        if (isPlayList) {
            llDuplicate.setVisibility(View.GONE);
        } else {
            llDuplicate.setVisibility(View.VISIBLE);
            llDuplicate.setTag(tag_pos);
            llDuplicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            });
        }

        LinearLayout llPlayAudio = popupView.findViewById(R.id.pw_play_audio);
        llPlayAudio.setTag(tag_pos);
        llPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llShare = popupView.findViewById(R.id.pw_share);
        llShare.setTag(tag_pos);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llDelete = popupView.findViewById(R.id.pw_delete);
        llDelete.setTag(tag_pos);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
        LinearLayout llRename = popupView.findViewById(R.id.pw_rename);
        llRename.setTag(tag_pos);
        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
    }

    /**
     * Toolbar variant anchored at show. isPlayList hides play-all and shuffle-all, which still get
     * tags and listeners. isAllselection picks the unselect label rather than the select label.
     */
    public void showToolbarMenu(View show, Object tag_pos, boolean isPlayList, boolean isAllselection) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_toolbar, null);
        final AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        popupView.findViewById(R.id.rootView).setBackgroundResource(ThemeManager.getInstance().isDefaultTheme(theme) ? R.color.color_popup_menu : theme.accentColor);

        showPopup(show, popupView);

        LinearLayout llPlayAll = popupView.findViewById(R.id.pw_play_all);
        llPlayAll.setVisibility(isPlayList ? View.GONE : View.VISIBLE);
        llPlayAll.setTag(tag_pos);
        llPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });


        LinearLayout llshuffleAll = popupView.findViewById(R.id.pw_shuffle_all);
        llshuffleAll.setVisibility(!isPlayList ? View.VISIBLE : View.GONE);
        llshuffleAll.setTag(tag_pos);
        llshuffleAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        // Select and unselect share this one item, so the listener must use the current selection
        // state to tell which action was meant.
        LinearLayout llSeleAll = popupView.findViewById(R.id.pw_selecte);
        TextView tvSelected = popupView.findViewById(R.id.tv_selected);
        if (isAllselection)
            tvSelected.setText(R.string.lbl_unselect);
        else
            tvSelected.setText(R.string.lbl_select);
        llSeleAll.setTag(tag_pos);
        llSeleAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        LinearLayout llSort = popupView.findViewById(R.id.pw_sort);
        llSort.setTag(tag_pos);
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

    }


    /**
     * Applies to menus already open as well as future ones, since item listeners read the field on
     * each click.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInPlaylist(boolean inPlaylist) {
        this.inPlaylist = inPlaylist;
    }
}
