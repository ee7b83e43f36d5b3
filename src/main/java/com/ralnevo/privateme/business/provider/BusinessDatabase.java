/*
 * Opens business.db and registers an IntruderTable under its table name, so onCreate creates that
 * table.
 */
package com.ralnevo.privateme.business.provider;

import android.content.Context;

public final class BusinessDatabase extends BaseDatabaseHelper {

	public BusinessDatabase(Context context) {
		super(context, "business.db", null, 1);
		
		IntruderTable iTable = new IntruderTable("com.ralnevo.privacy.browser");
		tables.put(IntruderTable.TABLE_NAME, iTable);
	}

}
