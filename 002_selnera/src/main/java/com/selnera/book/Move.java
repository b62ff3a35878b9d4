package com.selnera.book;

public class Move {
  public final int from;      // int    (r, f)
  public final int to;        // int    (r, f)
  public final char piece;    // char
  public final char captured; // char   (null | blakpiece | whitepiece)
  public final boolean enPassant; // boolean
  public final char promotion;     // char  ( nothing | new piece )
  protected int depth;
  protected int[] sortedIndexes = new int[16];
  protected String comment = null;
  private boolean bookMove;
  private Integer evalOverride;
  private Integer evalCache;
  private boolean highlighted;

  public Move(int from, int to, char piece, char captured, boolean enPassant, char promotion) {
    this.from = from;
    this.to = to;
    this.piece = piece;
    this.captured = captured;
    this.enPassant = enPassant;
    this.promotion = promotion;
    this.highlighted = false;
    this.bookMove = false;
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int newDepth) {
    depth = newDepth;
  }

  public boolean isCapture() {
    return captured != '\0';
  }

  public boolean isCastling() {
    return (piece == '\u0001' || piece == '\u0007') &&
           Math.abs(to - from) == 2;
  }

  public boolean isPromotion() {
    return promotion != '\0';
  }

  /** Adds a comment to a move. */
  public void setComment(String theComment) {
    if (theComment == null || theComment.equals("")) {
      this.comment = null;
    }
    else {
      theComment = theComment.replace('\n', ' ');
      theComment = theComment.replace('\r', ' ');
      theComment = theComment.replace('\f', ' ');
      this.comment = theComment;
    }
  }

  public String getComment() {
    return comment;
  }

  public void addSortedIndex(int index) {
    int i = 0;

    while (sortedIndexes[i] != 0) {
      if (NagTables.nagKinds[index] == NagTables.nagKinds[sortedIndexes[i]]) {
        // replace the annotation if it is of the same kind.
        sortedIndexes[i] = index;
        return;
      }
      i++;
    }

    sortedIndexes[i] = index;

    sortIndexes();
  }

  private void sortIndexes() {
    // bubble sort by annotation kind

    boolean more = true;
    while (more) {
      more = false;
      for (int i = 1; sortedIndexes[i] != 0; i++) {
        if (NagTables.nagKinds[sortedIndexes[i]] < NagTables.nagKinds[sortedIndexes[i - 1]]) {
          int tmp = sortedIndexes[i];
          sortedIndexes [i] = sortedIndexes[i - 1];
          sortedIndexes [i - 1] = tmp;
          more = true;
        }
      }
    }
  }

  public int[] getSortedIndexes() {
    return sortedIndexes;
  }

  /** Clears old comment if it exists. */
  public void clearComment() {
    comment = null;
  }

  public void clearIndexes() {
    for (int i = 0; i < sortedIndexes.length; i++)
      sortedIndexes[i] = 0;
  }

  /** Clears comments and nags annotations. */
  public void reset() {
    clearComment();
    clearIndexes();
  }

  public void removeByPiece(int piece) {
    int j = 0;
    for (int i = 0; i < sortedIndexes.length; i++) {
      if (NagTables.nagKinds[sortedIndexes[i]] != piece) {
        sortedIndexes[j++] = sortedIndexes[i];
      }
    }
  }

  public void setEvalOverride(Integer evalOverride) {
    this.evalOverride = evalOverride;
  }

  public boolean hasEval() {
    return (evalOverride != null || parseEval(comment) != null);
  }

  public Integer getEval() {
    return evalOverride != null ? evalOverride : parseEval(comment);
  }

  public void setEvalCache(Integer newEvalCache) {
    this.evalCache = newEvalCache;
  }

  public void setHighlighted(boolean newHighlighted) {
    this.highlighted = newHighlighted;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setBookMove(boolean newBookMove) {
    this.bookMove = newBookMove;
  }

  public boolean isBook() {
    return bookMove || (comment != null && (comment.toLowerCase().startsWith("book") || comment.startsWith(com.selnera.gui.Strings.bookPrefix)));
  }

  public boolean isSameMove(Move other) {
    return other != null && other.from == from && other.to == to &&
        other.promotion == promotion;
  }

  public boolean isValidPiece() {
    return PieceCodes.isWhitePiece(piece);
  }

  public static Integer parseEval(String comment) {
    if (comment == null) {
      return null;
    }
    comment = comment.trim();
    if (comment.length() < 3) {
      return null;
    }
    int sign;
    if (comment.charAt(0) == '+') {
      sign = 1;
    }
    else if (comment.charAt(0) == '-') {
      sign = -1;
    }
    else {
      if (comment.startsWith("0.00")) {
        return 0;
      }
      return null;
    }
    String str = "";
    if (comment.charAt(1) == 'S' && comment.charAt(2) == 'B') {
      for (int i = 3; i < comment.length() && Character.isDigit(comment.charAt(i));
           i++) {
        str += comment.charAt(i);
      }
      return str.isEmpty() ? null : (28000 - Integer.parseInt(str)) * sign;
    }
    else if (comment.charAt(1) == 'M') {
      for (int i = 2; i < comment.length() && Character.isDigit(comment.charAt(i));
           i++) {
        str += comment.charAt(i);
      }
      return str.isEmpty() ? null : (30000 - Integer.parseInt(str)) * sign;
    }
    else {
      boolean hasDot = false;
      for (int i = 1; i < comment.length(); i++) {
        if (Character.isDigit(comment.charAt(i)) ||
            comment.charAt(i) == '.' && !hasDot) {
          str += comment.charAt(i);
          if (comment.charAt(i) == '.') {
            hasDot = true;
          }
        }
        else {
          break;
        }
      }
    }
    return str.replace(".", "").isEmpty() ? null : (int) (Double.parseDouble(str) * 100 * sign);
  }

  public static char parsePromotion(String screenMove) {
    if (screenMove.length() > 4) {
      char newPiece = screenMove.charAt(4);

      if (screenMove.charAt(3) == '8') {
        if (newPiece == 'q' || newPiece == 'Q') {
          return '\u0002';
        }
        else if (newPiece == 'r' || newPiece == 'R') {
          return '\u0003';
        }
        else if (newPiece == 'b' || newPiece == 'B') {
          return '\u0004';
        }
        else if (newPiece == 'n' || newPiece == 'N') {
          return '\u0005';
        }
      }
      else if (screenMove.charAt(3) == '1') {
        if (newPiece == 'q' || newPiece == 'Q') {
          return '\b';
        }
        else if (newPiece == 'r' || newPiece == 'R') {
          return '\t';
        }
        else if (newPiece == 'b' || newPiece == 'B') {
          return '\n';
        }
        else if (newPiece == 'n' || newPiece == 'N') {
          return '\u000b';
        }
      }

    }

    return '\0';
  }

  /** Parses the long algebraic notation. */
  public static int parseToSquare(String screenMove) {
    String str = screenMove.substring(2, 4);
    for (int i = 0; i < 64; i++) {
      if (str.equalsIgnoreCase(SquareNames.names[i])) {
        return i;
      }
    }
    throw new IllegalArgumentException();
  }

  /** Parses the long algebraic notation. */
  public static int parseFromSquare(String screenMove) {
    String str = screenMove.substring(0, 2);
    for (int i = 0; i < 64; i++) {
      if (str.equalsIgnoreCase(SquareNames.names[i])) {
        return i;
      }
    }
    throw new IllegalArgumentException();
  }

  /** Is the move in an algebraic notation. */
  public static boolean isMoveText(String screenMove) {
    return screenMove.length() >= 4 && screenMove.length() <= 5 &&
           Character.isLetter(screenMove.charAt(0)) &&
           Character.isDigit(screenMove.charAt(1)) &&
           Character.isLetter(screenMove.charAt(2)) &&
           Character.isDigit(screenMove.charAt(3));
  }

  public String toUci() {
    String str = SquareNames.names[from] + SquareNames.names[to];
    if (this.isPromotion()) {
      str += PieceCodes.pieceLetters[promotion];
    }
    return str;
  }
}
