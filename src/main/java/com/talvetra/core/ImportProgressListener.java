package com.talvetra.core;

/**
 * Told by ResultsImporter when an import starts and, for each record, whether it was imported or
 * skipped as already stored.
 */
public interface ImportProgressListener
{
	void onStart();

	void onResultImported();

	void onResultSkipped();
}
