/*
 * Orders Folder objects by their size field: smallest first for ASCENDING, largest first for any
 * other SortType.
 */
package app.data.storage;

import app.sort.SortType;

import com.quateren.videoplayer.data.db.model.Folder;

import java.util.Comparator;

class FolderSizeComparator implements Comparator {
    final SortType sortType;
    final /* synthetic */ DaoMediaRepository repository;
    FolderSizeComparator(DaoMediaRepository repository, SortType sortType) {
        this.repository = repository;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Folder model = (Folder) o1;
        Folder folder = (Folder) o2;
        // Integer.compare avoids subtraction overflow. For example, sizes 3 and 5 give a negative
        // result under ASCENDING, so 3 sorts first.
        return this.sortType == SortType.ASCENDING ? Integer.compare(model.size, folder.size) : Integer.compare(folder.size, model.size);
    }
}
