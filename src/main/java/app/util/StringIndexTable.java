package app.util;

/**
 * Giữ một mảng values và một mảng labels; tra index theo label.
 */
public final class StringIndexTable {

    private final String[] values;
    private final String[] labels;

    public StringIndexTable(String[] values, String[] labels) {
        this.values = values;
        this.labels = labels;
    }

    /** Tra index theo label text. Trả về số phần tử của labels nếu không tìm thấy. */
    public int indexOf(String label) {
        // The not-found result equals labels.length, one past the last index, so callers must
        // range-check it. A null entry in labels throws NullPointerException.
        int i = 0;
        for (String l : labels) {
            if (l.equals(label)) return i;
            i++;
        }
        return i;
    }

    public final String[] getValues() {
        return values;
    }

    public final String[] getLabels() {
        return labels;
    }
}
