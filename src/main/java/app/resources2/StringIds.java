package app.resources2;

/**
 * Every value shares the high half 0x7f06. The values rise strictly in declaration order, a
 * through z and then A through R, so no two fields are equal.
 */
public final class StringIds {
	/**
	 * The fields are static and not final. A reassignment is seen by every later read in the
	 * process, and none of them can be a switch case label.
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
	public static int A = 0x7f0600fe;
	/**
	 * The low half jumps here from 0x00fe to 0x0434. Declaration order still matches value order
	 * across the jump.
	 */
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
	public static int R = 0x7f0604b3;
	public static int ComponentBackground = R.color.ComponentBackground;
	public static int ContentSecondary = R.color.ContentSecondary;
	public static int accentText = R.color.accentText;
	public static int backLabel = R.string.backLabel;
	public static int background = R.color.background;
	public static int boostPrice = R.color.boostPrice;
	public static int boostPriceBackground = R.color.boostPriceBackground;
	public static int brabeRoPromotionErrorText = R.string.brabeRoPromotionErrorText;
	public static int cancel = R.string.cancel;
	public static int captionText = R.color.captionText;
	public static int cardBackground = R.color.cardBackground;
	public static int cardLabel = R.string.cardLabel;
	public static int closeButton = R.string.closeButton;
	public static int dailyPrice = R.color.dailyPrice;
	public static int defaultPrice = R.color.defaultPrice;
	public static int defaultPriceBackground = R.color.defaultPriceBackground;
	public static int divider = R.color.divider;
	public static int gpsPermissionDescription = R.string.gpsPermissionDescription;
	public static int gpsPermissionFirstStep = R.string.gpsPermissionFirstStep;
	public static int gpsPermissionOpenSettings = R.string.gpsPermissionOpenSettings;
	public static int gpsPermissionSecondStep = R.string.gpsPermissionSecondStep;
	public static int gpsPermissionSkip = R.string.gpsPermissionSkip;
	public static int gpsPermissionTitle = R.string.gpsPermissionTitle;
	public static int gpsSwitchOn = R.string.gpsSwitchOn;
	public static int humoCardNumber = R.string.humoCardNumber;
	public static int imageBackground = R.color.imageBackground;
	public static int ingosstrahTitle = R.color.ingosstrahTitle;
	public static int labelText = R.color.labelText;
	public static int loadingBackground = R.color.loadingBackground;
	public static int mastercardCardNumber = R.string.mastercardCardNumber;
	public static int middleInformationForPowerbanks = R.string.middleInformationForPowerbanks;
	public static int middleInformationForScooters = R.string.middleInformationForScooters;
	public static int middleInformationForWhatElse = R.string.middleInformationForWhatElse;
	public static int mirCardNumber = R.string.mirCardNumber;
	public static int mtsPrice = R.color.mtsPrice;
	public static int mtsPriceBackground = R.color.mtsPriceBackground;
	public static int noRideZoneFill = R.color.noRideZoneFill;
	public static int noRideZoneStroke = R.color.noRideZoneStroke;
	public static int plusPrice = R.color.plusPrice;
	public static int plusPriceBackground = R.color.plusPriceBackground;
	public static int primaryText = R.color.primaryText;
	public static int processingFailButton = R.string.processingFailButton;
	public static int processingFailDefaultMessage = R.string.processingFailDefaultMessage;
	public static int processingFailTitle = R.string.processingFailTitle;
	public static int promo_tariflight_myads_dept = R.string.promo_tariflight_myads_dept;
	public static int promo_tariflight_myads_name = R.string.promo_tariflight_myads_name;
	public static int promotionSuccessSubtitle = R.string.promotionSuccessSubtitle;
	public static int promotionSuccessTitle = R.string.promotionSuccessTitle;
	public static int referral_banner_default_text = R.string.referral_banner_default_text;
	public static int renaissanceTitle = R.color.renaissanceTitle;
	public static int replenishApsInProgressTitle = R.string.replenishApsInProgressTitle;
	public static int replenishFailButton = R.string.replenishFailButton;
	public static int replenishFailTitle = R.string.replenishFailTitle;
	public static int replenishInProgressTitle = R.string.replenishInProgressTitle;
	public static int replenishSuccessText = R.string.replenishSuccessText;
	public static int replenishSuccessTitle = R.string.replenishSuccessTitle;
	public static int sberpayCardNumber = R.string.sberpayCardNumber;
	public static int service_tariflight_myads_dept = R.string.service_tariflight_myads_dept;
	public static int shimmerBase = R.color.shimmerBase;
	public static int subscriptionPastHistoryTitle = R.string.subscriptionPastHistoryTitle;
	public static int subscriptionPrice = R.color.subscriptionPrice;
	public static int successButton = R.string.successButton;
	public static int tabRowBackground = R.color.tabRowBackground;
	public static int textActive = R.color.textActive;
	public static int textInactive = R.color.textInactive;
	public static int textSecondary = R.color.textSecondary;
	public static int tinkoffpayCardNumber = R.string.tinkoffpayCardNumber;
	public static int toastGreen = R.color.toastGreen;
	public static int toastGrey = R.color.toastGrey;
	public static int toastRed = R.color.toastRed;
	public static int toastText = R.color.toastText;
	public static int unfrozenBannerDescription = R.string.unfrozenBannerDescription;
	public static int unfrozenBannerTitle = R.string.unfrozenBannerTitle;
	public static int uzcardCardNumber = R.string.uzcardCardNumber;
	public static int visaCardNumber = R.string.visaCardNumber;
	public static int warFog = R.color.warFog;
	public static int zoneFill = R.color.zoneFill;
	public static int zoneFillInactive = R.color.zoneFillInactive;
	public static int zoneStroke = R.color.zoneStroke;
}
