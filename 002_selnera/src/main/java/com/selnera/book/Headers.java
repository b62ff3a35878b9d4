package com.selnera.book;

import java.util.Hashtable;

/**
 * PGN tag values. The standard tags have their own fields, and any other tag goes into otherTags.
 */
public class Headers {
   private String white;
   private String black;
   private String event;
   private String site;
   private String date;
   private String round;
   private String result;
   private String whiteElo;
   private String blackElo;
   private String eco;
   private String openingName;
   private String fen;
   private Hashtable otherTags = new Hashtable();

   public Headers() {
      this.reset();
   }

   public void copyFrom(Headers other) {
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
      this.whiteElo = "";
      this.blackElo = "";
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
      // spelling, and a null value there makes Hashtable throw NullPointerException. openingName
      // has no tag here, so an "Opening" tag ends up in otherTags.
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
         this.whiteElo = value;
      } else if (tag.equalsIgnoreCase("BlackElo")) {
         this.blackElo = value;
      } else if (tag.equalsIgnoreCase("Eco")) {
         this.eco = value;
      } else {
         this.otherTags.put(tag, value);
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

   public String getWhiteElo() {
      return this.whiteElo;
   }

   public void setWhiteElo(String whiteElo) {
      this.whiteElo = whiteElo;
   }

   public String getBlackElo() {
      return this.blackElo;
   }

   public void setBlackElo(String blackElo) {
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
