/*
 * Maps each PGN numeric annotation value from 0 to 255 to a display symbol and a category code,
 * using two parallel static arrays indexed by that value. Both tables are filled once by the
 * static initializer during class initialization. A caller indexes both arrays with the same
 * value. A value below 0 or above 255 throws ArrayIndexOutOfBoundsException instead of falling
 * back to a default. Several values share one symbol, so a symbol cannot be turned back into a
 * single value.
 */
package com.selnera.chess;

/**
 * The class is abstract and has only static members, so it acts as a holder for lookup tables. The
 * arrays are public and writable, so a change made through them is seen by every caller.
 */
public abstract class Nags 
{

   /**
   The symbol shown for each NAG value. Entries that are never set stay null.
   */
   public static String[] nagSymbols = new String[256];

   /**
   The category of each NAG value. Entries that are never set stay 0.
   */
   public static int[] nagTypes;

   /**
    * Static initializers run in textual order, so the 256-slot nagSymbols array already exists
    * when this block starts. nagTypes stays null until it is allocated further down in this block.
    */
   static 
   {
     // Value 0 maps to an empty string, as do many values below. An empty string marks a value
     // with no glyph, which differs from the null left in unset slots such as 141, 142, 144 and
     // 147 to 255.
     nagSymbols[0] = "";
     nagSymbols[1] = "!";
     nagSymbols[2] = "?";
     nagSymbols[3] = "!!";
     nagSymbols[4] = "??";
     nagSymbols[5] = "!?";
     nagSymbols[6] = "?!";
     nagSymbols[7] = "";
     nagSymbols[8] = "\u2610";
     nagSymbols[9] = "";
     nagSymbols[10] = "=";
     nagSymbols[11] = "=";
     nagSymbols[12] = "=";
     nagSymbols[13] = "\u221e";
     nagSymbols[14] = "+\u0333";
     nagSymbols[15] = "+\u033f";
     nagSymbols[16] = "\u00b1";
     nagSymbols[17] = "\u2213";
     // Values 18 and 20 share a symbol, as do 19 and 21, so the rendered text alone does not tell
     // either pair apart.
     nagSymbols[18] = "+-";
     nagSymbols[19] = "-+";
     nagSymbols[20] = "+-";
     nagSymbols[21] = "-+";
     nagSymbols[22] = "\u2299";
     nagSymbols[23] = "\u2299";
     nagSymbols[24] = "";
     nagSymbols[25] = "";
     nagSymbols[26] = "";
     nagSymbols[27] = "";
     nagSymbols[28] = "";
     nagSymbols[29] = "";
     nagSymbols[30] = "";
     nagSymbols[31] = "";
     nagSymbols[32] = "";
     nagSymbols[33] = "";
     nagSymbols[34] = "";
     nagSymbols[35] = "";
     nagSymbols[36] = "\u2191";
     nagSymbols[37] = "\u2191";
     nagSymbols[38] = "\u2191";
     nagSymbols[39] = "\u2191";
     nagSymbols[40] = "\u2192";
     nagSymbols[41] = "\u2192";
     nagSymbols[42] = "";
     nagSymbols[43] = "";
     nagSymbols[44] = "\u221e\u033f";
     nagSymbols[45] = "\u221e\u033f";
     nagSymbols[46] = "\u221e\u033f";
     nagSymbols[47] = "\u221e\u033f";
     nagSymbols[48] = "";
     nagSymbols[49] = "";
     nagSymbols[50] = "";
     nagSymbols[51] = "";
     nagSymbols[52] = "";
     nagSymbols[53] = "";
     nagSymbols[54] = "";
     nagSymbols[55] = "";
     nagSymbols[56] = "";
     nagSymbols[57] = "";
     nagSymbols[58] = "";
     nagSymbols[59] = "";
     nagSymbols[60] = "";
     nagSymbols[61] = "";
     nagSymbols[62] = "";
     nagSymbols[63] = "";
     nagSymbols[64] = "";
     nagSymbols[65] = "";
     nagSymbols[66] = "";
     nagSymbols[67] = "";
     nagSymbols[68] = "";
     nagSymbols[69] = "";
     nagSymbols[70] = "";
     nagSymbols[71] = "";
     nagSymbols[72] = "";
     nagSymbols[73] = "";
     nagSymbols[74] = "";
     nagSymbols[75] = "";
     nagSymbols[76] = "";
     nagSymbols[77] = "";
     nagSymbols[78] = "";
     nagSymbols[79] = "";
     nagSymbols[80] = "";
     nagSymbols[81] = "";
     nagSymbols[82] = "";
     nagSymbols[83] = "";
     nagSymbols[84] = "";
     nagSymbols[85] = "";
     nagSymbols[86] = "";
     nagSymbols[87] = "";
     nagSymbols[88] = "";
     nagSymbols[89] = "";
     nagSymbols[90] = "";
     nagSymbols[91] = "";
     nagSymbols[92] = "";
     nagSymbols[93] = "";
     nagSymbols[94] = "";
     nagSymbols[95] = "";
     nagSymbols[96] = "";
     nagSymbols[97] = "";
     nagSymbols[98] = "";
     nagSymbols[99] = "";
     nagSymbols[100] = "";
     nagSymbols[101] = "";
     nagSymbols[102] = "";
     nagSymbols[103] = "";
     nagSymbols[104] = "";
     nagSymbols[105] = "";
     nagSymbols[106] = "";
     nagSymbols[107] = "";
     nagSymbols[108] = "";
     nagSymbols[109] = "";
     nagSymbols[110] = "";
     nagSymbols[111] = "";
     nagSymbols[112] = "";
     nagSymbols[113] = "";
     nagSymbols[114] = "";
     nagSymbols[115] = "";
     nagSymbols[116] = "";
     nagSymbols[117] = "";
     nagSymbols[118] = "";
     nagSymbols[119] = "";
     nagSymbols[120] = "";
     nagSymbols[121] = "";
     nagSymbols[122] = "";
     nagSymbols[123] = "";
     nagSymbols[124] = "";
     nagSymbols[125] = "";
     nagSymbols[126] = "";
     nagSymbols[127] = "";
     nagSymbols[128] = "";
     nagSymbols[129] = "";
     // Values 130 to 135 share one symbol and 136 to 139 share another. 139 ends the contiguous
     // run that starts at 0.
     nagSymbols[130] = "\u21c6";
     nagSymbols[131] = "\u21c6";
     nagSymbols[132] = "\u21c6";
     nagSymbols[133] = "\u21c6";
     nagSymbols[134] = "\u21c6";
     nagSymbols[135] = "\u21c6";
     nagSymbols[136] = "\u2295";
     nagSymbols[137] = "\u2295";
     nagSymbols[138] = "\u2295";
     nagSymbols[139] = "\u2295";
     // From here on the assignments are not in ascending order (143 comes before 140). Only 140,
     // 143, 145 and 146 are set beyond 139.
     nagSymbols[143] = "\u2265";
     nagSymbols[140] = "\u25b3";
     nagSymbols[145] = "RR";
     nagSymbols[146] = "N";

     // The array is allocated here rather than at its declaration, so every slot starts at 0 and
     // only the slots listed below get another value. The explicit write to slot 0 leaves it
     // unchanged.
     nagTypes = new int[256];
     nagTypes[0] = 0;
     // Values 1 to 9 get category 1. So do 22 and 23 further down, even though they sit between
     // runs of category 2.
     nagTypes[1] = 1;
     nagTypes[2] = 1;
     nagTypes[3] = 1;
     nagTypes[4] = 1;
     nagTypes[5] = 1;
     nagTypes[6] = 1;
     nagTypes[7] = 1;
     nagTypes[8] = 1;
     nagTypes[9] = 1;
     // Category 2 covers values 10 to 21, 24 to 139, and 146.
     nagTypes[10] = 2;
     nagTypes[11] = 2;
     nagTypes[12] = 2;
     nagTypes[13] = 2;
     nagTypes[14] = 2;
     nagTypes[15] = 2;
     nagTypes[16] = 2;
     nagTypes[17] = 2;
     nagTypes[18] = 2;
     nagTypes[19] = 2;
     nagTypes[20] = 2;
     nagTypes[21] = 2;
     nagTypes[22] = 1;
     nagTypes[23] = 1;
     nagTypes[24] = 2;
     nagTypes[25] = 2;
     nagTypes[26] = 2;
     nagTypes[27] = 2;
     nagTypes[28] = 2;
     nagTypes[29] = 2;
     nagTypes[30] = 2;
     nagTypes[31] = 2;
     nagTypes[32] = 2;
     nagTypes[33] = 2;
     nagTypes[34] = 2;
     nagTypes[35] = 2;
     nagTypes[36] = 2;
     nagTypes[37] = 2;
     nagTypes[38] = 2;
     nagTypes[39] = 2;
     nagTypes[40] = 2;
     nagTypes[41] = 2;
     nagTypes[42] = 2;
     nagTypes[43] = 2;
     nagTypes[44] = 2;
     nagTypes[45] = 2;
     nagTypes[46] = 2;
     nagTypes[47] = 2;
     nagTypes[48] = 2;
     nagTypes[49] = 2;
     nagTypes[50] = 2;
     nagTypes[51] = 2;
     nagTypes[52] = 2;
     nagTypes[53] = 2;
     nagTypes[54] = 2;
     nagTypes[55] = 2;
     nagTypes[56] = 2;
     nagTypes[57] = 2;
     nagTypes[58] = 2;
     nagTypes[59] = 2;
     nagTypes[60] = 2;
     nagTypes[61] = 2;
     nagTypes[62] = 2;
     nagTypes[63] = 2;
     nagTypes[64] = 2;
     nagTypes[65] = 2;
     nagTypes[66] = 2;
     nagTypes[67] = 2;
     nagTypes[68] = 2;
     nagTypes[69] = 2;
     nagTypes[70] = 2;
     nagTypes[71] = 2;
     nagTypes[72] = 2;
     nagTypes[73] = 2;
     nagTypes[74] = 2;
     nagTypes[75] = 2;
     nagTypes[76] = 2;
     nagTypes[77] = 2;
     nagTypes[78] = 2;
     nagTypes[79] = 2;
     nagTypes[80] = 2;
     nagTypes[81] = 2;
     nagTypes[82] = 2;
     nagTypes[83] = 2;
     nagTypes[84] = 2;
     nagTypes[85] = 2;
     nagTypes[86] = 2;
     nagTypes[87] = 2;
     nagTypes[88] = 2;
     nagTypes[89] = 2;
     nagTypes[90] = 2;
     nagTypes[91] = 2;
     nagTypes[92] = 2;
     nagTypes[93] = 2;
     nagTypes[94] = 2;
     nagTypes[95] = 2;
     nagTypes[96] = 2;
     nagTypes[97] = 2;
     nagTypes[98] = 2;
     nagTypes[99] = 2;
     nagTypes[100] = 2;
     nagTypes[101] = 2;
     nagTypes[102] = 2;
     nagTypes[103] = 2;
     nagTypes[104] = 2;
     nagTypes[105] = 2;
     nagTypes[106] = 2;
     nagTypes[107] = 2;
     nagTypes[108] = 2;
     nagTypes[109] = 2;
     nagTypes[110] = 2;
     nagTypes[111] = 2;
     nagTypes[112] = 2;
     nagTypes[113] = 2;
     nagTypes[114] = 2;
     nagTypes[115] = 2;
     nagTypes[116] = 2;
     nagTypes[117] = 2;
     nagTypes[118] = 2;
     nagTypes[119] = 2;
     nagTypes[120] = 2;
     nagTypes[121] = 2;
     nagTypes[122] = 2;
     nagTypes[123] = 2;
     nagTypes[124] = 2;
     nagTypes[125] = 2;
     nagTypes[126] = 2;
     nagTypes[127] = 2;
     nagTypes[128] = 2;
     nagTypes[129] = 2;
     nagTypes[130] = 2;
     nagTypes[131] = 2;
     nagTypes[132] = 2;
     nagTypes[133] = 2;
     nagTypes[134] = 2;
     nagTypes[135] = 2;
     nagTypes[136] = 2;
     nagTypes[137] = 2;
     nagTypes[138] = 2;
     nagTypes[139] = 2;
     // Value 146 is set outside the contiguous run but shares its category 2. Values 140, 143 and
     // 145 get category 3, while 141, 142, 144 and 147 to 255 keep 0, the same as value 0.
     nagTypes[146] = 2;
     nagTypes[140] = 3;
     nagTypes[143] = 3;
     nagTypes[145] = 3;
   }

}
