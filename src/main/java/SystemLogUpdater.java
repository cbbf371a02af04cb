/*
 * Appends one error record to SystemError.log in the working directory, wrapped in an element
 * named by the fatal or non-fatal flag, with all work done in the constructor.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class SystemLogUpdater
{
	public SystemLogUpdater(String error_message, String class_name, String method_name, Exception exception, boolean fatal)
	{
		try
		{
			// define the fatal flag
			String fatal_flag = "Non-Fatal Error";
			if (fatal)
				fatal_flag = "Fatal Error";

			// read the current time
			Calendar calendar = Calendar.getInstance();

			// read the date
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			int year = calendar.get(Calendar.YEAR);

			// read the time
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);

			// create the string stamps
			String date = month + "/";
			if (day < 10)
				date = date + "0";
			date = date + day + "/" + year;
			// Day, minute and second get a leading zero but month and hour do not, so hour 9,
			// minute 5, second 7 gives 9:05:07.
			String time = hour + ":";
			if (minute < 10)
				time = time + "0";
			time = time + minute + ":";
			if (second < 10)
				time = time + "0";
			time = time + second;

			// open the log file
			String filename = System.getProperty("user.dir") + System.getProperty("file.separator") + "SystemError.log";
			// Append mode keeps earlier records, and a failure to open the file is only reported
			// on standard output.
			PrintWriter log = new PrintWriter(new FileOutputStream(filename,true));

			// save the error information
			log.println("<" + fatal_flag + ">");
			log.println("  <date>" + date + "</date>");
			log.println("  <time>" + time + "</time>");
			// Class, method and exception lines are skipped when null, while a null message still
			// prints as null.
			if (class_name != null)
				log.println("  <class>" + class_name + "</class>");
			if (method_name != null)
				log.println("  <method>" + method_name + "</method>");
			if (exception != null)
				log.println("  <exception>" + exception + "</exception>");
			log.println("  <message>" + error_message + "</message>");
			log.println("</" + fatal_flag + ">");

			// close the file stream
			log.close();
		}
		catch (IOException e)
		{
			System.out.println("\nCould not write to the error log file.\n");
			System.out.println("\nException: " + e);
		}
	}
}
