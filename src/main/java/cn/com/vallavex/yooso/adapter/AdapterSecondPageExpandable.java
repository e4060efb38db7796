/*
 * Adds nothing to AdapterMineExpandable; the grouped map is passed straight to it, so all rows,
 * grouping and behaviour come from the parent class.
 */
package cn.com.vallavex.yooso.adapter;

import cn.com.vallavex.yooso.model.EntryEntity;

import java.util.List;
import java.util.Map;

/**
 * Entries grouped under titles (the category page and the browse history): the favourites' rows,
 * never in edit mode. A null map shows nothing.
 */
public class AdapterSecondPageExpandable extends AdapterMineExpandable {

	public AdapterSecondPageExpandable(Map<String, List<EntryEntity>> dataMap) {
		super(dataMap);
	}
}
