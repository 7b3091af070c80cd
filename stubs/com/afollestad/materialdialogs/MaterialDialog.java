// Stand-in for material-dialogs' MaterialDialog and its Builder (com.afollestad.materialdialogs).
// The library is served but unusable here, so this builds the same dialogs on top of
// androidx.appcompat.app.AlertDialog: a title, a body holding the content text, an optional
// input field, an optional single-choice list or a custom view, and positive/negative buttons
// that call the builder's callbacks. Only the members the app calls are present.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends AlertDialog {

    /** Called when the positive or negative button is pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Called with the input field's text each time it changes. */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** Called when a list item is picked; returning true keeps that item selected. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private TextView contentView;
    private EditText inputEditText;
    private ListView listView;
    private int selectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == Theme.DARK
                ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        setView(buildBody());
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        // Dialog.create() runs onCreate, so the title and buttons exist for styling before show().
        create();
        styleTitle();
        wireButton(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.positiveColor, builder.onPositive);
        wireButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.negativeColor, builder.onNegative);
        if (builder.backgroundColor != null && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
    }

    private View buildBody() {
        Context context = builder.context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad / 2, pad, 0);
        if (builder.content != null) {
            contentView = new TextView(context);
            contentView.setText(builder.content);
            if (builder.contentColor != null) contentView.setTextColor(builder.contentColor);
            if (builder.regularFont != null) contentView.setTypeface(builder.regularFont);
            body.addView(contentView);
        }
        if (builder.inputCallback != null) {
            inputEditText = new AppCompatEditText(context);
            if (builder.inputType != -1) inputEditText.setInputType(builder.inputType);
            inputEditText.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                inputEditText.setText(builder.inputPrefill);
                inputEditText.setSelection(inputEditText.getText().length());
            }
            if (builder.contentColor != null) inputEditText.setTextColor(builder.contentColor);
            // The input callback fires on every text change here, as it does with
            // alwaysCallInputCallback() in material-dialogs; by default the library calls it only
            // when the positive button is pressed.
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    builder.inputCallback.onInput(MaterialDialog.this, s);
                }
                @Override public void afterTextChanged(Editable s) { }
            });
            body.addView(inputEditText);
        }
        if (builder.items != null) {
            listView = new ListView(context);
            final Integer itemsColor = builder.itemsColor;
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_single_choice, builder.items) {
                @Override public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (v instanceof TextView) {
                        if (itemsColor != null) ((TextView) v).setTextColor(itemsColor);
                        if (builder.regularFont != null) ((TextView) v).setTypeface(builder.regularFont);
                    }
                    return v;
                }
            };
            listView.setAdapter(adapter);
            if (builder.singleChoiceCallback != null) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (selectedIndex >= 0 && selectedIndex < builder.items.size()) {
                    listView.setItemChecked(selectedIndex, true);
                }
            }
            listView.setOnItemClickListener(this::onItemClick);
            body.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.customView != null) {
            View custom = builder.customView;
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            body.addView(custom);
        }
        return body;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (builder.singleChoiceCallback == null) return;
        CharSequence text = builder.items.get(position);
        // Without a positive button, or when asked to, the pick is reported right away; a picked
        // item with no positive button also closes the dialog.
        if (builder.positiveText == null) {
            selectedIndex = position;
            builder.singleChoiceCallback.onSelection(this, view, position, text);
            if (builder.autoDismiss) dismiss();
        } else if (builder.alwaysCallSingleChoiceCallback) {
            if (builder.singleChoiceCallback.onSelection(this, view, position, text)) {
                selectedIndex = position;
            } else {
                listView.setItemChecked(selectedIndex, true);
            }
        } else {
            selectedIndex = position;
        }
    }

    private void styleTitle() {
        TextView title = findViewById(androidx.appcompat.R.id.alertTitle);
        if (title == null) return;
        if (builder.titleColor != null) title.setTextColor(builder.titleColor);
        if (builder.mediumFont != null) title.setTypeface(builder.mediumFont);
    }

    private void wireButton(int which, final DialogAction action, Integer color,
                            final SingleButtonCallback callback) {
        Button button = getButton(which);
        if (button == null) return;
        if (color != null) button.setTextColor(color);
        if (builder.mediumFont != null) button.setTypeface(builder.mediumFont);
        button.setOnClickListener(v -> {
            if (action == DialogAction.POSITIVE && builder.singleChoiceCallback != null
                    && !builder.alwaysCallSingleChoiceCallback && selectedIndex >= 0
                    && selectedIndex < builder.items.size()) {
                builder.singleChoiceCallback.onSelection(this,
                        listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition()),
                        selectedIndex, builder.items.get(selectedIndex));
            }
            if (callback != null) callback.onClick(this, action);
            if (builder.autoDismiss) dismiss();
        });
    }

    /** The input field of a dialog built with input(...), else null. */
    public EditText getInputEditText() {
        return inputEditText;
    }

    /** The text view showing the content, else null. */
    public TextView getContentView() {
        return contentView;
    }

    /** The button for the given action (null when the dialog has no such button). */
    public Button getActionButton(DialogAction which) {
        switch (which) {
            case POSITIVE:
                return getButton(BUTTON_POSITIVE);
            case NEGATIVE:
                return getButton(BUTTON_NEGATIVE);
            default:
                return getButton(BUTTON_NEUTRAL);
        }
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected Integer titleColor;
        protected Integer contentColor;
        protected Integer positiveColor;
        protected Integer negativeColor;
        protected Integer backgroundColor;
        protected Integer itemsColor;
        protected Typeface mediumFont;
        protected Typeface regularFont;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected boolean autoDismiss = true;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected int inputType = -1;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected InputCallback inputCallback;
        protected List<CharSequence> items;
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice singleChoiceCallback;
        protected boolean alwaysCallSingleChoiceCallback;
        protected View customView;
        protected boolean wrapInScrollView;
        protected Theme theme = Theme.LIGHT;

        public Builder(Context context) {
            this.context = context;
        }

        /** Medium face for the title and buttons, regular face for the content. */
        public Builder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            return contentColor(ContextCompat.getColor(context, colorRes));
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            return backgroundColor(ContextCompat.getColor(context, colorRes));
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** false: pressing a button or picking an item leaves the dialog open. */
        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        /** Adds an input field with the given hint and start text. */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder items(int arrayRes) {
            return items(context.getResources().getTextArray(arrayRes));
        }

        public Builder items(Collection collection) {
            List<CharSequence> list = new ArrayList<>();
            for (Object item : collection) list.add(String.valueOf(item));
            this.items = list;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            this.itemsColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** Reports every pick at once instead of waiting for the positive button. */
        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
