package com.selnera.book;

/// Eine Klasse fuer alles, was einen Namen einem Zahlenbereich zuweisen soll.

public class NamedRange
{
	public int minValue, maxValue; // Ranges = Bereiche 
	
	public String key, label; // interne Variable, Anzeige
	
	public NamedRange(String keyVar, String labelText){
		key = keyVar;
		label = labelText;
	}
	
	/**
	 * Both bounds are inclusive. If minValue exceeds maxValue, no value matches.
	 */
	public boolean contains(int value)
	{
		return (value >= minValue && value <= maxValue) ? true : false ;
	}
}
