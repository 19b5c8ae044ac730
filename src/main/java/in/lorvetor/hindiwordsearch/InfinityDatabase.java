package in.lorvetor.hindiwordsearch;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Database shipped as an asset named infinity.db and copied on first open by SQLiteAssetHelper.
 */
public class InfinityDatabase extends SQLiteAssetHelper {
  Context mContext;

  private static final String DATABASE_NAMES = "infinity.db";
  /**
   * Raising this version number changes how the helper treats an existing copy of infinity.db.
   */
  private static final int DATABASE_VERSION = 1;
  public InfinityDatabase(Context context) {
    super(context,DATABASE_NAMES, null, DATABASE_VERSION);
    mContext=context;
  }

}
