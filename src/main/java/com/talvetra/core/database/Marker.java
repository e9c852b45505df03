package com.talvetra.core.database;

/**
 * This 'Marker' class is presented to serve absolutely no useful function.
 */

public class Marker
{
	
}
