package util;

import android.content.Context;

import java.util.Locale;

import app.util.StringIndexTable;

/**
 * Builds the language table of the settings screen: position 0 is the default entry ("auto",
 * the system language, shown with the given label), then one entry per code, shown by the
 * language's own name.
 */
public final class StringIndexTableFactory {
    public static final StringIndexTableFactory INSTANCE = new StringIndexTableFactory();

    private StringIndexTableFactory() {
    }

    /**
     * Values are the names shown in the picker; labels are the codes saved and applied.
     */
    public StringIndexTable create(Context context, String[] codes, String defaultLabel) {
        String[] values = new String[codes.length + 1];
        String[] labels = new String[codes.length + 1];
        values[0] = defaultLabel;
        labels[0] = "auto";
        for (int i = 0; i < codes.length; i++) {
            values[i + 1] = displayName(codes[i]);
            labels[i + 1] = codes[i];
        }
        return new StringIndexTable(values, labels);
    }

    /**
     * "pt-BR" reads as Portuguese (Brazil) in Portuguese; a "-r" region prefix is dropped.
     */
    private static String displayName(String code) {
        String[] parts = code.split("-");
        Locale locale = parts.length > 1
                ? new Locale(parts[0], parts[1].startsWith("r") ? parts[1].substring(1) : parts[1])
                : new Locale(parts[0]);
        String name = locale.getDisplayName(locale);
        if (name.isEmpty()) return code;
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
