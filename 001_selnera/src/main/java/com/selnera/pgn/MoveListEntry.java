package com.selnera.pgn;

/// Eine Klasse fuer alles, was einen Namen einem Zahlenbereich zuweisen soll.
/// Here: one move of a move text, the range of its characters in that text and the FEN after it.

public class MoveListEntry
{
	public int offset; // first character of the text; the range ends with the text
	
	public String text, diagram; // Anzeige, FEN fuer das Diagramm
	
	public MoveListEntry(String textVar, String diagramFen, int offsetValue){
		text = textVar;
		diagram = diagramFen;
		offset = offsetValue;
	}
	
	/**
	 * Both bounds are inclusive: the range runs from offset to the last character of text.
	 */
	public boolean covers(int value)
	{
		return (value >= offset && value <= offset + text.length() - 1) ? true : false ;
	}
}
