/*
 * Holds ids as public static ints in two runs: forty-four lettered fields, a to z and then A to R,
 * take fixed hex literals, and the named fields take their values from the nested color and string
 * groups of app.resources2.R, mixed in one alphabetical list. Java names are case sensitive, so a
 * and A are separate fields. Static fields initialize in textual order, but no field here reads
 * another, so reordering the declarations changes no value.
 */
package app.resources2;

public final class StringIds {
	/**
	 * The literals rise strictly from a through z and on through A to R, from 0x7f06001d for a up
	 * to 0x7f0604b3 for R. There are gaps between neighbours, such as 0x7f060037 for k and
	 * 0x7f060054 for l. Nothing in the class relies on that order.
	 */
	public static int a = 0x7f06001d;
	public static int b = 0x7f06002b;
	public static int c = 0x7f06002c;
	public static int d = 0x7f06002e;
	public static int e = 0x7f06002f;
	public static int f = 0x7f060030;
	public static int g = 0x7f060032;
	public static int h = 0x7f060033;
	public static int i = 0x7f060035;
	public static int j = 0x7f060036;
	public static int k = 0x7f060037;
	public static int l = 0x7f060054;
	public static int m = 0x7f06005c;
	public static int n = 0x7f06005d;
	public static int o = 0x7f060079;
	public static int p = 0x7f06007a;
	public static int q = 0x7f0600e0;
	public static int r = 0x7f0600e6;
	public static int s = 0x7f0600e7;
	public static int t = 0x7f0600e8;
	public static int u = 0x7f0600e9;
	public static int v = 0x7f0600ea;
	public static int w = 0x7f0600ec;
	public static int x = 0x7f0600f0;
	public static int y = 0x7f0600fa;
	public static int z = 0x7f0600fd;
	/**
	 * The capital run continues the lowercase run, so A at 0x7f0600fe directly follows z at
	 * 0x7f0600fd.
	 */
	public static int A = 0x7f0600fe;
	public static int B = 0x7f060434;
	public static int C = 0x7f06043b;
	public static int D = 0x7f060459;
	public static int E = 0x7f06045b;
	public static int F = 0x7f060468;
	public static int G = 0x7f06046a;
	public static int H = 0x7f06046c;
	public static int I = 0x7f06046d;
	public static int J = 0x7f060472;
	public static int K = 0x7f060491;
	public static int L = 0x7f0604a5;
	public static int M = 0x7f0604a7;
	public static int N = 0x7f0604ae;
	public static int O = 0x7f0604af;
	public static int P = 0x7f0604b0;
	public static int Q = 0x7f0604b2;
	/**
	 * This field is named R. Inside this class a variable name wins over a type with the same
	 * simple name, so R.color would resolve to this int and fail to compile. That is why every
	 * named field below spells the class out as app.resources2.R. Renaming or removing this field
	 * would make the short form usable again.
	 */
	public static int R = 0x7f0604b3;
	/**
	 * Each named field keeps its own copy of the int, so reassigning one of these public fields
	 * does not change its source. The list is sorted by name with capitals first, which is why
	 * ComponentBackground and ContentSecondary come before accentText.
	 */
	public static int ComponentBackground = app.resources2.R.color.ComponentBackground;
	public static int ContentSecondary = app.resources2.R.color.ContentSecondary;
	public static int accentText = app.resources2.R.color.accentText;
	/**
	 * Fields from both groups sit side by side. backLabel reads from the string group while its
	 * neighbours accentText and background read from the color group, so only a field's
	 * initializer shows which group it belongs to.
	 */
	public static int backLabel = app.resources2.R.string.backLabel;
	public static int background = app.resources2.R.color.background;
	public static int boostPrice = app.resources2.R.color.boostPrice;
	public static int boostPriceBackground = app.resources2.R.color.boostPriceBackground;
	public static int brabeRoPromotionErrorText = app.resources2.R.string.brabeRoPromotionErrorText;
	public static int cancel = app.resources2.R.string.cancel;
	public static int captionText = app.resources2.R.color.captionText;
	public static int cardBackground = app.resources2.R.color.cardBackground;
	public static int cardLabel = app.resources2.R.string.cardLabel;
	public static int closeButton = app.resources2.R.string.closeButton;
	public static int dailyPrice = app.resources2.R.color.dailyPrice;
	public static int defaultPrice = app.resources2.R.color.defaultPrice;
	public static int defaultPriceBackground = app.resources2.R.color.defaultPriceBackground;
	public static int divider = app.resources2.R.color.divider;
	/**
	 * The six gpsPermission fields and gpsSwitchOn all read from the string group.
	 */
	public static int gpsPermissionDescription = app.resources2.R.string.gpsPermissionDescription;
	public static int gpsPermissionFirstStep = app.resources2.R.string.gpsPermissionFirstStep;
	public static int gpsPermissionOpenSettings = app.resources2.R.string.gpsPermissionOpenSettings;
	public static int gpsPermissionSecondStep = app.resources2.R.string.gpsPermissionSecondStep;
	public static int gpsPermissionSkip = app.resources2.R.string.gpsPermissionSkip;
	public static int gpsPermissionTitle = app.resources2.R.string.gpsPermissionTitle;
	public static int gpsSwitchOn = app.resources2.R.string.gpsSwitchOn;
	public static int humoCardNumber = app.resources2.R.string.humoCardNumber;
	public static int imageBackground = app.resources2.R.color.imageBackground;
	public static int ingosstrahTitle = app.resources2.R.color.ingosstrahTitle;
	public static int labelText = app.resources2.R.color.labelText;
	public static int loadingBackground = app.resources2.R.color.loadingBackground;
	public static int mastercardCardNumber = app.resources2.R.string.mastercardCardNumber;
	public static int middleInformationForPowerbanks = app.resources2.R.string.middleInformationForPowerbanks;
	public static int middleInformationForScooters = app.resources2.R.string.middleInformationForScooters;
	public static int middleInformationForWhatElse = app.resources2.R.string.middleInformationForWhatElse;
	public static int mirCardNumber = app.resources2.R.string.mirCardNumber;
	public static int mtsPrice = app.resources2.R.color.mtsPrice;
	public static int mtsPriceBackground = app.resources2.R.color.mtsPriceBackground;
	public static int noRideZoneFill = app.resources2.R.color.noRideZoneFill;
	public static int noRideZoneStroke = app.resources2.R.color.noRideZoneStroke;
	public static int plusPrice = app.resources2.R.color.plusPrice;
	public static int plusPriceBackground = app.resources2.R.color.plusPriceBackground;
	public static int primaryText = app.resources2.R.color.primaryText;
	public static int processingFailButton = app.resources2.R.string.processingFailButton;
	public static int processingFailDefaultMessage = app.resources2.R.string.processingFailDefaultMessage;
	public static int processingFailTitle = app.resources2.R.string.processingFailTitle;
	/**
	 * Underscored names such as promo_tariflight_myads_dept match their source field name exactly,
	 * as every named field here does, so a search for one name finds both ends.
	 */
	public static int promo_tariflight_myads_dept = app.resources2.R.string.promo_tariflight_myads_dept;
	public static int promo_tariflight_myads_name = app.resources2.R.string.promo_tariflight_myads_name;
	public static int promotionSuccessSubtitle = app.resources2.R.string.promotionSuccessSubtitle;
	public static int promotionSuccessTitle = app.resources2.R.string.promotionSuccessTitle;
	public static int referral_banner_default_text = app.resources2.R.string.referral_banner_default_text;
	public static int renaissanceTitle = app.resources2.R.color.renaissanceTitle;
	public static int replenishApsInProgressTitle = app.resources2.R.string.replenishApsInProgressTitle;
	public static int replenishFailButton = app.resources2.R.string.replenishFailButton;
	public static int replenishFailTitle = app.resources2.R.string.replenishFailTitle;
	public static int replenishInProgressTitle = app.resources2.R.string.replenishInProgressTitle;
	public static int replenishSuccessText = app.resources2.R.string.replenishSuccessText;
	public static int replenishSuccessTitle = app.resources2.R.string.replenishSuccessTitle;
	public static int sberpayCardNumber = app.resources2.R.string.sberpayCardNumber;
	public static int service_tariflight_myads_dept = app.resources2.R.string.service_tariflight_myads_dept;
	/**
	 * Color and string entries are all plain ints. The compiler therefore cannot catch a color id
	 * such as shimmerBase passed where a string id is expected.
	 */
	public static int shimmerBase = app.resources2.R.color.shimmerBase;
	public static int subscriptionPastHistoryTitle = app.resources2.R.string.subscriptionPastHistoryTitle;
	public static int subscriptionPrice = app.resources2.R.color.subscriptionPrice;
	public static int successButton = app.resources2.R.string.successButton;
	public static int tabRowBackground = app.resources2.R.color.tabRowBackground;
	public static int textActive = app.resources2.R.color.textActive;
	public static int textInactive = app.resources2.R.color.textInactive;
	public static int textSecondary = app.resources2.R.color.textSecondary;
	public static int tinkoffpayCardNumber = app.resources2.R.string.tinkoffpayCardNumber;
	public static int toastGreen = app.resources2.R.color.toastGreen;
	public static int toastGrey = app.resources2.R.color.toastGrey;
	public static int toastRed = app.resources2.R.color.toastRed;
	public static int toastText = app.resources2.R.color.toastText;
	public static int unfrozenBannerDescription = app.resources2.R.string.unfrozenBannerDescription;
	public static int unfrozenBannerTitle = app.resources2.R.string.unfrozenBannerTitle;
	public static int uzcardCardNumber = app.resources2.R.string.uzcardCardNumber;
	public static int visaCardNumber = app.resources2.R.string.visaCardNumber;
	public static int warFog = app.resources2.R.color.warFog;
	public static int zoneFill = app.resources2.R.color.zoneFill;
	public static int zoneFillInactive = app.resources2.R.color.zoneFillInactive;
	public static int zoneStroke = app.resources2.R.color.zoneStroke;
}
