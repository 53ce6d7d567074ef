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
}
