/*
 * Picks a level badge drawable from a level and two flag ints, and tests single low bits of a flag
 * int. Each test turns the int into Integer.toBinaryString and reads one character counted from
 * the right end. A string too short for that position means the bit is clear. Negative ints give a
 * 32-character two's complement string and are read the same way.
 */
package com.renmevio.daishou.session;

import com.renmevio.daishou.R;

public abstract class BadgeUtils {

    /**
     * Picks the level icon. Bit 7 of errandsLabel adds the passport mark, bit 1 of scheduleLabel the ticket mark.
     */
    public static int getLevelDrawable(int level, int errandsLabel, int scheduleLabel) {
        // Also the result for any level outside 1 to 6, whatever the flags.
        int res = R.drawable.image_level1;
        String passportBinary = Integer.toBinaryString(errandsLabel);
        // The seventh character from the right is the bit worth 64. For example, 64 gives
        // "1000000": the length is 7 and substring(0, 1) is "1", so the passport mark is added. 63
        // gives "111111", which is too short, so false.
        boolean hasPassport = passportBinary.length() >= 7
                && passportBinary.substring(passportBinary.length() - 7, passportBinary.length() - 6).equals("1");
        String ticketBinary = Integer.toBinaryString(scheduleLabel);
        // toBinaryString returns "0" for zero, so the length test always passes. This reads the
        // last character, so any odd value sets the ticket mark; scheduleLabel 3 gives "11", which
        // is true.
        boolean hasTicket = ticketBinary.length() >= 1
                && ticketBinary.substring(ticketBinary.length() - 1, ticketBinary.length()).equals("1");
        // Every level tries the same order: both marks, then ticket only, then passport only, then
        // the plain level image.
        switch (level) {
            case 1:
                if (hasTicket && hasPassport) {
                    res = R.drawable.v1_ticket_passport;
                } else if (hasTicket) {
                    res = R.drawable.v1_ticket;
                } else if (hasPassport) {
                    res = R.drawable.v1_passport;
                } else {
                    res = R.drawable.image_level1;
                }
                break;
            case 2:
                if (hasTicket && hasPassport) {
                    res = R.drawable.v2_ticket_passport;
                } else if (hasTicket) {
                    res = R.drawable.v2_ticket;
                } else if (hasPassport) {
                    res = R.drawable.v2_passport;
                } else {
                    res = R.drawable.image_level2;
                }
                break;
            case 3:
                if (hasTicket && hasPassport) {
                    res = R.drawable.v3_ticket_passport;
                } else if (hasTicket) {
                    res = R.drawable.v3_ticket;
                } else if (hasPassport) {
                    res = R.drawable.v3_passport;
                } else {
                    res = R.drawable.image_level3;
                }
                break;
            case 4:
                if (hasTicket && hasPassport) {
                    res = R.drawable.v4_ticket_passport;
                } else if (hasTicket) {
                    res = R.drawable.v4_ticket;
                } else if (hasPassport) {
                    res = R.drawable.v4_passport;
                } else {
                    res = R.drawable.image_level4;
                }
                break;
            case 5:
                if (hasTicket && hasPassport) {
                    res = R.drawable.v5_ticket_passport;
                } else if (hasTicket) {
                    res = R.drawable.v5_ticket;
                } else if (hasPassport) {
                    res = R.drawable.v5_passport;
                } else {
                    res = R.drawable.image_level5;
                }
                break;
            case 6:
                if (hasTicket && hasPassport) {
                    res = R.drawable.v6_ticket_passport;
                } else if (hasTicket) {
                    res = R.drawable.v6_ticket;
                } else if (hasPassport) {
                    res = R.drawable.v6_passport;
                } else {
                    res = R.drawable.image_level6;
                }
                break;
        }
        return res;
    }

    /**
     * Whether the lowest bit of the flags is set.
     */
    public static boolean isFirstBitSet(int badges) {
        // The length guard never fires, since toBinaryString gives at least "0". The result is
        // true exactly for odd values, for example 5 is "101", which ends in "1".
        String binary = Integer.toBinaryString(badges);
        if (binary.length() < 1) return false;
        String bit = binary.substring(binary.length()-1, binary.length());
        return bit.equals("1");
    }

    /**
     * Whether the second lowest bit of the flags is set.
     */
    public static boolean isSecondBitSet(int badges) {
        // For example, 2 gives "10", and substring(0, 1) is "1", so true. 1 gives "1", which is
        // shorter than 2, so false.
        String binary = Integer.toBinaryString(badges);
        if (binary.length() < 2) return false;
        String bit = binary.substring(binary.length() - 2, binary.length() - 1);
        return bit.equals("1");
    }

    /**
     * Whether the third lowest bit of the flags is set.
     */
    public static boolean isThirdBitSet(int badges) {
        // For example, 5 gives "101", and the third character from the right is "1", so true. 3
        // gives "11", too short, so false.
        String binary = Integer.toBinaryString(badges);
        if (binary.length() < 3) return false;
        String bit = binary.substring(binary.length() - 3, binary.length() - 2);
        return bit.equals("1");
    }

    /**
     * Whether the fourth lowest bit of the flags is set.
     */
    public static boolean isFourthBitSet(int badges) {
        // For example, 8 gives "1000", so true. 7 gives "111", only three characters, so false
        // although its low bits are all set.
        String binary = Integer.toBinaryString(badges);
        if (binary.length() < 4) return false;
        String bit = binary.substring(binary.length() - 4, binary.length() - 3);
        return bit.equals("1");
    }
}
