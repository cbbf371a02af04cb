import org.apache.commons.math3.util.FastMath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Static helpers for sounding calculations, date and time handling, number formatting and Swing
 * layout. The value -32768 marks missing data throughout, and most methods return it when any
 * needed input carries it. -32768 is exact in float, so comparing a float against the double
 * literal -32768. is an exact test.
 */
public final class EdgeUtils {
	
	/**
	 * Converts a mixing ratio (g/kg) and a pressure (hPa, the unit of the 6.1078 constant) to a
	 * dew point in Kelvin by inverting the Magnus formula. Returns -32768 if either input is
	 * flagged.
	 */
	public static float convertToDewPoint(float watvap, float bp) {
		float dp = -32768.0f;		//bad periodobs dp value
		
		if (bp != -32768. && watvap != -32768.) {
           // Vapour pressure e = p*w/(622+w), scaled by the saturation pressure at 0 C. Example:
           // bp=1000, watvap=10 gives e=15.82 hPa, ratio 2.591, log 0.952. A watvap of 0 makes
           // this log infinite and the result NaN rather than the flag.
           double tempExpTerm = Math.log( (bp*(watvap/622.))/(1 + watvap/622.)/6.1078 );
           // Example continued: 238.3*0.952/(17.2694-0.952) = 13.90 C, returned as 287.05 K.
           dp=(float)(( 238.3*tempExpTerm/(17.2694 - tempExpTerm) ) + 273.15);                
        }				
		
		return dp; 
	}
	
	/**
	 * Element-wise form of the scalar conversion. The loop runs over bp.length, so watvap must be
	 * at least as long or an ArrayIndexOutOfBoundsException is thrown. The result has bp.length
	 * entries, with -32768 wherever either input is flagged.
	 */
	public static float[] convertToDewPoint(float[] watvap, float[] bp) {
		//create a new array to hold the converted values
		float[] dp = new float[bp.length];
		
		//loop through each value in the input arrays and process each one
		for (int i = 0; i < bp.length; i++) {
			//process the values for this time
			if (bp[i] != -32768. && watvap[i] != -32768.) {
				double tempExpTerm = Math.log( (bp[i]*(watvap[i]/622.))/(1 + watvap[i]/622.)/6.1078 );
				dp[i] = (float)(( 238.3*tempExpTerm/(17.2694 - tempExpTerm) ) + 273.15);                
			}
			//set to bad value
			else {dp[i] = -32768.0f;}
		}		
		
		//return the result
		return dp; 
	}	
	
	/**
	 * Inverse of convertToDewPoint: dew point in Kelvin and pressure in hPa to a mixing ratio in
	 * g/kg. Example: bp=1000, dp=287.05 gives about 10.
	 */
	public static float convertToMixingRatio(float bp, float dp) {
		float watvap = -32768.0f;		//bad periodobs watvap value
		
		if (bp != -32768. && dp != -32768.) { 
			// Saturation vapour pressure at the dew point. The dew point is moved to Celsius first
			// because the Magnus constants expect it.
			double esat = (6.1078*Math.exp(((dp-273.15)/(dp-273.15+238.3))*17.2694));
			// Becomes infinite when bp equals esat and negative when bp is below it. Only the flag
			// is checked beforehand.
			watvap = (float)(622*esat/(bp-esat));
        }				
		
		return watvap;
	}	

	/**
	 * Element-wise form of the scalar conversion. dp must be at least bp.length long, and the
	 * result has bp.length entries.
	 */
	public static float[] convertToMixingRatio(float[] bp, float[] dp) {
		//create a new array to hold the converted values
		float[] watvap = new float[bp.length];
		
		//loop through each value in the input arrays and process each one
		for (int i = 0; i < bp.length; i++) {
			//process the values for this time
			if (bp[i] != -32768. && dp[i] != -32768.) { 
				double esat = (6.1078*Math.exp(((dp[i]-273.15)/(dp[i]-273.15+238.3))*17.2694));
				watvap[i] = (float)(622*esat/(bp[i]-esat));
			}				
			//set to bad value
			else {watvap[i] = -32768.0f;}
		}		
		
		//return the result
		return watvap; 
	}
	
	/**
	 * Calculate the K value.
	 * K = |v1 - v2| / p
	 * 
	 * @param v1 - the first value. bad flag is -32768.
	 * @param v2 - the second value. bad flag is -32768.
	 * @param p - the separation pressure. bad flag is -32768.
	 * 
	 * @return the K value. bad flag is -32768.
	 */
	public static float calculateKValue(float v1, float v2, float p) {
		float kval = -32768.0f;
		
		// A p of 0 is not treated as flagged: it yields Infinity, or NaN when v1 equals v2.
		if (v1 != -32768. && v2 != -32768. && p != -32768.) {kval = (Math.abs(v1 - v2) / p);}
		
		return kval;
	}	
	
	/**
	 * Calculate the total precipitable water for the given watvap and pressure profiles.
	 * The calculation will begin where watvap is first reported and TPW integrates up to 
	 * where watvap stops being reported.  The surface watvap and pressure are not taken into account.
	 * The bad data flag here is -32768.0
	 * 
	 * @param watvap		- moisture profile array
	 * @param pressure	- level pressure array
	 * 
	 * @return the value of the TPW integration                          
	 */
	public static float calculateTPW(float[] watvap, float[] pressure) {
		//call the main method with null surface values
		return calculateTPW(watvap, pressure, -32768.0f, -32768.0f);
	}
	
	/**
	 * Calculate the total precipitable water for the given watvap and pressure profiles.
	 * The calculation will begin where watvap is first reported and TPW integrates up to 
	 * where watvap stops being reported.  If the surface watvap and pressure values are not -32768,
	 * they will be taken into account.  If they are -32768, they will be ignored.
	 * The bad data flag here is -32768.0
	 * 
	 * @param watvap			- moisture profile array
	 * @param pressure		- level pressure array
	 * @param sfcWatvap		- surface moisture value
	 * @param sfcPressure	- surface pressure value
	 * 
	 * @return the value of the TPW integration                          
	 */
	public static float calculateTPW(float[] watvap, float[] pressure, float sfcWatvap, float sfcPressure) {
		//twice the standard gravity in cm/s^2, so the sum of two levels gives the layer mean
		float twoG = 1961.33f;
		
		//layer[i] is from pressure[i] to pressure[i+1]
		
		//storage arrays
		float TPW = 0.0f;
		
		// intermidiate[i] holds the water in layer i, between pressure[i] and pressure[i+1].
		// (qi+qiup)/twoG is the layer mean divided by g. The *10 turns g/kg * hPa / (cm/s^2) into
		// mm. Example: qi=qiup=10 over 100 hPa gives 20*100/1961.33*10 = 10.2 mm. trigger ends as
		// the highest index below watvap.length-1 with good watvap, and stays 0 if there is none.
		float [] intermidiate = new float[watvap.length];
		
		//set a trigger to keep track of where the watvap ends
		int trigger = 0;
		
		//loop over the levels and calculate the cumultative TPW
		for(int i =0; i < watvap.length - 1; i++) { 
			//update the trigger
			if (watvap[i] != -32768.) {trigger = i;}
			
			//pull out the watvaps
			float qi = watvap[i];
			// Each layer needs the next level, which is why the loop stops one short of the last
			// index.
			float qiup = watvap[i+1];

			//check to see if the watvap is missing
			if (qi != -32768. && qiup != - 32768.) {
				//intermidiate[i] is TPW inside layer[i]
				intermidiate[i] = (qi+qiup)*Math.abs(pressure[i+1] - pressure[i]) /twoG*10;
				
				//cumulative
				TPW += intermidiate[i];
			}
        }
		
		//retrieve the rest of the TPW if there is a good surface watvap and pressure value
		if (sfcWatvap != -32768. && sfcPressure != -32768. && sfcPressure > pressure[trigger]) {
			//pull out the watvaps
			float qi = watvap[trigger];
			float qs = sfcWatvap;
			
			if (qi != -32768. && qs != -32768.) {
				//retrieve the surface layer TPW and add the calculated value to the total
				intermidiate[trigger] = (qi+qs)*Math.abs(sfcPressure - pressure[trigger])/twoG;
				intermidiate[trigger] = intermidiate[trigger] * 10;
				TPW = TPW + intermidiate[trigger];
			}
		}
		
		// 0 when no adjacent pair of levels has good watvap and no surface layer applies.
		return TPW;
	}
	
	/**
	 * Calculate the layer precipitable watervalues for the given watvap and 
	 * pressure profiles.  There may not be a watvap value for each individual
	 * heights in the kheight array, so the watvap values are interpolated
	 * onto the kheight levels.
	 * The bad data flag here is -32768.0
	 * 
	 * @param kheight	- the array of heights
	 * @param pressure	- the array of level pressures
	 * @param watvap		- array of moisture values
	 * 
	 * @return the layer precipitable water values
	 */
	public static float[] calculateLPW(float[] kheight, float[] pressure, float[] watvap) {
		//call the main method with null surface values
		return calculateLPW(kheight, -32768.0f, -32768.0f, pressure, watvap);
	}
	
	/**
	 * Calculate the layer precipitable watervalues for the given watvap and pressure profiles.
	 * There may not be a watvap value for each individual heights in the kheight 
	 * array, so the watvap values are interpolated onto the kheight levels.
	 * Based on the interpolated watvaps, the LPW method finds height differences
	 * to find pwats and place them in the layer below each level.
	 * The surface watvap and pressure values are taken into account here if they are valid.
	 * If either is -32768.0, the level with the highest good pressure is used instead.
	 * The bad data flag here is -32768.0
	 * 
	 * @param kheight			- the array of heights
	 * @param sfcKheight		- a surface height value
	 * @param sfcWatvap		- a surface watvap value
	 * @param pressure		- the array of level pressures
	 * @param watvap			- array of moisture values
	 * 
	 * @return the layer precipitable water values
	 */
	public static float[] calculateLPW(float[] kheight, float sfcKheight, float sfcWatvap, float[] pressure, float[] watvap) {
		//make a new array to hold the result
		float[] LPW = new float[kheight.length - 1];
		
		//fill the LPW with bad data values
		Arrays.fill(LPW, (float)-32768.);
		
		//make sure that the sfc watvap and kheight are good
		//find the one with the highest pressure if they are not
		if (sfcKheight == -32768. || sfcWatvap == -32768.) {
			//set the initial values
			float highestP = sfcKheight;
			// Starting from the flagged value means any good positive pressure replaces it. If no
			// level qualifies, the surface pair stays flagged and the surface step below is
			// skipped.
			float highestPWatvap = sfcWatvap;
			
			//loop through the values looking for a higher kPressure
			for (int i = 0; i < pressure.length; i++) {
				//if it is a higher pressure and the watvap and pressure are not missing
				if (pressure[i] != -32768. && watvap[i] != -32768. && pressure[i] > highestP) {
					//set the values
					highestP = pressure[i];
					highestPWatvap = watvap[i];
				}
			}
			
			//set the surface values to the high pressure values
			sfcKheight = highestP;
			// From here on sfcKheight holds the largest good pressure found, paired with its
			// watvap.
			sfcWatvap = highestPWatvap;
		}
		
		//retrieve the interpolated watvap array
		float[] intMoist = interpolate(kheight, pressure, watvap);
		
		//find the last level with a good watvap value
		int lastSkewTGoodIndex = intMoist.length;
		
		// Highest index with a good interpolated value. intMoist has kheight.length entries, and
		// intMoist.length means none was found.
		for (int j = 0; j < kheight.length; j++) {
			if (intMoist[j] != -32768.) {lastSkewTGoodIndex = j;}
		}
		
		//find the first level with a good watvap value
		int firstSkewTGoodIndex = -1;
		
		// Lowest index with a good value, or -1. Either both indexes are found or neither is, so
		// one test covers both.
		for (int j = kheight.length-1; j >= 0; j--) {
			if (intMoist[j] != -32768.) {firstSkewTGoodIndex = j;}
		}		
		
		//if both triggers found an index, process the data
		if (lastSkewTGoodIndex != intMoist.length && firstSkewTGoodIndex != -1) {
			//twice the standard gravity in cm/s^2, so the sum of two levels gives the layer mean
			float twoG = 1961.33f;
			
			//loop over the levels and calculate the LPW
			for(int i = firstSkewTGoodIndex; i < lastSkewTGoodIndex; i++) { 
				//pull out the watvaps
				float qi = intMoist[i];
				// i+1 is at most lastSkewTGoodIndex, so the index stays within intMoist. Layers
				// inside the span whose end values are flagged keep -32768.
				float qiup = intMoist[i+1];
				
				//pull out the heights
				float kheighti = kheight[i];
				float kheightup = kheight[i+1];
				
				//grab the difference in heights
				float dkheight = kheightup - kheighti;
								
				//check to see if the watvap is missing
				if (qi != -32768. && qiup != - 32768.) {
					//LPW[i] is LPW inside layer[i]
					LPW[i] = (qi+qiup) * (dkheight/twoG);
					// Same *10 unit scaling as in calculateTPW. With equal values of 10 and a
					// difference of 100, the layer gets 10.2.
					LPW[i] = LPW[i]*10;
				}
				
				
			}
			
			//retrieve the rest of the LPW if there is a good surface watvap and height value
			if (sfcKheight != -32768. && sfcWatvap != -32768. && sfcKheight > kheight[lastSkewTGoodIndex]) {
				//pull out the watvaps
				float qi = intMoist[lastSkewTGoodIndex];
				float qs = sfcWatvap;
				// The surface layer is written to LPW[lastSkewTGoodIndex-1] and replaces the layer
				// computed there. The index != 0 test below prevents writing at -1.
				float dkHeightSfc = sfcKheight - kheight[lastSkewTGoodIndex];
				
				//check for bad data
				if (qi != -32768. && qs != -32768. && lastSkewTGoodIndex != 0) {
					//retrieve the surface layer LPW
					LPW[lastSkewTGoodIndex-1] = (qi+qs)*(dkHeightSfc / twoG);
					LPW[lastSkewTGoodIndex-1] = LPW[lastSkewTGoodIndex-1] * 10;
				}
			}
		}
		
		//return the LPW
		return LPW;
	}
	
	/**
	 * Compute relative humidity at all mixing ratio levels from a temperature profile.
	 * 
	 * @param bp				- array of pressure values of the temperature profile
	 * @param bk				- array of temperature values
	 * @param byTempDew	- array of pressure levels of the mixing ratios
	 * @param watvap			- array of mixing ratio values
	 * @param tempSfc		- surface pressure limit; levels at a higher pressure are not used
	 * 
	 * @return the array of computed relative humidity value.
	 */
	public static float[] computeRelativeHumidities(
			float[] bp, float[] bk, float[] byTempDew, float[] watvap, float tempSfc
	) {
	    	// Output is parallel to byTempDew and watvap. Any level that cannot be computed, or
	    	// whose pressure exceeds tempSfc, stays -32768.
	    	float[] relHum = new float[byTempDew.length];
			float tempRH, htBelow, pBelow, htAbove, pAbove;
			int i, j, i_above, k;
			
			Arrays.fill(relHum, (float)-32768.);
			
			// j ends as the last level with a pressure below tempSfc. It is only used to skip all
			// work when there is none.
			j = -1;
	
			for ( i = 0; i < byTempDew.length; i++) {
				if (byTempDew[i] != -32768. && byTempDew[i] < tempSfc) {//look for a level above the surface
					j = i;
				}
			}
	
			if (j != -1) {
	
				for ( i = 0; i < byTempDew.length; i++) {  //for each level, try to interpolate a temperature
	
					tempRH=-32768.0f;
					// "Below" and "above" here mean lower and higher pressure than the
					// mixing-ratio level.
					htBelow=-32768.0f; //initialize to be out of range, so will recognize if unchanged
					pBelow=-32768.0f;
					htAbove=-32768.0f;
					pAbove=-32768.0f;
	
					// Keeps the last profile entry, in array order, whose pressure is strictly
					// lower than the level.
					for ( k = 0; k < bk.length; k++) {
						if (bp[k] != -32768. && bk[k] != -32768. && bp[k] < byTempDew[i]) {
							pBelow = bp[k];
							htBelow = bk[k];
						}
					}
	
					// A bracket at a pressure greater than tempSfc is discarded, so no temperature
					// is taken from beyond that limit.
					if (pBelow > tempSfc) {
						pBelow = -32768.0f;
						htBelow = -32768.0f;
					}
					//Now in backward direction to find highest sounding level above this level
					for ( i_above = bk.length - 1; i_above >= 0; i_above--) {
						// The backward walk keeps overwriting, so it ends on the first entry in
						// array order with a strictly higher pressure.
						if (bp[i_above] != -32768. && bk[i_above] != -32768. && bp[i_above] > byTempDew[i]) {
							pAbove = bp[i_above];
							htAbove = bk[i_above];
						}
					}
					//and set aside if out of range above as well
					if (pAbove > tempSfc) {
						pAbove = -32768.0f;
						htAbove = -32768.0f;
					}
	
					//if we have what we need below (and above now) then interpolate to get a temperature
					//at the level of the mixing ratio for rh calculation.
					if (pBelow != -32768. && htBelow != -32768. && pAbove != -32768. && htAbove != -32768.) {
						// Temperature is linear in ln p between the two brackets. Both comparisons
						// are strict, so the two pressures differ and the log ratio is never 0.
						tempRH = (htAbove - htBelow) / (float) Math.log(pAbove / pBelow) * (float) Math.log(byTempDew[i] / pBelow) + htBelow;
					}
	
					//and with the temp calculated, comppute an rh!
					if (tempRH != -32768. && watvap[i] != -32768.) {
						//tempRH here will be used in the es calculation below
						tempRH = tempRH - 273.15f;
						// RH = e/es*100 with e = p*w/(622+w). Example: 850 hPa, 10 g/kg, 20 C
						// gives e=13.45, es=23.26, RH=57.8.
						relHum[i] = byTempDew[i] * watvap[i] / (622 + watvap[i]) / (6.1078f * (float) Math.exp((tempRH / (tempRH + 238.3f)) * 17.2694f))
							* 100.00f;
					}
	
					// Catches a zero or negative pressure, or a zero saturation term, that slipped
					// past the flag checks.
					if (relHum[i] == Float.POSITIVE_INFINITY || relHum[i] == Float.NEGATIVE_INFINITY || Float.isNaN(relHum[i])) {
						relHum[i] = -32768.0f;
					}
					
					//keep the relative humidity only for levels at or above the surface
					if (!(byTempDew[i] <= tempSfc)) {relHum[i] = -32768.0f;}
				}
			}		
	    	return relHum;
	}	
    
	/**
	 * Compute relative humidity at a single mixing ratio level from a temperature profile.
	 * 
	 * @param levbp			- pressure level of interest
	 * @param bp				- array of pressure values of the temperature profile
	 * @param bk				- array of temperature values
	 * @param byMixingRatio	- array of pressure levels of the mixing ratios
	 * @param watvap			- array of mixing ratio values
	 * @param tempSfc		- surface pressure limit; levels at a higher pressure are not used
	 * 
	 * @return the computed relative humidity value
	 */
	public static float computeRelativeHumidity2(
			float levbp, float[] bp, float[] bk, float[] byMixingRatio, float[] watvap, float tempSfc
	) {
	    	// Same interpolation as computeRelativeHumidities, for one level. levbp itself is not
	    	// checked against tempSfc.
	    	float relHum = -32768.0f;
		float tempRH, tempTmp, htBelow, pBelow, htAbove, pAbove;
		int i, i_above, k;			
	
		tempRH=-32768.0f;
		tempTmp = -32768.0f;
		htBelow=-32768.0f; //initialize to be out of range, so will recognize if unchanged
		pBelow=-32768.0f;
		htAbove=-32768.0f;
		pAbove=-32768.0f;
	
		// Keeps the last entry, in array order, with pressure strictly below levbp.
		for ( k = 0; k < bk.length; k++) {
			if (bp[k] != -32768. && bk[k] != -32768. && bp[k] < levbp) {
				pBelow = bp[k];
				htBelow = bk[k];
			}
		}
	
		if (pBelow > tempSfc) {
			pBelow = -32768.0f;
			htBelow = -32768.0f;
		}
		//Now in backward direction to find highest sounding level above this level
		for ( i_above = bk.length - 1; i_above >= 0; i_above--) {
			if (bp[i_above] != -32768. && bk[i_above] != -32768. && bp[i_above] > levbp) {
				pAbove = bp[i_above];
				htAbove = bk[i_above];
			}
		}
		//and set aside if out of range above as well
		if (pAbove > tempSfc) {
			pAbove = -32768.0f;
			htAbove = -32768.0f;
		}
	
		//if we have what we need below (and above now) then interpolate to get a temperature
		//at the level of the mixing ratio for rh calculation.
		if (pBelow != -32768. && htBelow != -32768. && pAbove != -32768. && htAbove != -32768.) {
			// Linear in ln p between the two bracketing profile levels.
			tempRH = (htAbove - htBelow) / (float) Math.log(pAbove / pBelow) * (float) Math.log(levbp / pBelow) + htBelow;
		}
	
		for ( i = 0; i < byMixingRatio.length; i++) {
			// The mixing ratio is taken only from an entry whose pressure equals levbp exactly,
			// and the last match wins. With no match the result stays -32768.
			if (byMixingRatio[i] == levbp) {
				tempTmp = watvap[i];
			}
		}
	
		//and with the temp calculated, comppute an rh!
		if (tempRH != -32768. && tempTmp != -32768.) {
			//tempRH here will be used in the es calculation below
			tempRH = tempRH - 273.15f;
			// Same RH formula as the array version: vapour pressure over Magnus saturation
			// pressure, times 100.
			relHum = levbp * tempTmp / (622 + tempTmp) / (6.1078f * (float) Math.exp((tempRH / (tempRH + 238.3f)) * 17.2694f))
				* 100.00f;
		}
	
		if (relHum == Float.POSITIVE_INFINITY || relHum == Float.NEGATIVE_INFINITY || Float.isNaN(relHum)) {
			relHum = -32768.0f;
		}
		return relHum;
	}      	

	/**
	 * This method does a logarithmic interpolation for Temperature.
	 * 
	 * @param std_level			- level to interpolate temperature to
	 * @param temperature		- array of temperatures
	 * @param kPressure			- array of pressure levels
	 * 
	 * @return interpolated temperature
	 */
	public static float interpolateTemperature(float std_level,float[] temperature, float[] kPressure) {
		// Walks kPressure in order up to the first entry at or above std_level, so it assumes
		// ascending pressures. No extrapolation: if the first entry is already greater, the flag
		// is returned.
		int i, j, jm1;
		float interpolated_temperature = -32768.0f;
	
		i = 0;
		// Setting i to temperature.length is how a match or a bracket ends the walk.
		while (interpolated_temperature == -32768.0f && i < kPressure.length) {
			if (kPressure[i] == std_level) {
				interpolated_temperature = temperature[i];
				i = temperature.length;
			}
			else {
				if (kPressure[i] > std_level) {
					if(i != 0) {
						j = i;
						jm1 = j-1;
						if(temperature[jm1]!=-32768.0f && temperature[j]!=-32768.0f && kPressure[jm1]!=-32768.0f && kPressure[j]!=-32768.0f) {
							// Log-pressure interpolation between entries i-1 and i. Skipped,
							// leaving the flag, if either end is flagged.
							interpolated_temperature = (float)(temperature[jm1] + (temperature[j] - temperature[jm1]) / Math.log(kPressure[j] / kPressure[jm1]) * Math.log(std_level / kPressure[jm1]));
						}
					}
					i = temperature.length;
				}
				else {i++;}
			}
		}
		return interpolated_temperature;
	}  
	
	    
	/**
	 * calculate great circle distance between 2 lat/lons.
	 * 
	 * @param lat0
	 * @param lon0
	 * @param lat1
	 * @param lon1
	 * 
	 * @return distance
	 */
	public static float calculateDistance2(float lat0, float lon0, float lat1, float lon1) {
		float distance = -32768.0f;
		double DEG_TO_RAD = 0.0174532925;
		double pi = 3.141592653589793;
	
		if(lat0 != -32768.0f && lon0 != -32768.0f && lat1 != -32768.0f && lon1 != -32768.0f) {
			double lat0R = lat0 * DEG_TO_RAD; //convert degress to radians
			double lon0R = lon0 * DEG_TO_RAD;
			double lat1R = lat1 * DEG_TO_RAD;
			double lon1R = lon1 * DEG_TO_RAD;
			double deltaLon = lon0R - lon1R;
	
			// Keeps deltaLon within plus or minus pi.
			if (deltaLon > pi) {deltaLon -= 2 * pi;}
			if (deltaLon < -(pi)) {deltaLon += 2 * pi;}
	
			double lonCos = Math.cos(deltaLon);
			double lonCosR = (Math.sin(lat0R) * Math.sin(lat1R)) + (Math.cos(lat0R) * Math.cos(lat1R) * lonCos);
			//to avoid rounding errors, force lonCos to be -1 <= x <= 1
			lonCosR = Math.min(Math.max(lonCosR, -1.0), 1.0);
			double earthRadius = 6371.004; //earth radius in kilometers
			// Spherical law of cosines. Example: one degree of latitude along a meridian gives
			// 6371.004*0.01745 = 111.2 km.
			distance = (float) (earthRadius * Math.acos(lonCosR));
		}
	
		return distance;
	}   	
	
	/**
	 * Retrieves the distance in kilometers between the two points.
	 * 
	 * @param lat0 - latitude of the first point 
	 * @param lon0 - longitude of the first point 
	 * @param lat1 - latitude of the second point 
	 * @param lon1 - longitude of the second point
	 * @return the distance between point 0 and point 1, 0 if the points are the same
	 */
	public static float calculateDistance(float lat0, float lon0, float lat1, float lon1) {
		//define the constants locally
		double DEG_TO_RAD = 0.01745329;
		// Inputs are not checked for -32768 here and are used as coordinates. Identical points
		// skip the trigonometry and return exactly 0.
		double EARTH_RADIUS = 6371.2;
		
		//set the initial distance to 0KM
		double distance = 0f;
		
		//if the two point aren't the same...
		if (lat0 != lat1 || lon0 != lon1) {
			//convert the lats and lons to radians
			double latRad0 = lat0 * DEG_TO_RAD;
			double lonRad0 = lon0 * DEG_TO_RAD;
			double latRad1 = lat1 * DEG_TO_RAD;
			
			//retrieve the distance between the two points in radians
			double dstRad = FastMath.acos(FastMath.sin(latRad0) * FastMath.sin(latRad1) + 
					FastMath.cos(latRad0) * FastMath.cos(latRad1) * FastMath.cos((lon1 * DEG_TO_RAD) - lonRad0));
			
			//make sure that the distance is positive
			if (dstRad < 0) {dstRad = Math.PI + dstRad;}
			
			//convert the radian distance to kilometers
			distance = dstRad * EARTH_RADIUS;
		}
		
		//return the distance
		return (float)distance;
	}

	/**
	 * Calculates the time difference in decimal hours between two dates and times.
	 * Dates are in 'yyyymmdd' format and times in 'hhmmss' format.
	 * 
	 * @param date1	- the first date
	 * @param time1	- the first time
	 * @param date2	- the second date
	 * @param time2	- the second time
	 * 
	 * @return the difference between the two times
	 */
	public static float calculateTimeDifference(int date1, int time1, int date2, int time2) {
		//create the output
		float sep = -32768.0f;
		
		//make sure that the dates and times are valid
		if (date1 != -32768 && time1 != -32768 && date2 != -32768 && time2 != -32768) {
			//calculate the time difference
			sep = calculateTimeDifference(
					date1 / 10000, (date1%10000)/100, date1%100,
					time1 / 10000, (time1%10000)/100, time1%100,
					date2 / 10000, (date2%10000)/100, date2%100,
					time2 / 10000, (time2%10000)/100, time2%100);
		}
		
		//return the result
		return sep;
	}

	/**
	 * Compute time separation in decimal hours between two dates and times.
	 * 
	 * @param kYear1
	 * @param kMonth1
	 * @param kDay1
	 * @param kiHour1
	 * @param kMinute1
	 * @param kSec1
	 * @param kYear2
	 * @param kMonth2
	 * @param kDay2
	 * @param kiHour2
	 * @param kMinute2
	 * @param kSec2
	 * @return difference in time
	 */
	public static float calculateTimeDifference(int kYear1, int kMonth1, int kDay1, int kiHour1,
	   int kMinute1, int kSec1, int kYear2, int kMonth2, int kDay2, int kiHour2, int kMinute2, int kSec2)
	{
	   //for each one create a new calendar instance and set the date
	
		float hrsSeparation = -32768.0f;
		
		// Result is the first time minus the second, in hours, so it is positive when the first is
		// later.
		if(kYear1 != -32768 && kMonth1 != -32768  && kDay1 != -32768 && kiHour1 != -32768 && kMinute1 != -32768 && kSec1 != -32768 &&
	      kYear2 != -32768 && kMonth2 != -32768 && kDay2 != -32768 && kiHour2 != -32768 && kMinute2 != -32768 && kSec2 != -32768) {
	     // Calendar months are 0-based, hence month-1. The instance uses the default time zone and
	     // lenient fields, so values such as month 13 roll over.
	     Calendar date1 = Calendar.getInstance();
	     date1.set(kYear1,(kMonth1 - 1),kDay1,kiHour1,kMinute1,kSec1);
	     long sep1 = date1.getTimeInMillis();
	
	     Calendar date2 = Calendar.getInstance();
	     date2.set(kYear2,(kMonth2 - 1),kDay2,kiHour2,kMinute2,kSec2);
	     // Seconds are truncated, and the minute remainder becomes the fraction. Example: 1 h 30
	     // min 30 s gives 5430 s, 90 min and 1.5 h.
	     long sep2 = date2.getTimeInMillis();
	
	    // Time sep in seconds
	     long msdiff = (sep1 - sep2) / 1000;
	    // Time sep in minutes
	     long mindiff = (msdiff / 60);
	    // Time sep in hours
	     long hrsdiff = (mindiff / 60);
	    // decimal minutes
	     float hrsDec = (float)(mindiff % 60);
	    // decimal minutes in hours
	     float hrsTempDec = (float)(hrsDec / 60.0);
	    //decimal hours
	     hrsSeparation = hrsdiff + hrsTempDec;
	   }
	   return hrsSeparation;
	}

	/**
	 * Computes the day of the year (ie: 365 for Dec 31 of a non-leap year) from standard input.
	 * Returns 0 for dates outside the years 2000 to 2099 or with an invalid month or day.
	 */
	public static int getJulianDate(int year, int month, int day) {
		//create a month lookup list for calculating the day of the year
		int[] mLen = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 0 };
		
		//determine if the year is a leap year
		boolean leap = !(year % 4 != 0 || year % 100 == 0 && year%400 != 0);
		
		//make sure that the year allows feburary to have 29 days if it is a leap year
		if (leap) {mLen[1] = 29;}
		
		//set a holding variable for the day of the year
		int dayOfYear = 0;
		
		//if the month and day are valid, process it
		if(year >= 2000 && year <= 2099 && month >= 1 && month <= 12 && day >=1 && day <= 31) {
			//find the number of days to the month
			for(int i = 1; i < month; i++) {
				//add the length of the current month to dayOfYear
				dayOfYear += mLen[i-1];
			}
			
			//add the number of days for the months
			dayOfYear += day;
		}
		
		// Stays 0 for years outside 2000-2099 or months and days out of range. Example: March 1 in
		// a leap year gives 31+29+1 = 61.
		return dayOfYear;
	}

	/**
	 * Log-pressure interpolation of one value between two levels. An exact match on either level
	 * returns that level's value unchecked.
	 */
	public static float interpolate(float kByWhat, float bklb, float ballb,
	      float bkub, float balub) {
	
		float conc = -32768.0f;
		double denom;
		
		if (kByWhat==bklb) {
			conc = ballb;
		}
		else if (kByWhat==bkub) {
			conc = balub;
		}
		else if (balub != -32768.0f && ballb != -32768.0f) {
			// A zero denominator when the two levels are equal gives Infinity or NaN.
			denom = Math.log(bkub/bklb);
			conc = (float)(ballb + (balub - ballb) / denom * Math.log(kByWhat / bklb));
		}
		
		return conc;
	}

	/**
	 * does a intepolation of a profile value given a pressure level, must be logarithmic
	 * 
	 * @param bs	- the levels to interpolate to
	 * @param bp	- array of pressures
	 * @param balb	- array of values at the pressures
	 * 
	 * @return interpolated values
	 */
	public static float[] interpolate( float[] bs, float[] bp, float[] balb) {
		
		// For each target level, finds the profile entries at or below and at or above it and
		// interpolates in ln p. Example: 700 between 850 (10) and 500 (-20) gives about -0.98.
		float[] conc = new float[bs.length];
		
		Arrays.fill(conc, -32768.0f);
		// 2000 and 0 are only placeholders. If a side finds no entry, its value stays -32768, so
		// the scalar interpolate returns the flag.
		float kLowerBound=2000, kUpperBound=0, ballb=-32768.0f, balub=-32768.0f;
		
		int i, k;
		
		for ( i = 0; i < bs.length; i++) {
			kLowerBound = 2000.0f;
			kUpperBound = 0.0f;
			ballb = -32768.0f;
			balub = -32768.0f;
			for ( k = 0; k < bp.length; k++) {
	   			// Last entry in array order with pressure at or below the target.
	   			if (bp[k] != -32768. && bp[k] <= bs[i]) {
					kLowerBound = bp[k];
					ballb = balb[k];
				}
			}
			for ( k = bp.length - 1; k >= 0; k--) {
				// First entry in array order with pressure at or above the target.
				if (bp[k] != -32768. && bp[k] >= bs[i]) {
					kUpperBound = bp[k];
					balub = balb[k];
				}
			}
			// An exact pressure match copies the value directly, even when that value is flagged.
			if (kLowerBound==bs[i]) {conc[i] = ballb;}
			else if (kUpperBound==bs[i]) {conc[i] = balub;}
			else conc[i] = interpolate(bs[i],kUpperBound,balub,kLowerBound,ballb);
		}
		return conc;
	}
	
	/**
	 * getMoistureProfileCapPressure() retrieves the moisture profile bottom cap pressure.
	 * Method:
	 * 		1. Determine moisture accounting profile cap
	 * 		   a. Set moisture accounting profile cap pressure according to user input.
	 * 		   b. If user input is set to "auto", locate the last pressure with T <= 233.15K.
	 * 
	 * @param pres - array of pressure value 
	 * @param temp - array of temperature value
	 * 
	 * @return the pressure 
	 */
	public static float getMoistureProfileCapPressure(float[] pres, float[] temp) {
		//Initialize moisture accounting profile top cap to 0
		float profilecappres = 0.0f;
		
		//grab the globals
		EdgeGlobals globals = new EdgeGlobals();
		
		//IF a manual pressure was reported (option 2) grab that value out of the EdgeGlobals
		if(globals.getMoistureProfileCapOption() == EdgeGlobals.DEFINED_PRESSURE) {profilecappres = globals.getMoistureProfileCapPressure();}
		//IF auto (option 1) was selected then process it
		else if (globals.getMoistureProfileCapOption() == EdgeGlobals.FIRST_NEG40_LEVEL && pres != null && temp != null) {
			//loop through the temperatures finding the last pressure with a temperature of at most 233.15K
			for(int i = 0; i < pres.length; i++) {
				// The last entry in array order at or below 233.15 K (-40 C) wins. pres and temp
				// must be the same length.
				if(temp[i] != -32768. && pres[i] != -32768. && temp[i] <= 233.15f) {profilecappres = pres[i];}
			}
		}
		
		// 0 when the option is neither 1 nor 2, when an array is null, or when no level is cold
		// enough.
		return profilecappres;
	}	
	
	/**
	 * Rounds the input float to 1 significant digits and returns a String.
	 */
	public static String oneDigit(float num) {return significantDigits(num, 1);}
	
	/**
	 * Rounds the input float to 2 significant digits and returns a String.
	 */
	public static String twoDigits(float num) {return significantDigits(num, 2);}
	
	/**
	 * Rounds the input float down to 2 significant digits and returns a String.
	 */
	public static String twoDigitsFloor(float num) {
		//adjust the value cause of rounding
		return significantDigits(num - .005f, 2);
	}	
	
	/**
	 * Rounds the input float up to 2 significant digits and returns a String.
	 */
	public static String twoDigitsCeiling(float num) {
		//adjust the value cause of rounding
		return significantDigits(num + .005f, 2);
	}		
	
	/**
	 * Rounds the input float to 3 significant digits and returns a String.
	 */
	public static String threeDigits(float num) {return significantDigits(num, 3);}
	
	/**
	 * Rounds the input float to 4 significant digits and returns a String.
	 */
	public static String fourDigits(float num) {return significantDigits(num, 4);}
	
	/**
	 * Rounds the input float down to 4 significant digits and returns a String.
	 */
	public static String fourDigitsFloor(float num) {
		//adjust the value cause of rounding
		return significantDigits(num - .00005f, 4);
	}	
	/**
	 * Rounds the input float up to 4 significant digits and returns a String.
	 */
	public static String fourDigitsCeiling(float num) {
		//adjust the value cause of rounding
		return significantDigits(num + .00005f, 4);
	}		
	
	/**
	 * Rounds the input float to a specified number of significant digits.
	 * 
	 * @param num	- the input number
	 * @param digits	- how many digits to adjust
	 * 
	 * @return the adjusted string
	 */
	public static String significantDigits(float num, int digits) {
		// The pattern limits decimal places rather than significant digits, and drops trailing
		// zeros. With digits=2, 3.14159 gives "3.14" and 2.5 gives "2.5".
		String print = "#.";
		
		for (int i = 0; i < digits; i++) {
			print = print + "#";
		}
		
		// DecimalFormat rounds half-even and uses the default locale, so the decimal separator may
		// be a comma.
		return new DecimalFormat(print).format(num);
	}	
	
	/**
	 * Rounds the input float to a specified number of significant digits.
	 * 
	 * @param num	- the input number
	 * @param digits	- how many digits to adjust
	 * 
	 * @return the adjusted string
	 */
	public static String significantDigitsZero(float num, int digits) {
		// Unlike significantDigits, zeros always pad to the given number of decimals and keep a
		// leading 0. With digits=2, 0.5 gives "0.50".
		String print = "0.";
		
		for (int i = 0; i < digits; i++) {
			print = print + "0";
		}
		
		return new DecimalFormat(print).format(num);
	}

	/**
	 * Utility method for displaying a float with the correct magnitude of significant digits.
	 * 
	 * @param num	- the input number
	 * 
	 * @return the adjusted string
	 */
	public static String significantDigits(float num) {
		// calculatePrecision chooses the number of decimal places from where the first nonzero
		// decimal digit falls.
		return significantDigits(num, calculatePrecision(num));
	}

	/**
	 * Calculates the number of decimal places to show for the given number,
	 * based on the count of zeros after the decimal point.
	 * 
	 * @param num	- the input number
	 * @return the number of decimal places
	 */
	public static int calculatePrecision(float num) {
		//set a holding variable to hold the precision
		int prec = 0;
		
		//only if the input number is not 0
		if(num != 0) {
			//decrement the precision
			prec--;
			
			// The % keeps the sign, so negative inputs work: the loop stops on any nonzero digit,
			// negative or positive.
			float dec = num % 1.0f;
			
			//only if there is a decimal part
			if(dec != 0) {
				int decRound = 0;
				
				//find out how many 0s there are after the decimal place
				while(decRound == 0) {
					// Counts the position of the first nonzero decimal digit. For 0.0123 the loop
					// runs twice and ends with prec=1.
					prec++;
					
					//push the next digit to the top of the decimal stack
					decRound = (int)(dec*10);
					
					//find the remaining decimal places
					dec = (dec*10)%1.0f;
				}
			}
		}
		
		// The +2 gives the first nonzero decimal position plus one. 0.0123 gives 3 ("0.012"), 0.5
		// gives 2, whole numbers give 1 and 0 gives 2.
		return prec+2;
	}
	
	/**
	 * performs a byte swap on an integer, returns the swapped integer
	 * 
	 * @param num	- the integer
	 * 
	 * @return Swapped integer
	 */
	public static int intByteSwap(int num) {
		// Reverses the byte order, for example 0x11223344 becomes 0x44332211. The 0xff masks are
		// needed because >> sign-extends.
		return ((num>>0)&0xff)<<24 |
			((num >>8 )&0xff)<<16 |
			((num >>16)&0xff)<<8  |
			((num >>24)&0xff)<<0  ;
	}

	/**
	 * performs a byte swap on a short, returns the swapped short
	 * 
	 * @param num	- the short
	 * 
	 * @return Swapped short
	 */
	public static short shortByteSwap(short num) {
		// num is sign-extended to int, so both halves are masked. 0x1234 becomes 0x3412.
		return (short)(((num&0xff)<<8) | ((num>>8)&0xff)<<0);
	}

	/**
	 * Convert a date value in the format 'yyyymmdd' to a date string.
	 * The output format of the string is controled by the Globals.
	 * 
	 * @param date		- the date in 'yyyymmdd' format
	 * 
	 * @return a formated date string
	 */
	public static String dateToString(int date) {
		// yyyymmdd is split by /10000, %10000/100 and %100. Day and month are not zero-padded in
		// the output.
		return dateToString(date / 10000, (date%10000)/100, date%100);
	}

	/**
	 * Converts a set of year, month, and day integers to a date String.
	 * The output date format is determined by the date label option in the Globals.
	 * 
	 * @param year	- the year
	 * @param month	- the month
	 * @param day		- the day of the month
	 * 
	 * @return the formated date string
	 */
	public static String dateToString(int year, int month, int day) {
		//the print string
		String date = "";

		// A month outside 1-12 gives an empty month name in the text formats.
		int option = new EdgeisGlobals().getDateLabelOption();

		//return it based on which option was set in the user globals
		switch(option) {
			//Default is MMMMMMMMM dd, yyyy
			case 0 : date = getMonthString(month) + " " + day + ", " + year; break;
			//dd MMMMMMMMM yyyy
			case 1 : date = day + " " + getMonthString(month) + " " + year; break;
			//MMM dd, yyyy
			case 2 : date = getShortMonthString(month) + " " + day + ", " + year; break;
			//dd MMM yyyy
			case 3 : date = day + " " + getShortMonthString(month) + " " + year; break;  
			//MM/dd/yyyy
			case 4 : date = month + "/" + day + "/" + year; break;
			//dd/MM/yyyy
			case 5 : date = day + "/" + month + "/" + year; break;
			//MM-dd-yyyy
			case 6 : date = month + "-" + day + "-" + year; break;
			//dd-MM-yyyy
			case 7 : date = day + "-" + month + "-" + year; break;

			//just incase a bad value was pasted in
			default : date = getMonthString(month) + " " + day + ", " + year; break;
		}

		//return the string
		return date;
	} 

	/**
	 * Converts an hour, minute, and second integers to a time
	 * string with trailing zulu to represent GMT time.
	 * 
	 * @param hour	- the hour
	 * @param min	- the minutes
	 * @param sec	- the seconds
	 * 
	 * @return a string in the format hr:mm:ss Z
	 */
	public static String timeToString(int hour, int min, int sec) {
		// Minutes and seconds are padded to two digits, but the hour is not: (9,5,7) gives
		// "9:05:07 Z".
		String mStr = "" + min;
		if(min < 10) {mStr = "0" + min;}
		
		String sStr = "" + sec;
		if(sec < 10) {sStr = "0" + sec;}
		
		//return the string
		return hour + ":" + mStr + ":" + sStr + " Z";
	}

	/**
	 * Converts an hour and minute integers to a time
	 * string with trailing zulu to represent GMT time.
	 * 
	 * @param hour	- the hour
	 * @param min	- the minutes
	 * 
	 * @return a string in the format hr:mm Z
	 */
	public static String timeToString( int hour, int min) {
		// Same padding rule as the three-argument form: (9,5) gives "9:05 Z".
		String mStr = "" + min;
		if(min < 10) {mStr = "0" + min;}
		
		//return the string
		return hour + ":" + mStr + " Z";
	}

	/**
	 * Converts an hour to a time string with trailing zulu to 
	 * represent GMT time.
	 * 
	 * @param hour	- the hour
	 * 
	 * @return a string in the format hr Z
	 */
	public static String timeToString(int hour) {return hour + " Z";}

	/**
	 * Converts a month number to a full spelled month name.
	 * 
	 * @param month	- the number of the month (January is 1, December is 12)
	 * 
	 * @return full length name of the month specified
	 */
	public static String getMonthString(int month) {
		//call up the month string
		String monStr = "";
		
		//set the month string
		switch(month) {
			// A month outside 1-12 matches no case and returns an empty string.
			case 1: monStr = "January"; break;
			case 2: monStr = "February"; break;
			case 3: monStr = "March"; break;
			case 4: monStr = "April"; break;
			case 5: monStr = "May"; break;
			case 6: monStr = "June"; break;
			case 7: monStr = "July"; break;
			case 8: monStr = "August"; break;
			case 9: monStr = "September"; break;
			case 10: monStr = "October"; break;
			case 11: monStr = "November"; break;
			case 12: monStr = "December"; break;
		}
		
		//return the month name
		return monStr;
	}

	/**
	 * Converts a month number to a shortened spelled month name.
	 * 
	 * @param month	- the number of the month (January is 1, December is 12)
	 * 
	 * @return short name of the month specified
	 */
	public static String getShortMonthString(int month) {
		//call up the month string
		String monStr = "";
		
		//set the month string
		switch(month) {
			// A month outside 1-12 matches no case and returns an empty string.
			case 1: monStr = "Jan"; break;
			case 2: monStr = "Feb"; break;
			case 3: monStr = "Mar"; break;
			case 4: monStr = "Apr"; break;
			case 5: monStr = "May"; break;
			case 6: monStr = "Jun"; break;
			case 7: monStr = "Jul"; break;
			case 8: monStr = "Aug"; break;
			case 9: monStr = "Sep"; break;
			case 10: monStr = "Oct"; break;
			case 11: monStr = "Nov"; break;
			case 12: monStr = "Dec"; break;
		}
		
		//return the month name
		return monStr;
	}

	/**
	 * Returns a short string describing the current time and date.
	 * 
	 * @return a short string describing the current time and date
	 */
	public static String getCurrentTimeString() {
		//create a new calendar
		Calendar cal = Calendar.getInstance();

		//retrieve the current time and date
		int month = cal.get(Calendar.MONTH) + 1;		//months go from 0-11, always add one to it
		// Read in the default time zone. The month and hour are not zero-padded, the day, minutes
		// and seconds are.
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		//pad the day
		String dayStr = day + "";
		if(day < 10) {dayStr = "0" + dayStr;}

		//pad the minutes
		String minStr = min + "";
		if(min < 10) {minStr = "0" + minStr;}

		//pad the seconds
		String secStr = sec + "";
		if(sec < 10) {secStr = "0" + secStr;}

		//format the string
		return month + "/" + dayStr + "/" + year + "   " + hour + ":" + minStr + ":" + secStr;
	} 

	
	
	/**
	 * Converts a year, month, and day to a Julian day of the year.
	 * 
	 * @param year		- the year
	 * @param month	- the month
	 * @param day		- the day of the month
	 */
	public static int dateToJulday(int year, int month, int day) {
		// No range checks: a month above 13 throws ArrayIndexOutOfBoundsException, and a month of
		// 1 or less adds no prior months.
		int dayOfYear = 0;
		int[] monthLength = {31,28,31,30,31,30,31,31,30,31,30,31};
		// check for leap year
		boolean leap = false;
		
		// Gregorian rule: divisible by 4, except centuries not divisible by 400.
		if(year%4 == 0) {
			leap = true;
			if(year%100 == 0 && year%400 != 0) {
				leap = false;
			}
		}
		
		if(leap) {
			monthLength[1] = 29;
		}
		// compute how many days for previous months
		for(int i = 0; i < month-1; i++) {
			dayOfYear += monthLength[i];
		}
		
		// add in the days for this month
		dayOfYear += day;

		// Example: December 31 of a non-leap year gives 334+31 = 365.
		return dayOfYear;
	}
	
	/**
	 * Converts a Julian day of the year to a month and day.
	 * 
	 * @param julDay	- the day of the year
	 * @param year	- the year
	 * 
	 * @return the date in the format 'mmdd'
	 */
	public static int juldayToDate(int julDay, int year) {

		// Returns month*100+day. Day 60 gives 229 in a leap year and 301 otherwise.
		int[] monthLength = {31,28,31,30,31,30,31,31,30,31,30,31};
		boolean leap = false;

		if(year % 4 == 0) {
			leap = true;
			if(year % 100 == 0 && year % 400 != 0) {
				leap = false;
			}
		}

		if(leap) {
			monthLength[1] = 29;
		}

		int reducedDays = julDay;
		int mCounter = 0;

		// A julDay beyond the year's length runs past December and throws
		// ArrayIndexOutOfBoundsException. A value of 0 or less returns month 1 with that value.
		while (reducedDays > monthLength[mCounter]) {
			reducedDays = reducedDays - monthLength[mCounter];
			mCounter++;
		}

		int aMonth = (mCounter + 1) * 100;

		return (aMonth + reducedDays);		
	}


	/**
	 * Adds up all hours, minutes, and seconds to find the number of seconds
	 * since the beginning of the current day in GMT.
	 * 
	 * @param hr - representation of the hour
	 * @param min - representation of the minutes
	 * @param sec - representation of the secs
	 * 
	 * @return synoptic time in total seconds
	 */
	public static int timeToDailySeconds(int hr, int min, int sec) {
		// Example: 12:30:45 gives 43200+1800+45 = 45045.
		return (hr*60*60) + (min*60) + sec;
	}

	/**
	 * Converts a time value from the format of number of
	 * seconds since the 00:00:00 zulu to 'hhmmss' format.
	 * 
	 * @param seconds	- the number of seconds
	 * 
	 * @return time in the form of hhmmss
	 */
	public static int dailySecondsToTime(int seconds) {
		//perform integer divisions to retrieve the hours, min, and secs
		int hours = seconds / 3600;
		seconds -= hours*3600;
		int min = seconds / 60;
		seconds -= min*60;
		
		// Inverse of timeToDailySeconds: 45045 gives 123045. Values of a day or more give hours of
		// 24 or above.
		return (hours*10000) + (min*100) + seconds;
	}
	
	
	
	/**
	 * Draw the given text rotated by the given angle into a new image,
	 * using the font of the given Graphics2D object.
	 * 
	 * @param g2d - graphic
	 * @param rotation - the rotation value in degrees
	 * @param s - the string we want to rotate
	 * 
	 * @return a BufferedImage containing the image representation of the rotated text.
	 */
	public static BufferedImage rotateText(Graphics2D g2d, double rotation, String s) {
		//Define and retrieve characteristics of the font specified 
		//in the given Graphics2D object (font type, size, etc)
		Font f = g2d.getFont();
		FontMetrics fm = g2d.getFontMetrics();
		
		//Retrieve the size of the string
		int txtWid = fm.stringWidth(s);
		// An empty string has zero width, and the BufferedImage constructor rejects a zero
		// dimension.
		int txtHeight = fm.getHeight();

		//Calculate the maximum width and height of the rotated text
		double sin = Math.abs(Math.sin(Math.toRadians(rotation)));
		double cos = Math.abs(Math.cos(Math.toRadians(rotation)));
		// Bounding box of the rotated text. At 90 degrees it is txtHeight wide and txtWid tall.
		int newWidth = (int) Math.floor(txtWid * cos + txtHeight * sin);
		int newHeight = (int) Math.floor(txtHeight * cos + txtWid * sin);

		//Create a new image with a white background
		//in order to be able to rotate the text within it later
		BufferedImage txtImg = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) txtImg.getGraphics();
		g.setColor(Color.white);
		// The image is sized to the bounding box of the rotated text.
		g.fillRect(0, 0, newWidth, newHeight);

		//Draw the rotated string into the image
		g.setColor(Color.black);
		g.setFont(f);
		// Translation is applied before rotation, so the rotation pivots on the centre of the
		// unrotated text box after centring.
		g.translate((newWidth - txtWid) / 2, (newHeight - txtHeight) / 2);
		g.rotate(Math.toRadians(rotation), txtWid / 2, txtHeight / 2);
		
		// The baseline sits at height minus descent, so descenders stay inside the text box.
		g.drawString(s, 0, txtHeight - fm.getDescent());
		// getGraphics creates a new context that must be released here.
		g.dispose();

		return txtImg;
	}
	
	

	/**
	 * Adjust the widths of columns in the table to fit the
	 * cell contents.
	 * 
	 * @param table	- the table to adjust
	 */
	public static void adjustTableColumnPreferredWidths(JTable table) {adjustTableColumnPreferredWidths(table, 0);}

	/**
	 * Adjust the widths of columns in the table to fit the cell contents. 
	 * Whitespace is added to each column per the specified padding.
	 * 
	 * @param table	- the table to reallocate
	 * @param width	- pad the width of the columns
	 */
	public static void adjustTableColumnPreferredWidths(JTable table, int width) {
		//make sure the size is positive
		width = Math.max(width, 0);
		
		// In order to check the width of the headers, too
		TableColumnModel columnModel = table.getColumnModel();
		int maxWidth;
		int cellWidth;

		// iterate over the columns
		for(int col = 0; col < table.getColumnCount(); col++) {
			// Starts at 0 for each column, so an empty table sizes columns by header alone.
			maxWidth = 0;
			// iterate over the rows and get the width of every cell in the column
			for(int row = 0; row < table.getRowCount(); row++) {
				//retrieve the cell render component
				TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
				
				//retrieve the component
				Component c = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
				
				//retrieve the cell width
				cellWidth = c.getPreferredSize().width;
				
				//retrieve the largest width thus far
				maxWidth = Math.max(cellWidth, maxWidth);
			}

			TableColumn column = columnModel.getColumn(col);
			// check the header, too.
			// If no renderer is explicitly set for a single column, 
			// we must get the possible default renderer from the column header:
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			// A column has no header renderer of its own unless one was set. The table must have a
			// header, since getTableHeader() is used as the fallback.
			if(headerRenderer == null) {
				headerRenderer = table.getTableHeader().getDefaultRenderer();
			}
			
			Component headerComp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, col);
			maxWidth = Math.max(maxWidth, headerComp.getPreferredSize().width);
			// Padding is added after taking the maximum of cell and header widths, and was clamped
			// to 0 or more above.
			column.setPreferredWidth(maxWidth + width);
		}
	}   

	/**
	 * Adjust the heights of rows in the table to fit the cell contents.
	 * 
	 * @param table	- the table to adjust
	 */
	public static void adjustTableRowPreferredHeights(JTable table) {adjustTableRowPreferredHeights(table, 0);}

	/**
	 * Adjust the heights of rows in a table. 
	 * Vertical padding is added to each row based on the padding argument. 
	 * 
	 * @param table	- the table of interest.
	 * @param padding	- the vertical amount to add to the row height
	 */
	public static void adjustTableRowPreferredHeights(JTable table, int padding) {
		//make sure the padding is positive
		padding = Math.max(padding, 0);
		
		// iterate over the rows
		for(int row = 0; row < table.getRowCount(); row++) {
			// iterate over the columns and get the height of every cell in the row
			int maxHeight = 0;
			int cellHeight;
			
			// Every cell is rendered once to measure it, so the cost grows with rows times
			// columns.
			for(int col = 0; col < table.getColumnCount(); col++) {
				//retrieve the cell render component
				TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
				
				//retrieve the component
				Component c = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
				
				//retrieve the cell height
				cellHeight = c.getPreferredSize().height;
				
				//retrieve the largest height thus far
				maxHeight = Math.max(cellHeight, maxHeight);
			}

			// setRowHeight rejects heights below 1, so a row whose renderers report zero height
			// with zero padding throws.
			table.setRowHeight(row, maxHeight + padding);
		}
	}	
}
