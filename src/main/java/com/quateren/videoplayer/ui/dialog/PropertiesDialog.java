/*
 * Fills a properties dialog for one Media item passed in the fragment arguments. newInstance
 * stores the item under "extra_video". onViewReady switches to a dark palette when autoDismiss is
 * set, then branches on isSong(). A video gets a thumbnail, title, duration, path, size,
 * extension, MIME type, date and resolution. A song hides the resolution row and shows album and
 * artist instead. Thumbnails come from Glide with CacheManager as the fallback, or from
 * CacheManager directly for some container extensions.
 */
package com.quateren.videoplayer.ui.dialog;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.utils.view.SelectableRoundedImageView;

import app.util.MediaFileUtils;
import app.util.TimeFormat;

import app.theme2.BaseDialogFragment;

import java.io.File;

import cache.CacheManager;

public class PropertiesDialog extends BaseDialogFragment
{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rl_thumbnail)
    View rl_thumbnail;
    @BindView(R.id.iv_video_thumbnail)
    SelectableRoundedImageView ivThumbnail;
    @BindView(R.id.tv_video_name_title)
    TextView tvVideoNameTitle;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_duration_title)
    TextView tvDurationTitle;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_location_title)
    TextView tvLocationTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_resolution_title)
    TextView tvResolutionTitle;
    @BindView(R.id.tv_resolution)
    TextView tvResolution;
    @BindView(R.id.tv_date_title)
    TextView tvDateTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_size_title)
    TextView tvSizeTitle;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_file_type)
    TextView tvFileType;
    @BindView(R.id.tv_file_extension_title)
    TextView tvFileExtensionTitle;
    @BindView(R.id.tv_file_extension)
    TextView tvFileExtension;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.tb_album)
    TableRow tb_album;
    @BindView(R.id.tb_artist)
    TableRow tb_artist;
    @BindView(R.id.tb_resolution)
    TableRow tb_resolution;
    @BindView(R.id.tv_album)
    TextView tv_album;
    @BindView(R.id.tv_artist)
    TextView tv_artist;

    /**
     * The argument must be a Media; any other type fails the cast with ClassCastException before
     * the dialog exists.
     */
    public static PropertiesDialog newInstance(Object obj)
    {
        PropertiesDialog fragment = new PropertiesDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onViewReady.
        bundle.putParcelable("extra_video", (Media) obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_properties;
    }

    @Override
    protected int getWidthPercent()
    {
        return 9;
    }

    @Override
    protected void onViewReady(View view)
    {
        int color = 0;
        // autoDismiss comes from the base class; when set, the dialog uses popup_player_bg behind
        // a white title and text_tab_unselected for the name, location, size, extension,
        // resolution, duration and date labels.
        if (autoDismiss)
        {
            rootView.setBackgroundColor(getResources().getColor(R.color.popup_player_bg));
            title.setTextColor(getResources().getColor(R.color.white));
            color = getResources().getColor(R.color.text_tab_unselected);
            tvVideoNameTitle.setTextColor(color);
            tvVideoName.setTextColor(color);
            tvLocationTitle.setTextColor(color);
            tvLocation.setTextColor(color);
            tvSizeTitle.setTextColor(color);
            tvSize.setTextColor(color);
            tvFileExtensionTitle.setTextColor(color);
            tvFileExtension.setTextColor(color);
            tvResolutionTitle.setTextColor(color);
            tvResolution.setTextColor(color);
            tvDurationTitle.setTextColor(color);
            tvDuration.setTextColor(color);
            tvDateTitle.setTextColor(color);
            tvDate.setTextColor(color);
        }
        // Reads back the item newInstance stored; the cast assumes a Media was parcelled under
        // this key.
        Media media = (Media) getArguments().getParcelable("extra_video");
        // Every item that is not a song is cast to Video.
        if (!media.isSong())
        {
            final Video video = (Video) media;
            // 0 is View.VISIBLE; the thumbnail is loaded only while its container is shown.
            if (rl_thumbnail.getVisibility() == 0)
            {
                // Lower-casing makes the check case-insensitive, so "clip.AVI" also skips Glide;
                // paths ending in .mpg, .avi, .mpeg, .wmv or .flv go straight to CacheManager, and
                // all others try Glide first.
                if (!video.getData().toLowerCase().endsWith(".mpg") && !video.getData().toLowerCase().endsWith(".avi") && !video.getData()
                        .toLowerCase().endsWith(".mpeg") && !video.getData().toLowerCase().endsWith(".wmv") && !video.getData().toLowerCase()
                        .endsWith(".flv"))
                {
                    Glide.with(ivThumbnail.getContext()).load(Uri.fromFile(new File(video.getData())))
                            .listener(new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource,
                                        boolean z)
                                {
                                    // Returning false lets Glide put the drawable into ivThumbnail
                                    // itself.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z)
                                {
                                    // Glide reports failure asynchronously, so the view field may
                                    // already be cleared by unbind; the CacheManager fallback runs
                                    // only while ivThumbnail is still set.
                                    if (ivThumbnail != null && ivThumbnail.getContext() != null && video != null)
                                    {
                                        CacheManager.getInstance(ivThumbnail.getContext())
                                                .loadThumbnail(video.getData(), ivThumbnail, 195, 120);
                                    }
                                    // Returning false leaves Glide's own failure handling in place
                                    // after the fallback has started.
                                    return false;
                                }
                            }).into(ivThumbnail);
                }
                else
                {
                    CacheManager.getInstance(ivThumbnail.getContext()).loadThumbnail(video.getData(), ivThumbnail, 195, 120);
                }
            }
            tvVideoName.setText(video.getTitle());
            tvDuration.setText(TimeFormat.formatDuration(video.getDuration()));
            tvLocation.setText(video.getData());
            // A stored size above 0 is used as is; 0 or less falls back to reading the size of the
            // file at that path.
            tvSize.setText(MediaFileUtils.formatFileSize(video.getSize() > 0 ? video.getSize() : MediaFileUtils.getFileSize(video.getData())));
            tvFileExtension.setText(MediaFileUtils.getFileExtension(video.getData()));
            tvFileType.setText(MediaFileUtils.getMimeType(video.getData()));
            // Pattern dd MMM yyyy gives a two-digit day, an abbreviated month name and a
            // four-digit year.
            tvDate.setText(MediaFileUtils.formatFileDate(video.data, "dd MMM yyyy"));
            Pair videoDimensions = MediaFileUtils.getVideoDimensions(video.getData());
            if (videoDimensions != null)
            {
                // A Pair of 1920 and 1080 shows "1920x1080"; the return skips the unknown text
                // below.
                tvResolution.setText(videoDimensions.first + "x" + videoDimensions.second);
                return;
            }
            // Reached only when no dimensions could be read from the file.
            tvResolution.setText(R.string.unknow);
        }
        else
        {
            Song song = (Song) media;
            // 8 is View.GONE and 0 is View.VISIBLE: songs have no resolution row but show the
            // album and artist rows, and no thumbnail is loaded for them.
            tb_resolution.setVisibility(8);
            tb_album.setVisibility(0);
            tb_artist.setVisibility(0);
            tvVideoName.setText(song.getTitle());
            tv_album.setText(song.getAlbumName());
            tv_artist.setText(song.getArtistName());
            tvDuration.setText(TimeFormat.formatDuration(song.getDuration()));
            tvLocation.setText(song.getData());
            tvSize.setText(MediaFileUtils.formatFileSize(song.getSize() > 0 ? song.getSize() : MediaFileUtils.getFileSize(song.getData())));
            tvFileExtension.setText(MediaFileUtils.getFileExtension(song.getData()));
            tvFileType.setText(MediaFileUtils.getMimeType(song.getData()));
            tvDate.setText(MediaFileUtils.formatFileDate(song.data, "dd MMM yyyy"));
        }
    }
}
