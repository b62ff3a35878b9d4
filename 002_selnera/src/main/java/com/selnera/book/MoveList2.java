/*
 * Holds Move entries and searches them by linear scan. Each find method returns the first match in
 * list order, or null, and markOccupancy fills per-square flags for 64 squares.
 */
package com.selnera.book;

import java.util.LinkedList;

public class MoveList2 extends LinkedList<Move>{
	
	public Move findMove(int from, int to){
		for(Move move : this)
			if(move.from == from && move.to == to)
				return move;
		return null;
	}
	
	public Move findMoveTouching(int field){
		for(Move move : this)
			if(move.from == field || move.to == field)
				return move;
		return null;
	}
	
	public Move findMoveWithPiece(int from, int to, char pieceCode){
		for(Move move : this)
			if(move.from == from && move.to == to && move.promotion == pieceCode)
				return move;
		return null;
	}
	
	/**
	 * Both arrays need at least 64 entries. occupied marks from-squares only, and singleTouched is
	 * true where exactly one from or to endpoint of all moves falls.
	 */
	public void markOccupancy(boolean occupied[], boolean singleTouched[]){
		int counterFrom[] = new int[64];
		int counterTo[] = new int[64];
		for(int i=0; i<64; i++){
			occupied[i] = false;
			counterFrom[i] = 0;
			counterTo[i] = 0;
		}
		for(Move move : this){
			int from = move.from;
			int to = move.to;
			occupied[from] = true;
			counterFrom[from]++;
			counterTo[to]++;
		}
		for(int i=0; i<64; i++)
			singleTouched[i] = (counterFrom[i] + counterTo[i]) == 1;
	}
}
