/*
 * Date helpers built on SimpleDateFormat, Calendar and day shifts of fixed 86400000 ms steps. They
 * cover parsing and formatting, current-date strings, week and month bounds, and a count of
 * weekday seconds between two instants. Day numbers come from getDay, 0 for Sunday through 6 for
 * Saturday, and isWeekend, getWeek and getWorkdays all build on it. Each call creates its own
 * formatter or Calendar in the default time zone, so no state is shared. Parse failures in parse,
 * createDate, createTime and getSpecifyDateFormat end as null.
 */
package com.zalnomex.itil.date;

import com.zalnomex.itil.log.Logger;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
	private static Logger log = Logger.getLogger("local");
	/**
	 * public static Date parseDate(String date)
	 * 字符串转时间
	 * @param date
	 * @return
	 */
	public static Date parseDate(String date) {
		return parse(date, "yyyy-MM-dd");
	}
	/**
	 * public static Date parseDateTime(String date)
	 * 字符串转时间
	 * @param date
	 * @return
	 */
	public static Date parseDateTime(String date) {
		return parse(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * public static Date parse(String date, String format)
	 * 字符串转时间
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date parse(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day such as 30 in
			// February rolls into March instead of failing, and trailing text after the pattern is
			// ignored.
			return sdf.parse(date);
		} catch (ParseException e) {
			log.error("parse exception, date=[" + date + ", format=[" + format + "]", e);
			return null;
		}
	}

	/**
	 * public static String formatDate(Date date)
	 * 时间转字符串（yyyy-MM-dd）
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/**
	 * public static String formatDateTime(Date date)
	 * 时间转字符串（yyyy-MM-dd HH:mm:ss）
	 * @param date
	 * @return
	 */
	public static String formatDateTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * public static String format(Date date, String format)
	 * 时间转字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public static String format(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * public static String getCurrentDate()
	 * 格式当前时间（yyyy-MM-dd）
	 * @return
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * public static String getCurrentDate(String format)
	 * 格式当前时间
	 * @return
	 */
	public static String getCurrentDate(String format) {
		// A null or empty pattern falls back to the yyyy-MM-dd form.
		return (null == format || format.length() == 0) ? getCurrentDate() : new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * public static String getCurrentDatetime()
	 * 格式当前时间
	 * @return
	 */
	public static String getCurrentDatetime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * public static String getCurrentDatetime(String format)
	 * 格式当前时间
	 * @return
	 */
	public static String getCurrentDatetime(String format) {
		return (null == format || format.length() == 0) ? getCurrentDatetime() : new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 当前到指定时间中工作日的秒数
	 * @param date
	 * @return
	 */
	public static long getWorkdays(Date date) {
		Date d = new Date();
		return getWorkdays(d,date);
	}

	/**
	 * 两个时间之间工作日的秒数
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public static long getWorkdays(Date beginDate, Date endDate) {
        // Each whole week adds five days of seconds, and only the leftover span after those weeks
        // needs the weekend checks below. For example, ends 10 days apart give n=1 and a 3-day
        // leftover.
        long d=getSeconds(beginDate,endDate);
        int n=(int)(d/(7*24*3600));
        // The leftover starts at beginDate moved n weeks forward, keeping its weekday and time, so
        // beginDate is expected to be the earlier date.
        Date date=getDate(beginDate,7*n);
        long s=0;
            // When both ends fall on a weekend, a leftover over five days must span a full Monday
            // to Friday; otherwise it holds no weekday. For example, Saturday to the Sunday eight
            // days later gives n=1 and s=0, five days in total.
            if(isWeekend(date)&&isWeekend(endDate)){
                if(getSeconds(date,endDate)>(5*24*3600)){
                    s=5*24*3600;
                }else{
                    s=0;
                }
            }else if(!isWeekend(date)&&!isWeekend(endDate)){
                // When both ends are weekdays, stepping day by day through the leftover and
                // landing on a weekend means one weekend was crossed, so two days are removed. For
                // example, Friday 09:00 to Monday 09:00 hits Saturday at i=1, which gives s=86400.
                boolean b=false;
                for(int i=1;i<=(getSeconds(date,endDate)/(24*3600));i++){
                    if(isWeekend(getDate(date,i))){
                        b=true;
                    }
                }
                if(b){
                    s=getSeconds(date,endDate)-2*24*3600;
                }else{
                    s=getSeconds(date,endDate);
                }
            }else if(!isWeekend(date)&&isWeekend(endDate)){
                // For a weekday start and a weekend end, the end is pulled back to Friday
                // 23:59:59. For example, Thursday 12:00 to Saturday 10:00 gives s=129599.
                Date endD=null;
                if(getDay(endDate)==0){
                    endD=getDate(endDate,-2);
                }else{
                    endD=getDate(endDate,-1);
                }
                Calendar c = Calendar.getInstance();
                c.setTime(endD);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.HOUR_OF_DAY, 23);
                endD=c.getTime();
                s=getSeconds(date,endD);
            }else if(isWeekend(date)&&!isWeekend(endDate)){
                // For a weekend start and a weekday end, the start is pushed to Monday 00:00:00,
                // one day on from Sunday or two from Saturday.
                Date beginD=null;
                if(getDay(date)==0){
                    beginD=getDate(date,1);
                }else{
                    beginD=getDate(date,2);
                }
                Calendar c = Calendar.getInstance();
                c.setTime(beginD);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                beginD=c.getTime();
                s=getSeconds(beginD,endDate);
            }
        // The week part is computed in int before the long remainder is added, so it stays exact
        // only up to 4971 whole weeks.
        return n*5*24*3600+s;
    }

	/**
	 * 获取距当前时间的秒数
	 *
	 * @param time
	 * @return
	 */
	public static long getSeconds(Date time) {
		Date date = new Date();
		return Math.abs(((time.getTime() - date.getTime()) / 1000));
	}

	/**
	 * 获取两个时间的秒数
	 *
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static long getSeconds(Date beginTime, Date endTime) {
		// Division truncates toward zero before abs is taken, so 1999 ms apart gives 1, and the
		// order of the two dates does not matter.
		return Math.abs(((endTime.getTime() - beginTime.getTime()) / 1000));
	}

	/**
	 * 创建一个自适应“yyyy-MM-dd”和“yyyy-M-d”格式的日期字符串的Sql Date类型
	 *
	 * @param string
	 * @return
	 */
	public static Date createDate(String string) {
		Date date = null;
		try {
			// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d. Any other string, or null,
			// throws, and the exception is swallowed so that null is returned.
			date = java.sql.Date.valueOf(string);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 由年、月、日字符串创建日期
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static Date createDate(String year, String month, String day) {
		// A 2-digit year gets the prefix 20, and a 1-digit month or day gets a leading 0.
		if (year.length() == 2) {
			year = "20" + year;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (day.length() == 1) {
			day = "0" + day;
		}
		String date = year + "-" + month + "-" + day;
		return createDate(date);
	}

	/**
	 * 创建一个自适应“yyyy-[m]m-[d]d[ h]h:mm:ss[.f...]”格式的Timestamp
	 *
	 * @param time
	 * @return
	 */
	public static Date createTime(String time) {
		Date date = null;
		try {
			date = Timestamp.valueOf(time);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 获取一周中第一天:1234560
	 * 周日1 2 3 4 5 6 周六
	 *
	 * @param startDay
	 * @return
	 */
	public static List<Date> getWeek(int startDay) {
		int day = getDay();
		int n = startDay - day;
		// With today Sunday (0) and startDay 1, the Monday-first week that ends today begins six
		// days back. Otherwise n moves within the Sunday-first week; for example, Wednesday (3)
		// with startDay 1 gives n=-2. The time of day is kept.
		if (day == 0 && startDay == 1) {
			Date d = getDate(-6);
			return getDates(d, 7);
		} else {
			Date d = getDate(n);
			return getDates(d, 7);
		}
	}

	/**
	 * 获取一周中第一天:1234560
	 * 周日1 2 3 4 5 6 周六
	 *
	 * @param date
	 * @param startDay
	 * @return
	 */

	public static List<Date> getWeek(Date date, int startDay) {
		int day = getDay(date);
		int n = startDay - day;
		if (day == 0 && startDay == 1) {
			Date d = getDate(date, -6);
			return getDates(d, 7);
		} else {
			Date d = getDate(date, n);
			return getDates(d, 7);
		}
	}

	/**
	 * 获取第first天到n天日期
	 *
	 * @param n
	 * @return
	 */
	public static List<Date> getDates(int n) {
		List<Date> dates = new ArrayList<Date>();
		Date date = new Date();
		long d = date.getTime();
		long d1 = 0;
		// A positive n lists n days forward starting at now, and any other n lists |n| days
		// backward. n=0 gives an empty list.
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				d1 = d + i * 86400000L;
				dates.add(new Date(d1));
			}
		} else {
			for (int i = 0; i < Math.abs(n); i++) {
				d1 = d - i * 86400000L;
				dates.add(new Date(d1));
			}
		}
		return dates;
	}

	/**
	 * 获取n天的时间
	 *
	 * @param n
	 * @return
	 */
	public static Date getDate(int n) {
		Date date = new Date();
		long d = date.getTime();
		d = d + n * 86400000L;
		return new Date(d);
	}

	/**
	 * 获取第first天到n天日期
	 *
	 * @param date
	 * @param n
	 * @return
	 */
	public static List<Date> getDates(Date date, int n) {
		List<Date> dates = new ArrayList<Date>();
		long d = date.getTime();
		long d1 = 0;
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				d1 = d + i * 86400000L;
				dates.add(new Date(d1));
			}
		} else {
			for (int i = 0; i < Math.abs(n); i++) {
				d1 = d - i * 86400000L;
				dates.add(new Date(d1));
			}
		}
		return dates;
	}

	/**
	 * 获取n天的时间
	 *
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date getDate(Date date, int n) {
		long d = date.getTime();
		d = d + n * 86400000L;
		return new Date(d);
	}

	/**
	 * 获取当月最后一天
	 *
	 * @return
	 */
	public static Date getLastDayOfMonth() {
		Calendar c = Calendar.getInstance();
		// Moving from the first of this month forward one month and back one day lands on the
		// month's last day, keeping the current time of day.
		c.setTime(getFirstDayOfMonth());
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c.getTime();
	}

	/**
	 * 获取指定月份最后一天
	 *
	 * @param month
	 * @return
	 */
	public static Date getLastDayOfMonth(String month) {
		Calendar c = Calendar.getInstance();
		c.setTime(getFirstDayOfMonth(month));
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c.getTime();
	}

	/**
	 * 获取本月第一天
	 *
	 * @return
	 */
	public static Date getFirstDayOfMonth() {
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/**
	 * 获取指定月份的第一天
	 *
	 * @param month
	 * @return
	 */
	public static Date getFirstDayOfMonth(String month) {
		// month is expected as yyyy-MM or yyyy-M, so appending -01 gives a form
		// java.sql.Date.valueOf accepts; anything else gives null.
		String date = month + "-01";
		return createDate(date);
	}

	/**
	 * 获取一周的哪一天:0,1,2,3,4,5,6
	 * 0表示周日 1表示周一 6表示周六
	 *
	 * @param date
	 * @return
	 */
	public static int getDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives 0 through 6.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 获取本周的哪一天:1234560
	 * 1表示周一 0表示周日
	 *
	 * @return
	 */
	public static int getDay() {
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 判断是否为周六或者周日
	 *
	 * @param date
	 * @return
	 */
	public static boolean isWeekend(Date date) {
		int day = getDay(date);
		if (day == 0 || day == 6) {
			return true;
		}
		return false;
	}
	
	public static String getDateFormat(Date date) {
		DateFormat dateFormat = DateFormat.getDateTimeInstance(
			DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);
		
		return dateFormat.format(date);
	}
	
	/**
	 * 获取指定日期amount天前/后的时间
	 * @param srcFormat
	 * @param desFormat
	 * @return
	 */
	public static  String getSpecifyDateFormat(String srcdate,int amount,String srcFormat,String desFormat){
		SimpleDateFormat sdf_src=new SimpleDateFormat(srcFormat);
		SimpleDateFormat sdf_des=new SimpleDateFormat(desFormat);
		Date date=null;
		try {
			// Parsing, the shift and formatting share one try, so a parse error prints a stack
			// trace and returns null. Calendar.DATE adds calendar days, so -1 from the first of a
			// month gives the previous month's last day.
			date=sdf_src.parse(srcdate);
			Calendar ca=Calendar.getInstance();
			ca.setTime(date);
			ca.add(Calendar.DATE, amount);
			return sdf_des.format(ca.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取指定日期amount天前/后之前时间
	 * @param srcdate:Date类型
	 * @param amount:天数，负数代表之前，正数代表之后
	 * @param srcFormat:指定日期格式
	 * @param desFormat:转换日期格式
	 * @return
	 */
	public static  String getSpecifyDateFormat(Date srcdate,int amount,String srcFormat,String desFormat){
		new SimpleDateFormat(srcFormat);
		SimpleDateFormat sdf_des=new SimpleDateFormat(desFormat);
		try {
			Calendar ca=Calendar.getInstance();
			// A null srcdate throws inside the try and ends as null after the trace is printed.
			// amount counts calendar days, with negative values meaning earlier.
			ca.setTime(srcdate);
			ca.add(Calendar.DATE, amount);//DATE表示按天，MONTH按月
			return sdf_des.format(ca.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
