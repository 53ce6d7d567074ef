/*
 * Holds ids as public static ints: twenty-six lettered fields, a to z, take fixed hex literals,
 * and sixteen named fields take their values from R.plurals rather than from any mipmap group.
 * None of the fields is final, so any code can reassign them, and every later reader sees the new
 * value.
 */
package app.resources2;

public final class MipmapIds {
	public static int a = 0x7f100000;
	public static int b = 0x7f100007;
	public static int c = 0x7f100008;
	public static int d = 0x7f100009;
	public static int e = 0x7f10000a;
	public static int f = 0x7f10000b;
	public static int g = 0x7f100011;
	public static int h = 0x7f100013;
	public static int i = 0x7f10001a;
	public static int j = 0x7f10001f;
	public static int k = 0x7f10002e;
	public static int l = 0x7f100031;
	public static int m = 0x7f100032;
	public static int n = 0x7f100033;
	public static int o = 0x7f100034;
	public static int p = 0x7f100035;
	public static int q = 0x7f100038;
	public static int r = 0x7f100039;
	public static int s = 0x7f10003a;
	public static int t = 0x7f10003d;
	public static int u = 0x7f10003e;
	public static int v = 0x7f10003f;
	public static int w = 0x7f100040;
	public static int x = 0x7f100042;
	public static int y = 0x7f100044;
	public static int z = 0x7f100045;
	/**
	 * Because these ints are not final, they are not constant expressions and cannot serve as
	 * switch case labels or annotation values. Assigning a new value here leaves the R.plurals
	 * field it came from unchanged.
	 */
	public static int days = R.plurals.days;
	public static int daysPlural = R.plurals.daysPlural;
	public static int freeDays = R.plurals.freeDays;
	public static int hours = R.plurals.hours;
	public static int minutes = R.plurals.minutes;
	public static int months = R.plurals.months;
	public static int monthsPlural = R.plurals.monthsPlural;
	public static int progressCount = R.plurals.progressCount;
	public static int promocode_success_bonus_count = R.plurals.promocode_success_bonus_count;
	public static int referralBonus = R.plurals.referralBonus;
	public static int referralCondition = R.plurals.referralCondition;
	public static int trips = R.plurals.trips;
	public static int weeks = R.plurals.weeks;
	public static int weeksPlural = R.plurals.weeksPlural;
	public static int years = R.plurals.years;
	public static int yearsPlural = R.plurals.yearsPlural;
}
