/*
 * Lets xUtils store a DownloadState column as an INTEGER. Writing turns the state into its
 * value(), and reading turns the stored int back through DownloadState.valueOf.
 */
package leqi.app.twod.edu.erge.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * Stores a DownloadState as its value().
 */
public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        // A NULL column reads back as null, not as a state.
        return cursor.isNull(index) ? null : DownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadState fieldValue) {
        return fieldValue == null ? null : fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
