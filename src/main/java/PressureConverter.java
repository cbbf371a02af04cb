import java.util.Arrays;

/**
 * This class is used to interpolate between various pressure levels and data
 * values in order to convert a "levels" grid, which are in an array of indeterminate
 * length, to "layers".
 *
 */
public final class PressureConverter
{
	/**
	 * Interpolates a data value for each target level based on the source data
	 * levels and data values.  Values are interpolated using the logarithm of
	 * the pressure levels.
	 * @param target_levels The levels to interpolate for.
	 * @param source_pressure_levels The original data's pressure levels.
	 * @param source_data_values The original data's data values.
	 * @return A float[] representing a value for each target level based on the
	 * same-size original data values.
	 */
	public static float[] interpolateLevelData(float[] target_levels,
			float[] source_pressure_levels, float[] source_data_values)
	{
		// set up the return float[] object
		int to_return_length = target_levels.length;
		float[] to_return = new float[to_return_length];
		// Every entry starts as the -32768 bad value.
		Arrays.fill(to_return, -32768f);
		
		// for each target level, interpolate a log of data based on the source data
		for(int i = 0; i < to_return_length; i++)
		{
			float wanted_value = -32768f;
			// Source pressures must be ascending and as long as the data array. The scan stops at
			// the first level above the target and interpolates from the one before it. A target
			// past the last level stays -32768.
			int j = 0;
						
			// search in the source pressure levels in order to find a level that matches the target level
			while ((wanted_value == -32768f) && (j < source_data_values.length))
			{
				// if the source pressure level matches the target level, set the wanted value = to data value
				if (source_pressure_levels[j] == target_levels[i])
				{
					// A matching level whose value is -32768 yields that bad value. Setting j to
					// the length ends the scan.
					wanted_value = source_data_values[j];
					j = source_data_values.length;
				}	// end if
								
				// make sure the levels aren't missing, (j - 1) >= 0, interpolate above or below
				else if ( (source_pressure_levels[j] > target_levels[i]))
				{
					float lower_level_data = -32768f;
					float upper_level_data = -32768f;
					float lower_level = -32768f;
					float upper_level = -32768f;
					
					// A j of 0 means the target pressure is smaller than the first source level.
					// There is no neighbour to interpolate from, so the value stays bad.
					if (j != 0)
					{
						lower_level_data = source_data_values[j - 1];
						upper_level_data = source_data_values[j];
						lower_level = source_pressure_levels[j - 1];
						upper_level = source_pressure_levels[j];
						
						// check for necessary data
						if ((lower_level_data == -32768f) || (upper_level_data == -32768f) ||
							(lower_level == -32768f) || (upper_level == -32768f))
						{
							wanted_value = -32768f;
						}	// end if
						
						else
						{
							// The value is linear in ln(pressure). Example: with 10 at 500 and 20
							// at 1000, a target of 700 gives 10 + 10 * ln(1.4) / ln(2) ≈ 14.85.
							// Pressures must be positive for the logarithms.
							wanted_value = (float) (lower_level_data + 
												(upper_level_data - lower_level_data) / 
												Math.log((double) (upper_level / lower_level)) * 
												Math.log((double) (target_levels[i] / lower_level)));
						}	// end else
					}	// end if
					
					j = source_data_values.length;	// break out of the loop
				}	// end else if
				
				else
				{
					j += 1;		// increment index by 1
				}	// end else
				
			}	// end while
			
			// store the interpolated value in the return array
			to_return[i] = wanted_value;
			
		}	// end for
		
		return to_return;
	}	// method interpolateLevelData
	
	
	/**
	 * Interpolates a data value for each target level based on the source data
	 * levels and data values.  Does pretty much the same thing as interpolateLevelData,
	 * except you can specify your own top and bottom pressure boundaries; target levels
	 * outside of them get the bad data value.
	 * @param target_levels The levels to interpolate for.
	 * @param source_pressure_levels The original data's pressure levels.
	 * @param source_data_values The original data's data values.
	 * @param top_pressure_level The top of the pressure range.
	 * @param bottom_pressure_level The bottom of the pressure range.
	 * @return A float[] representing a value for each target level based on the
	 * same-size original data values.
	 */
	public static float[] interpolateLevelData(float[] target_levels,
			float[] source_pressure_levels, float[] source_data_values,
			float top_pressure_level, float bottom_pressure_level)
	{
		// interpolate the levels without considering the bounding pressure levels
		float[] initial_interpolation = interpolateLevelData(
										target_levels,
										source_pressure_levels, 
										source_data_values);
		
		// set all target_levels not within bounds to bad data locations in the initial interpolation
		for(int i = 0; i < target_levels.length; i++)
		{
			// top is the smaller pressure and bottom the larger. Both bounds are inclusive.
			if((target_levels[i] < top_pressure_level) || (target_levels[i] > bottom_pressure_level))
			{
				initial_interpolation[i] = -32768f;
			}
		}
		
		return initial_interpolation;
	}	// method interpolateLevelData
	
	
	/**
	 * Interpolates a value to represent a wanted pressure level in between
	 * specified pressure levels and their respective data values.  Values
	 * are interpolated using the logarithm of the pressure levels.
	 * @param target_level The level to interpolate a value for.
	 * @param data_values The data values to interpolate from.
	 * @param data_level_values The levels associated with the data values.
	 * @return The interpolated value for the wanted level.
	 */
	public static float interpolateDataValue(float target_level, float[] data_values, float[] data_level_values)
	{
		float wanted_value = -32768f;
		// This is the same search as interpolateLevelData for a single target. data_values and
		// data_level_values must be the same length, because the loop bound and the exit
		// assignment use different arrays.
		int j = 0;
		
		// search in the source pressure levels in order to find a level that matches the target level
		while ((wanted_value == -32768f) && (j < data_level_values.length))
		{
			// if the source pressure level matches the target level, set the wanted value = to data value
			if (data_level_values[j] == target_level)
			{
				wanted_value = data_values[j];
				j = data_values.length;
			}	// end if
							
			// make sure the levels aren't missing, (j - 1) >= 0, interpolate above or below
			else if (data_level_values[j] > target_level )
			{
				float lower_level_data = -32768f;
				float upper_level_data = -32768f;
				float lower_level = -32768f;
				float upper_level = -32768f;
				
				if (j != 0)
				{
					lower_level_data = data_values[j - 1];
					upper_level_data = data_values[j];
					lower_level = data_level_values[j - 1];
					upper_level = data_level_values[j];
					
					// check for necessary data
					if ((lower_level_data == -32768f) || (upper_level_data == -32768f) ||
						(lower_level == -32768f) || (upper_level == -32768f))
					{
						wanted_value = -32768f;
					}	// end if
					
					else
					{
						wanted_value = (float) (lower_level_data + 
											(upper_level_data - lower_level_data) / 
											Math.log((double) (upper_level / lower_level)) * 
											Math.log((double) (target_level / lower_level)));
					}	// end else
				}	// end if
				
				j = data_values.length;	// break out of the loop
			}	// end else if
			
			else
			{
				j += 1;		// increment index by 1
			}	// end else
			
		}	// end while
		
		return wanted_value;
	}	// method interpolateDataValue
	
	
	/**
	 * Converts a levels array of indeterminate length to layers.  This method
	 * assumes a top pressure bound of 0 and a bottom pressure bound of 2000 as
	 * limits to the interpolation.
	 * @param target_layers The pressure boundaries of the wanted layers.
	 * @param source_pressure_levels The original data's pressure levels.
	 * @param source_data_values The original data's data values.
	 * @return A float[] representing a value for each target layer based on the
	 * same-size original data values.
	 */
	public static float[] convertFromLevelsToLayers(float[] target_layers,
			float[] source_pressure_levels, float[] source_data_values)
	{
		// call the pressure converter and assume some default boundaries
		return convertFromLevelsToLayers(target_layers, source_pressure_levels,
							source_data_values, 0f, 2000f);
	}
	
	
	/**
	 * Converts a levels array of indeterminate length to layers.  Simliar to other
	 * methods in this class, passes in pressure bounds that are used to perform extra
	 * tests when interpolating.  One value is returned for each pair of adjacent
	 * target layer boundaries.
	 * @param target_layers The pressure boundaries of the wanted layers.
	 * @param source_pressure_levels The original data's pressure levels.
	 * @param source_data_values The original data's data values.
	 * @param top_pressure_level The top of the pressure range.
	 * @param bottom_pressure_level The bottom of the pressure range.
	 * @return A float[] representing a value for each target layer based on the
	 * same-size original data values.
	 */
	public static float[] convertFromLevelsToLayers(float[] target_layers,
			float[] source_pressure_levels, float[] source_data_values,
			float top_pressure_level, float bottom_pressure_level)
	{
		// calculate the maximum pressure level to be interpolated for:
		// the pressure of the last source level that has good data
		float max_pressure_level = 0;
		
		// This keeps the pressure of the last good value in array order, not the largest one. With
		// no good value it stays 0, and every slab then comes out -32768.
		for (int i = 0; i < source_data_values.length; i++)
		{
			// make sure the source data is good before using pressure to interpolate
			 if (source_data_values[i] != -32768f)
			 {
			 	max_pressure_level = source_pressure_levels[i];
			 } // end if
		} // end for
			
		// correct the max pressure level if it exceeds the bottom level allowed		
		if (max_pressure_level > bottom_pressure_level)	
		{
			// Capping at the bottom bound keeps extrapolation and slab binning inside the allowed
			// range. The fine levels below must stay ascending, because both the interpolation and
			// the log weights depend on that order.
			max_pressure_level = bottom_pressure_level;
		} // end if
					
		// the fine pressure levels used for the interpolation
		float[] top_interpolate_levels = {0.005f, 0.025f, 0.055f, 0.103f, 0.176f, 0.280f,
		       	0.420f, 0.604f, 0.837f, 1.128f, 1.484f, 1.910f, 2.416f, 3.008f, 3.696f,
		       	4.485f, 5.384f, 6.401f, 7.544f, 8.821f,	10.238f, 11.782f, 13.480f, 15.378f, 	
		       	17.429f, 19.676f, 22.127f, 24.725f, 27.573f, 30.624f, 33.872f, 37.371f,
		       	41.119f, 45.070f, 49.267f, 53.767f, 58.467f, 63.465f, 68.765f, 74.314f,
		       	80.163f, 86.312f, 92.761f, 99.510f, 106.559f, 113.909f, 121.607f,
		       	129.657f, 138.006f, 146.705f, 155.755f, 165.153f, 174.952f, 185.102f,
		       	195.552f, 206.400f, 217.650f, 229.249f, 241.249f, 253.599f, 266.347f,
		       	279.497f, 293.046f, 306.996f, 321.295f, 336.044f, 351.195f, 366.743f,
		       	382.693f, 399.042f, 415.842f, 433.042f, 450.691f, 468.742f,	487.191f, 
		       	506.090f, 525.389f, 545.089f, 565.238f, 585.838f, 606.838f, 628.238f,
		       	650.039f, 672.288f, 694.988f, 718.086f,	741.637f, 765.586f, 789.936f,
		       	814.735f, 839.935f, 865.586f, 891.635f,	918.085f, 944.936f, 972.184f,
		       	1000.0f, 1027.987f, 1056.486f, 1085.384f};
		
		// interpolate the source grid to find a data value for each of the "top_interpolate_levels"
		// then, calculate the mean value for each of the calculated values
		float[] interpolated_data = PressureConverter.interpolateLevelData(top_interpolate_levels,
									source_pressure_levels,source_data_values,
									top_pressure_level, bottom_pressure_level);
		
		// calculate the fine layer means
		float[] fine_layer_means = calculateFineLayerMeans(top_interpolate_levels.length,
									top_interpolate_levels, max_pressure_level, interpolated_data);
										
		// convert from the fine layers to "slabs" (layers) of data
		float[] to_return = PressureConverter.convertLevelToSlab(max_pressure_level,
									top_interpolate_levels, fine_layer_means,
									target_layers);
		
		return to_return;
	}	// method convertFromLevelsToLayers
	
	
	/**
	 * Calculates the fine layer means from data: the mean of each pair of
	 * adjacent levels.
	 * @param levels_length Length of the top_levels array
	 * @param top_levels Array of fine pressure levels
	 * @param max_pressure_level Calculated max pressure level, used for extrapolation
	 * @param interpolated_data The data that was interpolated to conform to the top_levels.
	 * @return An array as long as top_levels that's filled with the means between
	 * the levels.
	 */
	private static float[] calculateFineLayerMeans(int levels_length, float[] top_levels,
			float max_pressure_level, float[] interpolated_data)
	{
		// set up the array to return and be operated on
		float[] to_return = new float[levels_length];
		// Entries beyond the last good fine level stay -32768.
		Arrays.fill(to_return, -32768f);
		
		// find the number of levels before the trailing bad data
		int top_i = to_return.length;
		
		// top_i ends one past the last good fine value. If every value is bad it is 0, and the
		// whole result stays bad.
		if (interpolated_data[top_i - 1] == -32768f)
		{
			for(int i = to_return.length -1; i >= 0; i--)
			{
				// search backwards until good data is found
				if (interpolated_data[i] == -32768f)	
				{
					top_i -= 1;
				} // end if
				
				else
				{
					break;
				} // end else
			} // end for
		} // end if
			
		if(top_i > 0)
		{
			// Extrapolate the value at max_pressure_level from the last two values
			// of interpolated_data, unless they are bad.
			float last_value = -32768f;
				
			// The extrapolation is linear in pressure, not log, from the last two good fine levels
			// out to max_pressure_level. Example: 10 at 900 and 12 at 1000 with a max of 1050 give
			// 10 + 2 * 150 / 100 = 13.
			if ((top_i > 1) && (interpolated_data[top_i - 2] != -32768f) && 
					(interpolated_data[top_i - 1] != -32768f))
			{
				float lower_value = interpolated_data[top_i - 2];
				float upper_value = interpolated_data[top_i - 1];
				float lower_pressure = top_levels[top_i - 2];
				float upper_pressure = top_levels[top_i -1];
					
				last_value = lower_value + (( upper_value - lower_value) *
								( max_pressure_level - lower_pressure) /
								(upper_pressure - lower_pressure));
			} // end if
			
			// Calculate the means between adjacent pressure levels by
			// taking 0.5(focused level + level one above it).  The first level
			// is copied and the last one uses the extrapolated value.
			to_return[0] = interpolated_data[0];
			
			// Entry i is the mean of fine levels i-1 and i, so it describes the layer ending at
			// level i. If either side is bad, the entry stays bad.
			for(int i = 1; i< top_i - 1; i++)
			{
				float to_insert = -32768f;
				
				if ((interpolated_data[i] != -32768f) &&
						(interpolated_data[i-1] != -32768f))
				{
					to_insert = 0.5f * (interpolated_data[i - 1] + interpolated_data[i]);
				} // end if
				
				to_return[i] = to_insert;
			} // end for
			
			if ((interpolated_data[top_i - 1] != -32768f) &&
					(last_value != -32768f))
			{
				// The last good entry pairs its value with the extrapolated value at
				// max_pressure_level.
				to_return[top_i - 1] = 0.5f * (interpolated_data[top_i - 1] + last_value);
			} // end if
									
		} // end if
		
		return to_return;
	}	// method calculateFineLayerMeans
	
	
	/**
	 * Calculates the slabs from the fine layer means.
	 *
	 * @param max_pressure_level Max pressure level, used to limit how high the means
	 * are calculated.
	 * @param top_levels array of fine pressure levels
	 * @param fine_layer_means array of fine pressure level means
	 * @param target_layers array of pressure levels to bin means into
	 * @return An array one shorter than target_layers that's filled with slab data
	 */
	private static float[] convertLevelToSlab(float max_pressure_level,
			float[] top_levels, float[] fine_layer_means, float[] target_layers)
	{
		// create a return array with the size minus one of the target_layers
		float[] to_return = new float[target_layers.length - 1];
		
		// for each level of the return array, calculate the means
		for(int i = 0; i < to_return.length; i++)
		{
			// Slab i covers pressures above target_layers[i] up to and including
			// target_layers[i+1]. n boundaries give n-1 slabs, so at least one boundary is
			// required.
			float upper_pressure = target_layers[i + 1];
			float lower_pressure = target_layers[i];
			float data_value = 0.0f;
			// initialize the slab means to 0.0, and a level counter
			int n_levels = 0;
			float log_press = 0.0f;
			float total_log_press = 0.0f;
			
			// add the total number of levels defined by top_levels
			for(int j = 1; j < top_levels.length; j++)
			{
				// check to make sure the level isn't greater than max and that
				// the level falls between the upper & lower pressure levels, and
				// the fine layer mean is not bad data
				if ((top_levels[j] <= max_pressure_level) &&
					(top_levels[j] >  lower_pressure) &&
					(top_levels[j] <= upper_pressure) &&
					(fine_layer_means[j] != -32768f))
				{
					// Each fine layer is weighted by its thickness in ln(pressure), ln(p_j /
					// p_{j-1}). j starts at 1 because the weight needs the level above. Levels
					// deeper than max_pressure_level are skipped.
					n_levels += 1;
					log_press = (float) (Math.log(top_levels[j] / top_levels[j - 1]));
					data_value += log_press * fine_layer_means[j];
					total_log_press += log_press;
				} // end if
			} // end for
			
			// take the slab mean by dividing by total_log_press,
			// if n_levels is 0, return a bad value
			
			if (n_levels > 0)
			{
				// This is a weighted mean: sum(weight * mean) / sum(weight). A slab with no
				// qualifying fine level gets -32768.
				data_value /= total_log_press;
			} // end if
			
			else
			{
				data_value = -32768f;
			} // end else
			
			to_return[i] = data_value;
		} // end for
		
		return to_return;
	}	// method convertLevelToSlab
	
} // class PressureConverter
