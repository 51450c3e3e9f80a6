/*
 * Holds static int tables that map selected Country2 or Brand constants to small case numbers
 * starting at 1. Each table has one slot per constant of its enum and is indexed by the constant's
 * ordinal(), and every constant not listed reads 0. The first Country2 table is created in its
 * declaration. All the others are created and filled in the static block, which runs once when the
 * class is first initialized, so every table is complete before code outside the class can read
 * it. Tables with identical contents are still separate arrays. Brand tables use two different
 * numberings, so a reader must pick the table whose numbers match its own cases.
 */
package com.sysalio.driversguide.util;

import com.sysalio.driversguide.model.data.Brand;

/**
 * Ordinal lookup tables used by switch statements over {@link Country} and {@link Brand}.
 */
public final class RegionBrandSwitchMaps {
    /**
     * Created in its declaration, so Java runs this initializer before the static block; the
     * block's first statement can then store into it directly. Country2.values() returns a new
     * array on each call and is used here only for its length, so every Country2 ordinal is a
     * valid index.
     */
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country = new int[Country2.values().length];
    /**
     * This and every later table is a blank final. Each must be assigned exactly once inside the
     * static block, and the compiler rejects code there that reads one before its assignment or
     * assigns it twice.
     */
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$;
    /**
     * Brand tables are sized with Brand.values().length, so each Brand ordinal is a valid index.
     * Brand slots that the static block does not name keep the int default of 0.
     */
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$$$;

    static {
        // Reading this table as t[c.ordinal()] gives 1 for CHINA and 0 for every other Country2
        // constant. The lookup needs a non-null c, since calling ordinal() on null throws
        // NullPointerException.
        $SwitchMap$com$sysalio$driversguide$util$Country[Country2.CHINA.ordinal()] = 1;
        // Same single CHINA entry as the previous table but in its own array, so the two tables
        // are separate objects with equal contents.
        $SwitchMap$com$sysalio$driversguide$util$Country$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$[Country2.CHINA.ordinal()] = 1;
        // Three-country numbering: UNITED_STATES is 1, CANADA is 2, CHINA is 3. GERMANY, for
        // example, is not listed and reads 0, which matches no case numbered from 1.
        $SwitchMap$com$sysalio$driversguide$util$Country$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$[Country2.CANADA.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$[Country2.CHINA.ordinal()] = 3;
        // Brand numbering A: BMW is 1, BMWM is 2, BMWi is 3, MINI is 4. Any other Brand constant
        // reads 0.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand[Brand.MINI.ordinal()] = 4;
        // Brand numbering B swaps the middle two, so BMWi is 2 and BMWM is 3. For BMWi this table
        // yields 2 while the previous table yields 3. Pairing a table with cases written for the
        // other numbering therefore sends BMWi and BMWM into each other's branch.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$[Brand.BMWi.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$[Brand.BMWM.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$[Brand.MINI.ordinal()] = 4;
        // Repeats numbering B in a separate array; BMW and MINI keep 1 and 4 in both numberings.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$[Brand.BMWi.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$[Brand.BMWM.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$[Brand.MINI.ordinal()] = 4;
        // Numbering A again, with BMWM at 2 and BMWi at 3.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$[Brand.MINI.ordinal()] = 4;
        // Another separate copy of numbering A.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$[Brand.MINI.ordinal()] = 4;
        // Three-country numbering again: UNITED_STATES 1, CANADA 2, CHINA 3. Each table is created
        // immediately before its entries are stored, because a store needs an array that already
        // exists.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$[Country2.CANADA.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$[Country2.CHINA.ordinal()] = 3;
        // Same three-country numbering in its own array.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$[Country2.CANADA.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$[Country2.CHINA.ordinal()] = 3;
        // Third consecutive copy of the three-country numbering.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$[Country2.CANADA.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$[Country2.CHINA.ordinal()] = 3;
        // Numbering A: BMW 1, BMWM 2, BMWi 3, MINI 4.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$[Brand.MINI.ordinal()] = 4;
        // Seven-country numbering: UNITED_STATES 1, UNITED_KINGDOM 2, JAPAN 3, KOREA 4, CHINA 5,
        // TAIWAN 6, CANADA 7. Slots are chosen through ordinal() when the class initializes, so
        // reordering Country2's constants still gives each name the same number here. For example,
        // TAIWAN reads 6 wherever it sits in the enum.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.UNITED_KINGDOM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.JAPAN.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.KOREA.ordinal()] = 4;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.CHINA.ordinal()] = 5;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.TAIWAN.ordinal()] = 6;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$[Country2.CANADA.ordinal()] = 7;
        // Same seven-country numbering in a separate array. A Country2 constant outside the seven,
        // such as GERMANY, reads 0.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.UNITED_KINGDOM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.JAPAN.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.KOREA.ordinal()] = 4;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.CHINA.ordinal()] = 5;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.TAIWAN.ordinal()] = 6;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$[Country2.CANADA.ordinal()] = 7;
        // Numbering B, with BMWi 2 and BMWM 3.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$[Brand.BMWi.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$[Brand.BMWM.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$[Brand.MINI.ordinal()] = 4;
        // Seven-country numbering again, matching the two tables above entry for entry.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.UNITED_KINGDOM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.JAPAN.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.KOREA.ordinal()] = 4;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.CHINA.ordinal()] = 5;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.TAIWAN.ordinal()] = 6;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$[Country2.CANADA.ordinal()] = 7;
        // Another seven-country copy; CHINA is 5 here, unlike the three-country tables where it is
        // 3.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.UNITED_KINGDOM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.JAPAN.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.KOREA.ordinal()] = 4;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.CHINA.ordinal()] = 5;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.TAIWAN.ordinal()] = 6;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$[Country2.CANADA.ordinal()] = 7;
        // Seven-country numbering, repeated in its own array.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.UNITED_KINGDOM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.JAPAN.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.KOREA.ordinal()] = 4;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.CHINA.ordinal()] = 5;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.TAIWAN.ordinal()] = 6;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$[Country2.CANADA.ordinal()] = 7;
        // Last of the consecutive seven-country copies.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.UNITED_KINGDOM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.JAPAN.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.KOREA.ordinal()] = 4;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.CHINA.ordinal()] = 5;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.TAIWAN.ordinal()] = 6;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$[Country2.CANADA.ordinal()] = 7;
        // Numbering B: BMW 1, BMWi 2, BMWM 3, MINI 4.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$[Brand.BMWi.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$[Brand.BMWM.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$[Brand.MINI.ordinal()] = 4;
        // Three-country numbering: UNITED_STATES 1, CANADA 2, CHINA 3.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$[Country2.CANADA.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$[Country2.CHINA.ordinal()] = 3;
        // Marks only MINI, with 1. BMW, BMWM and BMWi all read 0, so a lookup can tell MINI apart
        // from the rest but not the other brands from each other.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$[Brand.MINI.ordinal()] = 1;
        // Same MINI-only content in a separate array.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$[Brand.MINI.ordinal()] = 1;
        // Four-country numbering that shares no constant with the other tables: GERMANY 1, ITALY
        // 2, RUSSIA 3, SOUTH_AFRICA 4. UNITED_STATES, for instance, reads 0 here.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$[Country2.GERMANY.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$[Country2.ITALY.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$[Country2.RUSSIA.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$[Country2.SOUTH_AFRICA.ordinal()] = 4;
        // Same four-country numbering in its own array.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$[Country2.GERMANY.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$[Country2.ITALY.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$[Country2.RUSSIA.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$[Country2.SOUTH_AFRICA.ordinal()] = 4;
        // Third copy of the four-country numbering.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$[Country2.GERMANY.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$[Country2.ITALY.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$[Country2.RUSSIA.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$[Country2.SOUTH_AFRICA.ordinal()] = 4;
        // Numbering A: BMW 1, BMWM 2, BMWi 3, MINI 4.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$[Brand.MINI.ordinal()] = 4;
        // Another separate copy of numbering A.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$[Brand.MINI.ordinal()] = 4;
        // Marks only CHINA, with 1, like the two tables at the top of the static block.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$$[Country2.CHINA.ordinal()] = 1;
        // Numbering A once more.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$[Brand.MINI.ordinal()] = 4;
        // Separate copy of numbering A.
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$$ = new int[Brand.values().length];
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$$[Brand.BMW.ordinal()] = 1;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$$[Brand.BMWM.ordinal()] = 2;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$$[Brand.BMWi.ordinal()] = 3;
        $SwitchMap$com$sysalio$driversguide$model$data$Brand$$$$$$$$$$$$$[Brand.MINI.ordinal()] = 4;
        // Final table, where only UNITED_STATES is non-zero, with 1. A new blank-final table added
        // to the class needs its own single assignment inside this static block, or the class does
        // not compile.
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$$$ = new int[Country2.values().length];
        $SwitchMap$com$sysalio$driversguide$util$Country$$$$$$$$$$$$$$$$$[Country2.UNITED_STATES.ordinal()] = 1;
    }
}
