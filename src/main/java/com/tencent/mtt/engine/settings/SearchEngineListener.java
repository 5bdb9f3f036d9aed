/*
 * Callback told when a SearchEngineList replaces its engine catalogue.
 */
package com.tencent.mtt.engine.settings;

public interface SearchEngineListener {

	void onEnginesChanged(SearchEngineList list);

}
