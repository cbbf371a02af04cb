import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Class contains all static functions that are common to many classes
 */

public final class SkewTUtils{

	/**
	 * Unparsable or null input returns 0, the same as "0".
	 */
	public static int atoi(String str){
		result = 0;
		try{
			result = Integer.parseInt(str);
		}catch(NumberFormatException e){
		}
		return(result);
	}

	public static float atof(String str){
		fresult = 0;
		try{
			fresult = Float.valueOf(str).floatValue();
		}catch(NumberFormatException e){
		}
		return(fresult);
	}

	/**
	 * Method checks if the value is "good" or not. We set a default value for bad values
	 * If the value of a parameter is not good, the parameter will get
	 * set to the default value.
	 */
	public static double goodRound(double value, double min, double max, int default_value, int decimals){
		//if value is below the min, above the max, we use default_value
		if(value<min || value>max) return(default_value);
		// Example: value 3.14159 with decimals 2 gives round(314.159) = 314, then 314/100 = 3.14.
		// value*10^decimals must fit in an int.
		factor = Math.pow(10.,decimals);
		top = (int)Math.round(value*factor);
		rounded_value = top/factor;
		return(rounded_value);
	}

	/**
	 * Method returns a string of the rounded_value if it is good, else a given default_string is returned
	 */
	public static String goodRoundString(double value, double min, double max, String default_string, int decimals){
		good_value = goodRound(value,min,max,-99999,decimals);
		// -99999 marks out of range. An in-range value rounding to exactly -99999 also returns
		// default_string.
		if(good_value==-99999.0) return(default_string);
		else{
			//we may have to return as an integer
			if(decimals==0)
				return(String.valueOf((int)good_value));
			else
				return(String.valueOf(good_value));
		}
	}

	/**
	 * Method returns a string of the rounded_value if it is good, else a given default_string is returned with blanks in front if length of value is < length
	 * caveat if length < 0, then we pad with zeros instead (at the back if the value has a decimal point)
	 */
	public static String goodRoundString(double value, double min, double max, String default_string, int decimals, int length){
		left_just = false;
		out = goodRoundString(value,min,max,default_string,decimals);
		leading = 0;
		if(length < 0){
			left_just = true;
			length = -length;
		}
		if(out.length() >= length) return(out);
		// Padding is capped at 10 blanks or 6 zeros. Value 3.5 with length 6 gives "   3.5"; with
		// -6 it gives "3.5000"; 42 with -5 gives "00042".
		leading = Math.min(length-out.length(), blanks.length-1);
		if(left_just){
			leading = Math.min(leading, zeros.length-1);
			if(out.indexOf(".") != -1) return(out+zeros[leading]);
			else return(zeros[leading]+out);
		}
		else return(blanks[leading]+out);
	}

	/**
	 * Method to draw clean string, bounded by a box
	 */
	public static void draw_clean_string(String text, Graphics gr, Font font, int x, int y, double alignment, Color text_color, Color box_color){
		draw_clean_string(text,gr, font, x, y, alignment, text_color, box_color, 0D);
	}

	/**
	 * More P.C. method
	 */
	public static void drawCleanString(String text, Graphics gr, Font font, int x, int y, double alignment, Color text_color, Color box_color){
		draw_clean_string(text,gr,font,x,y,alignment,text_color,box_color,0D);
	}

	/**
	 * Final Method to draw clean string
	 */
	public static void draw_clean_string(String text, Graphics gr, Font font, int x, int y, double alignment, Color text_color, Color box_color, double yoffset){

		old_color = gr.getColor();//save old color
		old_font = gr.getFont();//save old font

		//determine the dimensions of the string
		fm = gr.getFontMetrics(font);//metrics
		val_height = fm.getHeight();//string height
		val_width = fm.stringWidth(text);//string length
		// The box and text are raised by 20% of the line height. A height of 20 gives a delta of
		// 4.
		delta = (int)Math.round(0.20*val_height);//problems with rectangle

		//set color/font
		gr.setFont(font);

		//offset x to ensure string is drawn correctly by alignment
		x -= (int)(alignment*val_width);

		// yoffset moves the text by whole line heights.
		y += (int)Math.round(yoffset*val_height)-delta;

		//fill a rectangle with box_color
		if(box_color!=null){
			gr.setColor(box_color);
			// The box starts 0.8 line heights above the baseline, with 3 pixels of padding on each
			// side.
			gr.fillRect(x-3,y-(int)(0.8*val_height),val_width+6,val_height);
		}

		//set text color
		gr.setColor(text_color);
		gr.drawString(text,x,y);

		//set previous colors back
		gr.setColor(old_color);
		gr.setFont(old_font);

		return;
	}

	/**
	 * More P.C. method
	 */
	public static void drawCleanString(String text, Graphics gr, Font font, int x, int y, double alignment, Color text_color, Color box_color, double yoffset){
		draw_clean_string(text,gr,font,x,y,alignment,text_color,box_color,yoffset);
	}


	private static String blanks[] = {""," ","  ","   ","    ","     ","      ","       ","        ","         ","          "};
	private static String zeros[] = {"","0","00","000","0000","00000","000000"};
	/**
	 * Every method shares these static scratch fields, so calls must not overlap across threads.
	 */
	private static Color old_color;
	private static Font old_font;
	private static FontMetrics fm;
	private static int val_height;
	private static int val_width;
	private static int delta;
	private static int result;
	private static int top;
	private static int leading;
	private static float fresult;
	private static double factor;
	private static double rounded_value;
	private static double good_value;
	private static String out;
	private static boolean left_just;
}
