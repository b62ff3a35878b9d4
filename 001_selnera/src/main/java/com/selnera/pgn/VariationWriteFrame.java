/*
 * Bare mutable holder of nodes, lists and counters, with no methods.
 */
package com.selnera.pgn;

import java.util.ArrayList;

class VariationWriteFrame {

	GameNode root;
	ArrayList variations;
	ArrayList annotations;
	int depth;
	int count;
	ArrayList nags;
	GameNode current;
}
