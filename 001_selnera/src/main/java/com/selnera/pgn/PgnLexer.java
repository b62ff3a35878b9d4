/*
 * Splits PGN text into tokens, one per call, resuming from a stored position so repeated nextToken
 * calls walk the text until None. Whitespace, move numbers, '%' escape lines and unknown
 * characters are skipped inside a single call. Suffix annotations such as "!?" are rewritten as
 * NAG numbers, so callers treat them like "$n". The caller's buffer receives each token's text.
 */
package com.selnera.pgn;

/**
 * Tokenizer for the PGN format.
 */
public class PgnLexer {

    /**
     * Only position changes after construction; it is the index of the next unread character and
     * steps back by one only to return a character that ended a token.
     */
    CharSequence text;
    private int position;

    /** Creates a new PgnLexer, initialized with the given text. */
    public PgnLexer(CharSequence text) {
        this.text = text;
        this.position = 0;
    }

    /** Returns the next token; the given buffer is cleared and receives the token's text. */
    public TokenType nextToken(StringBuilder buf) {
        // Clearing first means tokens with no text, like VariantStart, hand back an empty buffer.
        buf.setLength(0);
        char ch;
        char ch2;

        // Skipped input continues this loop rather than returning, so None is returned only once
        // the text is used up.
        while (position < text.length()) {
            ch = text.charAt(position++);
            switch (ch) {
                // Move suffix annotations as NAGs: !, !! and !?
                case '!':
                    // Peeks without consuming; at the end of the text the peek gives a space, so a
                    // trailing '!' becomes NAG 1.
                    ch2 = position < text.length() ? text.charAt(position) : ' ';
                    if (ch2 == '!') {
                        buf.append('3');
                        position++;
                        return TokenType.NAG;
                    } else if (ch2 == '?') {
                        buf.append('5');
                        position++;
                        return TokenType.NAG;
                    } else {
                        buf.append('1');
                        return TokenType.NAG;
                    }

                // Numeric Annotation Glyph
                case '$':
                    // The first non-digit is pushed back so it starts the next token; "$14 e4"
                    // yields NAG "14" and leaves position on the space.
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        if (ch <= '9' && ch >= '0') {
                            buf.append(ch);
                        } else {
                            position--;
                            break;
                        }
                    }
                    // A '$' with no digits produces no token and scanning goes on.
                    if (buf.length() > 0) {
                        return TokenType.NAG;
                    } else {
                        buf.setLength(0);
                        break;
                    }

                // Rest of the line is escaped.
                case '%':
                    // Drops the rest of the line, consuming the line break as well.
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        if (ch == '\n' || ch == '\r' || ch == '\f') {
                            break;
                        }
                    }
                    break;
                // Start of a Variation
                case '(':
                    return TokenType.VariantStart;

                // End of a Variation
                case ')':
                    return TokenType.VariantEnd;

                // Result Terminator
                case '*':
                    buf.append("*");
                    return TokenType.Result;

                // Piece moves or symbols
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                case 'g':
                case 'h':
                case 'N':
                case 'B':
                case 'R':
                case 'Q':
                case 'K':
                case '-':
                case '0':
                case 'O':
                    // The letter ch is a rank file or a piece type
                    buf.append(ch);
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        if (ch >= 'a' && ch <= 'h' || ch >= '0' && ch <= '9'
                                || ch == 'N' || ch == 'B' || ch == 'R'
                                || ch == 'Q' || ch == 'K' || ch == 'O'
                                || ch == '0' || ch == '-' || ch == '+'
                                || ch == '#' || ch == '=' || ch == 'x') {

                            buf.append(ch);
                        } else {
                            position--;
                            break;
                        }
                    }
                    // A token starting with '0' can only be this result; every other gathered
                    // string is Movetext.
                    if (buf.toString().equals("0-1")) {
                        return TokenType.Result;
                    } else {
                        return TokenType.Movetext;
                    }

                /* Move number or Result.
                 * 1-0 / 1/2-1/2 is a result terminator; move numbers are skipped.
                 * */
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Gathers digits, '-' and '/'; "12." gives "12", the '.' is pushed back, the
                    // number is discarded and the '.' is skipped as an unknown character on the
                    // next pass.
                    buf.append(ch);
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        if (ch >= '0' && ch <= '9' || ch == '-'
                                || ch == '/') {
                            buf.append(ch);
                        } else {
                            position--;
                            break;
                        }
                    }
                    // Only these two exact strings are results; move numbers produce no token.
                    if (buf.toString().equals("1-0")
                            || buf.toString().equals("1/2-1/2")) {
                        return TokenType.Result;
                    } else {
                        buf.setLength(0);
                        break;
                    }

                // Comment to the end of the line
                case ';':
                    // The comment text excludes the ';' and the line break; an empty comment is
                    // skipped.
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        if (ch == '\n' || ch == '\r' || ch == '\f') {
                            break;
                        }
                        buf.append(ch);
                    }
                    if (buf.length() > 0) {
                        return TokenType.MoveComment;
                    } else {
                        break;
                    }

                // Move suffix annotations as NAGs: ?, ?? and ?!
                case '?':
                    // Mirrors the '!' case: "?!" is NAG 6, "??" is NAG 4 and a lone '?' is NAG 2.
                    ch2 = position < text.length() ? text.charAt(position) : ' ';
                    if (ch2 == '!') {
                        buf.append('6');
                        position++;
                        return TokenType.NAG;
                    } else if (ch2 == '?') {
                        buf.append('4');
                        position++;
                        return TokenType.NAG;
                    } else {
                        buf.append('2');
                        return TokenType.NAG;
                    }

                // The header text keeps both brackets. A ']' inside a quoted string does not end
                // it, and a backslash toggles the escape state so that only an unescaped '"'
                // toggles the string state. Unterminated text returns as a Header anyway.
                case '[':
                    buf.append(ch);
                    boolean inString = false;
                    boolean escaped = false;
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        buf.append(ch);
                        if (ch == '\\') {
                            escaped = !escaped;
                            continue;
                        } else if (ch == '"') {
                            if (!escaped) {
                                inString = !inString;
                            }
                        } else if (ch == ']') {
                            if (!inString) {
                                break;
                            }
                        }
                        escaped = false;
                    }
                    return TokenType.Header;

                // Line breaks are dropped rather than turned into spaces, so words split across
                // lines join. Unlike ';', an empty "{}" still returns a MoveComment.
                case '{':
                    while (position < text.length()) {
                        ch = text.charAt(position++);
                        if (ch == '}') {
                            break;
                        }
                        if (ch != '\n' && ch != '\f' && ch != '\r') {
                            buf.append(ch);
                        }
                    }
                    return TokenType.MoveComment;

                // Whitespace and any other character is skipped
                default:
                    break;
            }
        }
        // Reached only when the text is exhausted; later calls keep returning None.
        return TokenType.None;
    }
}
