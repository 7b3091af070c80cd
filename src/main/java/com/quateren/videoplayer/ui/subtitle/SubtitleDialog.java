/*
 * Runs a subtitle dialog for one video. The main panel shows the current subtitle and lets the
 * user switch it on or off. The custom panel restyles its color and size, the open panel browses
 * folders for .srt files, and the download panel searches an OpenSubtitles server and saves a
 * chosen result. The panels share one layout and are swapped by visibility. Choices are written
 * into the Video given by setVideo and announced as EventMessage posts on the default EventBus;
 * onDestroyView stores size and color in VideoPlayerPrefs and through the DataAccess given by
 * setVideoRepository, so both setters must run before the view is used.
 */
package com.quateren.videoplayer.ui.subtitle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.github.wtekiela.opensub4j.api.OpenSubtitlesClient;
import com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl;
import com.github.wtekiela.opensub4j.response.LanguageInfor;
import com.github.wtekiela.opensub4j.response.SubtitleFile;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.utility.SharedPreference;

import app.theme.ThemeManager;

import app.theme2.BaseDialogFragment;
import app.theme2.ItemHolder;

import app.data.facade.DataAccess;

import app.settings.VideoPlayerPrefs;

import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class SubtitleDialog extends BaseDialogFragment {
    /**
     * Credentials passed to login, together with the language "en", by both the search task and
     * the download task.
     */
    private final String userAgent = "YOUR_USER_AGENT";
    private final String username = "YOUR_USERNAME";
    private final String password = "YOUR_PASSWORD";

    /**
     * Copied from VideoPlayerPrefs.isRememberSubtitle() in onViewReady. When true, the style
     * starts from the global preferences; when false, it starts from the video, and onDestroyView
     * resets size and color before saving.
     */
    boolean useGlobalSettings = true;
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;
    @BindView(R.id.btn_ok)
    TextView btn_ok;
    @BindView(R.id.sample_subtitleText)
    TextView sample_subtitleText;
    /**
     * Color index from 0 to 7 as read by colorForIndex and updateColorChoice; 0 falls to the white
     * default.
     */
    int subColor = 0;
    /**
     * Text size handed to setTextSize and to the video; the size seek bar keeps it within 0 to 60.
     */
    int subSize = 20;
    /**
     * Whether the chosen subtitle is shown; flipped by turn_on_off and read by
     * updateSubtitleLabel.
     */
    boolean subOn = true;
    @BindView(R.id.turn_on_off)
    TextView turn_on_off;
    @BindView(R.id.sub_custom)
    TextView sub_custom;
    @BindView(R.id.img_red)
    ImageView img_red;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.img_yellow)
    ImageView img_yellow;
    @BindView(R.id.img_green)
    ImageView img_green;
    @BindView(R.id.img_green_dark)
    ImageView img_green_dark;
    @BindView(R.id.img_purple)
    ImageView img_purple;
    @BindView(R.id.img_blue)
    ImageView img_blue;
    @BindView(R.id.img_black)
    ImageView img_black;

    @BindView(R.id.sk_size)
    AppCompatSeekBar skSize;
    @BindView(R.id.tv_size)
    TextView tv_size;
    /**
     * Subtitle currently set on the video, or null when there is none; loadFileList leaves this
     * file out of the browser list.
     */
    private File subtitleFile;

    @BindView(R.id.ll_main)
    View ll_main;
    @BindView(R.id.ll_custom)
    View ll_custom;
    @BindView(R.id.ll_open_from)
    View ll_open_from;
    @BindView(R.id.ll_download)
    View ll_download;

    /**
     * Set by showCustomPanel, so onDestroyView posts SUBTITLE_CUSTOM_CLOSE just when the custom
     * panel was opened.
     */
    boolean customizing = false;
    @BindView(R.id.tvpath)
    TextView tvpath;
    @BindView(R.id.ll_folder_up)
    View ll_folder_up;
    @BindView(R.id.rc_file)
    RecyclerView rc_file;
    /**
     * One list object for the dialog's lifetime, handed to FileAdapter. loadFileList clears and
     * refills it in place, so notifyDataSetChanged is enough to refresh the adapter.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Folder shown in the browser; set by openFilePanel, by folder clicks and by the up row.
     */
    File currentFolder;
    FileAdapter fileAdapter;

    /**
     * Video being edited. When it is null, onViewReady stops after theming, and most click
     * handlers read it without a check.
     */
    private Video video;

    /**
     * Maps language code to display name. showDownloadPanel fills it from two string arrays and
     * then replaces it with a copy sorted by name.
     */
    private Map<String, String> languageNameMap = new HashMap<>();
    @BindView(R.id.et_input_text)
    EditText et_input_text;
    @BindView(R.id.tv_setlanguage)
    TextView tv_setlanguage;
    /**
     * Comma-joined language codes such as "en,fr"; saved under KEY_LANGUAGE_CHOICE and sent to the
     * server by SearchSubtitlesTask.
     */
    String selectedLanguageCodes = "";
    /**
     * Selected codes and names are edited together. Both are final, so the listeners and
     * LanguageChoiceAdapter act on the same sets, and the TreeSet keeps names in alphabetical
     * order for the chip row.
     */
    final HashSet<String> selectedCodes = new HashSet<>();
    final TreeSet<String> selectedNames = new TreeSet<>();
    /**
     * Parallel arrays in name order, built by showDownloadPanel: index i of languageNames,
     * languageCodes and checkedLanguages refers to the same language and to row i of the language
     * dialog.
     */
    String[] languageNames;
    boolean[] checkedLanguages;
    String[] languageCodes;
    /**
     * Storage used to save the video; set through setVideoRepository.
     */
    DataAccess videoRepository;


    /**
     * Lists search results as radio rows. The adapter tracks the choice itself, so
     * setSingleChoiceItems gets no listener, and the same adapter is the Download button listener
     * that starts the download. Cancel closes this whole SubtitleDialog, not just the result list.
     */
    private void showSearchResults(final List<SubtitleInfo> results) {
        SubtitleChoiceAdapter adapter = new SubtitleChoiceAdapter(results, getActivity());
        AlertDialog searchDialog = new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(adapter, -1, null)
                .setTitle(R.string.search_result)
                .setPositiveButton(R.string.download, adapter)
                .setNegativeButton(R.string.msg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SubtitleDialog.this.dismiss();
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).show();
        // getButton returns the button only after show(), so this call must follow it; setOkButton
        // keeps Download disabled until a row is checked.
        adapter.setOkButton(searchDialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Opens a multi-choice list of all languages, with a row of removable chips in its custom
     * title. Ticks edit selectedCodes and selectedNames at once, so Cancel leaves those edits in
     * place; OK rebuilds selectedLanguageCodes, saves it and updates the label.
     */
    private void showLanguageDialog() {
        // Rebuilt on each opening from selectedCodes, so the list starts with the current choice
        // ticked.
        checkedLanguages = new boolean[languageNames.length];
        Integer[] checkedPositions = new Integer[languageNames.length];
        for (int i = 0; i < languageCodes.length; i++) {
            if (selectedCodes.contains(languageCodes[i])) {
                checkedLanguages[i] = true;
                checkedPositions[i] = i;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogView = inflater.inflate(R.layout.language_choices, null);
        final RecyclerView rv_language_choice = dialogView.findViewById(R.id.rv_language_choice);

        AlertDialog.Builder builder = new AlertDialog.Builder( parentActivity,parentActivity.getMultiChoiceThemeRes())
                .setTitle(R.string.language)
                .setCustomTitle(dialogView);

        // Backing list for the chip row. It starts in the TreeSet's alphabetical order, and later
        // ticks append to its end.
        final List<String> selectedLanguageList = new ArrayList<>(selectedNames);
        DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (isChecked) {
                    selectedCodes.add(languageCodes[which]);
                    selectedNames.add(languageNames[which]);
                    selectedLanguageList.add(languageNames[which]);
                } else {
                    selectedCodes.remove(languageCodes[which]);
                    selectedNames.remove(languageNames[which]);
                    selectedLanguageList.remove(languageNames[which]);
                }
                // Keeps the chip row in step with the ticks.
                rv_language_choice.getAdapter().notifyDataSetChanged();
            }
        };

        AlertDialog dialog = builder.setMultiChoiceItems(languageNames, checkedLanguages, multiChoiceListener).setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With nothing selected, OK changes nothing and keeps the earlier codes,
                // preference and label.
                if (selectedCodes.size() > 0) {
                    String content = "";
                    selectedLanguageCodes = "";
                    // HashSet order is unspecified, so the joined string may list codes in an
                    // order, e.g. "fr,en", that differs from the chips.
                    for (String code : SubtitleDialog.this.selectedCodes) {
                        if (SubtitleDialog.this.selectedLanguageCodes.isEmpty()) {
                            SubtitleDialog.this.selectedLanguageCodes = code;
                        } else {
                            SubtitleDialog.this.selectedLanguageCodes += "," + code;
                        }

                        if (content.isEmpty()) {
                            content = languageNameMap.get(code);
                        } else {
                            content += ", " + languageNameMap.get(code);
                        }
                    }

                    // Read back by showDownloadPanel the next time the download panel opens.
                    SharedPreference.setString(getContext(), "KEY_LANGUAGE_CHOICE", selectedLanguageCodes);
                    tv_setlanguage.setText(content);
                }
            }
        }).setNegativeButton(R.string.msg_cancel, null).create();

        // A single-row horizontal grid, so the chips line up in one scrolling line.
        rv_language_choice.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The adapter gets the dialog's ListView, which exists after create(), so removing a chip
        // can also untick its row.
        LanguageChoiceAdapter languageChoiceAdapter = new LanguageChoiceAdapter(selectedLanguageList, selectedCodes, selectedNames, checkedLanguages, dialog.getListView());
        rv_language_choice.setAdapter(languageChoiceAdapter);
        // Adds a 10 px gap to the left of every chip except the first.
        rv_language_choice.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int spacing = 10;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position != 0) {
                    outRect.left = spacing;
                }
            }
        });
        dialog.show();
        // The dialog window is sized to its content, centered, and given the player's popup
        // background.
        final Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_player_bg)));
    }

    /**
     * Searches the server for subtitles matching a title. In the background it maps the chosen ISO
     * 639 codes to the server's sub-language IDs, logs in, searches with params[0] as the query
     * and logs out; any exception yields null. onPostExecute keeps the srt results and shows them,
     * or shows a not-found toast.
     */
    public class SearchSubtitlesTask extends AsyncTask<String, String, List<SubtitleInfo>> {
        @Override
        protected List<SubtitleInfo> doInBackground(String... params) {
            try {
                // A new client is built on every run from the server URL in the string resources.
                URL url = new URL(MvpApp.a().getString(R.string.subtitle_server_url));
                OpenSubtitlesClient opensubtitlesclient = new OpenSubtitlesClientImpl(url);
                // Asks the server for its language list, passing the comma-joined code string.
                List<LanguageInfor> languageList = opensubtitlesclient.getSubLanguage(selectedLanguageCodes).getData();
                String languageCode = "";
                for (LanguageInfor languageInfor : languageList) {
                    // contains is a substring test on the joined string: with "en,fr", an entry
                    // whose ISO 639 code is "fr" matches, and its sub-language ID is appended,
                    // comma-separated, to languageCode.
                    if (selectedLanguageCodes.contains(languageInfor.getiSO639())) {
                        if (languageCode.isEmpty()) {
                            languageCode = languageInfor.getSubLanguageID();
                        } else {
                            languageCode += "," + languageInfor.getSubLanguageID();
                        }
                    }
                }
                // The results of login and isLoggedIn are not used; a failed call shows up here
                // only if it throws, and the catch then turns it into null.
                opensubtitlesclient.login(username, password, "en", userAgent).getStatus();
                opensubtitlesclient.isLoggedIn();
                List<SubtitleInfo> subList = opensubtitlesclient.searchSubtitles(languageCode, params[0], null, null).getData();
                opensubtitlesclient.logout();
                return subList;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<SubtitleInfo> searchResults) {
            dismissProgress();
            // null covers both an exception in doInBackground and a null result list.
            if (searchResults != null && searchResults.size() > 0) {
                // Only srt subtitles are offered
                Iterator<SubtitleInfo> iterator = searchResults.iterator();
                while (iterator.hasNext()) {
                    SubtitleInfo subInfo = iterator.next();
                    if (!subInfo.getFormat().equals("srt")) {
                        iterator.remove();
                    }
                }

                // Filtering can empty the list; that case gets the same toast as no results.
                if (searchResults.size() > 0) {
                    showSearchResults(searchResults);
                } else {
                    Toast.makeText(getContext(), R.string.sub_not_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), R.string.sub_not_found, Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(searchResults);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread inside execute(), before doInBackground starts.
            SubtitleDialog.showSearchingProgress(getContext());
            super.onPreExecute();
        }
    }

    /**
     * Static, so every dialog instance and both tasks share it, and one progress window is up at a
     * time.
     */
    private static ProgressDialog progressDialog;

    /**
     * Dismisses any window already shown, which also nulls the field, so the null check creates a
     * fresh dialog on the given context each call. Failures such as a closed window are printed
     * and dropped.
     */
    private static void showProgress(Context activity, String message) {
        try {
            dismissProgress();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: the field is nulled even when dismiss throws, and a null field
     * makes the method return at once.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {

            }
            progressDialog = null;
        }
    }

    /**
     * Maps a stored color index to a color resource. For example, 3 gives R.color.yellow, while 0
     * or any index outside 1 to 7 gives white.
     */
    public static int colorForIndex(Context context, int index) {
        int subColor;
        switch (index) {
            case 1:
                subColor = ContextCompat.getColor(context, R.color.black);
                break;
            case 2:
                subColor = ContextCompat.getColor(context, R.color.red);
                break;
            case 3:
                subColor = ContextCompat.getColor(context, R.color.yellow);
                break;
            case 4:
                subColor = ContextCompat.getColor(context, R.color.green);
                break;
            case 5:
                subColor = ContextCompat.getColor(context, R.color.blue);
                break;
            case 6:
                subColor = ContextCompat.getColor(context, R.color.green_dark);
                break;
            case 7:
                subColor = ContextCompat.getColor(context, R.color.purple);
                break;
            default:
                subColor = ContextCompat.getColor(context, R.color.white);
                break;
        }
        return subColor;
    }

    /**
     * Paints the sample text and marks the swatch for subColor as selected and the others as
     * unselected. For 0 (white) all swatches show unselected; an index outside 0 to 7 changes the
     * sample color but leaves the swatch images as they were.
     */
    private void updateColorChoice(boolean isNeedUpdate) {
        sample_subtitleText.setTextColor(colorForIndex(getContext(), subColor));
        switch (subColor) {
            case 0: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 1: {
                img_black.setImageResource(R.drawable.circle_black_selected);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 2: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_selected);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 3: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_selected);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 4: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_selected);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 5: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_selected);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 6: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_selected);
                img_purple.setImageResource(R.drawable.circle_purple_unselect);
                break;
            }
            case 7: {
                img_black.setImageResource(R.drawable.circle_black_unselect);
                img_red.setImageResource(R.drawable.circle_red_unselect);
                img_yellow.setImageResource(R.drawable.circle_yellow_unselect);
                img_green.setImageResource(R.drawable.circle_green_unselect);
                img_blue.setImageResource(R.drawable.circle_blue_unselect);
                img_green_dark.setImageResource(R.drawable.circle_green_dark_unselect);
                img_purple.setImageResource(R.drawable.circle_purple_selected);
                break;
            }
        }

        // showCustomPanel passes false to draw the initial state without touching the video or
        // notifying the player.
        if (isNeedUpdate) {
            video.setSubColor(subColor);
            EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_COLOR_CHANGE));
        }
    }

    /**
     * Lists folders and srt files from the dialog's fileList. Tapping a folder opens it in place;
     * tapping a file makes it the video's subtitle and returns to the main panel.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
        Context context;
        private List<File> items;

        public FileAdapter(Context context, List<File> files) {
            this.context = context;
            this.items = files;
        }

        /**
         * ButterKnife.bind fills the row views through the
         * SubtitleDialog$FileAdapter$FileViewHolder_ViewBinding class.
         */
        class FileViewHolder extends ItemHolder {
            @BindView(R.id.root)
            View root;
            @BindView(R.id.iv_file)
            ImageView ivFile;
            @BindView(R.id.tv_file_name)
            TextView tvTitle;

            FileViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Binding happens here rather than in bindData, which is empty; onBindViewHolder calls
             * this with the adapter position.
             */
            @Override
            public void setPosition(int position) {
                super.setPosition(position);
                final File file = items.get(position);
                // The folder flag is read once at bind time and captured for the click listener.
                final boolean directory = file.isDirectory();

                if (directory) {
                    ivFile.setImageResource(R.drawable.ic_folder_to_move);
                } else {
                    ivFile.setImageResource(R.drawable.ic_srt);
                }

                tvTitle.setText(file.getName());
                // Every bind replaces the old listener with a new one, so a recycled row acts on
                // its current file.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (directory) {
                            currentFolder = file;
                            // The up row is hidden when the new folder's parent cannot be read,
                            // the same check used by openFilePanel and the up handler.
                            if (!currentFolder.getParentFile().canRead()) {
                                ll_folder_up.setVisibility(View.GONE);
                            } else {
                                ll_folder_up.setVisibility(View.VISIBLE);
                            }
                            tvpath.setText(currentFolder.getAbsolutePath());
                            loadFileList();
                        } else {
                            // The file takes the current size, color and on-state, so a newly
                            // picked subtitle keeps the style the user already set.
                            subtitleFile = file;
                            video.setSubData(subtitleFile.getAbsolutePath());
                            video.setSubSize(subSize);
                            video.setSubColor(subColor);
                            video.setSubOn(subOn);
                            ll_open_from.setVisibility(View.GONE);
                            ll_main.setVisibility(View.VISIBLE);
                            updateSubtitleLabel();
                            // Announces the new subtitle so the player can load it.
                            EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_CHANGE));
                        }
                    }
                });
            }

            @Override
            protected void bindData() {

            }
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            holder.setPosition(position);
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Refills fileList from currentFolder and refreshes the adapter, which must already exist.
     * listFiles returns null for a folder that cannot be listed or is not a directory; the
     * external storage root is then listed instead, while currentFolder and the path label stay
     * unchanged.
     */
    private void loadFileList() {
        File[] files = currentFolder.listFiles();
        if (files == null) {
            files = Environment.getExternalStorageDirectory().listFiles();
        }

        fileList.clear();
        // Folders and srt files are listed, except the subtitle already in use
        for (File file : files) {
            // The extension is taken from the file's URI, e.g. "Movie.srt" gives "srt". The equals
            // test below is case-sensitive, and folders are kept whatever their name.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            if (!file.isDirectory()) {
                if (extension.equals("srt")) {
                    if (subtitleFile != null && subtitleFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            fileList.add(file);
        }

        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the map's entries ordered by display name. A TreeMap ordered by ValueComparator does
     * the sorting. The entries are then copied into a LinkedHashMap, which keeps that order while
     * looking keys up by plain equality. Two codes whose names match ignoring case compare as
     * equal, so only one of them survives the TreeMap.
     */
    public <K, V extends Comparable<? super V>> Map<String, String> sortByValue(Map<String, String> map) {
        Map<String, String> result = new LinkedHashMap<>();
        // The comparator reads names from the original map, so putAll must be given that same map.
        ValueComparator vc = new ValueComparator(map);
        ArrayList<Map.Entry<String, String>> entries;
        TreeMap<String, String> sortedMap = new TreeMap<>(vc);
        sortedMap.putAll(map);

        entries = new ArrayList<>(sortedMap.entrySet());

        for (Map.Entry<String, String> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Applies theme colors. Then, if a video is set, it picks the style source, checks that the
     * stored subtitle file still exists and draws the main panel label.
     */
    @Override
    protected void onViewReady(View v) {
        ThemeManager.getInstance().getNewThemeIndex();

        tv_setlanguage.setTextColor(parentActivity.themeColor);
        View v_underline_setlanguage=v.findViewById(R.id.v_underline_setlanguage);
        v_underline_setlanguage.setBackgroundTintList(ColorStateList.valueOf(parentActivity.themeColor));
        btn_cancel.setTextColor(parentActivity.themeColor);
        btn_ok.setTextColor(parentActivity.themeColor);

        // Without a video, the fields keep their defaults and updateSubtitleLabel is not called.
        if (video == null) return;

        useGlobalSettings = VideoPlayerPrefs.getInstance().isRememberSubtitle();
        if (!useGlobalSettings) {
            video.resetSubData();
            subOn = video.isSubOn;
            subColor = video.getSubColor();
            subSize = video.getSubSize();
        } else {
            subOn = video.isSubOn;
            // The global size and color are also copied into the video, so both agree while the
            // dialog is open.
            subColor = VideoPlayerPrefs.getInstance().getSubtitleColor();
            subSize = VideoPlayerPrefs.getInstance().getSubtitleSize();
            video.setSubSize(subSize);
            video.setSubColor(subColor);
        }
        // A stored path whose file no longer exists is cleared and saved at once, with the
        // subtitle turned back on and the current style kept.
        if (video.subData!=null && !video.subData.isEmpty()) {
            subtitleFile = new File(video.subData);
            if (!subtitleFile.exists()) {
                subtitleFile = null;
                video.setSubData(null);
                video.setSubSize(subSize);
                video.setSubColor(subColor);
                video.setSubOn(true);
                videoRepository.updateVideo(video);
            }
        } else {
            subtitleFile = null;
        }

        updateSubtitleLabel();
   }

    /**
     * Shows one of three states. No file hides the toggle and custom buttons and shows the none
     * text; a file that is off offers turn-on and still shows none; a file that is on offers
     * turn-off and shows its name.
     */
    private void updateSubtitleLabel() {
        if (subtitleFile == null) {
            turn_on_off.setVisibility(View.GONE);
            sub_custom.setVisibility(View.GONE);
            subtitle.setText(getActivity().getResources().getString(R.string.audio_track_non));
        } else {
            turn_on_off.setVisibility(View.VISIBLE);
            sub_custom.setVisibility(View.VISIBLE);
            if (!subOn) {
                turn_on_off.setText(getActivity().getResources().getString(R.string.turn_on));
                subtitle.setText(getActivity().getResources().getString(R.string.audio_track_non));
            } else {
                turn_on_off.setText(getActivity().getResources().getString(R.string.turn_off));
                subtitle.setText(subtitleFile.getName());
            }
        }
    }

    /**
     * Cancels a running search and its progress window and tells the player the custom panel
     * closed if it was opened. It then saves size and color to the global preferences, the video
     * and the repository.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchTask != null) {
            // cancel(true) keeps the search's onPostExecute from running, so the progress window
            // is dismissed here instead.
            searchTask.cancel(true);
            dismissProgress();
        }
        if (customizing) {
            EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_CUSTOM_CLOSE));
        }

        customizing = false;
        // Without global settings the stored style falls back to the defaults
        if (!useGlobalSettings) {
            subSize = 20;
            subColor = 0;
        }
        // The preferences receive these values whether or not useGlobalSettings is set.
        if (video != null) {
            VideoPlayerPrefs.getInstance().setSubtitleColor(subColor);
            VideoPlayerPrefs.getInstance().setSubtitleSize(subSize);
            video.setSubSize(subSize);
            video.setSubColor(subColor);
            videoRepository.updateVideo(video);
        }
    }

    /**
     * Creates the dialog with an empty argument bundle; setVideo and setVideoRepository supply its
     * data.
     */
    public static SubtitleDialog newInstance() {
        SubtitleDialog dialog = new SubtitleDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Handles the main and custom panels. A swatch tap selects its color, and tapping the swatch
     * already selected returns to 0: with subColor 2, red gives 0 and yellow gives 3. Each color
     * change repaints the swatches, writes the video and posts SUBTITLE_COLOR_CHANGE.
     */
    @OnClick({R.id.ll_custom, R.id.img_black, R.id.img_red, R.id.img_yellow, R.id.img_green, R.id.img_green_dark, R.id.img_purple, R.id.img_blue, R.id.turn_on_off, R.id.sub_custom, R.id.open_file, R.id.download, R.id.ll_folder_up})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.open_file:
                openFilePanel();
                break;
            case R.id.download:
                showDownloadPanel();
                break;
            case R.id.img_black:
                if (subColor != 1) {
                    subColor = 1;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            case R.id.img_red:
                if (subColor != 2) {
                    subColor = 2;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            case R.id.img_yellow:
                if (subColor != 3) {
                    subColor = 3;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            case R.id.img_green:
                if (subColor != 4) {
                    subColor = 4;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            case R.id.img_blue:
                if (subColor != 5) {
                    subColor = 5;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            case R.id.img_green_dark:
                if (subColor != 6) {
                    subColor = 6;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            case R.id.img_purple:
                if (subColor != 7) {
                    subColor = 7;
                } else {
                    subColor = 0;
                }
                updateColorChoice(true);
                break;
            // Redraws the label, then updates the video and tells the player to show or hide the
            // subtitle.
            case R.id.turn_on_off:
                subOn = !subOn;
                updateSubtitleLabel();
                video.setSubOn(subOn);
                EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_TURN_ON_OFF));
                break;
            case R.id.sub_custom:
                showCustomPanel();
                break;
            // Steps to the parent folder and hides the up row when that folder's own parent cannot
            // be read.
            case R.id.ll_folder_up:
                currentFolder = currentFolder.getParentFile();
                if (!currentFolder.getParentFile().canRead()) {
                    ll_folder_up.setVisibility(View.GONE);
                } else {
                    ll_folder_up.setVisibility(View.VISIBLE);
                }
                tvpath.setText(currentFolder.getAbsolutePath());
                loadFileList();
                break;
            default:
                break;
        }
    }

    SearchSubtitlesTask searchTask;
    SubtitleDownloadTask downloadTask;

    /**
     * Replaces any running download with a new one for the chosen result. The task gets the
     * video's folder and the result's file name, and, through execute, the subtitle file ID.
     */
    private void downloadSubtitle(Context context, SubtitleInfo info) {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        downloadTask = new SubtitleDownloadTask();
        downloadTask.context = context;
        downloadTask.directory = new File(video.getData()).getParent();
        downloadTask.fileName = info.getFileName();
        downloadTask.execute(info.getSubtitleFileId());
    }

    /**
     * Handles the download panel: OK searches, cancel closes the dialog, the language label opens
     * the language list and the clear icon empties the query.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok, R.id.tv_setlanguage, R.id.iv_cancel})
    public void onClickViewDownload(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                searchSubtitles();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.tv_setlanguage:
                showLanguageDialog();
                break;
            case R.id.iv_cancel:
                et_input_text.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard's search key starts a search and returns true to mark the action as consumed;
     * other actions return false and fall through to default handling.
     */
    @OnEditorAction({R.id.et_input_text})
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchSubtitles();
            handled = true;
        }
        return handled;
    }

    /**
     * Cancels any previous search, so its onPostExecute does not run and only the newest query's
     * results are shown. The query text is read on the UI thread and handed to the task.
     */
    private void searchSubtitles() {
        if (searchTask != null)
            searchTask.cancel(true);
        searchTask = new SearchSubtitlesTask();
        searchTask.execute(et_input_text.getText().toString());
    }

    /**
     * Shows the shared progress window with the searching message.
     */
    public static void showSearchingProgress(Context context) {
        showProgress(context, context.getString(R.string.searching));
    }

    /**
     * Switches to the custom panel and tells the player. The seek bar runs from 0 to 60 and starts
     * at subSize, and the sample text previews the size.
     */
    private void showCustomPanel(){
        customizing = true;
        EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_CUSTOM_OPEN));
        sample_subtitleText.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        ll_custom.setVisibility(View.VISIBLE);
        skSize.setMax(60);
        skSize.setProgress(subSize);
        tv_size.setText(subSize + "");
        sample_subtitleText.setTextSize(subSize);
        skSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SubtitleDialog.this.subSize = progress;
                SubtitleDialog.this.tv_size.setText(SubtitleDialog.this.subSize + "");
                SubtitleDialog.this.video.setSubSize(SubtitleDialog.this.subSize);
                SubtitleDialog.this.sample_subtitleText.setTextSize(subSize);
                EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_SIZE_CHANGE));
            }
        });

        updateColorChoice(false);
    }

    /**
     * Switches to the download panel with the video title as the query. It builds the sorted
     * language arrays and restores the saved language choice into selectedCodes, selectedNames and
     * the label.
     */
    private void showDownloadPanel(){
        EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_DOWNLOAD));
        ll_main.setVisibility(View.GONE);
        ll_download.setVisibility(View.VISIBLE);
        et_input_text.setText(video.getTitle());

        // The two arrays are read as parallel: the loop below pairs entries by index and needs
        // languageCodes to be at least as long as languageNames.
        languageNames = MvpApp.a().getResources().getStringArray(R.array.subtitles_language);
        languageCodes = MvpApp.a().getResources().getStringArray(R.array.subtitles_language_code);

        for (int i = 0; i < languageNames.length; i++) {
            // Keyed by code, so opening the panel again overwrites entries instead of adding
            // copies.
            languageNameMap.put(languageCodes[i], languageNames[i]);
        }

        // Both arrays are rebuilt from the sorted map, so index i still names the same language in
        // each, now in alphabetical order.
        languageNameMap = sortByValue(languageNameMap);
        languageNames = languageNameMap.values().toArray(new String[languageNameMap.size()]);
        languageCodes = languageNameMap.keySet().toArray(new String[languageNameMap.size()]);

        // A saved value such as "en,fr" is split below, and blanks from extra commas or spaces are
        // skipped.
        selectedLanguageCodes = SharedPreference.getString(getContext(), "KEY_LANGUAGE_CHOICE", "").trim();
        selectedCodes.clear();
        selectedNames.clear();

        // With no saved choice, the device language is used when available, else English
        if (selectedLanguageCodes.isEmpty()) {
            String language = Locale.getDefault().getLanguage();
            if (languageNameMap.containsKey(language)) {
                selectedLanguageCodes = language;
            } else {
                selectedLanguageCodes = "en";
            }

            // This default is not saved; KEY_LANGUAGE_CHOICE is written only by OK in the language
            // dialog.
            selectedCodes.add(selectedLanguageCodes);
            String languageName = languageNameMap.get(selectedLanguageCodes);
            selectedNames.add(languageName);
            tv_setlanguage.setText(languageName);
        } else {
            String names = "";
            for (String code : selectedLanguageCodes.split(",")) {
                code = code.trim();
                if (!code.isEmpty()) {
                    selectedCodes.add(code);
                    String languageName = languageNameMap.get(code);
                    selectedNames.add(languageName);

                    if (names.isEmpty()) {
                        names = languageName;
                    } else {
                        names += ", " + languageName;
                    }
                }
            }

            tv_setlanguage.setText(names);
        }
    }

    /**
     * Switches to the file browser. From API level R it starts in the public Downloads folder,
     * which is also where SubtitleDownloadTask saves files on those versions; below that level it
     * starts in the video's own folder.
     */
    private void openFilePanel(){
        ll_main.setVisibility(View.GONE);
        ll_open_from.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            currentFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }else{
            currentFolder = new File(video.getData()).getParentFile();
        }

        if (!currentFolder.getParentFile().canRead()) {
            ll_folder_up.setVisibility(View.GONE);
        } else {
            ll_folder_up.setVisibility(View.VISIBLE);
        }
        tvpath.setText(currentFolder.getAbsolutePath());
        // The adapter is created before loadFileList, which notifies it.
        fileAdapter = new FileAdapter(getContext(), fileList);
        loadFileList();
        rc_file.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rc_file.setAdapter(fileAdapter);
    }

    /**
     * Downloads one subtitle by its file ID and saves it; downloadSubtitle sets context, directory
     * and fileName before execute. The first returned file's text is written next to the video, or
     * into Downloads from API level R. It is then set as the video's subtitle and announced, and
     * any failure returns false.
     */
    public class SubtitleDownloadTask extends AsyncTask<Integer, String, Boolean> {
        public Context context;
        public String directory;
        public String fileName;

        @Override
        protected Boolean doInBackground(Integer... subId) {
            try {
                URL url = new URL(MvpApp.a().getString(R.string.subtitle_server_url));
                OpenSubtitlesClient opensubtitlesclient = new OpenSubtitlesClientImpl(url);
                opensubtitlesclient.login(username, password, "en", userAgent).getStatus();
                opensubtitlesclient.isLoggedIn();

                List<SubtitleFile> subtitleFiles = opensubtitlesclient.downloadSubtitles(subId[0]).getData();
                opensubtitlesclient.logout();
                // An empty or null response falls through to false.
                if (subtitleFiles != null && subtitleFiles.size() > 0) {
                    SubtitleFile.Content content = subtitleFiles.get(0).getContent();
                    final File destinationFile;
                    final File baseFolder;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File download_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        destinationFile = new File(download_dir, fileName);
                        baseFolder = download_dir;
                    } else {
                        destinationFile = new File(directory, fileName);
                        // A null directory becomes an empty path for the containment check below.
                        baseFolder = new File(directory == null ? "" : directory);
                    }

                    // A file name that resolves outside the target folder, e.g. "../x.srt", ends
                    // the download with false.
                    if (!isInsideFolder(baseFolder, destinationFile)) {
                        return false;
                    }

                    try {
                        // An existing file with the same name is overwritten, and the text is
                        // written in the platform's default charset.
                        OutputStreamWriter outWriter = new OutputStreamWriter(new FileOutputStream(destinationFile));
                        outWriter.write(content.getContent());
                        outWriter.close();
                        // The saved file becomes the subtitle, switched on, with the current
                        // style.
                        subtitleFile = destinationFile;
                        video.setSubData(subtitleFile.getAbsolutePath());
                        video.setSubSize(subSize);
                        video.setSubColor(subColor);
                        video.setSubOn(true);
                        EventBus.getDefault().post(new EventMessage(EventType.SUBTITLE_CHANGE));
                        return true;
                    } catch (IOException e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Closes the shared progress window and tells the user the outcome. Either way the
            // whole dialog is then dismissed, and failures such as a detached fragment are
            // ignored.
            dismissProgress();
            try {
                if (result) {
                    Toast.makeText(context, R.string.sub_download_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.sub_download_failed, Toast.LENGTH_SHORT).show();
                }
                dismiss();
            } catch (Exception e) {

            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // context must be set before execute, because this runs inside it on the UI thread.
            SubtitleDialog.showProgress(context, context.getString(R.string.sub_downloading));
            super.onPreExecute();
        }
    }

    public void setVideoRepository(DataAccess videoRepository) {
        this.videoRepository = videoRepository;
    }

    /**
     * Compares canonical paths, which resolve ".." and links. A path counts as inside only if it
     * starts with the folder's path plus a separator: with folder /a/b, /a/b/x.srt passes but
     * /a/bc/x.srt does not. getCanonicalPath can throw IOException, which the download task's
     * outer catch turns into false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Orders language codes by their names in the given map, ignoring case, so "en" mapped to
     * English sorts before "de" mapped to German. Equal names give 0.
     */
    class ValueComparator implements Comparator<String> {
        Map<String, String> languages;

        public ValueComparator(Map<String, String> languages) {
            this.languages = languages;
        }

        public int compare(String a, String b) {
            return (languages.get(a)).compareToIgnoreCase(languages.get(b));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_subtitle;
    }

    @Override
    protected int getWidthPercent() {
        return 9;
    }

    /**
     * Adapter for the search result list. It builds its own radio-button rows and keeps one
     * checked position; as the Download button listener, it starts the download for that position.
     */
    private class SubtitleChoiceAdapter extends BaseAdapter implements DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {
        Context context;
        private List<SubtitleInfo> items;
        private Button okButton;
        /**
         * -1 means no row has been picked yet.
         */
        private int checkedPosition = -1;
        /**
         * The radio button currently checked. It is unchecked by hand when another is picked,
         * because each row sits in its own FrameLayout rather than in a shared group.
         */
        private CompoundButton selectedButton;

        public void setOkButton(Button okButton) {
            this.okButton = okButton;
            if (this.okButton != null) {
                okButton.setEnabled(false);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppCompatRadioButton textView;
            // New rows wrap a radio button in a FrameLayout; recycled rows reuse that child.
            if (convertView == null) {
                convertView = new FrameLayout(context);
                textView = new AppCompatRadioButton(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                textView.setSingleLine(false);
                textView.setPadding(15, 15, 15, 15);
                convertView.setPadding(30, 0, 30, 0);
                ((FrameLayout) convertView).addView(textView);
            } else {
                textView = (AppCompatRadioButton) ((ViewGroup) convertView).getChildAt(0);
            }
            SubtitleInfo info = getItem(position);
            textView.setText(info.getFileName());
            textView.append(" ");
            // Appends a smaller, dimmed "language, size" part. The size is divided by 1000 and
            // shown with one decimal, e.g. getSubSize 23456 gives "23.5 kB" and 500 gives ".5 kB",
            // because the ".#" pattern has no leading zero.
            SpannableString span = new SpannableString(String.format(Locale.ENGLISH,"%s, %s",info.getLanguage(),new DecimalFormat(".#").format(info.getSubSize() / 1000.0)+" kB"));
            span.setSpan(new RelativeSizeSpan(0.85f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_alpha_1)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(span);
            // The listener is removed before setChecked, so redrawing a recycled row does not
            // count as a user pick.
            textView.setOnCheckedChangeListener(null);
            textView.setChecked(position == checkedPosition);
            textView.setOnCheckedChangeListener(this);
            // The position in the tag tells onCheckedChanged which result was picked.
            textView.setTag(position);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Acts only on a check, so the uncheck caused by clearing the previous button is
            // ignored.
            if (buttonView.getTag() instanceof Integer && isChecked) {
                checkedPosition = (int) buttonView.getTag();
                if (selectedButton != null && selectedButton != buttonView)
                    selectedButton.setChecked(false);
                selectedButton = buttonView;
                if (okButton != null) {
                    // Download is enabled once any row is checked.
                    okButton.setEnabled(true);
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Nothing happens when no row was picked.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (checkedPosition >= 0) {
                    SubtitleInfo subtitle = checkedPosition < items.size() ? items.get(checkedPosition) : null;
                    downloadSubtitle(context, subtitle);
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SubtitleInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private SubtitleChoiceAdapter(List<SubtitleInfo> items, Context context) {
            this.items = items;
            this.context = context;
        }
    }

    /**
     * Chip row for the language dialog. It holds the same sets, tick array and list as
     * showLanguageDialog, so removing a chip updates all of them.
     */
    private class LanguageChoiceAdapter extends RecyclerView.Adapter<LanguageChoiceAdapter.LanguageViewHolder> implements View.OnClickListener {
        private final List<String> languageNames;
        private final boolean[] checked;
        private final ListView listView;
        final Set<String> selectedCodes;
        final Set<String> selectedNames;

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            String languageName = languageNames.get(position);
            holder.label.setText(languageName);
            holder.closeButton.setTag(languageName);
            holder.closeButton.setOnClickListener(this);
        }

        // Removing a chip also unchecks the language in the dialog's list
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                String languageName = (String) v.getTag();
                // The name is looked up in the dialog's languageNames array to find index i, which
                // gives both the code and the list row to untick; the loop stops at the first
                // match.
                String[] allNames = SubtitleDialog.this.languageNames;
                for (int i = 0; i < allNames.length; i++) {
                    if (allNames[i].equals(languageName)) {
                        listView.setItemChecked(i, false);
                        checked[i] = false;
                        selectedCodes.remove(languageCodes[i]);
                        selectedNames.remove(allNames[i]);
                        languageNames.remove(allNames[i]);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        private LanguageChoiceAdapter(List<String> languageNames, Set<String> selectedCodes, Set<String> selectedNames, boolean[] checkedLanguages, ListView listView) {
            this.languageNames = languageNames;
            this.selectedCodes = selectedCodes;
            this.selectedNames = selectedNames;
            this.checked = checkedLanguages;
            this.listView = listView;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_choice, parent, false));
        }

        @Override
        public int getItemCount() {
            return languageNames.size();
        }

        private class LanguageViewHolder extends RecyclerView.ViewHolder {
            public final TextView label;
            public final View closeButton;

            private LanguageViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(R.id.tv_language);
                this.closeButton = view.findViewById(R.id.iv_close);
            }
        }
    }
}
