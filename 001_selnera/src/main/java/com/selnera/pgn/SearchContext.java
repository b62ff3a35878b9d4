package com.selnera.pgn;

import java.util.ArrayList;

class SearchContext {

	GameNode root;
	ArrayList variations;
	ArrayList annotations;
	int depth;
	int count;
	ArrayList nags;
	GameNode current;
}
