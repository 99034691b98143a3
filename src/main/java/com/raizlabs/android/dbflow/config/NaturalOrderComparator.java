/*
 * Sorts objects by their string forms, with embedded numbers compared by value. compare steps
 * through both strings together, skips spaces and zeros, and hands each pair of digit runs to
 * compareRight; all other characters it compares one at a time. charAt's end sentinel lets both
 * loops run without bounds checks.
 */
package com.raizlabs.android.dbflow.config;

import java.util.Comparator;

/**
 * Natural ordering on toString(): digit runs compare by value, so "x9" sorts before "x10", and
 * spaces are ignored, so "a b" equals "ab". A null argument throws NullPointerException.
 */
public class NaturalOrderComparator implements Comparator<Object> {
   public int compare(Object a, Object b) {
      String stringA = a.toString();
      String stringB = b.toString();
      // The indexes are kept apart because skipping spaces and zeros can move one string further
      // ahead than the other.
      int ia = 0, ib = 0;
      int result;
      while (true) {
         // 当前字符，超出字符串末尾时为 Character.MIN_VALUE
         char ca = charAt(stringA, ia);
         char cb = charAt(stringB, ib);
         // 跳过空格和0
         int zerosA = 0;
         // isSpaceChar matches Unicode space separators but not tab or newline, which therefore
         // compare as ordinary characters; dropping zeros here means "x007" and "x7" both present
         // the run "7" to compareRight.
         while (Character.isSpaceChar(ca) || ca == '0') {
            if (ca == '0') {
               // zerosA lasts only for this pass, so only zeros skipped in the final step decide a
               // tie, e.g. "x0" against "x" gives 1 - 0 = 1.
               zerosA++;
            } else {
               // 只统计连续的零字符串
               zerosA = 0;
            }
            ca = charAt(stringA, ++ia);
         }
         int zerosB = 0;
         while (Character.isSpaceChar(cb) || cb == '0') {
            if (cb == '0') {
               zerosB++;
            } else {
               // 只统计连续的零字符串
               zerosB = 0;
            }
            cb = charAt(stringB, ++ib);
         }
         // 在两个字符串都有数字时, 则开始比较数字
         if (Character.isDigit(ca) && Character.isDigit(cb)) {
            // Digit runs that compare equal fall through and are walked again digit by digit
            // below.
            if ((result = compareRight(stringA.substring(ia), stringB.substring(ib))) != 0) {
               return result;
            }
         }
         // 如果结束了
         if (ca == Character.MIN_VALUE && cb == Character.MIN_VALUE) {
            // 如果仅仅多了0，则统计其数量
            return zerosA - zerosB;
         }
         // 否则，比较字典序
         if (ca < cb) {
            // Outside digit runs, characters compare by UTF-16 code, so case matters: "B" (66)
            // sorts before "a" (97).
            return -1;
         } else if (ca > cb) {
            return +1;
         }
         ++ia;
         ++ib;
      }
   }

   /**
    * Past the end it yields Character.MIN_VALUE, which is neither a digit nor a space, so it stops
    * every scan.
    */
   static char charAt(String s, int i) {
      if (i >= s.length()) {
         return Character.MIN_VALUE;
      }
      return s.charAt(i);
   }

   // 数字字符串比较：数字字符串1【数字字符串1】和数字字符串2[【数字字符串2】]比较，数字个数越多越大；
   int compareRight(String a, String b) {
      // 最左边不同的数字决定两者大小
      int bias = 0;
      // A longer digit run is larger. At equal length the leftmost differing digit decides, e.g.
      // "129" over "123".
      for (int ia = 0, ib = 0; ; ++ia, ++ib) {
         char ca = charAt(a, ia);
         char cb = charAt(b, ib);
         if (Character.isDigit(ca) || Character.isDigit(cb)) {
            //只要其中有一个非数字，就返回不同
            if (!Character.isDigit(ca)) {
               return -1;
            }
            // For "10" against "9", bias turns -1 at '1' versus '9', yet b's run ends next and +1
            // is returned here, whatever bias held.
            if (!Character.isDigit(cb)) {
               return +1;
            }
            // 数字字符串1【数字字符串1】和数字字符串2[【数字字符串2】]【最左端】如果不相等进行比较。
            if (ca < cb) {
               if (bias == 0) {
                  bias = -1;
               }
            } else if (ca > cb) {
               if (bias == 0) {
                  bias = +1;
               }
            } else if (ca == Character.MIN_VALUE) {
               // bias永远不变
               return bias;
            }
         } else {
            // 都不是数字
            return bias;
         }
      }
   }
}
