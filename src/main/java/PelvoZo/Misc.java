/*
 * Converts between numbers and display text, using a caller-chosen missing-value code that the
 * parsers return for text they reject and the Show methods print as blanks. MakeNumber checks and
 * parses numeric text for getDouble, getInteger and ConvertFromGeneral. ConvertToGeneral and
 * ConvertFromGeneral switch on a one-character type code and hand dates to FormDate and ExecDate
 * and times to FormTime and ExecTime, with both date methods applying the offsets DORIGIN and
 * MORIGIN. toString and newShowFixed build significant-digit and fixed-decimal text, which
 * FixedString and RightFixedString pad or cut to a column width. The three index-table methods
 * heapsort positions rather than values, put missing values last and can order equal keys by
 * position.
 */
package PelvoZo;

//==============================================================================
public class Misc {

   //---------------------------------------------------------------------------
   static int DORIGIN = 18263;
   /**
    * Month offset for type 'M'. Type 'Q' uses MORIGIN / 3, which is 200, as its quarter offset,
    * and both FormDate and ExecDate apply these values.
    */
   static int MORIGIN = 600;

   //---------------------------------------------------------------------------
   public static double getDouble(String S, double DMISSV) {
      // Text that MakeNumber rejects comes back as DMISSV itself.
      return MakeNumber(S, DMISSV);
   }

   //---------------------------------------------------------------------------
   public static int getInteger(String S, double DMISSV) {
      double x = MakeNumber(S, DMISSV);
      // This test keeps a missing value from being shifted by 0.5 before the cast, so it comes
      // back as (int) DMISSV.
      if (x == DMISSV) return (int) DMISSV;
      // The text is parsed a second time with the same result. Adding 0.5 and truncating turns
      // "2.5" into 3 and "-2.6" into (int) -2.1 = -2.
      return ((int) (0.5 + MakeNumber(S, DMISSV)));
   }

   //---------------------------------------------------------------------------
   public static double MakeNumber(String S1, double DMISSV) {
      //data can be three components
      //[ ]{-]DDDD[.DDDD][{e or E}[{-}DDDD]]
      if (S1.length() == 0) return DMISSV;

      // Checks the text in one pass, with flags that say what may come next, and gives DMISSV at
      // the first character that breaks the pattern. It then strips commas and parses the rest
      // with Double.valueOf. For example, " -1,234.5e2 " passes every check and parses " -1234.5e2
      // " as -123450.0.
      StringBuffer S = new StringBuffer(S1);

      int n = S.length();

      if (n == 0) return DMISSV;

      boolean sflag = true;   //is a sign allowed
      boolean nflag = true; //is a digit allowed
      boolean empty = true;   //nothing seen yet
      boolean dflag = true;   //is a '.' allowed
      boolean bflag = true; //is a blank allowed
      boolean full = false;   //have I encountered a digit yet
      // Set by a mantissa digit, a sign or a '.'. The 'e' case also needs full, so a sign alone
      // can't open an exponent.
      boolean eflag = false;
      // True once the exponent letter has been seen. From then on, digits and signs bar any
      // further '.' or 'e'.
      boolean epart = false;
      boolean dec = false; //have I encountered a decimal point yet
      // Set by any comma. Only then is the buffer compacted.
      boolean hasthousand = false;
      int i;
      for (i = 0; i < n; i++) {
         char c = S.charAt(i);
         switch (c) {
            case ' ':
               if (!bflag) return DMISSV;
               // Leading blanks leave every flag as it was. A blank after anything else ends the
               // number and only more blanks may follow, so "1 " passes but "1 2" and "1 -" are
               // rejected.
               if (!empty) sflag = nflag = eflag = dflag = false;
               break;
            case '-':
            case '+':
               if (!sflag) return DMISSV;
               sflag = false;
               empty = false;
               // No blank may come right after a sign, so "- 5" is rejected.
               bflag = false;
               // A sign inside the exponent allows neither '.' nor another 'e'. A leading sign
               // allows both, though 'e' still needs a digit first.
               if (epart) eflag = dflag = false;
               else
                  dflag = eflag = true;
               break;
            case 'e':
            case 'E':
               // The exponent needs a mantissa digit before it, so "e5" and "-e5" give DMISSV.
               if (!eflag || !full) return DMISSV;
               epart = true;
               // After 'e' only a sign or digits may follow; sflag is set false and then back to
               // true so the exponent's sign is allowed. full is cleared so the exponent needs a
               // digit of its own.
               eflag = dflag = sflag = bflag = full = false;
               sflag = true;
               break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               // Only a blank after the number clears nflag, so that is the only case in which a
               // digit is refused.
               if (!nflag) return DMISSV;
               sflag = false;
               empty = false;
               full = true;
               bflag = true;
               // Inside the exponent no '.' or 'e' may follow. After a '.' a second '.' stays
               // barred but 'e' is open. Before any '.' both are open.
               if (epart) dflag = eflag = false;
               else if (dec) eflag = true;
               else
                  eflag = dflag = true;
               break;
            case '.':
               // A number has at most one '.' and none in its exponent, because both the '.' case
               // and the 'e' case clear dflag.
               if (!dflag) return DMISSV;
               sflag = dflag = false;
               eflag = true;
               empty = false;
               bflag = true;
               dec = true;
               break;
            case ',':
               // Commas are accepted in any position and any number and change no flag. They are
               // stripped below, so "1,234" parses as 1234.
               hasthousand = true;
               break;
            default:
               // Any other character, including a tab or a letter other than e or E, makes the
               // whole text missing.
               return DMISSV;
         }
      }

      int j = 0;
      // Compacts in place: j trails i and each non-comma character is copied down to j, then the
      // buffer is cut to j characters, so "1,234,5" becomes "12345".
      if (hasthousand) {
         for (i = 0; i < n; i++) {
            char c = S.charAt(i);
            if (c == ',') continue;
            S.setCharAt(j, c);
            j++;
         }
         S.setLength(j);
      }

      // Text with no digit, such as "-" or ".", or with none after its 'e', such as "1e" or "-e5",
      // gives DMISSV rather than reaching Double.valueOf.
      if (!full) return DMISSV;
      n = S.length();
      S1 = "";
      for (i = 0; i < n; i++) S1 += String.valueOf(S.charAt(i));
      // Double.valueOf ignores the leading and trailing blanks the scan let through, so " 12 "
      // parses as 12.0.
      Double d = Double.valueOf(S1);
      double x = d.doubleValue();
      return x;
   }

   //---------------------------------------------------------------------------
   public static String ShowInteger(int x, int length, double DMISSV) {
      // A missing value shows as length blanks, or as one blank when length is 0, because
      // FixedString returns text unchanged for a length of 0 or less.
      if (x == (int) DMISSV) return FixedString(" ", length);
      return FixedString(Integer.toString(x), length);
   }

   //---------------------------------------------------------------------------
   public static double FixedDouble(double x, int decimals) {
      double mult = 1;
      // mult is 10 to the power decimals, built by repeated multiplication. It stays 1 when
      // decimals is 0 or negative.
      for (int i = 0; i < decimals; i++) mult *= 10;
      int ix;
      // Rounds half away from zero through an int. 1.25 with one decimal scales to 12.5, becomes
      // 13 and returns 1.3, and -1.25 becomes -13 and returns -1.3.
      if (x >= 0)
         ix = (int) (0.5 + mult * x);
      else
         ix = (int) (-0.5 + mult * x);
      double y = ix / mult;
      return y;
   }

   //---------------------------------------------------------------------------
   public static String ShowDouble(double x, double DMISSV, int SIGDIGITS) {
      // A missing value gives a single blank, the same text toString gives for it.
      if (x == DMISSV) return " ";
      return toString(x, DMISSV, SIGDIGITS);
   }

   //---------------------------------------------------------------------------
   public static String ShowDouble(double x,
                                   int length,
                                   double DMISSV,
                                   int SIGDIGITS) {
      // A missing value fills the whole width with blanks instead of a single character.
      if (x == DMISSV) return FixedString(" ", length);
      return FixedString(toString(x, DMISSV, SIGDIGITS), length);
   }

   //---------------------------------------------------------------------------
   public static String RightShowDouble(double x,
                                       int length,
                                       double DMISSV,
                                       int SIGDIGITS) {
      // Like ShowDouble with a width, but right-justified: "2.5" at width 6 becomes "   2.5".
      if (x == DMISSV) return RightFixedString(" ", length);
      return RightFixedString(toString(x, DMISSV, SIGDIGITS), length);
   }

   //---------------------------------------------------------------------------
   public String ShowFixed(double x, int decimals, double DMISSV, int SIGDIGITS) {
      // Gives an empty string for a missing value. Without this test the overload below would
      // return one blank, because it pads " " to length 0.
      if (x == DMISSV) return "";
      // A length of 0 means no padding, so newShowFixed's text comes back as it is.
      return ShowFixed(x, 0, decimals, DMISSV, SIGDIGITS);
   }

   //---------------------------------------------------------------------------
   public String ShowFixed(double x,
                           int length,
                           int decimals,
                           double DMISSV,
                           int SIGDIGITS) {
      if (x == DMISSV) return FixedString(" ", length);
      // SIGDIGITS is passed through but has no effect here: the fixed form depends only on
      // decimals.
      String S = newShowFixed(x, decimals, DMISSV);
      if (length == 0) return S;
      return FixedString(S, length);
   }

   //---------------------------------------------------------------------------
   public String RightShowFixed(double x,
                                int length,
                                int decimals,
                                double DMISSV,
                                int SIGDIGITS) {
      // ShowFixed pads with trailing blanks up to length, and RightFixedString moves them to the
      // front. With a length of 0 RightFixedString returns an empty string, so this method does
      // too.
      String S = ShowFixed(x, length, decimals, DMISSV, SIGDIGITS);
      return RightFixedString(S, length);
   }

   //---------------------------------------------------------------------------
   public static String FixedString(String S, int length) {
      String S2 = S;
      int n = S2.length();
      // Pads with blanks up to length and cuts longer text to length. "abc" becomes "abc  " at 5
      // and "ab" at 2, and a length of 0 or less leaves the text as it is.
      for (int i = n; i < length; i++) S2 += String.valueOf(' ');
      if (length > 0 && n > length) S2 = S2.substring(0, length);
      return S2;
   }

   //---------------------------------------------------------------------------
   public static String RightFixedString(String S, int length) {
      String S2 = FixedString(S, length);
      int nblanks = 0;
      // Counts the blanks at the end of the fixed-width text and moves them to the front, so "12"
      // at width 5 becomes "   12". Blanks inside the text stay where they are.
      for (int i = (length - 1); i >= 0; i--) {
         if (S2.charAt(i) != ' ') break;
         nblanks++;
      }
      String S3 = "";
      for (int i = 0; i < nblanks; i++) S3 += " ";
      // The result holds the same length characters, and a length of 0 gives an empty string
      // because the substring is then empty.
      S3 += S2.substring(0, (length - nblanks));
      return S3;
   }

   //---------------------------------------------------------------------------
   public String ConvertToGeneral(double x,
                                  char type,
                                  double DMISSV,
                                  int SIGDIGITS) {

      // 'D', 'M' and 'Q' give date text, 'S' and 'T' give time text, '0' to '9' give that many
      // decimals, 'I' gives a rounded integer and any other code gives toString's
      // significant-digit form. Only the numeric branches test for DMISSV; the date and time
      // branches format x as it is.
      switch (type) {
         case 'D':
         case 'M':
         case 'Q':
            return FormDate(x, type);
         case 'S':
         case 'T':
            return FormTime(x, type);
         case '0':
            return ShowFixed(x, 0, DMISSV, SIGDIGITS);
         case '1':
            return ShowFixed(x, 1, DMISSV, SIGDIGITS);
         case '2':
            return ShowFixed(x, 2, DMISSV, SIGDIGITS);
         case '3':
            return ShowFixed(x, 3, DMISSV, SIGDIGITS);
         case '4':
            return ShowFixed(x, 4, DMISSV, SIGDIGITS);
         case '5':
            return ShowFixed(x, 5, DMISSV, SIGDIGITS);
         case '6':
            return ShowFixed(x, 6, DMISSV, SIGDIGITS);
         case '7':
            return ShowFixed(x, 7, DMISSV, SIGDIGITS);
         case '8':
            return ShowFixed(x, 8, DMISSV, SIGDIGITS);
         case '9':
            return ShowFixed(x, 9, DMISSV, SIGDIGITS);
         case 'I':
            // Adding 0.5 then truncating rounds toward zero for negatives, as in getInteger. A
            // missing value is passed on unrounded, so ShowInteger shows it blank.
            return ShowInteger(x == DMISSV ? (int) DMISSV : (int) (x + 0.5), 0, DMISSV);
         default:
            return toString(x, DMISSV, SIGDIGITS);
      }

   }

   //---------------------------------------------------------------------------
   public static String FormDate(double d, char type) {
      String S;
      int date, cum, day = 0, month = 0, year = 0;
      // Rounds the stored value to a whole count of days, months or quarters before converting it.
      date = (int) (0.5 + d);//day number

      if (type == 'M') {  //Month uses a different origin
         // A stored month 1 becomes 601, which gives year (601 - 1) / 12 = 50 and month 1, shown
         // "1/50". A stored 0 shows "12/49". Counts above 1200 wrap into 1 to 1200, so a stored
         // 601 becomes 1201, then 1, and shows "1/00".
         date = date + MORIGIN;
         if (date > 1200) date = 1 + (date - 1) % 1200;
         year = (date - 1) / 12;
         month = 1 + (date - 1) % 12;
      } else if (type == 'Q') {  //Quarter uses a different origin
         // The quarter is carried in month. A stored 1 becomes 201, which gives year 50 and
         // quarter 1, shown "Q1/50". Counts above 400 wrap, as months do above 1200.
         date = date + MORIGIN / 3;
         if (date > 400) date = 1 + (date - 1) % 400;
         year = (date - 1) / 4;
         month = 1 + (date - 1) % 4;
      } else {
         // year counts whole 365.25-day spans and cum is the zero-based day inside that span. For
         // a stored 32, date is 18294, year is 50 because 50 * 365.25 = 18262.5, and cum is (int)
         // 31.5 = 31, which gives month 2, day 1.
         date = date + DORIGIN - 1;
         year = (int) (date / 365.25);
         cum = (int) (date - year * 365.25);

         // Each threshold is the non-leap count of days before that month, and day is cum minus
         // that count plus one.
         if (cum >= 334) {
            month = 12;
            day = (cum - 333);
         } else
            if (cum >= 304) {
               month = 11;
               day = (cum - 303);
            } else
               if (cum >= 273) {
                  month = 10;
                  day = (cum - 272);
               } else
                  if (cum >= 243) {
                     month = 9;
                     day = (cum - 242);
                  } else
                     if (cum >= 212) {
                        month = 8;
                        day = (cum - 211);
                     } else
                        if (cum >= 181) {
                           month = 7;
                           day = (cum - 180);
                        } else
                           if (cum >= 151) {
                              month = 6;
                              day = (cum - 150);
                           } else
                              if (cum >= 120) {
                                 month = 5;
                                 day = (cum - 119);
                              } else
                                 if (cum >= 90) {
                                    month = 4;
                                    day = (cum - 89);
                                 } else
                                    if (cum >= 59) {
                                       month = 3;
                                       day = (cum - 58);
                                    } else
                                       if (cum >= 31) {
                                          month = 2;
                                          day = (cum - 30);
                                       } else {
                                          month = 1;
                                          day = (cum + 1);
                                       }

         // In a year divisible by 4 the non-leap table runs one day ahead after February, so day
         // moves back by one. A first of the month borrows the last day of the month before, so
         // March 1 becomes February 29. Because month is above 2, the switch needs neither January
         // nor December.
         if (2 < month)  //after February in a leapyear -- subtract one from day
            if (year % 4 == 0)  //year is divisible by 4
            {
               if (day == 1)  // watch out for the first of the month
               {
                  month--;
                  switch (month) {
                     case 2:
                        day = 29;
                        break; //February
                     case 3:
                        day = 31;
                        break; //March
                     case 4:
                        day = 30;
                        break; //April
                     case 5:
                        day = 31;
                        break; //May
                     case 6:
                        day = 30;
                        break; //June
                     case 7:
                        day = 31;
                        break; //July
                     case 8:
                        day = 31;
                        break; //August
                     case 9:
                        day = 30;
                        break; //September
                     case 10:
                        day = 31;
                        break; //October
                     case 11:
                        day = 30;
                        break; //November
                  }
               } else {
                  day = day - 1;
               }
            }

         // Only two year digits are kept, so year 100 shows as 00.
         if (year > 99) year = year % 100;
      }

      // Only 'D', 'M' and 'Q' produce text. Any other type returns an empty string, although the
      // day arithmetic still runs.
      S = "";
      if (type == 'M') {
         S += (month) + "/";
         // Single-digit years get a leading zero so that every year shows two digits.
         if (year < 10)
            S += "0" + year;
         else
            S += "" + year;
      } else
         if (type == 'Q') {
            S += "Q" + (month) + "/";
            if (year < 10)
               S += "0" + year;
            else
               S += "" + year;
         } else
            if (type == 'D') {
               S += (month) + "/" + day + "/";
               if (year < 10)
                  S += "0" + year;
               else
                  S += "" + year;
            }
      return S;
   }

   //---------------------------------------------------------------------------
   public static String FormTime(double t, char type) {
      String S;
      int hour = 0, minute = 0, second = 0;
      int time;
      // Rounds to a whole count. 'T' reads it as minutes and any other type reads it as seconds.
      time = (int) (0.5 + t);
      if (type == 'T')   //only minutes
      {
         // Hours are not reduced modulo 24, so 1500 minutes shows as "25:00".
         hour = time / 60;
         minute = time % 60;
      } else {
         // 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, shown "1:02:05".
         hour = time / 3600;
         minute = (time / 60) % 60;
         second = time % 60;
      }

      S = hour + ":";
      if (minute < 10)
         S += "0" + minute;
      else
         S += "" + minute;
      // The else belongs to the inner if, so 'T' text ends after the minutes and other types add
      // two-digit seconds.
      if (type != 'T') if (second < 10)
         S += ":0" + second;
      else
         S += ":" + second;
      return S;
   }

   //---------------------------------------------------------------------------
   public static double ConvertFromGeneral(String S, char type, double DMISSV) {

      // Uses the same type codes as ConvertToGeneral. Every code that is not a date or time,
      // including the digit codes and 'I', is parsed as a plain number.
      switch (type) {
         case 'D':
         case 'M':
         case 'Q':
            return ExecDate(S, type, DMISSV);
         case 'S':
         case 'T':
            return ExecTime(S, type, DMISSV);
      }
      return MakeNumber(S, DMISSV);
   }

   //---------------------------------------------------------------------------
   public static double ExecDate(String S, char type, double DMISSV) {
      String S2 = "";
      int month = 0;
      int day = 0;
      int year = 0;
      int n = S.length();
      int k1, k2;

      // Expects the layout FormDate writes. Every '/' must be present, because a missing one
      // leaves indexOf at -1 and substring then throws StringIndexOutOfBoundsException.
      if (type == 'D') {
         k1 = S.indexOf('/');
         S2 = S.substring(0, k1);
         // Each part goes through MakeNumber, so blanks around it are allowed, and is then rounded
         // by adding 0.5 and truncating.
         month = (int) (0.5 + MakeNumber(S2, DMISSV));
         k2 = S.indexOf('/', k1 + 1);
         S2 = S.substring(k1 + 1, k2);
         day = (int) (0.5 + MakeNumber(S2, DMISSV));
         S2 = S.substring(k2 + 1, n);
         year = (int) (0.5 + MakeNumber(S2, DMISSV));
      } else
         if (type == 'M') {
            k1 = S.indexOf('/');
            S2 = S.substring(0, k1);
            month = (int) (0.5 + MakeNumber(S2, DMISSV));
            S2 = S.substring(k1 + 1, n);
            year = (int) (0.5 + MakeNumber(S2, DMISSV));
         } else
            if (type == 'Q') {
               k1 = S.indexOf('/');
               // Starting at 1 skips the first character, where FormDate writes the 'Q', whatever
               // that character is.
               S2 = S.substring(1, k1);
               month = (int) (0.5 + MakeNumber(S2, DMISSV));
               S2 = S.substring(k1 + 1, n);
               year = (int) (0.5 + MakeNumber(S2, DMISSV));
            }

      if (type == 'M') {
         // Two-digit years below 50 move on a century, matching FormDate's wrap: "1/00" gives 1 +
         // 0 + 1200 - 600 = 601, and "1/50" gives 1 + 600 - 600 = 1.
         int date = month + 12 * year;
         if (year < 50) date += 1200;
         date = date - MORIGIN;
         return date;
      }

      if (type == 'Q') {
         // Quarters follow the same scheme, so "Q1/50" gives 1 + 200 - 200 = 1.
         int date = month + 4 * year;
         if (year < 50) date += 400;
         date = date - MORIGIN / 3;
         return date;
      }
      // otherwise treated as D type
      if (year < 50) year += 100;

      int cum;
      // Non-leap count of days before each month. Any month outside 1 to 11 takes December's 334.
      switch (month) {
         case 1:
            cum = 0;
            break;
         case 2:
            cum = 31;
            break;
         case 3:
            cum = 59;
            break;
         case 4:
            cum = 90;
            break;
         case 5:
            cum = 120;
            break; //May
         case 6:
            cum = 151;
            break; //June
         case 7:
            cum = 181;
            break; //July
         case 8:
            cum = 212;
            break; //August
         case 9:
            cum = 243;
            break; //September
         case 10:
            cum = 273;
            break; //October
         case 11:
            cum = 304;
            break; //November
         default: //case 12:
            cum = 334;
            break; //December
      }

      boolean leapyear;
      if (year % 4 == 0)//year is divisible by 4
         leapyear = true;
      else
         leapyear = false;

      // This mirrors FormDate: cum from the non-leap table, plus the day, plus the first whole day
      // on or after the year's start in quarter-days. A day is added after February in years
      // divisible by 4.
      int date = cum + day + ((int) Math.ceil(year * 365.25));
      if (month > 2) if (leapyear) date++;
      // For "2/1/50": cum 31 plus day 1 plus ceil(50 * 365.25) = 18263 makes 18295. Subtracting
      // DORIGIN gives 32, the number FormDate shows as "2/1/50".
      date = date - DORIGIN;

      return date;

   }

   //---------------------------------------------------------------------------
   public static double ExecTime(String S, char type, double DMISSV) {
      String S2 = "";
      int hour = 0;
      int minute = 0;
      int second = 0;
      int k1, k2, time;

      int n = S.length();

      // The first ':' must be present; without it indexOf gives -1 and substring throws. The part
      // before it is the hour.
      k1 = S.indexOf(':');
      S2 = S.substring(0, k1);
      hour = (int) (0.5 + MakeNumber(S2, DMISSV));

      // 'T' text is "h:mm" and becomes minutes, and 'S' text is "h:mm:ss" and becomes seconds, so
      // "1:02:05" gives 3725. Any other type keeps only the hour, counted as 3600 seconds.
      if (type == 'T')   //only minutes
      {
         S2 = S.substring(k1 + 1, n);
         minute = (int) (0.5 + MakeNumber(S2, DMISSV));
      }

      if (type == 'S') {
         k2 = S.indexOf(':', k1 + 1);
         S2 = S.substring(k1 + 1, k2);
         minute = (int) (0.5 + MakeNumber(S2, DMISSV));
         S2 = S.substring(k2 + 1, n);
         second = (int) (0.5 + MakeNumber(S2, DMISSV));
      }

      if (type == 'T')  //just minute
         time = 60 * hour + minute;
      else
         time = 3600 * hour + 60 * minute + second;

      return time;
   }

   //---------------------------------------------------------------------------
   public static boolean getbit(int x, int p) {
      // Shifts bit p down to position 0 and masks it. Java uses only the low five bits of a shift
      // count on an int, so getbit(x, 33) tests bit 1.
      if (((x >> p) & 1) == 0) return false;
      return true;
   }

   //---------------------------------------------------------------------------
   public static int setbit(int old, int p, boolean setting) {
      int j;
      int value = 1;
      int x = 0;
      // Rebuilds the value from bits 0 to 15 only, copying each bit from old except bit p, which
      // takes setting. Bits 16 and up are dropped, so the result lies between 0 and 65535. For
      // example, setbit(5, 1, true) copies bits 0 and 2, sets bit 1 and gives 7.
      for (j = 0; j < 16; j++) {
         if (j != p) {
            if (getbit(old, j)) {
               x += value;
            }
         } else
            if (setting) x += value;
         value *= 2;
      }

      return x;
   }

   //---------------------------------------------------------------------------
   public static String toString(double x, double DMISSV, int SIGDIGITS) {
      if (x == DMISSV) return " ";
      // Rounds the text of Double.toString to SIGDIGITS significant digits by editing its
      // characters, so an exponent part is kept as written.
      String S1 = Double.toString(x);
      int n = S1.length();
      // Text of at most SIGDIGITS characters can't hold more than SIGDIGITS digits, so it is
      // returned as it is.
      if (n <= SIGDIGITS) return S1;
      int nsig = 0;
      // hitsix is the position of the last digit kept.
      int hitsix = 0;
      int exploc = 0;
      // c7 is the first digit dropped, which decides the rounding. It stays '0' when no digit
      // follows.
      char c7 = '0';
      boolean done = false;
      boolean hasexp = false;
      // Scans the mantissa up to any 'e' or 'E'. Zeros before the first nonzero digit are not
      // counted, so the count in "0.000123456" starts at the 1.
      for (int i = 0; i < n && !done; i++) {
         switch (S1.charAt(i)) {
            case 'e':
            case 'E':
               hasexp = true;
               exploc = i;
               done = true;
               break;
            case '0':
               if (nsig > 0) {
                  nsig++;
                  if (nsig == SIGDIGITS) hitsix = i;
                  if (nsig == (1 + SIGDIGITS)) c7 = S1.charAt(i);
               }
               break;
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               nsig++;
               if (nsig == SIGDIGITS) hitsix = i;
               if (nsig == (1 + SIGDIGITS)) c7 = S1.charAt(i);
               break;
         }  //end of switch
      }
      // With no more than SIGDIGITS significant digits there is nothing to drop.
      if (nsig <= SIGDIGITS) return S1;
      // Keeps everything up to and including the last kept digit, with any sign, leading zeros and
      // '.'.
      String S2 = S1.substring(0, hitsix + 1);

      // Rounds half up by looking only at the first dropped digit, adding one at hitsix and
      // carrying to the left.
      if (c7 == '5' ||
              c7 == '6' ||
              c7 == '7' ||
              c7 == '8' ||
              c7 == '9') {
         done = false;
         StringBuffer SB = new StringBuffer(S2);
         int i = hitsix;
         // A '9' becomes '0' and carries, while '.' and '-' match no case and are stepped over. If
         // the carry passes the first character, a '1' is inserted: in front when that character
         // is '0', after it when it is the minus sign. "9.9999999" with SIGDIGITS 3 keeps "9.99",
         // carries to "0.00" and becomes "10.00".
         while (i >= -1 && !done) {
            if (i != -1)
               switch (SB.charAt(i)) {
                  case '0':
                     SB.setCharAt(i, '1');
                     done = true;
                     break;
                  case '1':
                     SB.setCharAt(i, '2');
                     done = true;
                     break;
                  case '2':
                     SB.setCharAt(i, '3');
                     done = true;
                     break;
                  case '3':
                     SB.setCharAt(i, '4');
                     done = true;
                     break;
                  case '4':
                     SB.setCharAt(i, '5');
                     done = true;
                     break;
                  case '5':
                     SB.setCharAt(i, '6');
                     done = true;
                     break;
                  case '6':
                     SB.setCharAt(i, '7');
                     done = true;
                     break;
                  case '7':
                     SB.setCharAt(i, '8');
                     done = true;
                     break;
                  case '8':
                     SB.setCharAt(i, '9');
                     done = true;
                     break;
                  case '9':
                     SB.setCharAt(i, '0');
                     break;
               }
            else {
               if (SB.charAt(0) == '0')
                  SB.insert(0, '1');
               else
                  SB.insert(1, '1');
               break;
            }
            i--;
         }
         S2 = SB.toString();
      }
      // Digits dropped before the decimal point, as in "1234567.0", come back as zeros.
      for (int i = hitsix + 1; i < S1.indexOf('.'); i++) S2 += '0';

      n = S2.length();
      // For "1234567.0" with SIGDIGITS 3 the steps above give "123" plus four zeros, "1230000",
      // which has no '.' and so skips the trimming below.
      boolean hasdecimal = false;
      for (int i = 0; i < n; i++) if (S2.charAt(i) == '.') hasdecimal = true;

      // Trailing zeros after a '.' are trimmed, and then a bare '.', so "10.00" becomes "10" and
      // "1.50" becomes "1.5". The zero right after a leading minus sign is kept.
      if (hasdecimal)
         for (int i = n - 1; i > 0; i--)
            if (S2.charAt(i) != '0') {
               if (S2.charAt(i) == '.') S2 = S2.substring(0, i);
               break;
            } else {
               if ((i == 1) && (S2.charAt(0) == '-')) break;
               S2 = S2.substring(0, i);
            }

      // "1.2345678E10" with SIGDIGITS 3 gives "1.23" and then "1.23E10".
      if (hasexp) S2 += S1.substring(exploc);

      return S2;

   }

   //---------------------------------------------------------------------------
   public double getMin(double[] x, int n, double missingValueCode) {
      // Starts from the missing code so that the first present value replaces it. With n of 0, or
      // with every value missing, the missing code is returned.
      double min = missingValueCode;
      for (int i = 0; i < n; i++) {
         if (x[i] == missingValueCode) continue;
         if (min == missingValueCode) min = x[i];
         else
            if (x[i] < min) min = x[i];
      }
      return min;
   }

   //---------------------------------------------------------------------------
   public double getMax(double[] x, int n, double missingValueCode) {
      // As in getMin, the missing code is returned when none of the first n values is present.
      double max = missingValueCode;
      for (int i = 0; i < n; i++) {
         if (x[i] == missingValueCode) continue;
         if (max == missingValueCode) max = x[i];
         else
            if (x[i] > max) max = x[i];
      }
      return max;
   }

   //---------------------------------------------------------------------------
   public int getCount(double[] x, int n, double missingValueCode) {
      int count = 0;
      // Counts only the first n entries.
      for (int i = 0; i < n; i++) if (x[i] != missingValueCode) count++;
      return count;
   }

   //---------------------------------------------------------------------------
   public String newShowFixed(double value,
                              int decpt,
                              double missingValueCode) {
      int i, iv;
      String output = "";
      // A missing value gives an empty string.
      if (value == missingValueCode)
         return "";

      double mult = 1;
      // Scales by 10 to the power decpt and rounds half away from zero to an int. The text is then
      // built from that int's digits, with '.' placed decpt digits from the right.
      for (int j = 0; j < decpt; j++) mult *= 10;
      if (mult != 1) value *= mult;

      if (value > 0) iv = (int) (value + 0.5);
      else
         iv = (int) (value - 0.5);

      String S = Integer.toString(iv);
      // With decpt 0 the output starts as "." and the digits go in front of it, so 12.3 gives
      // "12." with a trailing point.
      if (decpt == 0) output += String.valueOf('.');

      boolean isnegative = false;
      // The sign comes off before layout and goes back at the end, so padding zeros sit between it
      // and the digits. A value that rounds to 0 loses its sign, so -0.001 with decpt 2 shows
      // "0.00".
      if (S.charAt(0) == '-') {
         isnegative = true;
         S = S.substring(1, S.length());
      }
      int n = S.length();

      // Prepends the digits from right to left. For 3.14159 with decpt 2, "314" builds "4", "14",
      // ".14" and then "3.14".
      for (i = n - 1; i >= 0; i--) {
         output = String.valueOf(S.charAt(i)) + output;
         if ((n - i) == decpt) output = '.' + output;
      }

      // When there are no more digits than decpt, zeros fill out the places and the '.' goes in
      // front. -0.05 with decpt 2 rounds to -5, then builds "5", "05" and ".05".
      for (i = n; i < decpt; i++) {
         output = '0' + output;
         if (i == (decpt - 1)) output = '.' + output;
      }

      // A leading '.' gets a '0' before the sign is restored, so the example above ends as
      // "-0.05".
      if (output.charAt(0) == '.') output = '0' + output;
      if (isnegative) output = '-' + output;
      if (output.length() > 1 && output.charAt(0) == '-' &&
              output.charAt(1) == '.') output = "-0" + output.substring(1,
                                                                        output.length());
      return output;
   }

   //---------------------------------------------------------------------------
   public static double log10(double x) {
      // Math.log gives negative infinity for 0 and NaN for negative x, and the ratio keeps both.
      return Math.log(x) / Math.log(10);
   }

   //--------------------------------------------------------------------------
   public void CharIndexTable(String[] x, int n, int[] index, boolean fixup) {
      //builds a sorted index table by heapsort
      if (n == 1) {
         // The heap loop needs at least two entries, so a single string is handled here.
         index[0] = 0;
         return;
      }
      int k = 0;
      String x1, x2, q;
      String xmax = "";
      int i, j, ir, l, indxt;
      for (i = 0; i < n; i++) {
         q = x[i];
         if (k == 0) {
            xmax = q;
            k = 1;
         } else if (q.compareTo(xmax) > 0) xmax = q;
      }

      // Positions are stored 1-based so that the heap arithmetic can use children 2l and 2l + 1.
      // They become 0-based at the end.
      for (j = 1; j <= n; j++) {
         index[j - 1] = j;
      }
      // Heapsort on index, comparing x[index - 1] with String.compareTo. While l is above 1 the
      // heap is built by sifting down each parent, starting from the middle. After that the root,
      // the largest remaining entry, is moved to slot ir, the heap shrinks by one and the entry
      // displaced from ir is sifted down from the root, until one entry is left and the order is
      // ascending.
      l = (n >> 1) + 1;
      ir = n;
      while (true) {
         if (l > 1) {
            l--;
            indxt = index[l - 1];
            q = x[indxt - 1];
         } else {
            indxt = index[ir - 1];
            q = x[indxt - 1];
            index[ir - 1] = index[0];
            ir--;
            if (ir == 1) {
               index[0] = indxt;
               break;
            }
         }
         // Sift down: j starts at the left child and moves to the larger child. If q is smaller,
         // that child moves up; otherwise setting j past ir ends the loop and q lands at i.
         i = l;
         j = l << 1;
         while (j <= ir) {
            x1 = x[index[j - 1] - 1];
            if (j < ir)
               x2 = x[index[j] - 1];
            else
               x2 = x1;
            if (j < ir && x1.compareTo(x2) < 0) {
               j++;
               x1 = x2;
            }
            if (q.compareTo(x1) < 0) {
               index[i - 1] = index[j - 1];
               i = j;
               j = j + j;
            } else {
               j = ir + 1;
            }
         }
         index[i - 1] = indxt;
      }

      //subtract one from each index
      for (i = 0; i < n; i++) {
         // Afterwards index[k] is the 0-based position in x of the k-th smallest string. x itself
         // is not reordered.
         index[i]--;
      }
      // Heapsort can reorder equal strings. This pass compares each slot with the run of equal
      // strings after it and swaps until the smallest position comes first, so x = {"b", "a", "b"}
      // ends as {1, 0, 2}.
      if (fixup)
         for (i = 0; i < (n - 1); i++)
            for (j = i + 1; j < n; j++) {
               x1 = x[index[i]];
               x2 = x[index[j]];
               if (x1.compareTo(x2) != 0) break;
               else
                  if (index[i] > index[j]) {
                     int stemp = index[i];
                     index[i] = index[j];
                     index[j] = stemp;
                  }
            }
   }

   //--------------------------------------------------------------------------
   public boolean IndexTable(double[] x,
                             int n,
                             int[] index,
                             boolean fixup,
                             double DMISSV,
                             boolean reverse) {
      //builds a sorted index table by heapsort
      // adapted for missing values, which sort last

      if (n == 1) {
         // The heap loop needs at least two entries, so a single value is handled here.
         index[0] = 0;
         return true;
      }

      // For descending order the present values are negated in place and negated back before
      // returning, so x is altered while the call runs. x = {3, M, 5} becomes {-3, M, -5}, M is
      // compared as -3 + 1 = -2, and index ends as {2, 0, 1}.
      if (reverse)
         for (int i = 0; i < n; i++)
            if (x[i] != DMISSV) x[i] *= (-1);

      int k = 0;
      double x1, x2, q;
      double xmax = x2 = x1 = DMISSV;
      int i, j, ir, l, indxt;
      // xmax is the largest present value after any negation. Each missing value is compared as
      // xmax + 1 so that it sorts after every present value.
      for (i = 0; i < n; i++) {
         if (x[i] != DMISSV) {
            if (k == 0) {
               xmax = x[i];
               k = 1;
            } else if (x[i] > xmax) xmax = x[i];
         }
      }

      for (j = 1; j <= n; j++) {
         index[j - 1] = j;
      }
      l = (n >> 1) + 1;
      ir = n;
      while (true) {
         if (l > 1) {
            l--;
            indxt = index[l - 1];
            if (x[indxt - 1] != DMISSV) q = x[indxt - 1];
            else
               q = xmax + 1;
         } else {
            indxt = index[ir - 1];
            if (x[indxt - 1] != DMISSV) q = x[indxt - 1];
            else
               q = xmax + 1;
            index[ir - 1] = index[0];
            ir--;
            if (ir == 1) {
               index[0] = indxt;
               break;
            }
         }
         i = l;
         j = l << 1;
         while (j <= ir) {
            if (x[index[j - 1] - 1] != DMISSV) x1 = x[index[j - 1] - 1];
            else
               x1 = xmax + 1;
            if (j < ir)
               if (x[index[j] - 1] != DMISSV) x2 = x[index[j] - 1];
               else
                  x2 = xmax + 1;
            if (j < ir && x1 < x2) {
               j++;
               x1 = x2;
            }
            if (q < x1) {
               index[i - 1] = index[j - 1];
               i = j;
               j = j + j;
            } else {
               j = ir + 1;
            }
         }
         index[i - 1] = indxt;
      }

      //subtract one from each index
      for (i = 0; i < n; i++) {
         index[i]--;
      }

      if (fixup)
         for (i = 0; i < (n - 1); i++) {
            // The comparison uses the stored values, so missing entries count as equal to each
            // other and are also put in position order.
            for (j = i + 1; j < n && x[index[i]] == x[index[j]]; j++) {
               if (index[i] > index[j]) {
                  int stemp = index[i];
                  index[i] = index[j];
                  index[j] = stemp;
               }
            }
         }

      // Negating a second time restores each present value exactly, because negation only flips
      // the sign.
      if (reverse)
         for (i = 0; i < n; i++)
            if (x[i] != DMISSV) x[i] *= (-1);
      return true;
   }

   //--------------------------------------------------------------------------
   boolean isANumber(String celltxt) {
      boolean bflag = true;
      boolean dflag = true;
      boolean nflag = true;
      boolean sflag = true;
      boolean empty = true;
      boolean dec = false;
      boolean epart = false;
      boolean eflag = false;
      boolean full = false;
      char DecimalChar = '.';

      // Runs the same kind of flag scan as MakeNumber but only answers yes or no, and any comma
      // makes the answer false.
      int n = celltxt.length();

      for (int i = 0; i < n; i++) {
         switch (celltxt.charAt(i)) {
            case ' ':
               if (!bflag) return false;
               if (!empty) dflag = eflag = nflag = sflag = false;
               break;
            case '-':
            case '+':
               if (!sflag) return false;
               bflag = false;
               empty = false;
               sflag = false;
               if (epart) dflag = eflag = false;
               else
                  dflag = eflag = true;
               break;
            case 'e':
            case 'E':
               if (!eflag) return false;
               epart = true;
               bflag = dflag = eflag = false;
               sflag = true;
               break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               if (!nflag) return false;
               empty = false;
               sflag = false;
               bflag = true;
               full = true;
               if (epart) dflag = eflag = false;
               else if (dec) eflag = true;
               else
                  dflag = eflag = true;
               break;
            default:
               // DecimalChar is a local variable, not a constant, so it can't be a case label and
               // is tested here instead. It follows the rules that '.' follows in MakeNumber.
               if (celltxt.charAt(i) == DecimalChar) {
                  if (!dflag) return false;
                  dflag = empty = sflag = false;
                  bflag = dec = eflag = true;
                  break;
               }
               return false;
         }
      }

      // True only when a digit was seen, so blank, sign-only and '.'-only text is not a number.
      return full;
   }

   //--------------------------------------------------------------------------
   public boolean IntIndexTable(int[] x,
                                int n,
                                int[] index,
                                boolean fixup,
                                int MISSV,
                                boolean reverse) {
      //builds a sorted index table by heapsort; missing values sort last

      if (n == 1) {
         // The heap loop needs at least two entries, so a single value is handled here.
         index[0] = 0;
         return true;
      }

      // As in IndexTable, present values are negated in place for descending order and restored
      // before returning.
      if (reverse)
         for (int i = 0; i < n; i++)
            if (x[i] != MISSV) x[i] *= (-1);

      int k = 0;
      int x1, x2, q;
      // Missing entries are compared as xmax + 1, one above the largest present value, so they
      // sort last.
      int xmax = x2 = x1 = MISSV;
      int i, j, ir, l, indxt;
      for (i = 0; i < n; i++) {
         if (x[i] != MISSV) {
            if (k == 0) {
               xmax = x[i];
               k = 1;
            } else if (x[i] > xmax) xmax = x[i];
         }
      }

      for (j = 1; j <= n; j++) {
         index[j - 1] = j;
      }
      l = (n >> 1) + 1;
      ir = n;
      while (true) {
         if (l > 1) {
            l--;
            indxt = index[l - 1];
            if (x[indxt - 1] != MISSV) q = x[indxt - 1];
            else
               q = xmax + 1;
         } else {
            indxt = index[ir - 1];
            if (x[indxt - 1] != MISSV) q = x[indxt - 1];
            else
               q = xmax + 1;
            index[ir - 1] = index[0];
            ir--;
            if (ir == 1) {
               index[0] = indxt;
               break;
            }
         }
         i = l;
         j = l << 1;
         while (j <= ir) {
            if (x[index[j - 1] - 1] != MISSV) x1 = x[index[j - 1] - 1];
            else
               x1 = xmax + 1;
            if (j < ir)
               if (x[index[j] - 1] != MISSV) x2 = x[index[j] - 1];
               else
                  x2 = xmax + 1;
            if (j < ir && x1 < x2) {
               j++;
               x1 = x2;
            }
            if (q < x1) {
               index[i - 1] = index[j - 1];
               i = j;
               j = j + j;
            } else {
               j = ir + 1;
            }
         }
         index[i - 1] = indxt;
      }

      //subtract one from each index
      for (i = 0; i < n; i++) {
         index[i]--;
      }

      if (fixup)
         for (i = 0; i < (n - 1); i++) {
            // Equal stored values, missing entries included, are put in order of their positions.
            for (j = i + 1; j < n && x[index[i]] == x[index[j]]; j++) {
               if (index[i] > index[j]) {
                  int stemp = index[i];
                  index[i] = index[j];
                  index[j] = stemp;
               }
            }
         }

      if (reverse)
         for (i = 0; i < n; i++)
            if (x[i] != MISSV) x[i] *= (-1);
      return true;
   }

}
//==============================================================================
