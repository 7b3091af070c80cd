/*
 * Binds each view PropertiesDialog uses. The constructor looks up 24 views by id in the inflated
 * layout and stores each in the matching dialog field, and unbind sets all of them back to null.
 * The dialog's onViewReady dereferences these fields, so they must be bound before it runs. No
 * click handlers are wired, so unbind only clears references and guards against a second call.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.SelectableRoundedImageView;

public class PropertiesDialog_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private PropertiesDialog target;

    /**
     * Each lookup throws if the layout lacks the id, naming the field in the message, so a layout
     * missing any row fails here rather than later with a NullPointerException.
     */
    public PropertiesDialog_ViewBinding(PropertiesDialog target, View source)
    {
        this.target = target;

        // findRequiredViewAsType also casts the view, failing with an exception that names the
        // field if the view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Bound as a plain View, since the dialog only checks its visibility.
        target.rl_thumbnail = Utils.findRequiredView(source, R.id.rl_thumbnail, "field 'rl_thumbnail'");
        // The cast target is SelectableRoundedImageView, so the layout must use that class for
        // this id.
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", SelectableRoundedImageView.class);
        target.tvVideoNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_name_title, "field 'tvVideoNameTitle'", TextView.class);
        target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
        target.tvDurationTitle = Utils.findRequiredViewAsType(source, R.id.tv_duration_title, "field 'tvDurationTitle'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'tvLocationTitle'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvResolutionTitle = Utils.findRequiredViewAsType(source, R.id.tv_resolution_title, "field 'tvResolutionTitle'", TextView.class);
        target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
        target.tvDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'tvDateTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvSizeTitle = Utils.findRequiredViewAsType(source, R.id.tv_size_title, "field 'tvSizeTitle'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'tvFileType'", TextView.class);
        target.tvFileExtensionTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_extension_title, "field 'tvFileExtensionTitle'", TextView.class);
        target.tvFileExtension = Utils.findRequiredViewAsType(source, R.id.tv_file_extension, "field 'tvFileExtension'", TextView.class);
        // Also a plain View; the dialog only sets its background color.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        // Table rows rather than text views, so the dialog can hide or show a whole row for songs.
        target.tb_album = Utils.findRequiredViewAsType(source, R.id.tb_album, "field 'tb_album'", TableRow.class);
        target.tb_artist = Utils.findRequiredViewAsType(source, R.id.tb_artist, "field 'tb_artist'", TableRow.class);
        target.tb_resolution = Utils.findRequiredViewAsType(source, R.id.tb_resolution, "field 'tb_resolution'", TableRow.class);
        target.tv_album = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tv_album'", TextView.class);
        target.tv_artist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tv_artist'", TextView.class);
    }

    @Override
    public void unbind()
    {
        PropertiesDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeat call is caught by the check above.
        this.target = null;

        // Dropping each view reference lets the old view tree be released while the dialog object
        // lives on; code running after this, such as a late Glide callback, sees null fields.
        target.title = null;
        target.rl_thumbnail = null;
        target.ivThumbnail = null;
        target.tvVideoNameTitle = null;
        target.tvVideoName = null;
        target.tvDurationTitle = null;
        target.tvDuration = null;
        target.tvLocationTitle = null;
        target.tvLocation = null;
        target.tvResolutionTitle = null;
        target.tvResolution = null;
        target.tvDateTitle = null;
        target.tvDate = null;
        target.tvSizeTitle = null;
        target.tvSize = null;
        target.tvFileType = null;
        target.tvFileExtensionTitle = null;
        target.tvFileExtension = null;
        target.rootView = null;
        target.tb_album = null;
        target.tb_artist = null;
        target.tb_resolution = null;
        target.tv_album = null;
        target.tv_artist = null;
    }
}
