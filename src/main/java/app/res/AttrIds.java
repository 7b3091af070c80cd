/*
 * Pairs int arrays of attribute ids with int constants that name single slots in them, so a reader
 * takes ATTRS_n and picks its k-th id, or the k-th slot of anything laid out in the same order as
 * ATTRS_n, through ATTRS_n_INDEX_k instead of a bare number. All members are static; there is no
 * method and no instance state, so the data is shared by every user of the class. The INDEX
 * constants are compile-time constants copied into the classes that read them, while each array is
 * one shared object reached by reference. An INDEX constant only means something with the array
 * whose number it carries.
 */
package app.res;

/**
 * Styleable attribute id arrays (ATTRS_n) and the positions of single
 * attributes within them (ATTRS_n_INDEX_k).
 */
public final class AttrIds {
    /**
     * Value 0xB is 11, matching the k in the name, and ATTRS_26[11] is 2130968758. As a static
     * final int set from a literal, this is a compile-time constant that javac copies into every
     * class that reads it, so changing the number here does not reach an already compiled user
     * until that user is rebuilt as well.
     */
    public static final int ATTRS_26_INDEX_11 = 0xB;
    /**
     * ATTRS_31_INDEX_5 reads ATTRS_31[5], which is 2130969001. The constants are not grouped by
     * array, so the positions of one array are spread through this list; their textual order has
     * no effect on their values or on the arrays.
     */
    public static final int ATTRS_31_INDEX_5 = 0x5;
    /**
     * ATTRS_70[7] is 2130969881. For ATTRS_70 the named positions are 1 to 4 and 6 to 9; slots 0
     * (16843277) and 5 (2130969437) exist in the array but carry no constant in this class.
     */
    public static final int ATTRS_70_INDEX_7 = 0x7;
    /**
     * Holds the same 7 as ATTRS_70_INDEX_7 yet addresses a different array: ATTRS_89[7] is
     * 2130969175. Equal values do not make two INDEX constants interchangeable, because each array
     * orders its own ids; used on ATTRS_70, this constant would read 2130969881 instead.
     */
    public static final int ATTRS_89_INDEX_7 = 0x7;
    /**
     * Position 0 picks the first id of ATTRS_118, 16842766. ATTRS_118 has 63 entries, so valid
     * positions run from 0 to 62, and the ATTRS_118 constants stay inside that span.
     */
    public static final int ATTRS_118_INDEX_0 = 0x0;
    /**
     * 0x34 is 3 × 16 + 4 = 52, and ATTRS_118[52] is 2130969509. If an id were inserted into
     * ATTRS_118 before slot 52, this constant and every later ATTRS_118 constant would have to
     * grow by one to keep pointing at the same id.
     */
    public static final int ATTRS_118_INDEX_52 = 0x34;
    public static final int ATTRS_26_INDEX_12 = 0xC;
    public static final int ATTRS_31_INDEX_6 = 0x6;
    /**
     * ATTRS_50 has three entries, and INDEX_0 to INDEX_2 cover all of them; position 0 reads
     * 16843017.
     */
    public static final int ATTRS_50_INDEX_0 = 0x0;
    public static final int ATTRS_70_INDEX_8 = 0x8;
    public static final int ATTRS_89_INDEX_8 = 0x8;
    public static final int ATTRS_118_INDEX_1 = 0x1;
    /**
     * 0x37 is 55, so this reads ATTRS_118[55], 2130969630. Slots 53 and 54 of ATTRS_118 hold
     * 2130969580 and 2130969583, a pair that also sits in ATTRS_23 at 11 and 12, ATTRS_26 at 37
     * and 38, ATTRS_45 at 19 and 20, ATTRS_68 at 17 and 18, ATTRS_75 at 0 and 1, and ATTRS_89 at
     * 21 and 22.
     */
    public static final int ATTRS_118_INDEX_55 = 0x37;
    public static final int ATTRS_26_INDEX_13 = 0xD;
    public static final int ATTRS_31_INDEX_7 = 0x7;
    public static final int ATTRS_50_INDEX_1 = 0x1;
    public static final int ATTRS_70_INDEX_9 = 0x9;
    public static final int ATTRS_89_INDEX_9 = 0x9;
    public static final int ATTRS_118_INDEX_2 = 0x2;
    public static final int ATTRS_118_INDEX_56 = 0x38;
    /**
     * ATTRS_19 has seven entries, and INDEX_0 to INDEX_6 name each one; the last,
     * ATTRS_19_INDEX_6, reads 2130969852. Any position of 7 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_19_INDEX_0 = 0x0;
    public static final int ATTRS_26_INDEX_14 = 0xE;
    public static final int ATTRS_31_INDEX_8 = 0x8;
    public static final int ATTRS_50_INDEX_2 = 0x2;
    /**
     * 0xA is 10, and ATTRS_89[10] is 2130969178. ATTRS_89 has 23 entries, and its constants here
     * run from INDEX_0 to INDEX_20.
     */
    public static final int ATTRS_89_INDEX_10 = 0xA;
    public static final int ATTRS_118_INDEX_3 = 0x3;
    public static final int ATTRS_118_INDEX_57 = 0x39;
    public static final int ATTRS_19_INDEX_1 = 0x1;
    public static final int ATTRS_26_INDEX_15 = 0xF;
    public static final int ATTRS_31_INDEX_9 = 0x9;
    /**
     * ATTRS_71 starts with the four ids 16843191 to 16843194, which ATTRS_68 holds at positions 1
     * to 4. So ATTRS_71_INDEX_0 and ATTRS_68_INDEX_1 reach the same id, 16843191, through
     * different arrays and with different numbers.
     */
    public static final int ATTRS_71_INDEX_0 = 0x0;
    public static final int ATTRS_89_INDEX_11 = 0xB;
    public static final int ATTRS_118_INDEX_4 = 0x4;
    public static final int ATTRS_118_INDEX_58 = 0x3A;
    public static final int ATTRS_19_INDEX_2 = 0x2;
    /**
     * Hex 0x10 is 16, not 10, and ATTRS_26[16] is 2130968764. When editing this list, reading a
     * hex literal as decimal sends a constant to the wrong slot.
     */
    public static final int ATTRS_26_INDEX_16 = 0x10;
    public static final int ATTRS_31_INDEX_10 = 0xA;
    public static final int ATTRS_71_INDEX_1 = 0x1;
    public static final int ATTRS_89_INDEX_12 = 0xC;
    public static final int ATTRS_118_INDEX_5 = 0x5;
    public static final int ATTRS_118_INDEX_59 = 0x3B;
    public static final int ATTRS_19_INDEX_3 = 0x3;
    public static final int ATTRS_26_INDEX_17 = 0x11;
    public static final int ATTRS_31_INDEX_11 = 0xB;
    public static final int ATTRS_71_INDEX_2 = 0x2;
    public static final int ATTRS_89_INDEX_13 = 0xD;
    public static final int ATTRS_118_INDEX_6 = 0x6;
    public static final int ATTRS_118_INDEX_60 = 0x3C;
    public static final int ATTRS_19_INDEX_4 = 0x4;
    public static final int ATTRS_26_INDEX_18 = 0x12;
    public static final int ATTRS_31_INDEX_12 = 0xC;
    public static final int ATTRS_71_INDEX_3 = 0x3;
    public static final int ATTRS_89_INDEX_14 = 0xE;
    public static final int ATTRS_118_INDEX_7 = 0x7;
    public static final int ATTRS_118_INDEX_61 = 0x3D;
    public static final int ATTRS_19_INDEX_5 = 0x5;
    public static final int ATTRS_26_INDEX_19 = 0x13;
    public static final int ATTRS_31_INDEX_13 = 0xD;
    public static final int ATTRS_71_INDEX_4 = 0x4;
    public static final int ATTRS_89_INDEX_15 = 0xF;
    public static final int ATTRS_118_INDEX_8 = 0x8;
    public static final int ATTRS_118_INDEX_62 = 0x3E;
    public static final int ATTRS_19_INDEX_6 = 0x6;
    public static final int ATTRS_26_INDEX_20 = 0x14;
    public static final int ATTRS_31_INDEX_14 = 0xE;
    public static final int ATTRS_71_INDEX_5 = 0x5;
    public static final int ATTRS_89_INDEX_16 = 0x10;
    /**
     * ATTRS_115 has 26 entries, and INDEX_0 to INDEX_25 name every one. A position cannot be
     * computed from an id: the ids rise by one from 2130969698 but skip 2130969721, so
     * ATTRS_115[23] is 2130969722 rather than 2130969698 + 23.
     */
    public static final int ATTRS_115_INDEX_0 = 0x0;
    public static final int ATTRS_118_INDEX_9 = 0x9;
    public static final int ATTRS_26_INDEX_21 = 0x15;
    public static final int ATTRS_31_INDEX_15 = 0xF;
    public static final int ATTRS_71_INDEX_6 = 0x6;
    public static final int ATTRS_89_INDEX_17 = 0x11;
    public static final int ATTRS_115_INDEX_1 = 0x1;
    public static final int ATTRS_118_INDEX_10 = 0xA;
    /**
     * ATTRS_119 is {16842804, 2130968977, 2130968978}, and its three constants cover positions 0
     * to 2. Position 0 reads 16842804, the same id that opens ATTRS_17, ATTRS_26 and ATTRS_121.
     */
    public static final int ATTRS_119_INDEX_0 = 0x0;
    public static final int ATTRS_26_INDEX_22 = 0x16;
    public static final int ATTRS_31_INDEX_16 = 0x10;
    public static final int ATTRS_71_INDEX_7 = 0x7;
    public static final int ATTRS_89_INDEX_18 = 0x12;
    public static final int ATTRS_115_INDEX_2 = 0x2;
    public static final int ATTRS_118_INDEX_11 = 0xB;
    public static final int ATTRS_119_INDEX_1 = 0x1;
    public static final int ATTRS_26_INDEX_23 = 0x17;
    public static final int ATTRS_71_INDEX_8 = 0x8;
    public static final int ATTRS_89_INDEX_19 = 0x13;
    public static final int ATTRS_115_INDEX_3 = 0x3;
    public static final int ATTRS_118_INDEX_12 = 0xC;
    public static final int ATTRS_119_INDEX_2 = 0x2;
    /**
     * ATTRS_22 has twelve entries, all named by INDEX_0 to INDEX_11. Its first two ids, 2130968666
     * and 2130968965, are also the first two of ATTRS_21, but these names belong to ATTRS_22
     * alone.
     */
    public static final int ATTRS_22_INDEX_0 = 0x0;
    public static final int ATTRS_26_INDEX_24 = 0x18;
    /**
     * ATTRS_32 holds two ids, 2130969223 and 2130969224, and INDEX_0 and INDEX_1 name both.
     */
    public static final int ATTRS_32_INDEX_0 = 0x0;
    public static final int ATTRS_71_INDEX_9 = 0x9;
    public static final int ATTRS_89_INDEX_20 = 0x14;
    public static final int ATTRS_115_INDEX_4 = 0x4;
    public static final int ATTRS_118_INDEX_13 = 0xD;
    public static final int ATTRS_22_INDEX_1 = 0x1;
    public static final int ATTRS_26_INDEX_25 = 0x19;
    public static final int ATTRS_32_INDEX_1 = 0x1;
    public static final int ATTRS_115_INDEX_5 = 0x5;
    public static final int ATTRS_118_INDEX_14 = 0xE;
    public static final int ATTRS_22_INDEX_2 = 0x2;
    public static final int ATTRS_26_INDEX_26 = 0x1A;
    public static final int ATTRS_115_INDEX_6 = 0x6;
    public static final int ATTRS_118_INDEX_15 = 0xF;
    public static final int ATTRS_22_INDEX_3 = 0x3;
    public static final int ATTRS_26_INDEX_27 = 0x1B;
    /**
     * ATTRS_73 and ATTRS_74 hold the same two ids in the same order, so ATTRS_73_INDEX_k and
     * ATTRS_74_INDEX_k carry equal values. The arrays are still two distinct objects: == between
     * them is false, and a write to one leaves the other unchanged.
     */
    public static final int ATTRS_73_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_7 = 0x7;
    public static final int ATTRS_118_INDEX_16 = 0x10;
    public static final int ATTRS_22_INDEX_4 = 0x4;
    public static final int ATTRS_26_INDEX_28 = 0x1C;
    public static final int ATTRS_73_INDEX_1 = 0x1;
    public static final int ATTRS_115_INDEX_8 = 0x8;
    public static final int ATTRS_118_INDEX_17 = 0x11;
    public static final int ATTRS_22_INDEX_5 = 0x5;
    public static final int ATTRS_26_INDEX_29 = 0x1D;
    public static final int ATTRS_115_INDEX_9 = 0x9;
    public static final int ATTRS_118_INDEX_18 = 0x12;
    public static final int ATTRS_22_INDEX_6 = 0x6;
    public static final int ATTRS_26_INDEX_30 = 0x1E;
    /**
     * Value 0 picks 2130968718 from ATTRS_74, like ATTRS_73_INDEX_0 does from ATTRS_73. The two
     * constants can stand in for each other only while the two arrays keep identical contents.
     */
    public static final int ATTRS_74_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_10 = 0xA;
    public static final int ATTRS_118_INDEX_19 = 0x13;
    public static final int ATTRS_22_INDEX_7 = 0x7;
    public static final int ATTRS_26_INDEX_31 = 0x1F;
    public static final int ATTRS_74_INDEX_1 = 0x1;
    /**
     * ATTRS_95 has a single entry, 2130969342, so 0 is its only valid position. The same id sits
     * at position 1 of ATTRS_30, which is why ATTRS_30_INDEX_1 differs from this constant even
     * though both reach that id.
     */
    public static final int ATTRS_95_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_11 = 0xB;
    public static final int ATTRS_118_INDEX_20 = 0x14;
    public static final int ATTRS_22_INDEX_8 = 0x8;
    public static final int ATTRS_26_INDEX_32 = 0x20;
    /**
     * ATTRS_67 is the one-element array {16843296}. ATTRS_101 also holds 16843296, but at position
     * 2, so this 0 must not be used with ATTRS_101.
     */
    public static final int ATTRS_67_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_12 = 0xC;
    public static final int ATTRS_118_INDEX_21 = 0x15;
    public static final int ATTRS_22_INDEX_9 = 0x9;
    public static final int ATTRS_26_INDEX_33 = 0x21;
    /**
     * ATTRS_75 is exactly the pair 2130969580, 2130969583, and INDEX_0 and INDEX_1 name both. The
     * same pair sits at 53 and 54 of ATTRS_118.
     */
    public static final int ATTRS_75_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_13 = 0xD;
    public static final int ATTRS_118_INDEX_22 = 0x16;
    public static final int ATTRS_22_INDEX_10 = 0xA;
    public static final int ATTRS_26_INDEX_34 = 0x22;
    /**
     * ATTRS_68 has 21 entries. Its constants name positions 0 to 16 and then 19 and 20, so slots
     * 17 and 18 (2130969580 and 2130969583) have no name in this class. Position 0 reads 16842964.
     */
    public static final int ATTRS_68_INDEX_0 = 0x0;
    public static final int ATTRS_75_INDEX_1 = 0x1;
    public static final int ATTRS_115_INDEX_14 = 0xE;
    public static final int ATTRS_118_INDEX_23 = 0x17;
    public static final int ATTRS_22_INDEX_11 = 0xB;
    public static final int ATTRS_26_INDEX_35 = 0x23;
    public static final int ATTRS_68_INDEX_1 = 0x1;
    public static final int ATTRS_115_INDEX_15 = 0xF;
    public static final int ATTRS_118_INDEX_24 = 0x18;
    public static final int ATTRS_26_INDEX_36 = 0x24;
    public static final int ATTRS_68_INDEX_2 = 0x2;
    /**
     * ATTRS_76 and ATTRS_77 share their last two ids, 16844159 and 2130969295, at positions 1 and
     * 2, but differ at 0 (16843958 against 16842804). So INDEX_0 of the two arrays picks different
     * ids, while INDEX_1 and INDEX_2 pick the same ones.
     */
    public static final int ATTRS_76_INDEX_0 = 0x0;
    public static final int ATTRS_99_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_16 = 0x10;
    public static final int ATTRS_118_INDEX_25 = 0x19;
    /**
     * ATTRS_23 has 13 entries, and INDEX_0 to INDEX_11 are named, leaving position 12 (2130969583)
     * without a constant. Position 0 reads 16843840.
     */
    public static final int ATTRS_23_INDEX_0 = 0x0;
    public static final int ATTRS_26_INDEX_37 = 0x25;
    public static final int ATTRS_68_INDEX_3 = 0x3;
    public static final int ATTRS_76_INDEX_1 = 0x1;
    public static final int ATTRS_115_INDEX_17 = 0x11;
    public static final int ATTRS_118_INDEX_26 = 0x1A;
    public static final int ATTRS_23_INDEX_1 = 0x1;
    public static final int ATTRS_26_INDEX_39 = 0x27;
    /**
     * ATTRS_44 is {2130968676, 2130968677} and ATTRS_46 is {2130968676}. INDEX_0 of both arrays
     * therefore reaches the same id. ATTRS_44_INDEX_1 has no counterpart in ATTRS_46, whose length
     * is one.
     */
    public static final int ATTRS_44_INDEX_0 = 0x0;
    public static final int ATTRS_68_INDEX_4 = 0x4;
    public static final int ATTRS_76_INDEX_2 = 0x2;
    public static final int ATTRS_100_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_18 = 0x12;
    public static final int ATTRS_118_INDEX_27 = 0x1B;
    public static final int ATTRS_23_INDEX_2 = 0x2;
    public static final int ATTRS_26_INDEX_40 = 0x28;
    public static final int ATTRS_44_INDEX_1 = 0x1;
    public static final int ATTRS_68_INDEX_5 = 0x5;
    public static final int ATTRS_115_INDEX_19 = 0x13;
    public static final int ATTRS_118_INDEX_28 = 0x1C;
    public static final int ATTRS_23_INDEX_3 = 0x3;
    public static final int ATTRS_26_INDEX_41 = 0x29;
    public static final int ATTRS_68_INDEX_6 = 0x6;
    public static final int ATTRS_77_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_20 = 0x14;
    public static final int ATTRS_118_INDEX_29 = 0x1D;
    public static final int ATTRS_23_INDEX_4 = 0x4;
    /**
     * ATTRS_45 has 23 entries, and the named slots are 0 to 7, 14 to 18, 21 and 22. Position 0
     * reads 16842766, which is also position 0 of ATTRS_118 and ATTRS_104.
     */
    public static final int ATTRS_45_INDEX_0 = 0x0;
    public static final int ATTRS_68_INDEX_7 = 0x7;
    public static final int ATTRS_77_INDEX_1 = 0x1;
    /**
     * ATTRS_102 has ten entries, all named by INDEX_0 to INDEX_9. The ids rise by one from
     * 2130968873 but skip 2130968878, so from position 5 on, the slot is one less than the id
     * minus 2130968873. For example, 2130968883 gives 10 − 1 = 9.
     */
    public static final int ATTRS_102_INDEX_0 = 0x0;
    public static final int ATTRS_115_INDEX_21 = 0x15;
    public static final int ATTRS_118_INDEX_30 = 0x1E;
    public static final int ATTRS_23_INDEX_5 = 0x5;
    /**
     * ATTRS_27 has seven entries, named 0 to 6. Its ids 2130969578 and 2130969600 recur in
     * ATTRS_69 at positions 1 and 2, while here they sit at 4 and 6. So ATTRS_27_INDEX_4 and
     * ATTRS_69_INDEX_1 point to the same id.
     */
    public static final int ATTRS_27_INDEX_0 = 0x0;
    public static final int ATTRS_45_INDEX_1 = 0x1;
    public static final int ATTRS_68_INDEX_8 = 0x8;
    public static final int ATTRS_77_INDEX_2 = 0x2;
    public static final int ATTRS_102_INDEX_1 = 0x1;
    public static final int ATTRS_115_INDEX_22 = 0x16;
    public static final int ATTRS_118_INDEX_31 = 0x1F;
    public static final int ATTRS_23_INDEX_6 = 0x6;
    public static final int ATTRS_27_INDEX_1 = 0x1;
    public static final int ATTRS_45_INDEX_2 = 0x2;
    public static final int ATTRS_68_INDEX_9 = 0x9;
    public static final int ATTRS_102_INDEX_2 = 0x2;
    public static final int ATTRS_115_INDEX_23 = 0x17;
    public static final int ATTRS_118_INDEX_32 = 0x20;
    public static final int ATTRS_23_INDEX_7 = 0x7;
    public static final int ATTRS_27_INDEX_2 = 0x2;
    public static final int ATTRS_45_INDEX_3 = 0x3;
    public static final int ATTRS_68_INDEX_10 = 0xA;
    public static final int ATTRS_102_INDEX_3 = 0x3;
    public static final int ATTRS_115_INDEX_24 = 0x18;
    public static final int ATTRS_118_INDEX_33 = 0x21;
    public static final int ATTRS_23_INDEX_8 = 0x8;
    public static final int ATTRS_27_INDEX_3 = 0x3;
    public static final int ATTRS_45_INDEX_4 = 0x4;
    public static final int ATTRS_68_INDEX_11 = 0xB;
    public static final int ATTRS_79_INDEX_0 = 0x0;
    public static final int ATTRS_102_INDEX_4 = 0x4;
    public static final int ATTRS_115_INDEX_25 = 0x19;
    public static final int ATTRS_118_INDEX_34 = 0x22;
    public static final int ATTRS_23_INDEX_9 = 0x9;
    public static final int ATTRS_27_INDEX_4 = 0x4;
    public static final int ATTRS_45_INDEX_5 = 0x5;
    public static final int ATTRS_68_INDEX_12 = 0xC;
    public static final int ATTRS_102_INDEX_5 = 0x5;
    public static final int ATTRS_118_INDEX_35 = 0x23;
    public static final int ATTRS_23_INDEX_10 = 0xA;
    public static final int ATTRS_27_INDEX_5 = 0x5;
    public static final int ATTRS_45_INDEX_6 = 0x6;
    public static final int ATTRS_68_INDEX_13 = 0xD;
    public static final int ATTRS_102_INDEX_6 = 0x6;
    /**
     * ATTRS_116 has 16 entries, and its constants name positions 0 to 10, 12 and 14. Position 0
     * reads 16842901.
     */
    public static final int ATTRS_116_INDEX_0 = 0x0;
    public static final int ATTRS_118_INDEX_36 = 0x24;
    /**
     * ATTRS_11 has eight entries, and INDEX_0 to INDEX_7 name each one. Its position 3 holds
     * 2130968965, an id that ATTRS_89 also keeps at position 3, but that ATTRS_106 keeps at 6 and
     * ATTRS_21 at 1.
     */
    public static final int ATTRS_11_INDEX_0 = 0x0;
    public static final int ATTRS_23_INDEX_11 = 0xB;
    public static final int ATTRS_27_INDEX_6 = 0x6;
    public static final int ATTRS_45_INDEX_7 = 0x7;
    public static final int ATTRS_68_INDEX_14 = 0xE;
    public static final int ATTRS_102_INDEX_7 = 0x7;
    public static final int ATTRS_116_INDEX_1 = 0x1;
    public static final int ATTRS_118_INDEX_37 = 0x25;
    public static final int ATTRS_11_INDEX_1 = 0x1;
    /**
     * 0xE is 14, and ATTRS_45[14] is 2130969106. The jump from INDEX_7 to INDEX_14 for ATTRS_45
     * leaves positions 8 to 13 unnamed, even though the array still holds ids 2130969015 to
     * 2130969020 there.
     */
    public static final int ATTRS_45_INDEX_14 = 0xE;
    public static final int ATTRS_68_INDEX_15 = 0xF;
    public static final int ATTRS_102_INDEX_8 = 0x8;
    public static final int ATTRS_116_INDEX_2 = 0x2;
    public static final int ATTRS_118_INDEX_38 = 0x26;
    public static final int ATTRS_11_INDEX_2 = 0x2;
    public static final int ATTRS_45_INDEX_15 = 0xF;
    public static final int ATTRS_68_INDEX_16 = 0x10;
    public static final int ATTRS_102_INDEX_9 = 0x9;
    public static final int ATTRS_116_INDEX_3 = 0x3;
    public static final int ATTRS_118_INDEX_39 = 0x27;
    public static final int ATTRS_11_INDEX_3 = 0x3;
    /**
     * ATTRS_29 holds 2130968803 and 2130968806, and its two constants name both positions.
     */
    public static final int ATTRS_29_INDEX_0 = 0x0;
    public static final int ATTRS_45_INDEX_16 = 0x10;
    public static final int ATTRS_68_INDEX_19 = 0x13;
    public static final int ATTRS_116_INDEX_4 = 0x4;
    public static final int ATTRS_118_INDEX_40 = 0x28;
    public static final int ATTRS_11_INDEX_4 = 0x4;
    /**
     * Reads the first slot of ATTRS_26, 16842804. ATTRS_26 has 42 entries, and its constants reach
     * up to INDEX_41 (2130969759); position 38 (2130969583) is the one slot in that range without
     * a name.
     */
    public static final int ATTRS_26_INDEX_0 = 0x0;
    public static final int ATTRS_29_INDEX_1 = 0x1;
    public static final int ATTRS_45_INDEX_17 = 0x11;
    public static final int ATTRS_68_INDEX_20 = 0x14;
    public static final int ATTRS_116_INDEX_5 = 0x5;
    public static final int ATTRS_118_INDEX_41 = 0x29;
    public static final int ATTRS_11_INDEX_5 = 0x5;
    public static final int ATTRS_26_INDEX_1 = 0x1;
    public static final int ATTRS_45_INDEX_18 = 0x12;
    public static final int ATTRS_116_INDEX_6 = 0x6;
    public static final int ATTRS_118_INDEX_42 = 0x2A;
    public static final int ATTRS_11_INDEX_6 = 0x6;
    public static final int ATTRS_26_INDEX_2 = 0x2;
    /**
     * ATTRS_30 is {2130968804, 2130969342, 2130969579}, and all three positions are named.
     */
    public static final int ATTRS_30_INDEX_0 = 0x0;
    public static final int ATTRS_45_INDEX_21 = 0x15;
    /**
     * ATTRS_69 has three entries named 0 to 2. Position 0 reads 2130968749, one below ATTRS_27's
     * first id, 2130968750, so the two arrays line up at no position.
     */
    public static final int ATTRS_69_INDEX_0 = 0x0;
    public static final int ATTRS_116_INDEX_7 = 0x7;
    public static final int ATTRS_118_INDEX_43 = 0x2B;
    public static final int ATTRS_11_INDEX_7 = 0x7;
    public static final int ATTRS_26_INDEX_3 = 0x3;
    public static final int ATTRS_30_INDEX_1 = 0x1;
    public static final int ATTRS_45_INDEX_22 = 0x16;
    public static final int ATTRS_69_INDEX_1 = 0x1;
    /**
     * ATTRS_106 has eight entries, named 0 to 7. Position 0 reads 16843039, an id that ATTRS_89
     * keeps at position 2 and ATTRS_26 at position 4.
     */
    public static final int ATTRS_106_INDEX_0 = 0x0;
    public static final int ATTRS_116_INDEX_8 = 0x8;
    public static final int ATTRS_118_INDEX_44 = 0x2C;
    public static final int ATTRS_26_INDEX_4 = 0x4;
    public static final int ATTRS_30_INDEX_2 = 0x2;
    public static final int ATTRS_69_INDEX_2 = 0x2;
    /**
     * Reads 16842964, which also opens ATTRS_11, ATTRS_68 and ATTRS_126. Equal first ids do not
     * make those arrays agree at later positions: ATTRS_89[1] is 16842973, but ATTRS_11[1] is
     * 16843919.
     */
    public static final int ATTRS_89_INDEX_0 = 0x0;
    public static final int ATTRS_106_INDEX_1 = 0x1;
    public static final int ATTRS_116_INDEX_9 = 0x9;
    public static final int ATTRS_118_INDEX_45 = 0x2D;
    public static final int ATTRS_26_INDEX_5 = 0x5;
    /**
     * ATTRS_46 holds one id, so 0 is its only valid position.
     */
    public static final int ATTRS_46_INDEX_0 = 0x0;
    public static final int ATTRS_89_INDEX_1 = 0x1;
    public static final int ATTRS_106_INDEX_2 = 0x2;
    public static final int ATTRS_116_INDEX_10 = 0xA;
    public static final int ATTRS_118_INDEX_46 = 0x2E;
    /**
     * ATTRS_13 is {2130969287, 2130969288}, and both positions are named.
     */
    public static final int ATTRS_13_INDEX_0 = 0x0;
    public static final int ATTRS_26_INDEX_6 = 0x6;
    public static final int ATTRS_31_INDEX_0 = 0x0;
    /**
     * Position 1 reads 2130968907, the first of four consecutive ids, 2130968907 to 2130968910,
     * that ATTRS_70_INDEX_1 to INDEX_4 cover.
     */
    public static final int ATTRS_70_INDEX_1 = 0x1;
    public static final int ATTRS_89_INDEX_2 = 0x2;
    public static final int ATTRS_106_INDEX_3 = 0x3;
    /**
     * 0xC is 12, so ATTRS_116[12] is 2130969068, and ATTRS_116_INDEX_14 reads 2130969729. Both ids
     * also sit near the end of ATTRS_17, at positions 16 and 20, so these constants must not be
     * applied to ATTRS_17.
     */
    public static final int ATTRS_116_INDEX_12 = 0xC;
    public static final int ATTRS_118_INDEX_47 = 0x2F;
    public static final int ATTRS_13_INDEX_1 = 0x1;
    public static final int ATTRS_26_INDEX_7 = 0x7;
    public static final int ATTRS_31_INDEX_1 = 0x1;
    /**
     * ATTRS_47 is {2130969188, 2130969297}, and INDEX_0 and INDEX_1 name both.
     */
    public static final int ATTRS_47_INDEX_0 = 0x0;
    public static final int ATTRS_70_INDEX_2 = 0x2;
    public static final int ATTRS_89_INDEX_3 = 0x3;
    public static final int ATTRS_106_INDEX_4 = 0x4;
    public static final int ATTRS_116_INDEX_14 = 0xE;
    public static final int ATTRS_118_INDEX_48 = 0x30;
    public static final int ATTRS_26_INDEX_8 = 0x8;
    public static final int ATTRS_31_INDEX_2 = 0x2;
    public static final int ATTRS_47_INDEX_1 = 0x1;
    public static final int ATTRS_70_INDEX_3 = 0x3;
    public static final int ATTRS_89_INDEX_4 = 0x4;
    public static final int ATTRS_106_INDEX_5 = 0x5;
    public static final int ATTRS_118_INDEX_49 = 0x31;
    public static final int ATTRS_26_INDEX_9 = 0x9;
    public static final int ATTRS_31_INDEX_3 = 0x3;
    public static final int ATTRS_70_INDEX_4 = 0x4;
    public static final int ATTRS_89_INDEX_5 = 0x5;
    public static final int ATTRS_106_INDEX_6 = 0x6;
    /**
     * ATTRS_117 holds only 2130969755, so 0 is its sole position.
     */
    public static final int ATTRS_117_INDEX_0 = 0x0;
    public static final int ATTRS_118_INDEX_50 = 0x32;
    public static final int ATTRS_26_INDEX_10 = 0xA;
    public static final int ATTRS_31_INDEX_4 = 0x4;
    public static final int ATTRS_70_INDEX_6 = 0x6;
    public static final int ATTRS_89_INDEX_6 = 0x6;
    public static final int ATTRS_106_INDEX_7 = 0x7;
    /**
     * 0x33 is 51, reading ATTRS_118[51] = 2130969508. Together with the other ATTRS_118 constants
     * it names positions 0 to 52 and 55 to 62 of that 63-entry array.
     */
    public static final int ATTRS_118_INDEX_51 = 0x33;
    /**
     * Holds 29 ids in rising order, at positions 0 to 28. static final fixes only the reference:
     * elements stay writable, as in ATTRS_1[0] = x, and such a write is seen by every reader,
     * since all of them share this one array object. No INDEX constant names a slot of ATTRS_1.
     */
    public static final int[] ATTRS_1 = {
            2130968655,
            2130968662,
            2130968663,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968904,
            2130968930,
            2130968932,
            2130968965,
            2130969100,
            2130969107,
            2130969113,
            2130969114,
            2130969138,
            2130969155,
            2130969179,
            2130969316,
            2130969432,
            2130969490,
            2130969514,
            2130969515,
            2130969679,
            2130969682,
            2130969782,
            2130969793
    };
    /**
     * A one-element array, so its only valid index is 0. The same id, 16842931, opens ATTRS_40 and
     * ATTRS_62.
     */
    public static final int[] ATTRS_2 = {
            16842931
    };
    /**
     * {16843071}. The id reappears inside longer arrays at other slots, such as position 3 of
     * ATTRS_121 and 11 of ATTRS_35, so an index taken for ATTRS_3 says nothing about those arrays.
     */
    public static final int[] ATTRS_3 = {
            16843071
    };
    /**
     * An empty array: its length is 0, so any index, 0 included, throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
     */
    public static final int[] ATTRS_4 = {
    };
    /**
     * Six ids in rising order. 2130968655 and 2130968662 also open ATTRS_1, but the next ids
     * differ (2130968814 here against 2130968663), so ATTRS_5 and ATTRS_1 agree only at positions
     * 0 and 1.
     */
    public static final int[] ATTRS_5 = {
            2130968655,
            2130968662,
            2130968814,
            2130969100,
            2130969682,
            2130969793
    };
    public static final int[] ATTRS_6 = {
            2130968996,
            2130969164
    };
    public static final int[] ATTRS_7 = {
            16842994,
            2130968713,
            2130968714,
            2130969304,
            2130969305,
            2130969428,
            2130969595,
            2130969597
    };
    /**
     * Holds the same six ids in the same order as ATTRS_109, yet is a separate array object:
     * Arrays.equals(ATTRS_8, ATTRS_109) is true, while ATTRS_8 == ATTRS_109 is false.
     */
    public static final int[] ATTRS_8 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    public static final int[] ATTRS_9 = {
            16842960,
            16843161
    };
    /**
     * ATTRS_9, ATTRS_10 and ATTRS_110 all contain 16843161, at positions 1, 0 and 0, so one
     * position cannot serve all three.
     */
    public static final int[] ATTRS_10 = {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Eight entries, each reachable through ATTRS_11_INDEX_0 to ATTRS_11_INDEX_7; INDEX_7 picks
     * the last, 2130969643.
     */
    public static final int[] ATTRS_11 = {
            16842964,
            16843919,
            16844096,
            2130968965,
            2130968997,
            2130969292,
            2130969293,
            2130969643
    };
    public static final int[] ATTRS_12 = {
            2130969637,
            2130969638,
            2130969640,
            2130969641
    };
    public static final int[] ATTRS_13 = {
            2130969287,
            2130969288
    };
    public static final int[] ATTRS_14 = {
            16843033,
            2130969619,
            2130969780,
            2130969781
    };
    public static final int[] ATTRS_15 = {
            16843074,
            2130969776,
            2130969777,
            2130969778
    };
    public static final int[] ATTRS_16 = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * Holds 22 ids, so valid positions are 0 to 21; position 21 holds 2130969757, the same id that
     * is the last entry of ATTRS_116 at position 15.
     */
    public static final int[] ATTRS_17 = {
            16842804,
            2130968649,
            2130968650,
            2130968651,
            2130968652,
            2130968653,
            2130968946,
            2130968947,
            2130968948,
            2130968949,
            2130968951,
            2130968952,
            2130968953,
            2130968954,
            2130968968,
            2130969046,
            2130969068,
            2130969078,
            2130969214,
            2130969295,
            2130969729,
            2130969757
    };
    /**
     * The longest array here, with 127 ids, so valid positions run from 0 to 126. No INDEX
     * constant names a slot of it, and inserting an id anywhere shifts every later slot by one.
     */
    public static final int[] ATTRS_18 = {
            16842839,
            16842926,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968612,
            2130968618,
            2130968619,
            2130968620,
            2130968621,
            2130968648,
            2130968688,
            2130968706,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130968716,
            2130968717,
            2130968748,
            2130968757,
            2130968822,
            2130968823,
            2130968824,
            2130968826,
            2130968827,
            2130968828,
            2130968829,
            2130968837,
            2130968838,
            2130968845,
            2130968870,
            2130968921,
            2130968926,
            2130968927,
            2130968933,
            2130968935,
            2130968956,
            2130968957,
            2130968960,
            2130968961,
            2130968963,
            2130969113,
            2130969150,
            2130969300,
            2130969301,
            2130969302,
            2130969303,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969459,
            2130969460,
            2130969461,
            2130969489,
            2130969491,
            2130969521,
            2130969524,
            2130969525,
            2130969526,
            2130969566,
            2130969570,
            2130969574,
            2130969575,
            2130969616,
            2130969617,
            2130969694,
            2130969740,
            2130969742,
            2130969743,
            2130969744,
            2130969746,
            2130969747,
            2130969748,
            2130969749,
            2130969752,
            2130969753,
            2130969796,
            2130969797,
            2130969803,
            2130969804,
            2130969853,
            2130969870,
            2130969871,
            2130969872,
            2130969874,
            2130969875,
            2130969876,
            2130969877,
            2130969878,
            2130969879,
            2130969880
    };
    /**
     * Each slot k of this seven-entry array is reached by ATTRS_19_INDEX_k for k from 0 to 6; for
     * example, ATTRS_19_INDEX_3 reads 2130969129.
     */
    public static final int[] ATTRS_19 = {
            2130968656,
            2130968668,
            2130968670,
            2130969129,
            2130969351,
            2130969438,
            2130969852
    };
    public static final int[] ATTRS_20 = {
            16843065,
            2130969105,
            2130969158,
            2130969393,
            2130969587,
            2130969589,
            2130969812,
            2130969815,
            2130969817
    };
    public static final int[] ATTRS_21 = {
            2130968666,
            2130968965,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969012,
            2130969108,
            2130969452,
            2130969454,
            2130969455
    };
    public static final int[] ATTRS_22 = {
            2130968666,
            2130968965,
            2130969171,
            2130969174,
            2130969176,
            2130969177,
            2130969180,
            2130969192,
            2130969193,
            2130969194,
            2130969213,
            2130969389
    };
    public static final int[] ATTRS_23 = {
            16843840,
            2130968666,
            2130968678,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968684,
            2130968685,
            2130968686,
            2130969095,
            2130969580,
            2130969583
    };
    public static final int[] ATTRS_24 = {
            2130968625
    };
    public static final int[] ATTRS_25 = {
            16843071,
            16843072,
            2130968720,
            2130968721,
            2130968722,
            2130968724,
            2130968725,
            2130968726,
            2130968861,
            2130968862,
            2130968864,
            2130968865,
            2130968867
    };
    /**
     * Holds 42 ids in rising order. ATTRS_26_INDEX_37 reads 2130969580 and ATTRS_26_INDEX_39 reads
     * 2130969591, with 2130969583 between them at 38.
     */
    public static final int[] ATTRS_26 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968751,
            2130968752,
            2130968755,
            2130968756,
            2130968758,
            2130968759,
            2130968760,
            2130968762,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130968768,
            2130968773,
            2130968774,
            2130968775,
            2130968777,
            2130968807,
            2130968808,
            2130968809,
            2130968810,
            2130968811,
            2130968812,
            2130968813,
            2130968979,
            2130969106,
            2130969139,
            2130969144,
            2130969544,
            2130969580,
            2130969583,
            2130969591,
            2130969754,
            2130969759
    };
    public static final int[] ATTRS_27 = {
            2130968750,
            2130968769,
            2130968770,
            2130968771,
            2130969578,
            2130969598,
            2130969600
    };
    public static final int[] ATTRS_28 = {
            2130969159,
            2130969161,
            2130969162
    };
    public static final int[] ATTRS_29 = {
            2130968803,
            2130968806
    };
    public static final int[] ATTRS_30 = {
            2130968804,
            2130969342,
            2130969579
    };
    /**
     * Holds 17 ids, and ATTRS_31_INDEX_0 to INDEX_16 name every slot; INDEX_16 reads the last id,
     * 2130969795.
     */
    public static final int[] ATTRS_31 = {
            2130968818,
            2130968819,
            2130968868,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969354,
            2130969561,
            2130969563,
            2130969644,
            2130969782,
            2130969783,
            2130969795
    };
    public static final int[] ATTRS_32 = {
            2130969223,
            2130969224
    };
    public static final int[] ATTRS_33 = {
            16843173,
            16843551,
            16844359,
            2130968626,
            2130969210
    };
    public static final int[] ATTRS_34 = {
            16843015,
            2130968711,
            2130968718,
            2130968719
    };
    /**
     * Holds 110 ids. ATTRS_38 shares its first 13 ids and then puts 16843189 and 16843190 at
     * positions 13 and 14, so the same id sits at different slots in the two arrays: 16843551 is
     * ATTRS_35[13] but ATTRS_38[15].
     */
    public static final int[] ATTRS_35 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968631,
            2130968673,
            2130968674,
            2130968675,
            2130968729,
            2130968850,
            2130968851,
            2130968945,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969268,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969408,
            2130969409,
            2130969467,
            2130969476,
            2130969821,
            2130969823,
            2130969854
    };
    /**
     * Holds 91 ids; the last, 2130969286, is at position 90.
     */
    public static final int[] ATTRS_36 = {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843840,
            2130968673,
            2130968674,
            2130968675,
            2130968729,
            2130968847,
            2130968850,
            2130968851,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969216,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969268,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969286
    };
    public static final int[] ATTRS_37 = {
            2130968853,
            2130969480
    };
    /**
     * Holds 112 ids. Compared with ATTRS_35, it also adds 2130968920 and ends at 2130969823 rather
     * than 2130969854, so positions counted in one of the two arrays do not carry over to the
     * other.
     */
    public static final int[] ATTRS_38 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968631,
            2130968673,
            2130968674,
            2130968675,
            2130968729,
            2130968850,
            2130968851,
            2130968920,
            2130968945,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969268,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969408,
            2130969409,
            2130969467,
            2130969476,
            2130969821,
            2130969823
    };
    public static final int[] ATTRS_39 = {
            2130969199,
            2130969642
    };
    public static final int[] ATTRS_40 = {
            16842931,
            2130969219,
            2130969220,
            2130969222,
            2130969267,
            2130969277,
            2130969278
    };
    public static final int[] ATTRS_41 = {
            2130968647,
            2130968898,
            2130968899,
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968905,
            2130968906
    };
    public static final int[] ATTRS_42 = {
            2130968636,
            2130968637,
            2130968671,
            2130968821,
            2130968950,
            2130969093,
            2130969615,
            2130969762
    };
    public static final int[] ATTRS_43 = {
            2130968817,
            2130968965,
            2130969006,
            2130969106,
            2130969591,
            2130969596
    };
    public static final int[] ATTRS_44 = {
            2130968676,
            2130968677
    };
    /**
     * Holds 23 ids. ATTRS_45_INDEX_21 reads 2130969591 and INDEX_22 reads the last, 2130969847;
     * positions 19 and 20 hold 2130969580 and 2130969583.
     */
    public static final int[] ATTRS_45 = {
            16842766,
            2130968666,
            2130968667,
            2130968687,
            2130968965,
            2130968979,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969017,
            2130969018,
            2130969019,
            2130969020,
            2130969106,
            2130969130,
            2130969353,
            2130969511,
            2130969544,
            2130969580,
            2130969583,
            2130969591,
            2130969847
    };
    public static final int[] ATTRS_46 = {
            2130968676
    };
    public static final int[] ATTRS_47 = {
            2130969188,
            2130969297
    };
    public static final int[] ATTRS_48 = {
            2130969069,
            2130969070,
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075
    };
    public static final int[] ATTRS_49 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969067,
            2130969077,
            2130969078,
            2130969079,
            2130969828
    };
    /**
     * Three ids, named by INDEX_0 to INDEX_2; INDEX_2 reads 2130969086.
     */
    public static final int[] ATTRS_50 = {
            16843017,
            16843264,
            2130969086
    };
    public static final int[] ATTRS_51 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public static final int[] ATTRS_52 = {
            16843173,
            16844052
    };
    public static final int[] ATTRS_53 = {
            2130968628,
            2130968705,
            2130968869,
            2130968890,
            2130969449,
            2130969557,
            2130969558,
            2130969559,
            2130969862
    };
    public static final int[] ATTRS_54 = {
            2130969452,
            2130969454,
            2130969455
    };
    public static final int[] ATTRS_55 = {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968896,
            2130969092,
            2130969408,
            2130969410,
            2130969821,
            2130969823
    };
    public static final int[] ATTRS_56 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968896,
            2130969092,
            2130969408,
            2130969410,
            2130969821,
            2130969823,
            2130969864,
            2130969865,
            2130969866,
            2130969867
    };
    /**
     * Holds twelve ids with no INDEX constant. 2130969092 sits at position 2 here, but at 11 in
     * ATTRS_56 and ATTRS_58 and at 0 in ATTRS_59.
     */
    public static final int[] ATTRS_57 = {
            2130968896,
            2130968945,
            2130969092,
            2130969197,
            2130969410,
            2130969467,
            2130969469,
            2130969470,
            2130969471,
            2130969472,
            2130969601,
            2130969821
    };
    /**
     * Twenty ids, the first 16 equal to those of ATTRS_56. It then holds 2130969863 to 2130969866,
     * where ATTRS_56 has 2130969864 to 2130969867, so position 16 reads 2130969863 here but
     * 2130969864 in ATTRS_56.
     */
    public static final int[] ATTRS_58 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968896,
            2130969092,
            2130969408,
            2130969410,
            2130969821,
            2130969823,
            2130969863,
            2130969864,
            2130969865,
            2130969866
    };
    public static final int[] ATTRS_59 = {
            2130969092,
            2130969410,
            2130969411,
            2130969412,
            2130969440,
            2130969442,
            2130969443,
            2130969825,
            2130969826,
            2130969827
    };
    /**
     * Holds 68 ids in rising order. In the run starting at 2130969225 (position 15), it skips
     * 2130969256 and 2130969267, so counting up from that id goes wrong: 2130969257 sits at 46,
     * not at 15 + 32 = 47.
     */
    public static final int[] ATTRS_60 = {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968673,
            2130968674,
            2130968675,
            2130968729,
            2130968850,
            2130968851,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969255,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969268,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969352,
            2130969357,
            2130969392,
            2130969397
    };
    public static final int[] ATTRS_61 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968932,
            2130968934,
            2130969388,
            2130969590
    };
    public static final int[] ATTRS_62 = {
            16842931,
            16842996,
            16842997,
            16843137
    };
    public static final int[] ATTRS_63 = {
            2130969153,
            2130969160
    };
    public static final int[] ATTRS_64 = {
            16843436,
            16843437
    };
    public static final int[] ATTRS_65 = {
            2130968657,
            2130968658,
            2130968659,
            2130968660
    };
    public static final int[] ATTRS_66 = {
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323
    };
    public static final int[] ATTRS_67 = {
            16843296
    };
    /**
     * Holds 21 ids. ATTRS_68_INDEX_19 and INDEX_20 read the last two, 2130969675 and 2130969676;
     * these two ids also end ATTRS_72 and ATTRS_103, at different positions.
     */
    public static final int[] ATTRS_68 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968666,
            2130968667,
            2130968878,
            2130968965,
            2130969138,
            2130969140,
            2130969141,
            2130969142,
            2130969145,
            2130969146,
            2130969544,
            2130969580,
            2130969583,
            2130969675,
            2130969676
    };
    public static final int[] ATTRS_69 = {
            2130968749,
            2130969578,
            2130969600
    };
    /**
     * Ten ids at positions 0 to 9; position 0 holds 16843277 and position 5 holds 2130969437.
     */
    public static final int[] ATTRS_70 = {
            16843277,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130969437,
            2130969523,
            2130969881,
            2130969882,
            2130969883
    };
    /**
     * Ten ids, each named by ATTRS_71_INDEX_0 to INDEX_9. The last, 2130969194, also sits at
     * position 9 of ATTRS_22 and at position 19 of ATTRS_89.
     */
    public static final int[] ATTRS_71 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969172,
            2130969181,
            2130969182,
            2130969189,
            2130969190,
            2130969194
    };
    public static final int[] ATTRS_72 = {
            16843237,
            2130968723,
            2130968751,
            2130968753,
            2130968754,
            2130968755,
            2130969544,
            2130969580,
            2130969583,
            2130969639,
            2130969675,
            2130969676
    };
    /**
     * The second id here, 2130969848, also makes up the whole of ATTRS_113, where it is at
     * position 0 instead of 1.
     */
    public static final int[] ATTRS_73 = {
            2130968718,
            2130969848
    };
    public static final int[] ATTRS_74 = {
            2130968718,
            2130969848
    };
    /**
     * Two ids that ATTRS_118 holds at positions 53 and 54; ATTRS_75_INDEX_0 and INDEX_1 name them
     * here.
     */
    public static final int[] ATTRS_75 = {
            2130969580,
            2130969583
    };
    public static final int[] ATTRS_76 = {
            16843958,
            16844159,
            2130969295
    };
    public static final int[] ATTRS_77 = {
            16842804,
            16844159,
            2130969295
    };
    public static final int[] ATTRS_78 = {
            2130968805,
            2130969198
    };
    public static final int[] ATTRS_79 = {
            2130969431
    };
    public static final int[] ATTRS_80 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    public static final int[] ATTRS_81 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968589,
            2130968609,
            2130968611,
            2130968627,
            2130968854,
            2130969145,
            2130969146,
            2130969439,
            2130969588,
            2130969806
    };
    public static final int[] ATTRS_82 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969510,
            2130969677
    };
    public static final int[] ATTRS_83 = {
            2130969399,
            2130969400,
            2130969401,
            2130969402,
            2130969403,
            2130969404
    };
    public static final int[] ATTRS_84 = {
            2130968631,
            2130968945,
            2130969407,
            2130969409,
            2130969467,
            2130969821
    };
    public static final int[] ATTRS_85 = {
            2130969441,
            2130969444
    };
    public static final int[] ATTRS_86 = {
            2130968634,
            2130968895,
            2130969216,
            2130969405,
            2130969408,
            2130969592
    };
    public static final int[] ATTRS_87 = {
            2130968913,
            2130969217
    };
    public static final int[] ATTRS_88 = {
            2130969726,
            2130969727,
            2130969728
    };
    /**
     * Holds 23 ids, with INDEX constants naming 0 to 20. ATTRS_89_INDEX_20 reads 2130969389, which
     * is also the last id of ATTRS_22, at position 11 there.
     */
    public static final int[] ATTRS_89 = {
            16842964,
            16842973,
            16843039,
            2130968965,
            2130969099,
            2130969171,
            2130969173,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969181,
            2130969182,
            2130969183,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969191,
            2130969194,
            2130969389,
            2130969580,
            2130969583
    };
    public static final int[] ATTRS_90 = {
            2130968801,
            2130969725
    };
    public static final int[] ATTRS_91 = {
            2130968940,
            2130968941,
            2130968942,
            2130969294,
            2130969348,
            2130969356,
            2130969413,
            2130969435,
            2130969445,
            2130969808,
            2130969809,
            2130969810
    };
    public static final int[] ATTRS_92 = {
            16843126,
            16843465,
            2130969448
    };
    public static final int[] ATTRS_93 = {
            2130969636
    };
    public static final int[] ATTRS_94 = {
            16842972,
            16843551,
            2130969256,
            2130969408,
            2130969854
    };
    public static final int[] ATTRS_95 = {
            2130969342
    };
    public static final int[] ATTRS_96 = {
            2130969394,
            2130969851
    };
    public static final int[] ATTRS_97 = {
            2130969451,
            2130969457
    };
    public static final int[] ATTRS_98 = {
            16842948,
            16842987,
            16842993,
            2130969027,
            2130969028,
            2130969029,
            2130969042,
            2130969043,
            2130969218,
            2130969540,
            2130969614,
            2130969627
    };
    public static final int[] ATTRS_99 = {
            2130969167
    };
    public static final int[] ATTRS_100 = {
            2130968683
    };
    public static final int[] ATTRS_101 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968807,
            2130968846,
            2130968914,
            2130969096,
            2130969147,
            2130969215,
            2130969518,
            2130969519,
            2130969564,
            2130969565,
            2130969678,
            2130969686,
            2130969855
    };
    public static final int[] ATTRS_102 = {
            2130968873,
            2130968874,
            2130968875,
            2130968876,
            2130968877,
            2130968879,
            2130968880,
            2130968881,
            2130968882,
            2130968883
    };
    public static final int[] ATTRS_103 = {
            2130968861,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968866,
            2130968867,
            2130969580,
            2130969583,
            2130969675,
            2130969676
    };
    public static final int[] ATTRS_104 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969097,
            2130969098,
            2130969211,
            2130969212,
            2130969763,
            2130969765,
            2130969767,
            2130969768,
            2130969769,
            2130969773,
            2130969774,
            2130969775,
            2130969779,
            2130969812,
            2130969813,
            2130969814,
            2130969816
    };
    public static final int[] ATTRS_105 = {
            2130969605,
            2130969606,
            2130969607
    };
    public static final int[] ATTRS_106 = {
            16843039,
            2130968610,
            2130968632,
            2130968661,
            2130968666,
            2130968667,
            2130968965,
            2130969349
    };
    public static final int[] ATTRS_107 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969490
    };
    public static final int[] ATTRS_108 = {
            16842960,
            2130968852
    };
    /**
     * Matches ATTRS_8 at every position from 0 to 5, so a position counted for one array holds for
     * the other only as long as both keep this content.
     */
    public static final int[] ATTRS_109 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    public static final int[] ATTRS_110 = {
            16843161
    };
    public static final int[] ATTRS_111 = {
            2130968915
    };
    public static final int[] ATTRS_112 = {
            16843044,
            16843045,
            16843074,
            2130969594,
            2130969618,
            2130969690,
            2130969691,
            2130969695,
            2130969770,
            2130969771,
            2130969772,
            2130969811,
            2130969818,
            2130969819
    };
    public static final int[] ATTRS_113 = {
            2130969848
    };
    public static final int[] ATTRS_114 = {
            16842754,
            16842994,
            16843087
    };
    /**
     * Holds 26 ids, with every slot named; ATTRS_115_INDEX_25 reads the last, 2130969724.
     */
    public static final int[] ATTRS_115 = {
            2130969698,
            2130969699,
            2130969700,
            2130969701,
            2130969702,
            2130969703,
            2130969704,
            2130969705,
            2130969706,
            2130969707,
            2130969708,
            2130969709,
            2130969710,
            2130969711,
            2130969712,
            2130969713,
            2130969714,
            2130969715,
            2130969716,
            2130969717,
            2130969718,
            2130969719,
            2130969720,
            2130969722,
            2130969723,
            2130969724
    };
    /**
     * Holds 16 ids. ATTRS_116_INDEX_14 reads 2130969729, while slots 11, 13 and 15 (16844165,
     * 2130969078 and 2130969757) have no name in this class.
     */
    public static final int[] ATTRS_116 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969068,
            2130969078,
            2130969729,
            2130969757
    };
    public static final int[] ATTRS_117 = {
            2130969755
    };
    /**
     * Holds 63 ids at positions 0 to 62; ATTRS_118_INDEX_62 reads the last, 2130969685.
     */
    public static final int[] ATTRS_118 = {
            16842766,
            16842906,
            16843088,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702,
            2130968703,
            2130968704,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968970,
            2130968971,
            2130968972,
            2130968973,
            2130968974,
            2130968975,
            2130968989,
            2130968990,
            2130968991,
            2130968992,
            2130968993,
            2130968994,
            2130968995,
            2130968998,
            2130969101,
            2130969102,
            2130969103,
            2130969104,
            2130969109,
            2130969110,
            2130969111,
            2130969112,
            2130969462,
            2130969463,
            2130969464,
            2130969465,
            2130969466,
            2130969477,
            2130969478,
            2130969479,
            2130969507,
            2130969508,
            2130969509,
            2130969580,
            2130969583,
            2130969630,
            2130969631,
            2130969632,
            2130969633,
            2130969634,
            2130969683,
            2130969684,
            2130969685
    };
    /**
     * Three ids, each named; ATTRS_119_INDEX_2 reads 2130968978.
     */
    public static final int[] ATTRS_119 = {
            16842804,
            2130968977,
            2130968978
    };
    public static final int[] ATTRS_120 = {
            16842927,
            16843072,
            2130968712,
            2130968815,
            2130968816,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130969316,
            2130969317,
            2130969350,
            2130969389,
            2130969429,
            2130969430,
            2130969490,
            2130969679,
            2130969680,
            2130969681,
            2130969782,
            2130969784,
            2130969785,
            2130969786,
            2130969787,
            2130969788,
            2130969789,
            2130969791,
            2130969792
    };
    public static final int[] ATTRS_121 = {
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968666
    };
    /**
     * Holds 11 ids, equal to positions 1 to 11 of ATTRS_55, so ATTRS_122[k] equals ATTRS_55[k + 1]
     * for k from 0 to 10, because ATTRS_55 begins with 16843551.
     */
    public static final int[] ATTRS_122 = {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840
    };
    public static final int[] ATTRS_123 = {
            16842960,
            2130968654,
            2130968848,
            2130968849,
            2130968959,
            2130969217,
            2130969406,
            2130969467,
            2130969628,
            2130969820,
            2130969822
    };
    public static final int[] ATTRS_124 = {
            2130968852,
            2130969535,
            2130969536,
            2130969537,
            2130969538
    };
    public static final int[] ATTRS_125 = {
            16842752,
            16842970,
            2130969453,
            2130969456,
            2130969760
    };
    public static final int[] ATTRS_126 = {
            16842964,
            2130968666,
            2130968667
    };
    /**
     * A single id, 16842948, which also sits at position 0 of ATTRS_35, ATTRS_36, ATTRS_38,
     * ATTRS_60 and ATTRS_98, but at 1 in ATTRS_61.
     */
    public static final int[] ATTRS_127 = {
            16842948
    };
    /**
     * Three ids with no INDEX constant. No value in this class is computed from another, so adding
     * an array or a constant anywhere leaves every existing value unchanged.
     */
    public static final int[] ATTRS_128 = {
            16842960,
            16842994,
            16842995
    };

}
