/*
 * Evaluates a tree of pixel-by-pixel arithmetic over float image grids. Each node holds an
 * operator string and up to two operands; an operand is an image source paired with a String
 * label, a Float constant, or a nested node. getImageData turns each operand into an ImageData or
 * an error String, recursing into nested nodes with the same ImageInformation, then applies the
 * operator to each pixel, marks masked and out-of-range values with fixed negative numbers,
 * computes min/max and attaches a color ramp. The listener variant runs that work on a new thread
 * and hands the result to the listener on the Swing event thread. Other methods build the tree
 * from nested Vectors, compare two trees to choose an update level, and collect or shift labels.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

//==========================================================================
/**
 * The ODSMathFunction extension class does mathematical operations on two 
 * image data set variables.  The image variable can be image sources, 
 * constants or references to other ODSMathFunctions.
 */
public class ODSMathFunction  implements Externalizable, Runnable{

//==========================================================================

    static final long serialVersionUID = 1L;

    // The class version ID helps keep track classes as they undergo 
    // different versions over time.
    private int class_version = 1;

    /**
     * Worker thread started by getImageData(ImageInformation, ImageReaderListener); a new thread
     * is created on each call.
     */
    private Thread                     thread;
    private ImageReaderListener        listener;

    /**
     * Operator text such as "+", "SQRT" or "OPERAND"; getMathType maps it to one of the codes
     * below, and any unknown text maps to OPERAND.
     */
    private String operator;
    private Object variable1;
    private Object variable2;

    /**
     * Settings of the evaluation in progress, replaced on each getImageData call; width and height
     * below are copied from it and bound every pixel loop.
     */
    private ImageInformation           image_info;

    private int image_width;
    private int image_height;

    /**
     * Operator codes returned by getMathType; POWER and ROOT sit in the second group but are
     * evaluated as binary operations.
     */
    public static final int OPERAND      = 0;
    public static final int ADD          = 1;
    public static final int SUBTRACT     = 2;
    public static final int MULTIPLY     = 3;
    public static final int DIVIDE       = 4;
    public static final int MOD          = 5;

    public static final int ABS          = 10;
    public static final int SQUARE       = 11;
    public static final int POWER        = 12;
    public static final int SQRT         = 13;
    public static final int ROOT         = 14;
    public static final int LOG          = 15;
    public static final int LN           = 16;
    public static final int EXP          = 17;
    public static final int NEG          = 18;

    /**
     * Update levels ordered by strength, so compare can merge two results with Math.max and the
     * stronger one wins.
     */
    private static final int NO_UPDATE = 0;
    private static final int PARTIAL_UPDATE = 1;
    private static final int FULL_UPDATE = 2;

//==========================================================================
    /**
     * Constructor.  
     */
    public ODSMathFunction(String operator, Object variable1, Object variable2)
	{
		// References are stored as given; nested functions are not copied.
		this.operator = operator;
		this.variable1 = variable1;
		this.variable2 = variable2;
	}

//==========================================================================
    /**
     * Constructor requiring no arguments.
     */
    public ODSMathFunction()
	{
		// The default is an OPERAND node over a fresh image source labelled "A"; readExternal
		// starts from these values and keeps them for any key missing from the saved map.
		operator = "OPERAND";
		variable1 = new ImageSourceInformation();
		variable2 = "A";
    }

//==========================================================================
    /**
     * Copy constructor.
     */
    public ODSMathFunction(ODSMathFunction orig)
    {
		// Shallow copy: both instances share the same operand objects, so changing a nested
		// function through one also changes the other.
		this.operator  = orig.getOperator();
		this.variable1 = orig.getVariable1();
		this.variable2 = orig.getVariable2();
    }

//==========================================================================
    /**
     * Set the mathematical function information using the given Vector of
     * values.
     */
    public void setMathFunction(Vector tmpMathFunction)
	{
	    // Expected layout is [operator, variable1, optional variable2]; any element that is itself
	    // a Vector becomes a child function, built recursively in the same way. Example: ["+",
	    // ["OPERAND", src, "A"], 2.0f] yields an ADD node whose first operand is a leaf node and
	    // whose second is the constant 2.0.
	    operator = (String)tmpMathFunction.elementAt(0);
			
	    variable1 = tmpMathFunction.elementAt(1);
	    if (variable1 instanceof Vector)
		{
		    Vector tmpV = (Vector)variable1;
		    ODSMathFunction tmpOp1 = new ODSMathFunction();
		    tmpOp1.setMathFunction(tmpV);
		    variable1 = (Object)tmpOp1;
		}
	    // With only two elements, variable2 keeps its earlier value, which is "A" for a node made
	    // by the no-argument constructor.
	    if (tmpMathFunction.size() > 2)
		{
		    variable2 = tmpMathFunction.elementAt(2);
		    if (variable2 instanceof Vector)
			{
			    Vector tmpV = (Vector)variable2;
			    ODSMathFunction tmpOp2 = new ODSMathFunction();
			    tmpOp2.setMathFunction(tmpV);
			    variable2 = (Object)tmpOp2;
			}
		}
	}

//==========================================================================
    /** 
     * Gets function operator for the mathematical diagram node.
     */
    public String getOperator()
	{
		return operator;
    }

//==========================================================================
    public Object getVariable1(){
		return variable1;
    }

//==========================================================================
    public void setVariable1(Object tmpObj){
  		variable1 = tmpObj;
    }

//==========================================================================
    public Object getVariable2(){
		return variable2;
    }

//==========================================================================
	public void getImageData(ImageInformation tmpImageInfo, ImageReaderListener tmpListener){
		// These fields are read again by run on the worker thread, so they must be set before the
		// thread starts.
		image_info = tmpImageInfo;
		listener = tmpListener;
		image_width = image_info.getImageWidth();
		image_height = image_info.getImageHeight();
		thread = new Thread(this);
		thread.start();

	}

//==========================================================================
    /**
     * Get the image data for the operation specified by the image_info
     */
	@Override
	public void run(){
		// The data is read on the worker thread; the listener is called on the event thread, so
		// that what it writes (the frame file) is written by one thread.
		Object odsObj = getImageData(image_info);
		// The event carries either an ImageData or an error String, whichever the evaluation
		// produced.
		ImageReaderEvent event = new ImageReaderEvent(this, odsObj);
		// A local copy is captured, so the posted task calls the listener that was set for this
		// run even if the field is replaced before the event thread runs the task.
		ImageReaderListener tmpListener = listener;
		SwingUtilities.invokeLater(() -> tmpListener.imageDataRead(event));
	}

//==========================================================================
    /**
     * Get the image data for the operation specified by the image_info
     */
    public Object getImageData(ImageInformation tmpImageInfo){
	
		Object tmpImageData = null;
		// Every nested function is evaluated with this same ImageInformation, so all operands
		// share one grid size, mask and range.
		image_info = tmpImageInfo;

		image_width = image_info.getImageWidth();
		image_height = image_info.getImageHeight();
		
		boolean unaryOp = true;
		
		// Is this a binary or unary operation
		
		int opType = getMathType(operator);
		
		// An OPERAND node, and any node whose operator text is unknown, passes variable1 through
		// with no arithmetic.
		if(opType == OPERAND){
	    	tmpImageData = getImageDataFromOperand(variable1);	
		} else {
			
			// Only the seven codes tested here count as binary; every other non-OPERAND code goes
			// to doUnaryOperation. Example: "^" maps to POWER and is therefore evaluated with both
			// operands.
			unaryOp = (unaryOp && opType != SUBTRACT);
			unaryOp = (unaryOp && opType != ADD);
			unaryOp = (unaryOp && opType != MULTIPLY);
			unaryOp = (unaryOp && opType != DIVIDE);
			unaryOp = (unaryOp && opType != MOD);
			unaryOp = (unaryOp && opType != POWER);
			unaryOp = (unaryOp && opType != ROOT);
			
			if(!unaryOp){
				tmpImageData = doBinaryOperation(opType);
			} else {
				tmpImageData = doUnaryOperation(opType);
			}
		}
		
		return tmpImageData;
	}
	
//==========================================================================
    /**
     * Gets the image data from the variable
     */
    private Object getImageDataFromOperand(Object tmpOperand){
		
		// An operand that is none of the three kinds below, such as a String or null, gives back
		// this empty ImageData with nothing set.
		ImageData retVal = new ImageData();
		if(tmpOperand instanceof ImageSourceInformation){
			
			ImageSourceInformation tmpSource = (ImageSourceInformation)tmpOperand;
			// The reader returns either ImageData or a String message, and the message is passed
			// up unchanged.
			Object tmpRetObj = readDataFromSource(tmpSource);
			if(tmpRetObj instanceof String){
				return tmpRetObj;
			}
			retVal = (ImageData)tmpRetObj;
			
		} else if (tmpOperand instanceof Float){
			
			float tmpConst = ((Float)tmpOperand).floatValue();
			
			// The constant is spread over a full width-by-height grid so the binary loop can index
			// it like any image; min and max are both set to the constant.
			float[][] tmpRawData = new float[image_width][image_height];
			
			for(int i=0; i<image_width; i++){
				for(int j=0; j<image_height; j++){
					tmpRawData[i][j] = tmpConst;
				}
			}
			
			retVal.setRawData(tmpRawData);
			retVal.setMinMax(tmpConst,tmpConst);
			retVal.setWidth(image_width);
			retVal.setHeight(image_height);
			
		} else if (tmpOperand instanceof ODSMathFunction){
			
			ODSMathFunction tmpOp = (ODSMathFunction)tmpOperand;
			// A nested function is evaluated at once on the current thread, so a whole tree is
			// computed depth-first within one call.
			Object tmpRetObj = tmpOp.getImageData(image_info);
			if(tmpRetObj instanceof String){
				return tmpRetObj;
			}
			retVal = (ImageData)tmpRetObj;
			
		}
		
		return retVal;
			
	}

//==========================================================================
    /**
     * Reads the image data from the given image source, or returns the reader's message.
     */
    private Object readDataFromSource(ImageSourceInformation tmpSource){

		ODSFileReader fileReader;

		fileReader = new ODSFileReader(tmpSource.getFileName());
		return fileReader.getImageData(image_info, tmpSource);
	}

//==========================================================================
    /**
     * Get the image data for the operation specified by the image_info
     */
    private Object doBinaryOperation(int opType){

		Object retObj = null;
		ImageData tmpImageData = null;
		
		String message = null;
		
		// Both operands are resolved before any check, so a failing source on either side still
		// lets the other side be read.
		Object tmpObj1 = getImageDataFromOperand(variable1);
		Object tmpObj2 = getImageDataFromOperand(variable2);
		
		if(tmpObj1 instanceof String){
			message = (String)tmpObj1;
		}
		// When both sides fail, their messages are joined into one String and no arithmetic is
		// done.
		if(tmpObj2 instanceof String){
			if(message == null){
				message = (String)tmpObj2;
			} else {
				message += "/n"+(String)tmpObj2;
			}
		}
		
		if(message == null){
			tmpImageData = new ImageData();
			
			ImageData tmpImgData1 = (ImageData)tmpObj1;
			ImageData tmpImgData2 = (ImageData)tmpObj2;
			
			// The result is written into the first operand's own raw array, which then becomes the
			// raw data of the returned ImageData.
			float[][] tmpRawData1 = tmpImgData1.getRawData();
			float[][] tmpRawData2 = tmpImgData2.getRawData();
			
			float[] tmpSpecLst1 = tmpImgData1.getSpecialValues();
			float[] tmpSpecLst2 = tmpImgData2.getSpecialValues();
			
			// The arrays are indexed [x][y] and must be at least image_width by image_height, or
			// an ArrayIndexOutOfBoundsException is thrown.
			for(int i=0; i<image_width; i++){
				for(int j=0; j<image_height; j++){
					
					boolean tmpSpecVal = false;
			
					// A pixel is skipped when either input is at or below -32760, or equals any
					// value in either operand's special-value list. Nested results have their
					// flagged pixels at or below -32760, so those pixels stay excluded up the
					// tree.
					if((tmpRawData1[i][j] <= -32760.0f) ||
					   (tmpRawData2[i][j] <= -32760.0f)) {
						tmpSpecVal = true;
					}
					
					for(int k=0; k<tmpSpecLst1.length; k++){
						if(tmpRawData1[i][j] == tmpSpecLst1[k]){
							tmpSpecVal = true;
						}
					}
					for(int k=0; k<tmpSpecLst2.length; k++){
						if(tmpRawData2[i][j] == tmpSpecLst2[k]){
							tmpSpecVal = true;
						}
					}

					if (tmpSpecVal){
						// Skipped pixels get -32768, which the masking pass below leaves
						// untouched.
						tmpRawData1[i][j] = -32768.0f;
					} else{
						
						// The switch reads the operator field again rather than using the opType
						// argument; both come from the same text.
						switch(getMathType(operator)){
						case ADD:
							tmpRawData1[i][j] += tmpRawData2[i][j];
							break;
						case SUBTRACT:
							tmpRawData1[i][j] -= tmpRawData2[i][j];
							break;
						case MULTIPLY:
							tmpRawData1[i][j] *= tmpRawData2[i][j];
							break;
						case DIVIDE:
							// Float division and remainder by zero do not throw; they produce
							// Infinity or NaN, which flows into the range checks below.
							tmpRawData1[i][j] /= tmpRawData2[i][j];
							break;
						case MOD:
							tmpRawData1[i][j] %= tmpRawData2[i][j];
							break;
						case POWER:
							tmpRawData1[i][j] = (float)Math.pow((float)tmpRawData1[i][j], (float)tmpRawData2[i][j]);
							break;
						case ROOT:
							// ROOT is a power with the reciprocal exponent. Example: 27 ROOT 3
							// gives pow(27, 1/3.0), about 3.
							tmpRawData1[i][j] = (float)Math.pow((float)tmpRawData1[i][j], 1/(float)tmpRawData2[i][j]);
							break;
						}
					}
				}
			}

			// Constrain the raw data according to this specified data range.
			int newDataRange = image_info.getDataRange();
			float lowRange = image_info.getLowValue();
			float highRange = image_info.getHighValue();
			// With AUTO_RANGE the bounds are ±Float.MAX_VALUE, so only infinite values count as
			// out of range; NaN fails every comparison and is left as it is.
			if(newDataRange == ImageInformation.AUTO_RANGE){
			lowRange = -Float.MAX_VALUE;
			highRange = Float.MAX_VALUE;
			}
			// Flag masked data values and values outside the specified range
			// so they are ignored when computing the min and max.
			float[][] newRange = image_info.getDataMask();
			// Masked pixels get -32760, or -32768 when the mask is set to ignore data; both are at
			// or below -32760, so either value is left out of the min/max.
			boolean ignoreMask = image_info.getDataMaskIgnoreData();
			float maskFlag = -32760.0f;
			if(ignoreMask){
				maskFlag = -32768.0f;
			}
			for(int i=0; i<image_width; i++){
			for(int j=0; j<image_height; j++){
				if(tmpRawData1[i][j] !=  -32768.0f){
				// The mask holds two inclusive intervals, rows 0 and 1, each as [low, high].
				// Example: with mask {{0,0},{5,10}}, a value of 7 is masked and a value of 3 is
				// not.
				if(((tmpRawData1[i][j] >= newRange[0][0]) && 
					(tmpRawData1[i][j] <= newRange[0][1])) ||
					((tmpRawData1[i][j] >= newRange[1][0]) &&
					(tmpRawData1[i][j] <= newRange[1][1]))){
					tmpRawData1[i][j] = maskFlag;
				} else {
					// Values below the range become -32761 and values above it become -32762.
					// Because the mask is checked first, a masked value is never range-flagged.
					if(tmpRawData1[i][j] < lowRange){
					tmpRawData1[i][j] = -32761.0f;
					} else if(tmpRawData1[i][j] > highRange){
					tmpRawData1[i][j] = -32762.0f;
					}
				}
				}
			}
			}

			tmpImageData.setRawData(tmpRawData1);
			tmpImageData.setWidth(image_width);
			tmpImageData.setHeight(image_height);

			// Compute the min and max values for this data.
			float minValue = 0.0f;
			float maxValue = 100.0f;
			// With AUTO_RANGE, min/max are taken only over values above -32760; if every pixel is
			// flagged, the loop leaves the extremes unchanged and they fall back to 0 and 100. Any
			// range mode other than AUTO or MANUAL also keeps 0 and 100.
			if(image_info.getDataRange() == ImageInformation.AUTO_RANGE){
			minValue = Float.MAX_VALUE;
			maxValue = -Float.MAX_VALUE;
			for(int i=0; i<image_width; i++){
				for(int j=0; j<image_height; j++){
				if(tmpRawData1[i][j] > -32760.0f){
					minValue = Math.min(minValue, tmpRawData1[i][j]);
					maxValue = Math.max(maxValue, tmpRawData1[i][j]);
				}
				}
			}
			if(minValue == Float.MAX_VALUE){
				minValue = 0.0f;
			}
			if(maxValue == -Float.MAX_VALUE){
				maxValue = 100.0f;
			}
			} else if(image_info.getDataRange() == ImageInformation.MANUAL_RANGE){
			minValue = image_info.getLowValue();
			maxValue = image_info.getHighValue();
			}
			tmpImageData.setMinMax(minValue, maxValue);

			// Get the colorRamp to use to display this image.
			// Use the default color ramp stored in the default_ramps dir.
			ColorRamp tmpColorRamp = new ColorRamp();

			// The relative resource name resolves against this class's package. If the stream is
			// missing or cannot be read, the exception is printed and the newly constructed
			// ColorRamp is used instead.
			try(InputStream rampStream = this.getClass().getResourceAsStream("default_ramps/american")){
				ObjectInputStream rampStreamIn = new ObjectInputStream(rampStream);
				tmpColorRamp = (ColorRamp)rampStreamIn.readObject();
				rampStreamIn.close();
			} catch (Exception e){
				e.printStackTrace();
			}

			// The same ramp object is set as both the current and the default ramp.
			tmpImageData.setColorRamp(tmpColorRamp);
			tmpImageData.setDefaultColorRamp(tmpColorRamp);

		}
		
		// A message takes priority: callers receive either an ImageData or a String, never both.
		if(message != null){
			retObj = (Object)message;
		} else {
			retObj = (Object)tmpImageData;
		}
		
		return retObj;
	}

//==========================================================================
    /**
     * Get the image data for the operation specified by the image_info
     */
    private Object doUnaryOperation(int opType){

		Object retObj = null;
		ImageData tmpImageData = null;
		
		String message = null;
		
		// Only variable1 is evaluated; variable2 plays no part in a unary result.
		Object tmpObj1 = getImageDataFromOperand(variable1);
		
		if(tmpObj1 instanceof String){
			message = (String)tmpObj1;
		}
		
		if(message == null){
			tmpImageData = new ImageData();
			
			ImageData tmpImgData1 = (ImageData)tmpObj1;
			
			float[][] tmpRawData1 = tmpImgData1.getRawData();
			
			float[] tmpSpecLst1 = tmpImgData1.getSpecialValues();
			
			for(int i=0; i<image_width; i++){
				for(int j=0; j<image_height; j++){
					
					boolean tmpSpecVal = false;
			
					// Same skip rule as the binary case, applied to one operand: at or below
					// -32760, or listed as special, becomes -32768.
					if(tmpRawData1[i][j] <= -32760.0f) {
						tmpSpecVal = true;
					}
					
					for(int k=0; k<tmpSpecLst1.length; k++){
						if(tmpRawData1[i][j] == tmpSpecLst1[k]){
							tmpSpecVal = true;
						}
					}

					if (tmpSpecVal){
						tmpRawData1[i][j] = -32768.0f;
					} else{
						
						// SQRT, LOG and LN of a negative value give NaN, and LOG or LN of zero
						// gives -Infinity. These results are not replaced here and go on to the
						// range pass.
						switch(getMathType(operator)){
						case ABS:
							tmpRawData1[i][j] = Math.abs(tmpRawData1[i][j]);
							break;
						case SQUARE:
							tmpRawData1[i][j] = tmpRawData1[i][j] * tmpRawData1[i][j];
							break;
						case SQRT:
							tmpRawData1[i][j] = (float)Math.sqrt(tmpRawData1[i][j]);
							break;
						case LOG:
							tmpRawData1[i][j] = (float)Math.log10(tmpRawData1[i][j]);
							break;
						case LN:
							tmpRawData1[i][j] = (float)Math.log(tmpRawData1[i][j]);
							break;
						case EXP:
							tmpRawData1[i][j] = (float)Math.exp(tmpRawData1[i][j]);
							break;
						case NEG:
							tmpRawData1[i][j] = -tmpRawData1[i][j];
							break;
						}
					}
				}
			}

			// Constrain the raw data according to this specified data range.
			int newDataRange = image_info.getDataRange();
			// The range, mask and min/max steps below repeat the binary ones, so any change to
			// those rules must be made in both methods.
			float lowRange = image_info.getLowValue();
			float highRange = image_info.getHighValue();
			if(newDataRange == ImageInformation.AUTO_RANGE){
			lowRange = -Float.MAX_VALUE;
			highRange = Float.MAX_VALUE;
			}
			// Flag masked data values and values outside the specified range
			// so they are ignored when computing the min and max.
			float[][] newRange = image_info.getDataMask();
			boolean ignoreMask = image_info.getDataMaskIgnoreData();
			float maskFlag = -32760.0f;
			if(ignoreMask){
				maskFlag = -32768.0f;
			}
			for(int i=0; i<image_width; i++){
			for(int j=0; j<image_height; j++){
				// Pixels already set to -32768 by the skip rule are left out of masking and range
				// flagging.
				if(tmpRawData1[i][j] !=  -32768.0f){
				if(((tmpRawData1[i][j] >= newRange[0][0]) && 
					(tmpRawData1[i][j] <= newRange[0][1])) ||
					((tmpRawData1[i][j] >= newRange[1][0]) &&
					(tmpRawData1[i][j] <= newRange[1][1]))){
					tmpRawData1[i][j] = maskFlag;
				} else {
					if(tmpRawData1[i][j] < lowRange){
					tmpRawData1[i][j] = -32761.0f;
					} else if(tmpRawData1[i][j] > highRange){
					tmpRawData1[i][j] = -32762.0f;
					}
				}
				}
			}
			}

			tmpImageData.setRawData(tmpRawData1);
			tmpImageData.setWidth(image_width);
			tmpImageData.setHeight(image_height);

			// Compute the min and max values for this data.
			float minValue = 0.0f;
			float maxValue = 100.0f;
			if(image_info.getDataRange() == ImageInformation.AUTO_RANGE){
			minValue = Float.MAX_VALUE;
			maxValue = -Float.MAX_VALUE;
			for(int i=0; i<image_width; i++){
				for(int j=0; j<image_height; j++){
				// Only values above -32760 count, so masked and range-flagged pixels never become
				// the min or max.
				if(tmpRawData1[i][j] > -32760.0f){
					minValue = Math.min(minValue, tmpRawData1[i][j]);
					maxValue = Math.max(maxValue, tmpRawData1[i][j]);
				}
				}
			}
			if(minValue == Float.MAX_VALUE){
				minValue = 0.0f;
			}
			if(maxValue == -Float.MAX_VALUE){
				maxValue = 100.0f;
			}
			} else if(image_info.getDataRange() == ImageInformation.MANUAL_RANGE){
			minValue = image_info.getLowValue();
			maxValue = image_info.getHighValue();
			}
			tmpImageData.setMinMax(minValue, maxValue);

			// Get the colorRamp to use to display this image.
			// Use the default color ramp stored in the default_ramps dir.
			ColorRamp tmpColorRamp = new ColorRamp();

			// Loads the same color ramp resource as the binary path, with the same fallback to a
			// new ColorRamp on any error.
			try(InputStream rampStream = this.getClass().getResourceAsStream("default_ramps/american")){
				ObjectInputStream rampStreamIn = new ObjectInputStream(rampStream);
				tmpColorRamp = (ColorRamp)rampStreamIn.readObject();
				rampStreamIn.close();
			} catch (Exception e){
				e.printStackTrace();
			}

			tmpImageData.setColorRamp(tmpColorRamp);
			tmpImageData.setDefaultColorRamp(tmpColorRamp);

		}
		
		if(message != null){
			retObj = (Object)message;
		} else {
			retObj = (Object)tmpImageData;
		}
		
		return retObj;
	}
	
//==========================================================================
    /**
     * Gets the mathematical equation type from the string operation
     */
    private int getMathType(String tmpStr){

		// Matching is exact and case-sensitive, so "abs" maps to OPERAND rather than ABS; a null
		// operator throws NullPointerException.
		int retVal = OPERAND;
		
		if(tmpStr.equals("OPERAND")){
			retVal = OPERAND;
		} else if(tmpStr.equals("-")){
			retVal = SUBTRACT;
		} else if(tmpStr.equals("+")){
			retVal = ADD;
		} else if(tmpStr.equals("*")){
			retVal = MULTIPLY;
		} else if(tmpStr.equals("/")){
			retVal = DIVIDE;
		} else if(tmpStr.equals("%")){
			retVal = MOD;
		} else if(tmpStr.equals("ABS")){
			retVal = ABS;
		} else if(tmpStr.equals("SQUARE")){
			retVal = SQUARE;
		} else if(tmpStr.equals("POWER") || tmpStr.equals("^")){
			retVal = POWER;
		} else if(tmpStr.equals("SQRT")){
			retVal = SQRT;
		} else if(tmpStr.equals("ROOT")){
			retVal = ROOT;
		} else if(tmpStr.equals("LOG")){
			retVal = LOG;
		} else if(tmpStr.equals("LN")){
			retVal = LN;
		} else if(tmpStr.equals("EXP")){
			retVal = EXP;
		} else if(tmpStr.equals("NEG")){
			retVal = NEG;
		}
		
		return retVal;
	}
	
//==========================================================================
    /**
     * Compare this mathematical function to the input mathematical function and
	 * return what kind of update this would cause to the image.
     */
	public int compare(ODSMathFunction f2){

		// Returns one of NO_UPDATE, FULL_UPDATE or whatever ImageSourceInformation.compare gives
		// for a source leaf.
		int retVal = NO_UPDATE;
		
		String tmpOp = f2.getOperator();
		Object tmpV1 = f2.getVariable1();
		Object tmpV2 = f2.getVariable2();
		
		// Any change of operator forces a full update without looking at the operands.
		if(!operator.equals(tmpOp)){
			retVal = FULL_UPDATE;
		} else {
			int retVal1 = compareVariable(variable1, tmpV1);
			int retVal2 = compareVariable(variable2, tmpV2);
			
			// Example: variable1 gives NO_UPDATE (0) and variable2 gives FULL_UPDATE (2), so the
			// result is 2.
			retVal = Math.max(retVal1, retVal2);
		}
		
		return retVal;
	}
	
//==========================================================================
    /**
     * Compare this variable of the mathematical function to the input variable 
	 * of the other mathematical function and return what kind of update this 
	 * would cause to the image.
     */
	private int compareVariable(Object tmpVar, Object tmpTar){

		// Each side gets a kind code: 1 String, 2 Float, 3 source, 4 function, and 0 for null or
		// any other class. Two nulls therefore count as equal and give NO_UPDATE.
		int retVal = NO_UPDATE;
		
		int tmpType = 0;
		int tarType = 0;
		
		int STRING = 1;
		int FLOAT = 2;
		int SOURCE = 3;
		int FUNCTION = 4;
		
		if(tmpVar != null){
			if(tmpVar instanceof String){
				tmpType = STRING;
			} else if(tmpVar instanceof Float){
				tmpType = FLOAT;
			} else if(tmpVar instanceof ImageSourceInformation){
				tmpType = SOURCE;
			} else if(tmpVar instanceof ODSMathFunction){
				tmpType = FUNCTION;
			}
		}
			
		if(tmpTar != null){
			if(tmpTar instanceof String){
				tarType = STRING;
			} else if(tmpTar instanceof Float){
				tarType = FLOAT;
			} else if(tmpTar instanceof ImageSourceInformation){
				tarType = SOURCE;
			} else if(tmpTar instanceof ODSMathFunction){
				tarType = FUNCTION;
			}
		}
		
		// A change of kind, such as a constant replaced by a nested function, always gives
		// FULL_UPDATE.
		if(tmpType != tarType){
			retVal = FULL_UPDATE;
		} else {
			if(tmpType == STRING){
				if(!((String)tmpVar).equals((String)tmpTar)){
					retVal = FULL_UPDATE;
				}
			} else if(tmpType == FLOAT){
				// Uses primitive !=, so 2.0 against 2.0 is NO_UPDATE, while NaN against NaN counts
				// as changed.
				if(((Float)tmpVar).floatValue() != ((Float)tmpTar).floatValue()){
					retVal = FULL_UPDATE;
				}
			} else if(tmpType == SOURCE){
				// Source and function operands hand the decision to their own compare, so the
				// result can be a level other than NO or FULL.
				retVal = ((ImageSourceInformation)tmpVar).compare((ImageSourceInformation)tmpTar);
			} else if(tmpType == FUNCTION){
				retVal = ((ODSMathFunction)tmpVar).compare((ODSMathFunction)tmpTar);
			}
		}

		return retVal;
	}
	
//==========================================================================
    /**
     * Get the all of the variable names used by this mathematical function.
     */
	public Vector getVariableNames(){

		Vector retVal = new Vector();
		
		// A leaf node contributes its String label; nested nodes add their labels in
		// left-then-right order.
		if(variable1 instanceof ODSMathFunction){
			Vector tmpV = ((ODSMathFunction)variable1).getVariableNames();
			for(int i=0; i<tmpV.size(); i++){
				retVal.add(tmpV.elementAt(i));
			}
		} else if((variable1 instanceof ImageSourceInformation) &&
				  (variable2 instanceof String)) {
			
			// The contains check runs on a still-empty list, so it never rejects anything. Labels
			// gathered from subtrees are not deduplicated: a label used in both branches appears
			// twice.
			if(!retVal.contains(variable2)){
				retVal.add(variable2);
			}
		}
		
		if(variable2 instanceof ODSMathFunction){
			Vector tmpV = ((ODSMathFunction)variable2).getVariableNames();
			for(int i=0; i<tmpV.size(); i++){
				retVal.add(tmpV.elementAt(i));
			}
		} 
		
		return retVal;
	}

//==========================================================================
    /**
     * Increment all of the variable names used by this mathematical function.
     */
	public void changeVariableNames(int var){

		// Shifts each leaf label by var letters in A–Z. Example: "B" with var 2 has index 1, plus
		// 2 gives 3, so it becomes "D".
		if(variable1 instanceof ODSMathFunction){
			ODSMathFunction tmpF = (ODSMathFunction)variable1;
			tmpF.changeVariableNames(var);
			variable1 = (Object)tmpF;
		} else if((variable1 instanceof ImageSourceInformation) &&
				  (variable2 instanceof String)) {
			
			String tmpS = (String)variable2;
			String tmpV = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			// A label not in the alphabet gives index -1, and a shifted index outside 0–25 (such
			// as "Z" with var 1) throws StringIndexOutOfBoundsException.
			tmpV = ""+tmpV.charAt(tmpV.indexOf(tmpS)+var);
			variable2 = (Object)tmpV;
		}
		
		if(variable2 instanceof ODSMathFunction){
			ODSMathFunction tmpF = (ODSMathFunction)variable2;
			tmpF.changeVariableNames(var);
			variable2 = (Object)tmpF;
		} 
		
	}
	
//==========================================================================
    /**
     * Get the all of the image source information used by this mathematical 
	 * function.
     */
	public Vector getVariableSourceInformation(){

		Vector retVal = new Vector();
		
		// Each label is resolved separately, so repeated labels yield repeated entries for the
		// same source.
		Vector tmpVarLst = getVariableNames();
			
		for(int i=0; i<tmpVarLst.size(); i++){
			// Labels that match no leaf give null and are left out of the list.
			ImageSourceInformation tmpInfo = getSourceInformation((String)tmpVarLst.elementAt(i));
			
			if(tmpInfo != null){
				retVal.add(tmpInfo);
			}
		}
		return retVal;
	}
	
//==========================================================================
    /**
     * Get the given image source information used by this mathematical function.
     */
	public ImageSourceInformation getSourceInformation(String key){

		ImageSourceInformation retVal = null;
		Vector tmpVarV = new Vector();
		
		// A leaf answers only for its own label and never searches further.
		if(variable1 instanceof ImageSourceInformation){
			if((variable2 instanceof String) && 
				(((String)variable2).equals(key))) {
				retVal = (ImageSourceInformation)variable1;
			}
		} else {
		
			// The search is depth-first, variable1 before variable2, so the first matching source
			// found is returned.
			if((variable1 instanceof ODSMathFunction) && (retVal == null)){
				retVal = ((ODSMathFunction)variable1).getSourceInformation(key);
			}
		
			if((variable2 instanceof ODSMathFunction) && (retVal == null)){
				retVal = ((ODSMathFunction)variable2).getSourceInformation(key);
			}
		}
		
		return retVal;
	}

//==========================================================================
    /**
     * Serialize the information to file as a way to save the current 
     * configurations of the extension.
     */
	@Override
	public void writeExternal(ObjectOutput tmpStream) throws IOException{

		// Only operator and the two variables are saved; the thread, listener, image settings and
		// class_version are not. The variable objects must themselves be serializable for
		// writeObject to succeed.
		HashMap hashMap = new HashMap();
	
		hashMap.put("operator", operator);
		hashMap.put("variable1", variable1);
		hashMap.put("variable2", variable2);
		tmpStream.writeObject(hashMap);
		
	}

//==========================================================================
    /**
     * Retrieve the serialized information from file to get the current 
     * configurations of the extension.
     */
	@Override
	public void readExternal(ObjectInput tmpStream) 
				throws IOException, ClassNotFoundException{

		// Reads back the map written by writeExternal; each key is checked, so a map missing an
		// entry leaves the default-constructor value in place.
		HashMap hashMap = (HashMap)tmpStream.readObject();

		if(hashMap.containsKey("operator")){	
			operator = (String)hashMap.get("operator");
		}

		if(hashMap.containsKey("variable1")){	
			variable1 = hashMap.get("variable1");
		}

		if(hashMap.containsKey("variable2")){	
			variable2 = hashMap.get("variable2");
		}

	}
}
