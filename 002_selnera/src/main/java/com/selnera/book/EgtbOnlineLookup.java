/*
 * Looks up endgame table results online for a position and turns the reply into analysis entries
 * for a panel. getKey builds the request URL, parseMoves turns the reply lines into entries for
 * the moves that match generated moves, and storeMoves hands the result to the panel instead of
 * keeping it.
 */
package com.selnera.book;

import java.util.Vector;

public class EgtbOnlineLookup extends MoveCache {

  protected com.selnera.gui.analysis.GameListPanel egtbPanel;

  public EgtbOnlineLookup(com.selnera.gui.analysis.GameListPanel egtbPanel) {
    this.egtbPanel = egtbPanel;
  }

  @Override
  public void storeMoves(MoveList2 moves, String key) {
    // Results go straight to the panel with their key; nothing is kept here.
    egtbPanel.setGame(moves, key);
  }

  @Override
  protected String getKey(Position where) {
    // The key is the full request URL, so it depends on both the stored code and the position.
    String code = com.selnera.gui.dialog.RegistrationDialog.getStoredCode();
    String codeStr = "";
    if (code == "") {
      long number = com.selnera.gui.JShredder.getFirstUseTime();
      if (number < 0) {
        number = number * 1;
      }
      codeStr = new StringBuilder().append("XXX_").append(
          com.selnera.gui.JShredder.readAffiliateId().replace("_", ""))
          .append("_").append(number).toString();
    }
    else {
      // A stored code has its dashes removed and is then sent reversed.
      String reverse = code.replace("-", "");
      StringBuffer sb = new StringBuffer(reverse);
      reverse = sb.reverse().toString();
      codeStr = reverse;
    }
    // Spaces in the FEN become commas so the FEN can be sent as a single query value.
    return new StringBuilder().append(baseUrl()).append("code=").append(codeStr)
        .append("&fen=").append(Fen.toFen(where).replace(' ', ',')).toString();

  }

  private String baseUrl() {
    return "http://www.egtb-server.example/online/fetchS11.php?action=egtb&";
  }

  @Override
  protected String getCacheName() {
    return "egtbonline";
  }

  /**
   * Each useful line has the form from-to[-promotion]: value; for "12-28: Win in 5" the move 12 to
   * 28 gets the value "+M5".
   */
  @Override
  protected MoveList2 parseMoves(Vector lines, String fen) {

    Position pos = new Position();
    Fen.parseFen(fen, pos);
    MoveList2 metricList = new MoveList2();

    //Quick list of possible moves.
    MoveList2 moves = MoveGenerator.generateMoves(pos);

    for (int i = 0; i < lines.size(); ++i) {
      String line = (String) lines.elementAt(i);
      // Lines with no colon or under six characters are skipped; a part that is not a number
      // throws NumberFormatException.
      if (!line.contains(":") || line.length() < 6) {
        continue;
      }

      String[] twoParts = line.split(":");
      if (twoParts.length != 2) {
        continue;
      }

      String[] bits = twoParts[0].split("-");
      String value = twoParts[1].trim();
      if (value.contains("Draw")) {
        value = value.replace("Draw", "0");
      }
      value = value.replace("Win in ", "+M");
      value = value.replace("Lose in ", "-M");

      int from = Integer.parseInt(bits[0]);
      int to = Integer.parseInt(bits[1]);
      char promotion = 0;
      if (bits.length > 2) {
        promotion = (char) Integer.parseInt(bits[2]);
        // black promotion piece codes are sent with the white offset
        if ((to >= 56) && (promotion > 6)) {
          promotion -= 6;
        }
      }

      // Only replies that match one of the generated moves are kept; any other line is dropped.
      Move m = moves.findMoveWithPiece(from, to, promotion);
      if (m != null) {
        metricList.add(new AnalysisEntry(m, value, 0.0, 0, 0.0, 0, 0, 0, 0, 0, 0, null));
      }
    }
    return metricList;
  }
}
