/*
 * Exposes R.plurals ids under their resource names. A caller passes one, with a count, to
 * getQuantityString, which picks the plural form for that count in the current locale.
 */
package app.resources2;

/**
 * Plural string resource ids read by name, like the other tables of this package.
 */
public final class PluralIds {
    /**
     * Field names keep each resource's own spelling, camel case or underscores.
     */
    public static int days = R.plurals.days;
    public static int days_left = R.plurals.days_left;
    public static int goalDaysLeft = R.plurals.goalDaysLeft;
    public static int goalTripsLeft = R.plurals.goalTripsLeft;
    public static int goal_conditions = R.plurals.goal_conditions;
    public static int hours = R.plurals.hours;
    public static int minutes_count = R.plurals.minutes_count;
    public static int price_rub = R.plurals.price_rub;
    public static int referral_banner_trips_text = R.plurals.referral_banner_trips_text;
    public static int rides_left = R.plurals.rides_left;
    public static int subtitleCount = R.plurals.subtitleCount;
}
