/*
 * Holds one position of an analysis pass, the move played from it and the results of its two
 * engine searches. The done flags and isComplete tell processNext which step comes next.
 */
package com.selnera.gui.dialogs;

import com.selnera.pgn.Move;
import com.selnera.pgn.PositionAtNode;
import com.selnera.uci.response.InfoMessage;

class AnalysisTask {
	PositionAtNode position;
	Move scoreBefore;
	Move moveBefore;
	Move scoreAfter;
	InfoMessage infoBefore;
	InfoMessage infoAfter;
	boolean beforeDone;
	boolean afterDone;

	final AnalyseGameDialog owner;

	AnalysisTask(AnalyseGameDialog owner) {
		this.owner = owner;
	}

	boolean isComplete() {
		if (beforeDone && scoreBefore != null && moveBefore != null &&
			moveBefore.equals(scoreBefore)) {
			return true;
		} else if (afterDone) {
			return true;
		} else {
			return false;
		}
	}

	void continueAnalysis() {
		owner.evaluateResult(this);
	}
}
