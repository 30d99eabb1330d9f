/*
 * Turns a yyyyMMdd birthday string into whole years of age against the device's current time.
 * getAgeFromBirthDay returns 0 when parsing or the age check fails.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {
	public static int getAgeFromBirthDay(String birthDay) {
		int age = 0;
		try {
			Date birthDate = parseBirthDay(birthDay);
			age = calculateAge(birthDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return age;
	}


	public static Date parseBirthDay(String birthDay) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date = sdf.parse(birthDay);
		return date;
	}

	/**
	 * Rejects a birthday later than now with IllegalArgumentException. The age is the difference
	 * in years, minus one when this year's birthday has not come yet. That is the case for a birth
	 * month later than the current month, or the same month with a later day, such as born on the
	 * 20th when today is the 10th of that month.
	 */
	public static int calculateAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayNow = cal.get(Calendar.DAY_OF_MONTH);

		// The same Calendar is reused for the birth fields, so the current fields must be read out
		// before setTime.
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow==monthBirth
				if (dayNow < dayBirth) {
					age--;
				}
			} else {
				// monthNow<monthBirth
				age--;
			}
		}
		return age;
	}

}
