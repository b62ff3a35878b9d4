// Writes 001_selnera/data/books/ShredderClassic.bkt and shredder.eco from the tables below, with the
// program's own classes (see README.md, "Opening book files"). From the repository root:
//   mvn -B -q package -DskipTests && jshell --class-path target/classes 001_selnera/src/test/scripts/make-books.jsh
import com.selnera.book.*;
import com.selnera.pgn.*;
import java.io.*;
import java.util.*;

// Book moves: the line (its last move is the book move), weight letter, games, White wins, Black wins,
// average rating of the White players, of the Black players, year last played.
String[] book = {
 "e4 a 42150 15810 11540 2431 2418 2016", "d4 a 38620 14890 9870 2446 2432 2016",
 "c4 b 9870 3620 2540 2452 2437 2016", "Nf3 c 8930 3210 2310 2448 2436 2016", "b3 e 410 140 130 2380 2372 2014",
 "e4 e5 a 11820 4370 3050 2440 2429 2016", "e4 c5 a 15640 5720 4610 2436 2433 2016",
 "e4 e6 b 5230 1960 1510 2421 2410 2016", "e4 c6 c 4120 1480 1030 2426 2418 2015", "e4 d5 d 1670 650 560 2388 2380 2015",
 "e4 e5 Nf3 a 9860 3640 2560 2445 2433 2016",
 "e4 e5 Nf3 Nc6 a 8120 3010 2090 2448 2437 2016", "e4 e5 Nf3 Nf6 c 1340 420 290 2489 2471 2016",
 "e4 e5 Nf3 Nc6 Bb5 a 4930 1850 1180 2470 2458 2016", "e4 e5 Nf3 Nc6 Bc4 b 2010 740 560 2431 2420 2016",
 "e4 e5 Nf3 Nc6 d4 c 880 330 250 2439 2426 2016",
 "e4 e5 Nf3 Nc6 Bb5 a6 a 3540 1320 840 2468 2462 2016", "e4 e5 Nf3 Nc6 Bb5 Nf6 b 1110 390 240 2502 2493 2016",
 "e4 c5 Nf3 a 11290 4180 3320 2441 2436 2016", "e4 c5 Nc3 c 1850 640 560 2398 2391 2015",
 "e4 c5 Nf3 d6 a 4380 1650 1230 2447 2445 2016", "e4 c5 Nf3 Nc6 b 2940 1060 820 2452 2447 2016",
 "e4 c5 Nf3 e6 b 2410 880 690 2444 2439 2016",
 "e4 e6 d4 a 4610 1750 1320 2423 2412 2016", "e4 e6 d4 d5 a 4480 1700 1280 2424 2413 2016",
 "e4 c6 d4 a 3520 1290 850 2431 2421 2015", "e4 c6 d4 d5 a 3460 1270 830 2432 2421 2015",
 "d4 d5 a 12340 4420 2810 2445 2431 2016", "d4 Nf6 a 19870 7260 4920 2452 2440 2016",
 "d4 d5 c4 a 8420 3150 1760 2462 2448 2016", "d4 d5 Nf3 c 2610 920 610 2417 2406 2016",
 "d4 d5 c4 e6 a 3380 1240 650 2470 2459 2016", "d4 d5 c4 c6 a 3710 1330 760 2468 2461 2016",
 "d4 d5 c4 dxc4 c 1020 380 210 2471 2458 2016",
 "d4 Nf6 c4 a 15240 5610 3630 2461 2449 2016", "d4 Nf6 Nf3 c 3360 1180 790 2438 2429 2016",
 "d4 Nf6 c4 e6 a 7730 2780 1720 2468 2458 2016", "d4 Nf6 c4 g6 a 5120 1960 1390 2455 2448 2016",
 "d4 Nf6 c4 c5 c 1080 410 290 2440 2437 2016",
 "d4 Nf6 c4 g6 Nc3 a 3840 1480 1040 2458 2451 2016", "d4 Nf6 c4 g6 g3 b 790 290 180 2463 2452 2016",
 "d4 Nf6 c4 g6 Nc3 Bg7 a 2540 980 700 2457 2452 2016", "d4 Nf6 c4 g6 Nc3 d5 b 1190 440 290 2467 2456 2016",
 "d4 Nf6 c4 g6 Nc3 Bg7 e4 a 1960 760 560 2454 2449 2016", "d4 Nf6 c4 g6 Nc3 Bg7 e4 d6 a 1890 730 540 2455 2450 2016",
 "c4 e5 a 2410 880 650 2449 2436 2016", "c4 Nf6 a 3020 1100 770 2455 2441 2016", "c4 c5 b 1570 570 370 2458 2446 2016",
 "Nf3 Nf6 a 3580 1270 870 2450 2440 2016", "Nf3 d5 a 2840 1020 690 2446 2437 2016" };

// Opening names in English, German, French and Spanish (OpeningBook.parseCategory: fields 0 to 3).
String[][] names = {
 {"King's Pawn Opening", "K\u00f6nigsbauernspiel", "Ouverture du pion roi", "Apertura de pe\u00f3n de rey"},
 {"Queen's Pawn Game", "Damenbauernspiel", "Partie du pion dame", "Apertura de pe\u00f3n de dama"},
 {"English Opening", "Englische Er\u00f6ffnung", "Ouverture anglaise", "Apertura inglesa"},
 {"R\u00e9ti Opening", "R\u00e9ti-Er\u00f6ffnung", "Ouverture R\u00e9ti", "Apertura R\u00e9ti"},
 {"Nimzowitsch-Larsen Attack", "Nimzowitsch-Larsen-Angriff", "Attaque Nimzowitsch-Larsen", "Ataque Nimzowitsch-Larsen"},
 {"King's Knight Opening", "K\u00f6nigsspringerspiel", "Partie du cavalier roi", "Apertura del caballo de rey"},
 {"Petrov Defence", "Russische Verteidigung", "D\u00e9fense Petrov", "Defensa Petrov"},
 {"Ruy Lopez", "Spanische Partie", "Partie espagnole", "Apertura espa\u00f1ola"},
 {"Ruy Lopez, Morphy Defence", "Spanische Partie, Morphy-Verteidigung", "Partie espagnole, d\u00e9fense Morphy", "Apertura espa\u00f1ola, defensa Morphy"},
 {"Ruy Lopez, Berlin Defence", "Spanische Partie, Berliner Verteidigung", "Partie espagnole, d\u00e9fense berlinoise", "Apertura espa\u00f1ola, defensa berlinesa"},
 {"Italian Game", "Italienische Partie", "Partie italienne", "Apertura italiana"},
 {"Scotch Game", "Schottische Partie", "Partie \u00e9cossaise", "Apertura escocesa"},
 {"Sicilian Defence", "Sizilianische Verteidigung", "D\u00e9fense sicilienne", "Defensa siciliana"},
 {"Sicilian Defence, Closed", "Sizilianische Verteidigung, geschlossen", "D\u00e9fense sicilienne ferm\u00e9e", "Defensa siciliana cerrada"},
 {"French Defence", "Franz\u00f6sische Verteidigung", "D\u00e9fense fran\u00e7aise", "Defensa francesa"},
 {"Caro-Kann Defence", "Caro-Kann-Verteidigung", "D\u00e9fense Caro-Kann", "Defensa Caro-Kann"},
 {"Scandinavian Defence", "Skandinavische Verteidigung", "D\u00e9fense scandinave", "Defensa escandinava"},
 {"Queen's Gambit", "Damengambit", "Gambit dame", "Gambito de dama"},
 {"Queen's Gambit Declined", "Abgelehntes Damengambit", "Gambit dame refus\u00e9", "Gambito de dama rehusado"},
 {"Slav Defence", "Slawische Verteidigung", "D\u00e9fense slave", "Defensa eslava"},
 {"Queen's Gambit Accepted", "Angenommenes Damengambit", "Gambit dame accept\u00e9", "Gambito de dama aceptado"},
 {"Indian Defence", "Indische Verteidigung", "D\u00e9fense indienne", "Defensa india"},
 {"Benoni Defence", "Benoni-Verteidigung", "D\u00e9fense Benoni", "Defensa Benoni"},
 {"King's Indian Defence", "K\u00f6nigsindische Verteidigung", "D\u00e9fense est-indienne", "Defensa india de rey"},
 {"Gr\u00fcnfeld Defence", "Gr\u00fcnfeld-Verteidigung", "D\u00e9fense Gr\u00fcnfeld", "Defensa Gr\u00fcnfeld"},
 {"English Opening, Symmetrical", "Englisch, symmetrische Variante", "Ouverture anglaise sym\u00e9trique", "Apertura inglesa sim\u00e9trica"} };

// ECO code and opening name (row of names) of the position after each line. Game.updateHeaders
// walks the main line and stops at the first position without an entry, so every step is listed.
String[] eco = {
 "e4|B00|0", "d4|A40|1", "c4|A10|2", "Nf3|A04|3", "b3|A01|4", "e4 e5|C20|0", "e4 e5 Nf3|C40|5",
 "e4 e5 Nf3 Nc6|C44|5", "e4 e5 Nf3 Nf6|C42|6", "e4 e5 Nf3 Nc6 Bb5|C60|7", "e4 e5 Nf3 Nc6 Bb5 a6|C70|8",
 "e4 e5 Nf3 Nc6 Bb5 Nf6|C65|9", "e4 e5 Nf3 Nc6 Bc4|C50|10", "e4 e5 Nf3 Nc6 d4|C44|11",
 "e4 c5|B20|12", "e4 c5 Nf3|B27|12", "e4 c5 Nc3|B23|13", "e4 c5 Nf3 d6|B50|12", "e4 c5 Nf3 Nc6|B30|12",
 "e4 c5 Nf3 e6|B40|12", "e4 e6|C00|14", "e4 e6 d4|C00|14", "e4 e6 d4 d5|C00|14", "e4 c6|B10|15",
 "e4 c6 d4|B12|15", "e4 c6 d4 d5|B12|15", "e4 d5|B01|16", "d4 d5|D00|1", "d4 d5 Nf3|D02|1", "d4 d5 c4|D06|17",
 "d4 d5 c4 e6|D30|18", "d4 d5 c4 c6|D10|19", "d4 d5 c4 dxc4|D20|20", "d4 Nf6|A45|21", "d4 Nf6 Nf3|A46|21",
 "d4 Nf6 c4|A50|21", "d4 Nf6 c4 e6|E00|21", "d4 Nf6 c4 c5|A56|22", "d4 Nf6 c4 g6|E60|23", "d4 Nf6 c4 g6 g3|E60|23",
 "d4 Nf6 c4 g6 Nc3|E61|23", "d4 Nf6 c4 g6 Nc3 d5|D80|24", "d4 Nf6 c4 g6 Nc3 Bg7|E61|23",
 "d4 Nf6 c4 g6 Nc3 Bg7 e4|E70|23", "d4 Nf6 c4 g6 Nc3 Bg7 e4 d6|E70|23", "c4 e5|A20|2", "c4 Nf6|A15|2",
 "c4 c5|A30|25", "Nf3 Nf6|A05|3", "Nf3 d5|A06|3" };

// The game of a line played from the start position, and the last node of its main line.
Game parse(String line) {
    StringBuilder pgn = new StringBuilder("[Event \"?\"]\n");
    String[] moves = line.split(" ");
    for (int i = 0; i < moves.length; i++) pgn.append(i % 2 == 0 ? (i / 2 + 1) + ". " : "").append(moves[i]).append(' ');
    return PgnParser.parseGame(pgn + "*");
}
GameNode end(Game g, String line) {
    GameNode n = g.getRootNode();
    for (String san : line.split(" ")) { n = n.getMainChild(); if (n == null) throw new IllegalArgumentException(line); }
    return n;
}

// .bkt: 256 buckets of 32 entries (48 bytes) and a 16-byte link record; bucket = indexBits & 127, +128 with Black to move.
new File("001_selnera/data/books").mkdirs();
new File("001_selnera/data/books/ShredderClassic.bkt").delete();
BinaryFile bkt = new BinaryFile("001_selnera/data/books/ShredderClassic.bkt", "rw");
bkt.write(new byte[256 * (32 * 48 + 16)]);
int[] used = new int[256];
for (String row : book) {
    String[] f = row.split(" ");
    String line = String.join(" ", Arrays.copyOf(f, f.length - 7));
    Game g = parse(line);
    GameNode n = end(g, line);
    Board before = g.getPosition(n.getParent());
    Move m = n.getMove();
    int index = PositionHash.indexBits(before), check = PositionHash.checkBits(before);
    int bucket = (index & 0x7F) + (before.isWhiteToMove() ? 0 : 128);
    if (used[bucket] == 32) throw new IllegalStateException("bucket full: " + line);
    bkt.seek((long) bucket * (32 * 48 + 16) + 48 * used[bucket]++);
    bkt.writeInt(index); bkt.writeInt(check);
    bkt.writeInt((m.fromSquare + 1) | (m.toSquare + 1) << 7 | m.promotion << 14 | m.captured << 18 | m.piece << 22 | (m.enPassant ? 1 << 26 : 0));
    bkt.write(new byte[] {0, 0, (byte) f[f.length - 7].charAt(0), 0});
    for (int i = f.length - 6; i < f.length; i++) bkt.writeInt(Integer.parseInt(f[i]));
    bkt.writeInt(0); bkt.writeInt(0);
}
bkt.close();

// .eco: entry count, (checkBits, offset) per entry, then the records at those offsets after the table:
// "ECO - name" per language, separated by '{', ended by a zero byte, ISO-8859-1.
ByteArrayOutputStream text = new ByteArrayOutputStream();
new File("001_selnera/data/books/shredder.eco").delete();
BinaryFile ecoFile = new BinaryFile("001_selnera/data/books/shredder.eco", "rw");
ecoFile.writeInt(eco.length);
for (String row : eco) {
    String[] f = row.split("\\|");
    Game g = parse(f[0]);
    ecoFile.writeInt(PositionHash.checkBits(g.getPosition(end(g, f[0])))); ecoFile.writeInt(text.size());
    StringJoiner fields = new StringJoiner("{");
    for (String name : names[Integer.parseInt(f[2])]) fields.add(f[1] + " - " + name);
    text.write(fields.toString().getBytes("ISO-8859-1")); text.write(0);
}
ecoFile.write(text.toByteArray());
ecoFile.close();
/exit
