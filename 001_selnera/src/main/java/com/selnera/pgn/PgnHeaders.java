package com.selnera.pgn;

import java.util.Hashtable;

/**
 * PGN tag values. The standard tags have their own fields, and any other tag goes into otherTags.
 * The FEN tag is kept as the internal position string (see FenCodec).
 */
public class PgnHeaders {
   private String white;
   private String black;
   private String event;
   private String site;
   private String date;
   private String round;
   String result;
   // Ratings: 0 or more is a rating, -3 is "-", -2 is "?", -1 is not set.
   private int whiteElo;
   private int blackElo;
   private String eco;
   private String openingName;
   private String fen;
   private Hashtable otherTags = new Hashtable();

   public PgnHeaders() {
      this.reset();
   }

   public void copyFrom(PgnHeaders other) {
      this.white = other.white;
      this.black = other.black;
      this.event = other.event;
      this.site = other.site;
      this.date = other.date;
      this.round = other.round;
      this.result = other.result;
      this.whiteElo = other.whiteElo;
      this.blackElo = other.blackElo;
      this.eco = other.eco;
      this.openingName = other.openingName;
      this.fen = other.fen;
      // Cleared first so tags that exist only in this object do not survive. The entries are
      // copied by reference.
      this.otherTags.clear();
      this.otherTags.putAll(other.otherTags);
   }

   public void reset() {
      this.white = "";
      this.black = "";
      this.event = "";
      this.site = "";
      this.date = "";
      this.round = "";
      this.whiteElo = -1;
      this.blackElo = -1;
      this.eco = "";
      this.openingName = "";
      // "*" is the PGN result for an unfinished game, and a null FEN means the standard initial
      // position.
      this.result = "*";
      this.fen = null;
      this.otherTags.clear();
   }

   public synchronized void setTag(String tag, String value) {
      // Known tag names match regardless of case. Unknown names are stored under their exact
      // spelling, and a null value there makes Hashtable throw NullPointerException. The FEN
      // value is expected in the internal form.
      if (tag.equalsIgnoreCase("White")) {
         this.white = value;
      } else if (tag.equalsIgnoreCase("Black")) {
         this.black = value;
      } else if (tag.equalsIgnoreCase("Event")) {
         this.event = value;
      } else if (tag.equalsIgnoreCase("Site")) {
         this.site = value;
      } else if (tag.equalsIgnoreCase("Date")) {
         this.date = value;
      } else if (tag.equalsIgnoreCase("Round")) {
         this.round = value;
      } else if (tag.equalsIgnoreCase("Result")) {
         this.result = value;
      } else if (tag.equalsIgnoreCase("FEN")) {
         this.fen = value;
      } else if (tag.equalsIgnoreCase("WhiteElo")) {
         this.whiteElo = parseElo(value);
      } else if (tag.equalsIgnoreCase("BlackElo")) {
         this.blackElo = parseElo(value);
      } else if (tag.equalsIgnoreCase("Eco")) {
         this.eco = value;
      } else if (tag.equalsIgnoreCase("Opening")) {
         this.openingName = value;
      } else {
         this.otherTags.put(tag, value);
      }

   }

   /**
    * Reads one tag as the PGN lexer returns it, e.g. [White "Anand"], and stores its value. A FEN
    * value is turned into the internal form. Returns false if the text is no tag or holds a FEN
    * that does not describe a legal position.
    */
   public boolean parseTag(String text) {
      int open = text.indexOf('"');
      int close = text.lastIndexOf('"');
      if (!text.startsWith("[") || open < 0 || close <= open) {
         return false;
      }
      String tag = text.substring(1, open).trim();
      String value = FenCodec.unescapeQuotes(text.substring(open + 1, close));
      if (tag.length() == 0) {
         return false;
      }
      if (tag.equalsIgnoreCase("FEN")) {
         StringBuilder internal = new StringBuilder();
         if (FenCodec.parseFen(value, internal) != PositionValidationResult.OK) {
            return false;
         }
         value = internal.toString();
      }
      this.setTag(tag, value);
      return true;
   }

   /**
    * Appends the tags in PGN form, one per line. Elo, ECO and opening tags are written only when
    * set; a start position is written as SetUp and FEN tags.
    */
   public void appendTo(StringBuilder buffer) {
      appendTag(buffer, "Event", this.event);
      appendTag(buffer, "Site", this.site);
      appendTag(buffer, "Date", this.date);
      appendTag(buffer, "Round", this.round);
      appendTag(buffer, "White", this.white);
      appendTag(buffer, "Black", this.black);
      appendTag(buffer, "Result", this.result);
      if (this.whiteElo != -1) {
         appendTag(buffer, "WhiteElo", formatElo(this.whiteElo));
      }
      if (this.blackElo != -1) {
         appendTag(buffer, "BlackElo", formatElo(this.blackElo));
      }
      if (!this.eco.equals("")) {
         appendTag(buffer, "ECO", this.eco);
      }
      if (!this.openingName.equals("")) {
         appendTag(buffer, "Opening", this.openingName);
      }
      if (this.fen != null) {
         appendTag(buffer, "SetUp", "1");
         appendTag(buffer, "FEN", FenCodec.toFen(this.fen));
      }
      for (Object tag : this.otherTags.keySet()) {
         // SetUp is written with the FEN above.
         if (!((String) tag).equalsIgnoreCase("SetUp")) {
            appendTag(buffer, (String) tag, (String) this.otherTags.get(tag));
         }
      }
   }

   private static int parseElo(String value) {
      if (value.equals("-")) {
         return -3;
      }
      try {
         return Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
         return -2;
      }
   }

   private static String formatElo(int elo) {
      return elo >= 0 ? Integer.toString(elo) : (elo == -3 ? "-" : "?");
   }

   private static void appendTag(StringBuilder buffer, String tag, String value) {
      buffer.append('[').append(tag).append(" \"").append(FenCodec.escapeQuotes(value)).append("\"]\n");
   }

   /** The move number the game starts with: 1, or the one given by the FEN tag. */
   public int getFullMoveNumber() {
      return this.fen == null ? 1 : FenCodec.getFullmoveNumber(this.fen);
   }

   /** The year of the Date tag, or -1 if it has none. */
   public int getYear() {
      try {
         return Integer.parseInt(this.date.substring(0, 4));
      } catch (Exception e) {
         return -1;
      }
   }

   public String getWhite() {
      return this.white;
   }

   public void setWhite(String white) {
      this.white = white;
   }

   public String getBlack() {
      return this.black;
   }

   public void setBlack(String black) {
      this.black = black;
   }

   public String getEvent() {
      return this.event;
   }

   public void setEvent(String event) {
      this.event = event;
   }

   public String getSite() {
      return this.site;
   }

   public void setSite(String site) {
      this.site = site;
   }

   public String getDate() {
      return this.date;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public String getRound() {
      return this.round;
   }

   public void setRound(String round) {
      this.round = round;
   }

   public String getResult() {
      return this.result;
   }

   public void setResult(String result) {
      this.result = result;
   }

   public int getWhiteElo() {
      return this.whiteElo;
   }

   public void setWhiteElo(int whiteElo) {
      this.whiteElo = whiteElo;
   }

   public int getBlackElo() {
      return this.blackElo;
   }

   public void setBlackElo(int blackElo) {
      this.blackElo = blackElo;
   }

   public String getEco() {
      return this.eco;
   }

   public void setEco(String eco) {
      this.eco = eco;
   }

   public String getFen() {
      return this.fen;
   }

   public void setFen(String fen) {
      this.fen = fen;
   }

   public String getOpeningName() {
      return this.openingName;
   }

   public void setOpeningName(String openingName) {
      this.openingName = openingName;
   }
}
