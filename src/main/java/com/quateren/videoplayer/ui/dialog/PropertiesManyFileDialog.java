/*
 * Shows combined properties for several Media items. newInstance stores the list under
 * "extra_video", and onViewReady walks it once, joining the file names with ", " and adding up
 * their sizes. It then shows the joined names and the formatted total.
 */
package com.quateren.videoplayer.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;

import app.util.MediaFileUtils;

import app.theme2.BaseDialogFragment;

import java.util.ArrayList;

public class PropertiesManyFileDialog extends BaseDialogFragment
{
    @BindView(R.id.tv_all_video_name)
    TextView tvAllVideoName;
    @BindView(R.id.tv_total_size)
    TextView tvTotalSize;
    @BindView(R.id.rootView)
    View rootView;

    public static PropertiesManyFileDialog newInstance(ArrayList<Media> select_media_list)
    {
        PropertiesManyFileDialog fragment = new PropertiesManyFileDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_video", select_media_list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_many_files_properties;
    }

    @Override
    protected int getWidthPercent()
    {
        return 9;
    }

    @Override
    protected void onViewReady(View rootView)
    {
        long total_size = 0;
        String total_name = "";
        ArrayList<Media> arrayList = getArguments().getParcelableArrayList("extra_video");
        for (Media path : arrayList)
        {
            // No separator is added while the text is still empty, so a.mp4 then b.mp4 give
            // "a.mp4, b.mp4".
            if (total_name.isEmpty())
            {
                total_name = path.getNameFile();
            }
            else
            {
                total_name += ", " + path.getNameFile();
            }
            // A stored size above 0 is used, otherwise the size is read from the file; a stored
            // 100 plus a stored 0 whose file holds 50 bytes gives 150.
            total_size += path.getSize() > 0 ? path.getSize() : MediaFileUtils.getFileSize(path.getData());
        }
        tvAllVideoName.setText(total_name);
        // An empty list leaves the name text empty and formats a total of 0.
        tvTotalSize.setText(MediaFileUtils.formatFileSize(total_size));
    }
}
