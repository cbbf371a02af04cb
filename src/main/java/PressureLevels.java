/**
 * Class to define common kinds of pressure levels.
 */
public class PressureLevels {

    /** Value returned for a missing pressure. */
    private static final float RMISSD = -32768.0F;

    /** Value returned for a missing level. */
    private static final int G2D_RMISSD = -32768;

    /** Pressure levels in mb. */
    public static float[] getPressures() {
        // The table runs from the top of the atmosphere down, with 42 entries, so valid levels are
        // 1..42. Each call builds a new array, so a caller may modify the result without affecting
        // other callers.
        float[] pressures = {0.10F, 0.20F, 0.50F, 1.0F, 1.5F, 2.0F, 3.0F, 4.0F,
                5.0F, 7.0F, 10.0F, 15.0F, 20.0F, 25.0F, 30.0F, 50.0F, 60.0F,
                70.0F, 85.0F, 100.0F, 115.0F, 135.0F, 150.0F, 200.0F, 250.0F,
                300.0F, 350.0F, 400.0F, 430.0F, 475.0F, 500.0F, 570.0F, 620.0F,
                670.0F, 700.0F, 780.0F, 850.0F, 920.0F, 950.0F, 1000.0F, 1012.0F,
                1030.0F};

        return pressures;
    }

    /** Get nth Pressure Level where level=1 for 1st, 2 for 2nd. */
    public static float getPressure(int level) {
        float[] pressureLevels = getPressures();
        // RMISSD marks an out-of-range level; callers must test for it, since no table holds
        // -32768.
        float pressure = RMISSD;

        // Levels are one-based. Zero, negatives and anything above 42 yield RMISSD rather than
        // throwing.
        if ((level > 0) && (level <= pressureLevels.length)) {
            pressure = pressureLevels[level - 1];
        }

        return pressure;
    }

    /** Get the G2D pressure level from the actual pressure. */
    public static int getPressureLevel(float pressure) {
        float[] pressureLevels = getPressures();
        int level = G2D_RMISSD;

        for (int j = 0; j < pressureLevels.length; j++) {
            // Only an exact float match counts, so a pressure not exactly equal to a table value
            // maps to G2D_RMISSD. The values are distinct, so at most one j matches.
            if (pressureLevels[j] == pressure) {
                level = j + 1;
            }
        }

        return level;
    }

    /** Pressures at which water vapor is available. */
    public static float[] getWVPressures() {

        // These are the last 19 entries of getPressures, so water vapor level n equals general
        // level n + 23. For example, level 1 is 200 mb, which is general level 24.
        float wv[] = { 200, 250, 300, 350, 400, 430, 475, 500, 570, 620, 670,
                700, 780, 850, 920, 950, 1000, 1012, 1030 };

        return wv;
    }

    /** Get the pressure level given G2D pressure level. */
    public static float getWVPressure(int level) {
        float[] wvPressureLevels = getWVPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= wvPressureLevels.length)) {
            pressure = wvPressureLevels[level - 1];
        }

        return pressure;
    }

    /** Standard pressures at which data is available. */
    public static float[] getStdPressures() {
        // Unlike the other tables, this one runs from the surface upward, so level 1 is 1000 and
        // level 18 is 5.
        float levels[] = { 1000, 925, 850, 700, 500, 400, 300, 250, 200, 150,
                100, 70, 50, 30, 20, 10, 7, 5 };

        return levels;
    }

    /** Get the pressure level at which data is available. */
    public static float getStdPressure(int level) {
        float[] stdPressureLevels = getStdPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= stdPressureLevels.length)) {
            pressure = stdPressureLevels[level - 1];
        }

        return pressure;
    }

    /** Mandatory pressure levels. */
    public static float[] getMandatoryPressures() {
        // This holds the same 15 values as the forecast and VTEMP tables, but each is written out
        // separately, so editing one does not change the others.
        float levels[] = { 10, 20, 30, 50, 70, 100, 150, 200, 250, 300, 400, 500, 700, 850, 1000 };

        return levels;
    }

    /** Get the nth mandatory pressure level. */
    public static float getMandatoryPressure(int level) {
        float[] mandatoryPressureLevels = getMandatoryPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= mandatoryPressureLevels.length)) {
            pressure = mandatoryPressureLevels[level - 1];
        }

        return pressure;
    }
    
    /** Forecast pressures at which data is available. */
    public static float[] getFcstPressures() {
        float levels[] = { 10, 20, 30, 50, 70, 100, 150, 200, 250, 300, 400, 500, 700, 850, 1000 };

        return levels;
    }

    /** Forecast: Get the pressure level at which data is available. */
    public static float getFcstPressure(int level) {
        float[] fcstPressureLevels = getFcstPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= fcstPressureLevels.length)) {
            pressure = fcstPressureLevels[level - 1];
        }

        return pressure;
    }

    /** Pressures at which analysis data is available. */
    public static float[] getAnalysisPressures() {
        // There are 26 levels, so valid levels are 1..26; level 26 is 1000.
        float levels[] = { 10, 20, 30, 50, 70, 100, 150, 200, 250, 300, 350,
                400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 925,
                950, 975, 1000 };

        return levels;
    }

    /** Analysis: Get the pressure level at which data is available. */
    public static float getAnalysisPressure(int level) {
        float[] analysisPressureLevels = getAnalysisPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= analysisPressureLevels.length)) {
            pressure = analysisPressureLevels[level - 1];
        }

        return pressure;
    }

    /** Pressures at which analysis moisture data is available. */
    public static float[] getAnalysisMoisturePressures() {
        // There are 19 levels, from 200 down to 1000.
        float levels[] = { 200, 250, 300, 350, 400, 450, 500, 550, 600, 650,
                700, 750, 800, 850, 900, 925, 950, 975, 1000 };

        return levels;
    }

    /** Analysis: Get the pressure level at which moisture data is available. */
    public static float getAnalysisMoisturePressure(int level) {
        float[] analysisMoisturePressureLevels = getAnalysisMoisturePressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= analysisMoisturePressureLevels.length)) {
            pressure = analysisMoisturePressureLevels[level - 1];
        }

        return pressure;
    }

    /** Pressures for GFS temperature data. */
    public static float[] getGFSTempPressures() {
        float levels[] = { 10.0F, 20.0F, 30.0F, 50.0F, 70.0F, 100.0F, 150.0F,
                200.0F, 250.0F, 300.0F, 350.0F, 400.0F, 450.0F, 500.0F, 550.0F,
                600.0F, 650.0F, 700.0F, 750.0F, 800.0F, 850.0F, 900.0F, 950.0F,
                1000.0F };

        return levels;
    }

    /** GFS: Get the pressure level at which temp data is available. */
    public static float getGFSTempPressure(int level) {
        float[] gfsTempPressureLevels = getGFSTempPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= gfsTempPressureLevels.length)) {
            pressure = gfsTempPressureLevels[level - 1];
        }

        return pressure;
    }

    /** Pressures at which GFS water vapor data is available. */
    public static float[] getGFSWaterVaporPressures() {
        float levels[] = { 200.0F, 250.0F, 300.0F, 350.0F, 400.0F, 450.0F,
                500.0F, 550.0F, 600.0F, 650.0F, 700.0F, 750.0F, 800.0F, 850.0F,
                900.0F, 950.0F, 1000.0F };

        return levels;
    }

    /** GFS: Get the pressure level at which water vapor data is available. */
    public static float getGFSWaterVaporPressure(int level) {
        float[] gfsWaterVaporPressureLevels = getGFSWaterVaporPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= gfsWaterVaporPressureLevels.length)) {
            pressure = gfsWaterVaporPressureLevels[level - 1];
        }

        return pressure;
    }

    /** Pressures at which temperature is defined for VTEMP. */
    public static float[] getVtempPressures() {
        float levels[] = { 10, 20, 30, 50, 70, 100, 150, 200, 250, 300, 400, 500, 700, 850, 1000 };

        // The copy keeps all but the last entry, so 1000 is left out and the result holds 14
        // levels ending at 850.
        float pressures[] = new float[levels.length - 1]; // too high

        for (int j = 0; j < pressures.length; j++) {
            pressures[j] = levels[j];
        }

        return pressures;
    }

    /** Pressures at which temperature is defined for new ATOVS. */
    public static float[] getNewAtovsTempPressures() {
        // There are 42 entries, including 1050 and 1100 below 1000; level 40 is 1000.
        float levels[] = { .01F, .1F, .5F, 1, 2, 3, 5, 7, 10, 13, 16, 20, 25, 30,
                35, 40, 50, 60, 70, 80, 100, 130, 160, 200, 250, 300, 350, 400,
                450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 950, 1000, 
                1050, 1100};

        return levels;
    }

    /** Get new ATOVS nth Pressure Level for Temperature where level=1 for
     * 1st, 2 for 2nd. 
     */
    public static float getNewAtovsTempPressure(int level) {
        float[] atovsTempPressureLevels = getNewAtovsTempPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= atovsTempPressureLevels.length)) {
            pressure = atovsTempPressureLevels[level - 1];
        }

        return pressure;
    }
    
    /** Get the G2D pressure level from the actual pressure. */
    public static int getNewAtovsTempPressureLevel(float pressure) {
        float[] atovsTempPressureLevels = getNewAtovsTempPressures();
        int level = G2D_RMISSD;

        for (int j = 0; j < atovsTempPressureLevels.length; j++) {
            // Only an exact float match counts; no match gives G2D_RMISSD.
            if (atovsTempPressureLevels[j] == pressure) {
                level = j + 1;
            }
        }

        return level;
    }

    /** Pressures at which relative humidity is defined for new ATOVS. */
    public static float[] getNewAtovsMoisturePressures() {
        float levels[] = { 200, 250, 300, 350, 400, 450, 500, 550, 600, 650,
                700, 750, 800, 850, 900, 950, 1000, 1050, 1100 };

        return levels;
    }

    /** Get new ATOVS nth Pressure Level for relative humidity where level=1 for
     * 1st, 2 for 2nd. 
     */
    public static float getNewAtovsMoisturePressure(int level) {
        float[] atovsMoisturePressureLevels = getNewAtovsMoisturePressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= atovsMoisturePressureLevels.length)) {
            pressure = atovsMoisturePressureLevels[level - 1];
        }

        return pressure;
    }
    
    /** Pressures at which data in 100 level soundings is defined. */
    public static float[] get100LevelPressures() {
        // There are 100 ascending entries, so valid levels are 1..100; level 97 is exactly 1000.
        float p[] = {.005F, .025F, .055F, .103F, .176F, .28F, .42F, .604F,
                .837F, 1.128F, 1.484F, 1.91F, 2.416F, 3.008F, 3.696F, 4.485F,
                5.384F, 6.401F, 7.544F, 8.821F, 10.238F, 11.782F, 13.480F,
                15.378F, 17.429F, 19.676F, 22.127F, 24.725F, 27.573F, 30.624F,
                33.872F, 37.371F, 41.119F, 45.070F, 49.267F, 53.767F, 58.467F,
                63.465F, 68.765F, 74.314F, 80.163F, 86.312F, 92.761F, 99.510F,
                106.559F, 113.909F, 121.607F, 129.657F, 138.006F, 146.705F,
                155.755F, 165.153F, 174.952F, 185.102F, 195.552F, 206.400F,
                217.650F, 229.249F, 241.249F, 253.599F, 266.347F, 279.497F,
                293.046F, 306.996F, 321.295F, 336.044F, 351.195F, 366.743F,
                382.693F, 399.042F, 415.842F, 433.042F, 450.691F, 468.742F,
                487.191F, 506.090F, 525.389F, 545.089F, 565.238F, 585.838F,
                606.838F, 628.238F, 650.039F, 672.288F, 694.988F, 718.086F,
                741.637F, 765.586F, 789.936F, 814.735F, 839.935F, 865.586F,
                891.635F, 918.085F, 944.936F, 972.184F, 1000, 1027.987F,
                1056.486F, 1085.384F};

        return p;
    }

    /** Get the nth 100 level pressure where level=1 for 1st, 2 for 2nd. */
    public static float get100LevelPressure(int level) {
        float[] pl100 = get100LevelPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= pl100.length)) {
            pressure = pl100[level - 1];
        }

        return pressure;
    }

    /** Effective pressures of the 100 level soundings. */
    public static float[] get100LevelEffectivePressures() {

        float[] hdif;
        hdif = get100LevelPressures();

        float[] pEff = new float[hdif.length];

        for (int i = 0; i < hdif.length; i++) {
            // Values are copied unchanged, so effective pressures equal the 100 level pressures,
            // held in a separate array.
            pEff[i] = (hdif[i]);
        }

        return pEff;
    }

    /** Effective pressure at the given zero-based index. */
    public static float get100LevelEffectivePressures(int idx) {

        float[] hdif;
        hdif = get100LevelEffectivePressures();

        float pEff = RMISSD;

        // The index is zero-based, unlike the one-based level getters: idx 0..99 is valid and idx
        // 96 is 1000. Anything else gives RMISSD.
        if ((idx >= 0) && (idx < hdif.length)) {
            pEff = (hdif[idx]);
        }

        return pEff;
    }

    /** Pressure values for temperature layer boundaries. */
    public static float[] getTemperatureLayerBoundaryPressures() {
        float p[] = { 0.016F, 2.152F, 3.339F, 4.920F, 5.877F, 6.956F, 9.511F,
                11.0F, 16.4F, 20.9F, 32.2F, 43.1F, 60.9F, 83.2F, 103.0F, 125.6F,
                142.3F, 160.4F, 190.3F, 223.4F, 272.9F, 314.1F, 343.6F, 407.4F,
                477.9F, 535.2F, 617.5F, 683.6F, 777.7F, 878.6F, 1100 };

        return p;
    }

    /** Log-pressure midpoints of the temperature layers. */
    public static float[] getTemperatureLayerMidpoints() {
        // The boundary table is built afresh on each call, so overwriting its last entry below
        // does not change later calls. Thirty-one boundaries yield thirty midpoints.
        float[] bp = getTemperatureLayerBoundaryPressures();
        float[] p = new float[bp.length - 1];

        for (int i = 0; i < p.length; i++) {
        	// 1100 hPa => 1013 hPa to avoid jump in thickness rates
            if (bp[i + 1] == 1100) { bp[i + 1] = 1013; }
            // Log-mean pressure (p2 - p1) / ln(p2 / p1), which always lies between the two
            // boundaries. For example, the last layer runs 878.6 to 1013 after the substitution
            // and gives 134.4 / 0.1423 ≈ 944.2. Boundaries must be positive and strictly
            // increasing, because equal boundaries give 0/0 and so NaN.
            p[i] = (float) (bp[i + 1] - bp[i])
                    / (float) Math.log(bp[i + 1] / bp[i]);
        }

        return p;
    }

    /** Log-pressure midpoint of the given temperature layer. */
    public static float getTemperatureLayerMidpoint(int idx) {
        // The index is zero-based and unchecked. An idx outside 0..29 throws
        // ArrayIndexOutOfBoundsException instead of returning RMISSD, and every call recomputes
        // the whole array.
        return getTemperatureLayerMidpoints()[idx];
    }

    /** Pressure values for moisture layer boundaries. */
    public static float[] getMoistureLayerBoundaryPressures() {
    	float p[] = {.016F, 4.920F, 9.511F, 14.4f, 29.1f, 60.9F, 
    			103.0F, 142.3F, 170.0f, 200.9f, 235.2f, 
    			300.0f, 358.9f, 407.4F, 441.8f, 515.7f, 596.3f, 
    			706.5f, 802.3f, 904.8f, 1100.0F};
    	return p;
    }

    /** Get array of mid-pressure values to store Moisture Profile Soundings. */
    public static float[] getMoistureLayerMidpoints() {
        // The boundary array is fresh on each call, so the 1100 replacement stays local.
        // Twenty-one boundaries yield twenty midpoints.
        float[] bp = getMoistureLayerBoundaryPressures();
        float[] p = new float[bp.length - 1];

        for (int i = 0; i < p.length; i++) {
        	// 1100 hPa => 1013 hPa to avoid jump in thickness rates
            if (bp[i + 1] == 1100) { bp[i + 1] = 1013; }
            // Same log-mean as the temperature layers. The last layer, 904.8 to the substituted
            // 1013, gives 108.2 / 0.1130 ≈ 957.9.
            p[i] = (bp[i + 1] - bp[i]) / (float) Math.log(bp[i + 1] / bp[i]);
        }

        return p;
    }

    /** Get mid-pressure value to store Moisture Profile Soundings. */
    public static float getMoistureLayerMidpoint(int idx) {
        // Zero-based and unchecked: idx must be 0..19, or ArrayIndexOutOfBoundsException is
        // thrown.
        return getMoistureLayerMidpoints()[idx];
    }

    /** Get array of pressure values for boundaries of coarse temperature layers. */
    public static float[] getCoarseTemperatureLayerBoundaryPressures() {
        float p[] = { .5F, 1.0F, 30.0F, 300.0F, 1100.0F };

        return p;
    }

    /** Log-pressure midpoints of the coarse temperature layers. */
    public static float[] getCoarseTemperatureLayerMidpoints() {
        float[] bp = getCoarseTemperatureLayerBoundaryPressures();
        float[] p = new float[bp.length - 1];

        for (int i = 0; i < p.length; i++) {
            // Unlike the finer layers, 1100 is kept as the bottom boundary here. For example, 300
            // to 1100 gives 800 / ln(3.667) ≈ 615.7, and 0.5 to 1.0 gives 0.5 / ln 2 ≈ 0.721.
            p[i] = (bp[i + 1] - bp[i])
                    / (float) Math.log(bp[i + 1] / bp[i]);
        }

        return p;
    }

    /** Use this method to get a particular value.*/
    public static float getCoarseTemperatureLayerMidpoint(int idx) {
        // Zero-based and unchecked: idx must be 0..3.
        return getCoarseTemperatureLayerMidpoints()[idx];
    }

    /** Get array of pressure values for boundaries of coarse moisture layers. */
    public static float[] getCoarseMoistureLayerBoundaryPressures() {
        float p[] = { 100.0F, 300.0F, 600.0F, 1100.0F };

        return p;
    }

    /** Log-pressure midpoints of the coarse moisture layers. */
    public static float[] getCoarseMoistureLayerMidpoints() {
        float[] bp = getCoarseMoistureLayerBoundaryPressures();
        float[] p = new float[bp.length - 1];

        for (int i = 0; i < p.length; i++) {
            // 100 to 300 gives 200 / ln 3 ≈ 182.0, and 600 to 1100 gives 500 / ln(1.833) ≈ 824.9.
            p[i] = (bp[i + 1] - bp[i])
                    / (float) Math.log(bp[i + 1] / bp[i]);
        }

        return p;
    }

    /** Use this method to get a particular value. */
    public static float getCoarseMoistureLayerMidpoint(int idx) {
        // Zero-based and unchecked: idx must be 0..2.
        return getCoarseMoistureLayerMidpoints()[idx];
    }

    /** Pressures at which NCDC data is available. */
    public static float[] getNCDCTempPressures() {
        float levels[] = { 50.0F, 100.0F, 200.0F, 300.0F, 400.0F, 500.0F, 
        					600.0F, 700.0F, 850.0F, 1000.0F };
        return levels;
    }

    /** Get the pressure level at which data is available. */
    public static float getNCDCTempPressure(int level) {
        float[] ncdcTempPressureLevels = getNCDCTempPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= ncdcTempPressureLevels.length)) {
            pressure = ncdcTempPressureLevels[level - 1];
        }

        return pressure;
    }
    
    /** Water vapor pressures at which NCDC data is available. */
    public static float[] getNCDCWaterVaporPressures() {
        // These values are identical to the NCDC temperature table, so the same level number gives
        // the same pressure in both.
        float levels[] = { 50.0F, 100.0F, 200.0F, 300.0F, 400.0F, 500.0F, 
        					600.0F, 700.0F, 850.0F, 1000.0F };
        return levels;
    }

    /** Get the pressure level at which water vapor data is available. */
    public static float getNCDCWaterVaporPressure(int level) {
    	float[] ncdcWaterVaporPressureLevels = 
    		getNCDCWaterVaporPressures();
        float pressure = RMISSD;

        if ((level > 0) && (level <= ncdcWaterVaporPressureLevels.length)) {
            pressure = ncdcWaterVaporPressureLevels[level - 1];
        }

        return pressure;
    }

}
